/*
 * Four control states, each carrying a fixed integer code.
 */
package com.pelverix.android.model;

public enum ControlState {
	NotSet(0), Stop(1), Resume(2), Pause(3);

	@SuppressWarnings("unused")
	private int code;
	private ControlState(int c) {
		code = c;
	}
}
