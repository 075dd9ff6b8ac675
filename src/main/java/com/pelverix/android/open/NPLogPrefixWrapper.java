package com.pelverix.android.open;

/**
 * Logs through NPLog with a fixed prefix naming the component (its class name when an object is given).
 */
public final class NPLogPrefixWrapper {

	private final String prefix;

	public NPLogPrefixWrapper(String prefix) {
		// The prefix gets brackets and a trailing space: "Store" gives lines like "[Store]
		// message".
		this.prefix = "[" + prefix + "] ";
	}

	public NPLogPrefixWrapper(Object owner) {
		// A null owner throws NullPointerException here.
		this(owner.getClass().getSimpleName());
	}

	public void d(String message) {
		NPLog.d(prefix + message);
	}

	public void i(String message) {
		NPLog.i(prefix + message);
	}

	public void e(String message) {
		NPLog.e(prefix + message);
	}
}
