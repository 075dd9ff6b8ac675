package com.pelverix.android.tabler.net;

import java.nio.ByteBuffer;

/**
 * Fixed 52-byte header of big-endian ints: magic at 0, type at 4, sequence at 8, version at 12,
 * payload length at 16, then a 32-byte HMAC at 20..51.
 */
final class MessageHeader {
	
	private enum HeaderField {
		Magic             ( 0),
		MessageType       ( 4),
		Sequence          ( 8),
		ProtocolVersion   (12),
		PayloadLength     (16),
		Hmac              (20); //Ends at 52
		
		private final int offset;

		/**
		 * Constructs the enum of the header fields and sets the offset of each field
		 * @param offset The offset value of the constructed field
		 */
		private HeaderField(int offset) {
			this.offset = offset;
		}
		
		/**
		 * @return The offset of the enum field
		 */
		public final int getOffset() {
			return offset;
		}
	}
	
	/**
	 * Holds the header bytes 
	 */
	private final ByteBuffer buffer;
	
	/**
	 * The array is wrapped, not copied, so setters write into the caller's array. It must be at
	 * least 52 bytes.
	 */
	public MessageHeader(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}
	
	private int getMessageTypeCode() {
		return buffer.getInt(HeaderField.MessageType.getOffset());
	}

	/**
	 * @return The buffer wrapping the header bytes 
	 */
	public final ByteBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Sets the sequence number of the message 
	 * @param num The sequence number
	 */
	public final void setSequence(final int num) {
		buffer.putInt(HeaderField.Sequence.getOffset(), num);
	}

	/**
	 * Sets the hmac value of the message 
	 * @param hmac The hmac value
	 */
	public final void setHmac(final byte[] hmac) {
		// This is a relative put that leaves the position at 20 plus hmac.length. An HMAC longer
		// than 32 bytes throws BufferOverflowException on a 52-byte array.
		buffer.position(HeaderField.Hmac.getOffset());
		buffer.put(hmac);		
	}
	
	/**
	 * Sets the payload size of the message 
	 * @param payloadSize The payload size
	 */
	public final void setPayloadLength(int payloadSize) { 
		buffer.putInt(HeaderField.PayloadLength.getOffset(), payloadSize);
	}	

	/**
	 * Sets the magic number of the message 
	 */
	public final void setMagic() {
		// Must stay equal to the magic value ReceiveLoop checks, or every message is rejected as
		// bad magic.
		buffer.putInt(HeaderField.Magic.getOffset(), -2090428841);
	}
	
	/**
	 * @return The magic number of the message 
	 */
	public final int getMagic() {
		return buffer.getInt(HeaderField.Magic.getOffset());
	}

	/**
	 * Sets the message type of the message 
	 * @param messageType The message type
	 */
	public final void setMessageType(final MessageType messageType) {
		buffer.putInt(HeaderField.MessageType.getOffset(), messageType.getCode());
	}

	/**
	 * @return The message type of the message, or null if the code is unknown 
	 */
	public final MessageType getMessageType() {
		return MessageType.fromCode(getMessageTypeCode());
	}

	/**
	 * @return The sequence number of the message 
	 */
	public final int getSequence() {
		return buffer.getInt(HeaderField.Sequence.getOffset());
	}
	
	/**
	 * Sets the protocol version within the message header 
	 */
	public final void setProtocolVersion() {
		// Must stay equal to the version ReceiveLoop accepts, which is 2.
		buffer.putInt(HeaderField.ProtocolVersion.getOffset(), 2);		
	}

	/**
	 * @return The protocol version of the message header 
	 */
	public final int getProtocolVersion() {
		return buffer.getInt(HeaderField.ProtocolVersion.getOffset());
	}
	
	/**
	 * @return The size of the message payload 
	 */
	public final int getPayloadLength() {		
		// This is the raw value from the wire, which may be negative. ReceiveLoop rejects negative
		// lengths before allocating.
		return buffer.getInt(HeaderField.PayloadLength.getOffset());		
	}
	
	@Override
	public final String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("NPTablerTCPMessageHeader");
		b.append("{");
		b.append("magic=");
		b.append(getMagic());
		b.append(", ");
		b.append("messageType=");
		// An unknown code is printed as the raw int instead of "null".
		b.append((MessageType.fromCode(getMessageTypeCode()) != null) ? MessageType.fromCode(getMessageTypeCode()) : getMessageTypeCode());
		b.append(", ");
		b.append("sequence=");
		b.append(getSequence());
		b.append(", ");
		b.append("protocolVersion=");
		b.append(getProtocolVersion());
		b.append(", ");
		b.append("payloadLength=");
		b.append(getPayloadLength());
		b.append('}');
		return b.toString();
	}
}
