// Stand-in: one client of the tournament stand-in: its TCP connection, read on a thread of its own,
// and the player that its Connect message made, with his state and score as he reported them.
package standin.tabler;

import com.pelverix.android.tabler.net.ObjectSerializer;
import com.pelverix.android.tabler.net.SimplePackException;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

final class Player {

	/** the player states, as tournament/PlayerState numbers them */
	static final int IN_PLAY = 0, FINISHED = 1, FORFEIT = 2, QUIT = 3, NOT_STARTED = 4;

	private final TablerStandIn server;
	private final Socket socket;
	/** the sequence of the next sequenced message to the client; the client expects 1 first */
	private int sent = 1;
	/** the sequence that the client's next sequenced message must carry */
	private int received = 0;
	volatile boolean connected = true;
	Room room;
	String userId;
	int magic;
	/** the player as the other clients read him */
	Map<String, Object> details;
	int state = NOT_STARTED;
	Float score;
	SocketAddress udpAddress;

	Player(TablerStandIn server, Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	/** Reads the client's messages until its connection ends, then lets the room go on without him. */
	void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] header = new byte[TablerStandIn.HEADER];
			while (connected) {
				in.readFully(header);
				ByteBuffer fields = ByteBuffer.wrap(header);
				int type = fields.getInt(4);
				int length = fields.getInt(16);
				if (fields.getInt(0) != TablerStandIn.MAGIC || fields.getInt(12) != TablerStandIn.VERSION || length < 0) {
					synchronized (server) {
						refuse(TablerStandIn.BAD_MESSAGE);
					}
					break;
				}
				byte[] payload = new byte[length];
				in.readFully(payload);
				synchronized (server) {
					// Connect and heartbeats carry 0; the client numbers the others from 0.
					boolean sequenced = type != TablerStandIn.CONNECT && type != TablerStandIn.HEART_BEAT;
					if (sequenced && fields.getInt(8) != received++) {
						refuse(TablerStandIn.BAD_MESSAGE);
					} else {
						server.handle(this, type, ObjectSerializer.deserialize(payload));
					}
				}
			}
		} catch (IOException e) {
			// the connection ended
		} catch (SimplePackException | RuntimeException e) {
			synchronized (server) {
				refuse(TablerStandIn.BAD_MESSAGE);
			}
		} finally {
			close();
			server.leave(this);
		}
	}

	/** Sends a message with the keys and values given, holding the server's lock. */
	void send(int type, Object... keysAndValues) {
		if (!connected) {
			return;
		}
		Map<String, Object> data = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		try {
			byte[] payload = ObjectSerializer.serialize(data).array();
			boolean sequenced = type != TablerStandIn.ROOM_DETAILS && type != TablerStandIn.ERROR && type != TablerStandIn.HEART_BEAT;
			ByteBuffer message = ByteBuffer.allocate(TablerStandIn.HEADER + payload.length);
			message.putInt(TablerStandIn.MAGIC).putInt(type).putInt(sequenced ? sent++ : 0).putInt(TablerStandIn.VERSION).putInt(payload.length);
			message.position(TablerStandIn.HEADER);
			message.put(payload);
			socket.getOutputStream().write(message.array());
		} catch (IOException | SimplePackException e) {
			close();
		}
	}

	/** Answers a message that the server cannot take with an error, and ends the connection. */
	void refuse(int errorCode) {
		send(TablerStandIn.ERROR, "errorCode", errorCode);
		close();
	}

	void close() {
		connected = false;
		try {
			socket.close();
		} catch (IOException e) {
			// closed already
		}
	}

	/** @return whether the player's game is over: he finished, forfeited or quit */
	boolean isDone() {
		return state == FINISHED || state == FORFEIT || state == QUIT;
	}
}
