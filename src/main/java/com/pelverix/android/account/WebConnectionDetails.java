package com.pelverix.android.account;

/**
 * Immutable. The backend a device talks to and the device id that backend gave it; the id is
 * null until a device awake succeeds.
 */
public final class WebConnectionDetails {

	private final String baseUrl;
	private final String deviceId;

	/**
	 * Either value may be null; nothing is checked here.
	 */
	public WebConnectionDetails(String baseUrl, String deviceId) {
		this.baseUrl = baseUrl;
		this.deviceId = deviceId;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final String getDeviceId() {
		return deviceId;
	}
}
