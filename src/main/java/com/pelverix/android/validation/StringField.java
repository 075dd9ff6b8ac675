/*
 * Validates strings by length: shorter than minLength or longer than maxLength fails, and a null
 * bound skips its check.
 */
package com.pelverix.android.validation;

public final class StringField extends Validator {
    private final Integer minLength;
    private final Integer maxLength;

    public StringField(final Integer minLength) {
        super(String.class);
        this.minLength = minLength;
        maxLength = null;
    }

    @Override
    protected final void validateValue(final Object value) throws InvalidMessageException {
        // With minLength 3, "ab" fails because 2 < 3, while "abc" passes; maxLength stays null
        // with this constructor.
        if ((minLength != null) && (((String) value).length() < minLength)) {
            throw new InvalidMessageException("String is too short  |" + ((String) value).length()
                    + "| < " + minLength, value);
        }
        if  ((maxLength != null) && (((String) value).length() > maxLength)) {
            throw new InvalidMessageException("String is too long  |" + ((String) value).length()
                    + "| > " + maxLength, value);
        }
    }
}
