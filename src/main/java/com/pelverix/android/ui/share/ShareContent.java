package com.pelverix.android.ui.share;

/**
 * Represents the content to be shared.
 */
public final class ShareContent {

	/**
	 * Set once at construction and never changed. Nothing checks it for null.
	 */
	private final String text;
	
	/**
	 * Constructs a new instance.
	 * @param text The text to share.
	 */
	public ShareContent(final String text) {
		this.text = text;
	}
	
	/**
	 * Gets the text to share.
	 * @return The text to share.
	 */
	public String getText() {
		return text;
	}
	
}
