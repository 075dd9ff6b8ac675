package com.pelverix.android.udp.message;

import com.pelverix.android.tabler.net.ProtocolUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Message wrapper which represents the generic udp message envelope.
 */
public final class TablerUdpMessage {

    /**
     * Enumeration which represents the offset in the buffer for the udp header.
     */
    private enum HeaderOffset {
        /**
         * Magic.
         */
        Magic(0),
        /**
         * Protocol version.
         */
        ProtocolVersion(4),
        /**
         * Message type.
         */
        MessageType(5),
        /**
         * Sequence.
         */
        Sequence(6);

        /**
         * Indicates the offset value.
         */
        private final int offset;

        private HeaderOffset(final int offset) {
            this.offset = offset;
        }

        /**
         * Get the offset value of the given header value.
         *
         * @return offset value.
         */
        public final int getOffset() {
            return offset;
        }
    }

    /**
     * Indicates the udp message content.
     */
    private final ByteBuffer buffer;

    /**
     * Creates a new instance of the UDP message with a 1500 byte buffer.
     */
    public TablerUdpMessage() {
        // Sized to match the receiver buffer and a typical Ethernet MTU. writeHeader rejects any
        // length over this.
        this.buffer = ByteBuffer.allocate(1500);
    }

    /**
     * Create a new instance of the UDP message parser that sits on top of the passed ByteBuffer.
     *
     * @param buffer buffer to use.
     */
    public TablerUdpMessage(final ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Write header for all messages.
     *
     * @param messageType Indicates the message type.
     * @param length Indicates the length of the message.
     * @throws MessageParsingException Exception thrown when trying to create message which is too large.
     */
    private void writeHeader(final MessageType messageType, final int length) throws MessageParsingException {
        buffer.put(HeaderOffset.MessageType.getOffset(), messageType.getCode());
        // The type byte is written before the length check, so a rejected message still has its
        // type set.
        if (length > 1500) {
            throw new MessageParsingException("Requesting to create too big buffer of size " + length, this);
        } else {
            ((Buffer) buffer).limit(length);
        }
    }

    /**
     * Write string to buffer.
     *
     * @param str to write.
     * @throws MessageParsingException Exception thrown when trying to write a string which won't fit in the remaining of the buffer.
     */
    private void writeString(final String str) throws MessageParsingException {
        // Uses the platform default charset, and readString decodes with it too. Both ends must
        // agree on that charset.
        writeBytes(str.getBytes());
    }

    /**
     * Write bytes  to buffer.
     *
     * @param argBuffer buffer to write.
     * @throws MessageParsingException Exception thrown when trying to write bytes which won't fit in the remaining of the buffer.
     */
    private void writeBytes(final byte[] argBuffer) throws MessageParsingException {
        // Each field takes 2 bytes for the length plus the bytes themselves. For example, "abc"
        // uses 5 bytes.
        if (buffer.remaining() < argBuffer.length + 2) {
            throw new MessageParsingException("Not enough place in buffer to write " + ProtocolUtil.toHex(argBuffer), this);
        }
        // The length is written as a signed short. Fields of 32768 bytes or more would wrap
        // negative, but the 1500 limit prevents that here.
        this.buffer.putShort((short) argBuffer.length);
        buffer.put(argBuffer);
    }

    /**
     * Read return message type from buffer.
     *
     * @return message type value.
     */
    private int readMessageType() {
        return buffer.get(HeaderOffset.MessageType.getOffset());
    }

    /**
     * Read bytes from the buffer.
     *
     * @return bytes read.
     * @throws MessageParsingException Exception thrown when trying to read bytes which aren't there.
     */
    private byte[] readBytes() throws MessageParsingException {
        if (buffer.remaining() < 2) {
            throw new MessageParsingException("Not enough byte to read string length", this);
        }
        final short size = buffer.getShort();
        // A negative length from a corrupt packet is rejected before an array is allocated.
        if (size < 0) {
            throw new MessageParsingException("Invalid string size of " + size, this);
        }
        if (buffer.remaining() < size) {
            throw new MessageParsingException("Not enough bytes to read string size of " + size, this);
        }

        final byte[] resultBuffer = new byte[size];
        this.buffer.get(resultBuffer);
        return resultBuffer;
    }

    /**
     * Read string from the buffer.
     *
     * @return string read.
     * @throws MessageParsingException Exception thrown when trying to read string which isn't there.
     */
    private String readString() throws MessageParsingException {
        return new String(readBytes());
    }

    /**
     * Get the sequence from the udp message.
     *
     * @return udp message sequence.
     */
    public final int getSequence() {
        return buffer.getInt(HeaderOffset.Sequence.getOffset());
    }

    /**
     * Write broadcast udp message to buffer.
     *
     * @param userId user id.
     * @param roomId room id.
     * @param payload payload.
     * @return instance of the message itself.
     * @throws MessageParsingException Exception thrown when there isn't enough room in the buffer.
     */
    public final TablerUdpMessage writeBroadcast(final String userId, final String roomId, final byte[] payload) throws MessageParsingException {
        // The length is 10 header bytes plus three fields, each 2 bytes of length plus its data.
        // For example, userId "u1", roomId "r" and a 4-byte payload give 10+4+3+6=23.
        writeHeader(MessageType.CustomMessage, HeaderOffset.Sequence.getOffset() + 4
                + (userId.getBytes().length + 2) + (roomId.getBytes().length + 2) + (payload.length + 2));
        ((Buffer) buffer).position(HeaderOffset.Sequence.getOffset() + 4);
        writeString(userId);
        writeString(roomId);
        writeBytes(payload);
        return this;
    }

    /**
     * Write hole punch packet.
     *
     * @param address address.
     * @param port port.
     *
     * @return instance of the message itself.
     * @throws MessageParsingException Exception thrown when there isn't enough room in the buffer.
     */
    public final TablerUdpMessage writeHolePunch(final String address, final short port) throws MessageParsingException {
        writeHeader(MessageType.HolePunch, HeaderOffset.Sequence.getOffset() + 4 + (address.getBytes().length + 2) + 2);
        ((Buffer) buffer).position(HeaderOffset.Sequence.getOffset() + 4);
        writeString(address);
        // The port is narrowed to a signed short by the caller, so ports above 32767 are read back
        // as negative unless they are masked.
        buffer.putShort(port);
        return this;
    }

    /**
     * Set the sequence of the udp message.
     *
     * @param sequence sequence to set.
     */
    public final void setSequence(final int sequence) {
        buffer.putInt(HeaderOffset.Sequence.getOffset(), sequence);
    }

    /**
     * Get the magic of the message.
     *
     * @return magic of the message.
     */
    public final int getMagic() {
        return buffer.getInt(HeaderOffset.Magic.getOffset());
    }

    /**
     * Set the magic of the udp message.
     *
     * @param magic magic to set.
     */
    public final void setMagic(final int magic) {
        buffer.putInt(HeaderOffset.Magic.getOffset(), magic);
    }

    /**
     * Get the protocol version of the message.
     *
     * @return protocol version of the message.
     */
    public final int getProtocolVersion() {
        return buffer.get(HeaderOffset.ProtocolVersion.getOffset());
    }

    /**
     * Get the message type of the udp message.
     *
     * @return udp message type.
     */
    public final MessageType getMessageType() {
        return MessageType.fromCode(readMessageType());
    }

    /**
     * Get the broadcast message from the udp message.
     *
     * @return the broadcast message within the udp message.
     * @throws MessageParsingException Exception thrown when either the buffer can't be parsed, or the wrong message type is used.
     */
    public final TablerBroadcastMessage readBroadcast() throws MessageParsingException {
        if (MessageType.fromCode(readMessageType()) != MessageType.CustomMessage) {
            throw new MessageParsingException("getting broadcast from message of wrong type", this);
        }

        ((Buffer) buffer).position(HeaderOffset.Sequence.getOffset() + 4);
        final String userId = readString();
        final String roomId = readString();
        final byte[] payload = readBytes();
        return new TablerBroadcastMessage(userId, roomId, payload);
    }

    /**
     * Get the internal byte buffer of the udp message.
     *
     * @return internal byte buffer of the udp message.
     */
    public final ByteBuffer getBuffer() {
        return buffer;
    }

    /**
     * Set protocol version to udp message.
     */
    public final void setProtocolVersion() {
        // Version 2 is the only version that UdpReceiveLoop accepts.
        buffer.put(HeaderOffset.ProtocolVersion.getOffset(), (byte) 2);
    }

    /**
     * Used for debugging purposes.
     *
     * @return String which represents this message.
     */
    @Override
    public final String toString() {
        // Reads only by absolute index, so logging does not move the buffer position.
        return "NPTablerUdpMessage{" +
                "sequence=" + getSequence() +
                ", magic=" + getMagic() +
                ", protocolVersion=" + getProtocolVersion() +
                ", messageType=" + MessageType.fromCode(readMessageType()) + "(" + readMessageType() + ")" +
                '}';
    }
}
