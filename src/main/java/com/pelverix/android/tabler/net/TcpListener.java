package com.pelverix.android.tabler.net;

/**
 * Events of the TCP connection to tabler. Connect and disconnect events come from the looper
 * thread, received messages and read failures from the receiver thread.
 */
interface TcpListener {

	void onConnected();

	void onConnectFailed();

	void onDisconnected();

	void onMessage(TcpMessage message);

	/**
	 * Nothing was read for the socket's read timeout: tabler's heartbeat was missed.
	 */
	void onTimeout();

	void onReadError();

	void onInvalidMessage();

	void onUnpackError();

	void onSendFailed();
}
