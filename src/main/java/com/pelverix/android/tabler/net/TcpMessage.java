package com.pelverix.android.tabler.net;

import java.util.Map;

/**
 * Represents a message to send or received 
 */
final class TcpMessage {
	
	/**
	 *  Indicates the message type 
	 */
	private final MessageType type;

	/**
	 *  A key-value map that store the various elements of the message 
	 */
	private final Map<String, Object> data;
	
	/**
	 * Constructor, creates a message 
	 */
	public TcpMessage(final MessageType type, final Map<String, Object> data) {
		this.type = type;
		this.data = data;		
	}
		
	/**
	 * The message key-value parameters 
	 */
    public final Map<String, Object> getData() {
		return data;
	}
	
	/**
	 * @return The message type 
	 */
	public final MessageType getType() {
		return type;
	}

    @Override
	public final String toString() {
		return "NPTablerTCPMessage{type=" + type + " ,data=" + data + '}';
	}
}
