package com.pelverix.android;

/**
 * The SDK's static API for the game.
 */
public final class Nextpeer {

	/** the listener the game handed in, or null before the SDK starts */
	private static NextpeerListener listener;

	private Nextpeer() {
	}

	public static NextpeerListener getNextpeerListener() {
		return listener;
	}
}
