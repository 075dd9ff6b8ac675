package com.pelverix.android.open;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Checks the SDK's assumptions. A failed check is logged as an error and does not throw: the
 * callers go on after a failed check and are written for that.
 */
public final class NPAssert {

	/**
	 * Only static checks are offered, so no instances are made.
	 */
	private NPAssert() {
	}

	public static void isTrue(boolean condition, String message) {
		if (!condition) {
			fail(message);
		}
	}

	public static void isNotNull(Object object, String message) {
		isTrue(object != null, message);
	}

	public static void isNull(Object object, String message) {
		isTrue(object == null, message);
	}

	/**
	 * Compares references rather than equals(), and the message is built even when the check
	 * passes.
	 */
	public static void isSame(Object actual, Object expected, String message) {
		isTrue(actual == expected, message + " (expected " + expected + ", was " + actual + ")");
	}

	/**
	 * Null and the empty string fail, but a string of spaces passes.
	 */
	public static void isStringNotEmpty(String text, String message) {
		isTrue(text != null && text.length() > 0, message);
	}

	/**
	 * Goes out through NPLog.e, so it always reaches the device log and the history.
	 */
	public static void fail(String message) {
		NPLog.e("Assertion failed: " + message);
	}

	public static String printException(Throwable t) {
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
