package com.pelverix.android.udp.message;

/**
 * Exception thrown when trying to parse a UDP message.
 */
public final class MessageParsingException extends Exception {

    /**
     * Indicates the context in which exception was thrown.
     */
    private final Object context;

    /**
     * Constructor.
     *
     * @param message - exception message.
     * @param context - context in which exception was thrown.
     */
    public MessageParsingException(final String message, final Object context) {
        super(message);
        // The context is used by toString, so it must be non-null. Every caller here passes the
        // message itself.
        this.context = context;
    }

    /**
     * Output string that represents the exception.
     *
     * @see Object#toString()
     */
    @Override
    public final String toString() {
        // Throws if the context is null. Otherwise it includes the message's header fields.
        return "[NPUdpMessageParsingException] " + getMessage() + " in " + context.toString();
    }
}
