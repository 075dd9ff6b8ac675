/*
 * Integer validator that, after IntegerField rejects negatives, asks a ValueConstraint whether the
 * value is allowed and puts the constraint's name in the error. Subclasses of ValueConstraint
 * define the permitted set by implementing isAllowed.
 */
package com.pelverix.android.validation;

public final class EnumField extends IntegerField {
    private final ValueConstraint constraint;

    public EnumField(final ValueConstraint constraint) {
        this.constraint = constraint;
    }

    @Override
    public final void validateValue(final Object o) throws InvalidMessageException {
        super.validateValue(o);
        if (!constraint.isAllowed((int) o)) {
            throw new InvalidMessageException("Not allowed value in " + constraint.getName(), o);
        }
    }

    public abstract static class ValueConstraint {
        private final String name;

        protected ValueConstraint(final String name) {
            this.name = name;
        }

        public final String getName() {
            return name;
        }

        public abstract boolean isAllowed(final int value);
    }
}
