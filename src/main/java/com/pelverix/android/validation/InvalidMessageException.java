/*
 * Validation error carrying the offending value and, when nested, the inner failure as cause;
 * toString prints message, value and cause, so nested errors read as one chain from outer field to
 * innermost problem.
 */
package com.pelverix.android.validation;

public final class InvalidMessageException extends Exception {
    private final Object value;

    public InvalidMessageException(final String msg, final Object value) {
        super(msg);
        this.value = value;
    }

    public InvalidMessageException(
            final String msg,
            final Object value,
            final InvalidMessageException cause
    ) {
        super(msg, cause);
        this.value = value;
    }

    @Override
    public final String toString() {
        return "[NPValidationError] " + getMessage() + " in " + value
                + (getCause() != null? " due to " + getCause() : "");
    }
}
