/*
 * Timer task that, while connected, queues an empty HeartBeat message through TcpConnection.send
 * at each interval; SendTask gives it sequence 0.
 */
package com.pelverix.android.tabler.net;

import java.util.HashMap;
import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {

	final TcpConnection connection;

	HeartbeatTask(TcpConnection connection) {
		this.connection = connection;
	}

	@Override
    @SuppressWarnings("synthetic-access")
	public final void run() {
		if (connection.isConnected()) {
			TcpMessage message = new TcpMessage(MessageType.HeartBeat, new HashMap<String, Object>());
			connection.send(message);
		}
	}
}
