package com.pelverix.android.tabler.net;

import android.os.Handler;

import com.pelverix.android.open.NPLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Timer;

/** 
 * This class handles connecting to tabler over Tcp and is responsible for read/write messages to tabler server 
 */
final class TcpConnection {
	
	/**
	 * data listener for various events in the TCP connection 
	 */
	final TcpListener listener;

	/**
	 *  Utility used for calculating HMAC values for sent messages 
	 */
	final MessageSigner hmacSigner;
	
	/**
	 * The handler of the internal looper thread.
	 */
	private final Handler handler;
	
	/** 
	 * The config parameters.  
	 */
	final TcpConfig config;
	
	/**
	 * A remote address of tabler server 
	 */
	volatile InetSocketAddress remoteAddress;
	
	/**
	 * socket connection to tabler server 
	 */
	volatile Socket socket;
	
	/**
	 * A heart beat timer 
	 */
	volatile Timer heartbeatTimer;

	/**
	 * The thread that receives messages from tabler 
	 */
	volatile Thread receiverThread;

	/**
	 *  Indicates TCP connection status. 
	 */
	volatile boolean connected = false;
	
	/**
	 *  The sequence number for the next sequenced message sent over the socket 
	 */
	volatile int sendSequence = 0;
	
	/**
	 *  The sequence number expected on the next sequenced received message 
	 */
	volatile int receiveSequence = 0;
	
	/**
	 * A class constructor, sets the various dependencies 
	 * @param config The connection config parameters
	 * @param hmacSigner The signer used for verifying data integrity with tabler
	 * @param tcpListener The listener to TCP data
	 * @param handler The handler of the looper thread that runs the IO tasks
	 */
	@SuppressWarnings("synthetic-access")
	public TcpConnection(TcpConfig config, MessageSigner hmacSigner, TcpListener tcpListener, Handler handler) {
		// handler must belong to a running looper, such as HandlerLooperThread. Connect, send and
		// disconnect only post tasks, so they return before any IO happens.
		listener      = tcpListener;
		this.hmacSigner  = hmacSigner;
		this.handler  = handler;
		this.config	  = config;
	}

	@SuppressWarnings("synthetic-access")
	/* package */ void write2(ByteBuffer buffer) throws IOException {
		if (buffer == null) {
			return;
		}
		
		// The whole backing array is written regardless of position or limit, so a buffer's array
		// must hold exactly the bytes to send.
		buffer.rewind();
		// If the socket is already gone, the write is silently dropped.
		if (socket != null) {
			socket.getOutputStream().write(buffer.array());
		}
	}

	public final void disconnect() {
		// Does nothing when not connected. DisconnectTask checks again, because the state can
		// change before the task runs.
		if (connected) {
			handler.post(new DisconnectTask(this));
		}
	}
	
	/**
	 * The receiver expects one more than the send value. resetSequence(0) sets the next send to 0
	 * and the expected receive to 1.
	 */
	public final void resetSequence(int value) {
		sendSequence = value;
		receiveSequence = value + 1;
	}
	
	public final void send(final TcpMessage message) {
		if (message != null) {
			// post returns false once the looper has quit. The message is then only logged, and
			// the listener is not told.
			if (!handler.post(new SendTask(this, message))) {
				NPLog.e("[TcpConnection] Failed to request sending of " + message);
			}
		} else {
			NPLog.e("[TcpConnection] Sending null messages is bad!!");
		}
	}
	
	/**
	 * Asks the looper thread to connect to tabler server 
	 * @param hostName A host name of tabler server
	 * @param port A port number of tabler server
	 */
	@SuppressWarnings("synthetic-access")
	public final synchronized void connect(final String hostName, final int port) {
		// A failed post is only logged, so the listener gets neither onConnected nor
		// onConnectFailed.
		if (!handler.post(new ConnectTask(this, hostName, port))) {
			NPLog.e("Failed to request to connect to " + hostName + ":" + port);
		}
	}
	
	public final boolean isConnected() {
		return connected;
	}
	
	public final InetSocketAddress getRemoteAddress() {
		return remoteAddress;
	}
	
	@Override
	@SuppressWarnings("StringBufferReplaceableByString")
	public final String toString() {
		final StringBuilder sb = new StringBuilder("NPTablerTCPConnection [ ");
		sb.append(hmacSigner);
		sb.append(", _listener=").append(listener).append("]");
		return sb.toString();
	}
}
