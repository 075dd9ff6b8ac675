/*
 * Base of the message validators: validate handles null and type before delegating to
 * validateValue, so subclasses may cast without checks.
 */
package com.pelverix.android.validation;

public abstract class Validator {
    private final Class<?> type;
    private final boolean nullable;

    public Validator(Class type) {
        this(type, false);
    }

    public Validator(final Class type, final boolean nullable) {
        this.type = type;
        this.nullable = nullable;
    }

    public final Class getType() {
        return type;
    }

    protected abstract void validateValue(final Object value) throws InvalidMessageException;

    /**
     * Non-nullable validators reject null, and nullable ones accept it without calling
     * validateValue; a value of another class, e.g. a Long for an Integer field, fails with both
     * class names.
     */
    public final void validate(final Object value) throws InvalidMessageException {
        if (value == null) {
            if (!nullable) {
                throw new InvalidMessageException("input is null", null);
            }
        } else {
            if (!type.isInstance(value)) {
                throw new InvalidMessageException("Data has wrong type expected "
                        + type.getName() + " and was " + value.getClass().getName(), value);
            }
            validateValue(value);
        }
    }
}
