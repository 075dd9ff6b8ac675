/*
 * Wraps another validator with the same type but nullable, so null passes and non-null values go
 * to the inner check.
 */
package com.pelverix.android.validation;

public final class ListOrOptionalField extends Validator {
    private final Validator inner;

    public ListOrOptionalField(final Validator validator) {
        super(validator.getType(), true);
        inner = validator;
    }

    @Override
    protected final void validateValue(final Object value) throws InvalidMessageException {
        inner.validateValue(value);
    }
}
