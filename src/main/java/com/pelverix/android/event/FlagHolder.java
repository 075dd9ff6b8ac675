/*
 * Holds one immutable boolean that the only constructor sets to false.
 */
package com.pelverix.android.event;

public final class FlagHolder {
	private final boolean flag;
	
	public FlagHolder() {
		super();
		flag = false;
	}

	public final boolean getFlag() {
		return flag;
	}
}
