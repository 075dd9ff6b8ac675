package com.pelverix.android.tabler.net;

/**
 * The store platforms that tabler knows, by the store code of the user settings.
 */
enum Platform {
	Android(1);

	private final int code;

	private Platform(int code) {
		this.code = code;
	}

	/**
	 * @return the platform of the code, or null if none has it
	 */
	static Platform fromCode(int code) {
		for (Platform platform : values()) {
			if (platform.code == code) {
				return platform;
			}
		}
		return null;
	}
}
