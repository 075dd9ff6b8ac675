package com.pelverix.android.validation;

public final class ScoreField extends Validator {
    public ScoreField() {
        super(Float.class);
    }

    /**
     * Only the Float type check in Validator applies, so NaN and the infinities pass as well.
     */
    @Override
    protected final void validateValue(final Object value) {
        // all float numbers are valid
    }
}
