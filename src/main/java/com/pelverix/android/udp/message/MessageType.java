package com.pelverix.android.udp.message;

/**
 * Enumeration representing the message types possible over udp connection.
 */
public enum MessageType {
    /**
     * Hole punch packet type.
     */
    HolePunch(0),
    /**
     * Custom message type.
     */
    CustomMessage(1);
    /**
     * Code value of the message type.
     */
    private final byte code;

    private MessageType(final int code) {
        // The code is stored as a byte, which matches the single type byte in the header.
        this.code = (byte) code;
    }

    /**
     * Get the code of the message type.
     *
     * @return code of the message type.
     */
    public final byte getCode() {
        return code;
    }

    /**
     * Get message type from code.
     *
     * @param code code.
     * @return message type.
     */
    public static MessageType fromCode(final int code) {
        // Codes are compared as ints. A code with no matching type returns null rather than
        // throwing.
        for (final MessageType type : MessageType.values()) {
            if (type.code == code) {
                return type;
            }
        }

        return null;
    }
}
