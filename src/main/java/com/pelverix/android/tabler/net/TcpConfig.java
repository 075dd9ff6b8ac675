package com.pelverix.android.tabler.net;

/**
 * The timeouts of the TCP connection to tabler, in milliseconds.
 */
public final class TcpConfig {

	private final int connectTimeoutMs;
	private final int socketTimeoutMs;
	private final int heartbeatIntervalMs;

	/**
	 * @param connectTimeoutMs how long connecting may take
	 * @param socketTimeoutMs how long a read may wait; tabler's heartbeats must come more often
	 * @param heartbeatIntervalMs how often a heartbeat is sent to tabler; more than 0
	 */
	public TcpConfig(int connectTimeoutMs, int socketTimeoutMs, int heartbeatIntervalMs) {
		this.connectTimeoutMs = connectTimeoutMs;
		this.socketTimeoutMs = socketTimeoutMs;
		this.heartbeatIntervalMs = heartbeatIntervalMs;
	}

	public final int getConnectTimeoutMs() {
		return connectTimeoutMs;
	}

	public final int getSocketTimeoutMs() {
		return socketTimeoutMs;
	}

	public final int getHeartbeatIntervalMs() {
		return heartbeatIntervalMs;
	}
}
