/*
 * Runs on the connection's IO looper thread, posted by TcpConnection.connect, to open the TCP
 * socket and then start receiving and heartbeats. It writes the socket, the address, the sequence
 * counters and the connected flag straight into the shared TcpConnection. It then starts a
 * ReceiveLoop thread and a Timer running HeartbeatTask, and only after that reports onConnected to
 * the listener.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;

final class ConnectTask implements Runnable {

	final TcpConnection connection;
	final String host;
	final int port;

	ConnectTask(TcpConnection connection, String host, int port) {
		this.connection = connection;
		this.host = host;
		this.port = port;
	}

    @Override
	public final void run() {
		// Does nothing when already connected, so a repeated connect request cannot replace a live
		// socket.
		if (!connection.isConnected()) {
			connection.socket = new Socket();
			try {
		        
				// The read timeout is set before connecting; ReceiveLoop turns each expiry into
				// onTimeout instead of blocking forever.
				connection.socket.setSoTimeout(connection.config.getSocketTimeoutMs());
				connection.remoteAddress = new InetSocketAddress(host, port);
				connection.socket.connect(connection.remoteAddress, connection.config.getConnectTimeoutMs());
				
			} catch (IOException e) {
				NPLog.e("[TcpConnection] Failed to connect to tabler at " + host + ":" + port + " due to " + e);
				connection.listener.onConnectFailed();
				// Clearing both fields on failure leaves the connection with no socket or address,
				// as it was before the attempt.
				connection.remoteAddress = null;
				connection.socket        = null;
				return;
			}
			
			// resetSequence(0) makes the first sequenced outgoing message 0 and the first expected
			// incoming one 1.
			connection.resetSequence(0);
			// The flag must be true before the threads start, because ReceiveLoop exits and
			// HeartbeatTask skips sending while it is false.
			connection.connected = true;
			
			// Activate the threads.
			connection.receiverThread = new Thread(new ReceiveLoop(connection), "NPDataReceiver");
			connection.receiverThread.start();
			connection.heartbeatTimer = new Timer();
			connection.heartbeatTimer.schedule(new HeartbeatTask(connection), 0l, connection.config.getHeartbeatIntervalMs());

			
			connection.listener.onConnected();
			NPLog.i("[TcpConnection] Connected to " + host + ":" + port + " from " + connection.socket.getLocalAddress());
		}
	}
}
