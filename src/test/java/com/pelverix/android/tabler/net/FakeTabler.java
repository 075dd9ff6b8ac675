package com.pelverix.android.tabler.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tabler on loopback that the test scripts, for messages that the stand-in never sends: it
 * records the header and payload of each message that its one client sends, and sends what the
 * test asks, with the sequence number the test gives.
 */
final class FakeTabler {

	/** what the client sent: its header and its payload */
	final List<MessageHeader> headers = new CopyOnWriteArrayList<MessageHeader>();
	final List<byte[]> payloads = new CopyOnWriteArrayList<byte[]>();
	/**
	 * Port 0 takes a free port. The backlog of 1 serves the one client, on loopback only.
	 */
	final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	private volatile OutputStream out;

	FakeTabler() throws IOException {
		// out is set only once the client is accepted, so send must not be called before the
		// client has connected.
		Thread reader = new Thread(() -> {
			try (Socket socket = server.accept()) {
				out = socket.getOutputStream();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					// Every header is 52 bytes, and the header gives the length of the payload
					// that follows.
					byte[] header = new byte[52];
					in.readFully(header);
					byte[] payload = new byte[new MessageHeader(header).getPayloadLength()];
					in.readFully(payload);
					// The payload is added before its header, so every header in headers has its
					// payload at the same index in payloads.
					payloads.add(payload);
					headers.add(new MessageHeader(header));
				}
			} catch (IOException e) {
				// the client left
			}
		});
		// As a daemon, a reader left blocked in accept or read does not keep the JVM running.
		reader.setDaemon(true);
		reader.start();
	}

	String host() {
		return server.getInetAddress().getHostAddress();
	}

	/** @return the sequence numbers of the messages of that type that the client sent */
	List<Integer> sequences(MessageType type) {
		List<Integer> sequences = new CopyOnWriteArrayList<Integer>();
		for (MessageHeader header : headers) {
			if (header.getMessageType() == type) {
				sequences.add(header.getSequence());
			}
		}
		return sequences;
	}

	void send(MessageType type, int sequence, Object... keysAndValues) throws IOException, SimplePackException {
		Map<String, Object> data = new HashMap<String, Object>();
		// Keys and values alternate and keys must be Strings. An odd count throws on the missing
		// value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		byte[] payload = ObjectSerializer.serialize(data).array();
		MessageHeader header = new MessageHeader(new byte[52]);
		header.setMagic();
		header.setMessageType(type);
		header.setSequence(sequence);
		header.setProtocolVersion();
		header.setPayloadLength(payload.length);
		// Header and payload go out in one write of 52 plus the payload length bytes.
		out.write(ByteBuffer.allocate(52 + payload.length).put(header.getBuffer().array()).put(payload).array());
	}

	void close() throws IOException {
		server.close();
	}
}
