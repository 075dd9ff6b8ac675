package com.pelverix.android.feed;

/**
 * Describes possible action types for post object
 */
public enum ActionType {
	/**
	 * Installs the game
	 */
	INSTALL(0),
	
	/**
	 * Opens a webview with the URL of the action
	 */
	OPEN_WEB_VIEW(1),
	
	/**
	 * Creates a match
	 */
	CREATE_MATCH(2),
	
	/**
	 * Brings up a share UI
	 */
	SHARE(3),
	
	/**
	 * Brings up the post detail view
	 */
	OPEN_POST_DETAILS(4),

	/**
	 * The action is not one we can support
	 */
	UNSUPPORTED(Integer.MAX_VALUE);

	/**
	 * UNSUPPORTED uses Integer.MAX_VALUE, so only an exact match returns it as a code.
	 */
	private int code;

	private ActionType(int type) {
		this.code = type;
	}

	/**
	 * An unknown code maps to UNSUPPORTED instead of throwing, so new server types do not break
	 * parsing.
	 */
	public static ActionType fromCode(int code) {
		for (ActionType t : ActionType.values()) {
			if (t.code == code) {
				return t;
			}
		}

		return UNSUPPORTED;
	}
}
