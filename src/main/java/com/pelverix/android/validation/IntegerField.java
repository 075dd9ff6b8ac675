/*
 * Validator for Integer values that rejects negatives; e.g. -1 fails while 0 and 5 pass.
 */
package com.pelverix.android.validation;

public class IntegerField extends Validator {
    public IntegerField() {
        super(Integer.class);
    }

    @Override
    protected void validateValue(final Object value) throws InvalidMessageException {
        if ((int) value < 0) {
            throw new InvalidMessageException("Negative integer are not allowed", value);
        }
    }
}
