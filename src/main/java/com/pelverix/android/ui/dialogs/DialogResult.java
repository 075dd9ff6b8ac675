package com.pelverix.android.ui.dialogs;

/**
 * The result codes that dialogs hand to their callbacks. Callers name each result in several
 * ways; each name of one meaning holds the same value.
 */
public final class DialogResult {

	/** the dialog's job was done: signed up, accepted, opened */
	public static final int SUCCESS = 1;
	/**
	 * The aliases share one value, so a switch cannot list two names of the same meaning as
	 * separate cases. No result in this class is 0.
	 */
	public static final int OK = SUCCESS;
	public static final int POSITIVE = SUCCESS;
	public static final int ACCEPTED = SUCCESS;
	public static final int OPENED = SUCCESS;

	/** the dialog's job failed */
	public static final int FAILURE = 2;
	public static final int FAILED = FAILURE;
	public static final int ERROR = FAILURE;

	/** the user left the dialog */
	public static final int CANCELLED = 3;

	/** the dialog's host went away before the dialog could open */
	public static final int DETACHED = 4;

	private DialogResult() {
	}
}
