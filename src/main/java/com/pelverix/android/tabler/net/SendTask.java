/*
 * Runs on the IO looper thread for each TcpConnection.send and turns one TcpMessage into one
 * framed write. The data map is serialized, then a 52-byte header is filled with magic, type,
 * version, payload length and sequence, and an HMAC over the sequence and payload is stored in it.
 * The header and then the payload are written through write2. Serialization, signing and write
 * failures each end in onSendFailed.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

final class SendTask implements Runnable {
	
	final TcpConnection connection;

	final TcpMessage message;

	SendTask(TcpConnection connection, TcpMessage message) {
		this.connection = connection;
		this.message = message;
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public final void run() {
		
		// may have been disconnected mid flight.
		if(connection.connected) {
			MessageHeader header;
			ByteBuffer buffer;
			
			//Format
			try {
				buffer = ObjectSerializer.serialize(message.getData());
			} catch (SimplePackException e) {
				NPLog.i("Failed to serialize message due to " + e);
				connection.listener.onSendFailed();
				return;
			}
			
			//Initialize the header
			header = new MessageHeader(new byte[52]);
			header.setMagic();
			header.setMessageType(message.getType());
			header.setProtocolVersion();
			header.setPayloadLength(buffer.limit());
	
			//Connection init and heartbeats are not sequenced, so sequence number is zero
			int sequence = 0;
			if(!(header.getMessageType() == MessageType.Connect || header.getMessageType() == MessageType.HeartBeat)) {
				// Post-increment: with sendSequence 0 after connect, the first sequenced message
				// gets 0 and the counter becomes 1; Connect and HeartBeat carry 0 and leave the
				// counter unchanged.
				sequence = connection.sendSequence++;
			}
			header.setSequence(sequence);
			
			//Sign the message
			try {
				// The signature covers the sequence read back from the header, so setSequence must
				// run before this call.
				header.setHmac( connection.hmacSigner.sign(header.getSequence(), buffer.array()) );
			} catch (InvalidKeyException e) {
				NPLog.e("[TcpConnection] NPTablerConnection - signing failed with exception: " + e);
				connection.listener.onSendFailed();
				return;
			} catch (NoSuchAlgorithmException e) {
				NPLog.e("[TcpConnection] NPTablerConnection - signing failed with exception with exception: " + e);
				connection.listener.onSendFailed();
				return;
			}
			
			NPLog.v("[TcpConnection] Sending message " + header + " mess:" + message);
			
			//Write message
			try {
				if(connection.connected) {
					connection.write2(header.getBuffer());
					connection.write2(buffer);
				}
			} catch (IOException e) {
				// A write error is reported only while the connection still counts as connected.
				if (connection.connected) {
					NPLog.i("Failed to to write due to " + e);
					connection.listener.onSendFailed();
				}
			}
		}
	}
}
