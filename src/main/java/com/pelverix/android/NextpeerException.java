package com.pelverix.android;

/**
 * An error of the SDK. Besides the message for the log it may carry a message for the user, as
 * the server sends it.
 */
public class NextpeerException extends Exception {

	/** the message to show to the user, or null if none */
	private final String displayMessage;

	/**
	 * The cause may be null, as Exception allows. The display message is kept apart from the log
	 * message and may be null.
	 */
	public NextpeerException(String message, Exception cause, String displayMessage) {
		super(message, cause);
		this.displayMessage = displayMessage;
	}

	/**
	 * get the message to show to the user
	 *
	 * @return the user's message, or null if none was given
	 */
	public final String getNextpeerDisplayMessage() {
		return displayMessage;
	}
}
