/*
 * Runs on its own thread, started by ConnectTask, and reads framed messages from the connection's
 * socket until the connected flag drops or the stream ends. Each frame is a 52-byte header,
 * checked for magic, version and a non-negative length, followed by a payload of that length. Most
 * types must carry the next expected sequence. Decoded payloads go to the listener as TcpMessage
 * objects, and each kind of failure maps to its own callback.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.tournament.TournamentException;
import com.pelverix.android.validation.InvalidMessageException;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;

final class ReceiveLoop implements Runnable {

	final TcpConnection connection;

	/**
	 * This buffer is reused for every header, and MessageHeader wraps it without copying, so a
	 * header is valid only until the next read.
	 */
	private final byte[] headerBuffer;

	ReceiveLoop(TcpConnection connection) {
		this.connection = connection;
		headerBuffer = new byte[52];
	}
	
	/*
	 * Read buffer from a stream until it is full or the socket is gone.
	 * @param buffer The buffer to fill.
	 * @throws TournamentException The stream ended.
	 * @throws IOException The read failed or timed out.
	 */
	@SuppressWarnings("synthetic-access")
	private void readFully(byte[] buffer) throws TournamentException, IOException {
		int offset = 0;
		Socket socket = null;
		int read;
		// connection.socket is read again on each pass, so a socket cleared by DisconnectTask ends
		// the loop with a partly filled buffer; run's isConnected check then skips it.
		while (offset < buffer.length && (socket = connection.socket) != null) {
			read = socket.getInputStream().read(buffer, offset, buffer.length - offset);
			// read returns -1 only at end of stream; turning it into TournamentException lets run
			// tell a closed peer from an IO error.
			if (read == -1) {
				throw new TournamentException();
			} else {
				offset += read;
			}
		}
	}

    @Override
	@SuppressWarnings("synthetic-access")
	public final void run() {
		byte[] payload;
		MessageHeader header;
		Map<String, Object> content;
		TcpMessage message;

        mainLoop:
		while(connection.isConnected()) {
			try {
				readFully(headerBuffer); //Blocks to read
				if(connection.isConnected()) {
					header = new MessageHeader(headerBuffer);

					//Validate header
					if (header.getMagic() != -2090428841) {
						throw new InvalidMessageException("Bad magic", header);
					}
					
					if (header.getProtocolVersion() != 2) {
						throw new InvalidMessageException("Bad version", header);
					}
					
					if (header.getPayloadLength() < 0) {
						throw new InvalidMessageException("Bad payload length", header);
					}

					// A zero length gives an empty payload, and readFully returns at once.
					payload = new byte[header.getPayloadLength()];
                    readFully(payload); //Blocks to read
                    // The payload of an unknown type is still consumed, so the next header starts
                    // at the right byte.
                    if (header.getMessageType() == null) {
                        NPLog.v("[TcpConnection] Got unknown message " + header + " with payload " + ProtocolUtil.toHex(payload));
                        continue mainLoop;
                    }
					
					// HeartBeat, RoomDetails and Error skip the sequence check and do not advance
					// receiveSequence.
					if (!(header.getMessageType() == MessageType.HeartBeat || 
						header.getMessageType() == MessageType.RoomDetails||
						header.getMessageType() == MessageType.Error)) {

						// After resetSequence(0), the first sequenced message must carry 1, the
						// next 2, and so on; a gap or a repeat is reported as invalid and does not
						// advance the counter.
						if (header.getSequence() != connection.receiveSequence) {
							throw new InvalidMessageException("Bad server sequence expected to be " + connection.receiveSequence, header);
						}
						connection.receiveSequence++;
					}
					
					//Parse the message
					content = ObjectSerializer.deserialize(payload);
					message = new TcpMessage(header.getMessageType(), content);
					
					NPLog.v("[TcpConnection] Received " + header + " | " + message);
					connection.listener.onMessage(message);
				}
			} catch (SocketTimeoutException e) {
				NPLog.i("[TcpConnection] received socket timeout");
				connection.listener.onTimeout();
			} catch (IOException e) {
				if (connection.isConnected()) {
					NPLog.i("[TcpConnection] Read error occurred " + e);
					connection.listener.onReadError();
				}
			} catch (InvalidMessageException e) {
				connection.listener.onInvalidMessage();
			} catch (SimplePackException e) {
				NPLog.i("[TcpConnection] Failed to unpack a message " + e);
				connection.listener.onUnpackError();
			} catch (TournamentException e) {
				// End of stream is the only failure that ends the loop from inside; every other
				// failure reports and keeps reading.
				connection.listener.onDisconnected();
				break;
			}
		}
		NPLog.v("[TcpConnection] Listener thread finished");
	}
}
