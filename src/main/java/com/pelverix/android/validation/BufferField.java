/*
 * Validator for byte arrays that rejects those shorter than minLength, which the constructor sets
 * to zero; Validator.validate checks type and null first.
 */
package com.pelverix.android.validation;

public final class BufferField extends Validator {
    private final int minLength;

    public BufferField() {
        super(byte[].class);
        minLength = Integer.valueOf(0);
    }

    @Override
    protected final void validateValue(final Object value) throws InvalidMessageException {
        if (((byte[]) value).length < minLength) {
            throw new InvalidMessageException(" |" + ((byte[]) value).length + "| < " + minLength, value);
        }
    }
}
