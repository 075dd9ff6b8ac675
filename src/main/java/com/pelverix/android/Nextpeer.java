package com.pelverix.android;

/**
 * The SDK's static API for the game.
 */
public final class Nextpeer {

	/** the listener the game handed in, or null before the SDK starts */
	private static NextpeerListener listener;
	private static final NextpeerSettings settings = new NextpeerSettings();
	/** takes the game's screenshots for share moments, once the SDK runs */
	private static NextpeerScreenshotTaker screenshotTaker;

	private Nextpeer() {
	}

	public static NextpeerListener getNextpeerListener() {
		return listener;
	}

	public static NextpeerSettings getNextpeerSettings() {
		return settings;
	}

	public static NextpeerScreenshotTaker getScreenshotTaker() {
		return screenshotTaker;
	}
}
