package com.pelverix.android.tabler.net;

/**
 * A payload that ObjectSerializer cannot write or read.
 */
public final class SimplePackException extends Exception {

	SimplePackException(String message) {
		super(message);
	}
}
