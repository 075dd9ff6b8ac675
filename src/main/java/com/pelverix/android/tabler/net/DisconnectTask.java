/*
 * Tears down an open connection on the IO looper thread. It clears the connected flag first, so
 * ReceiveLoop stops reporting read failures. It then closes the socket, cancels the heartbeat
 * timer, interrupts the receiver thread and notifies the listener.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;

import java.io.IOException;

/**
 * Cleans up when disconnecting.
 */
final class DisconnectTask implements Runnable {

	final TcpConnection connection;
	
	DisconnectTask(TcpConnection connection) {
		this.connection = connection;
	}

    @Override
	public final void run() {
		
		if (connection.isConnected()) {
			connection.connected = false;
			
			if(connection.socket != null) {
				try {
					// Closing the socket makes a blocked read in ReceiveLoop throw; that loop then
					// sees connected false and exits without a callback.
					connection.socket.close();
				} catch (IOException e) {
					NPLog.e("[TcpConnection] Failed to close socket due to " + e);
				}
			}
			connection.socket = null;
			
			if (connection.heartbeatTimer != null)
			{
				connection.heartbeatTimer.cancel();
				connection.heartbeatTimer = null;
			}

			if (connection.receiverThread != null) {
				connection.receiverThread.interrupt();
				connection.receiverThread = null;
			}
			
			if (connection.listener != null) {
				connection.listener.onDisconnected();
			}
			
			NPLog.i("[TcpConnection] Disconnected");
		}
	}
}
