package com.pelverix.android.common;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners that may change while a notification pass walks it by index; every change
 * makes a new copy, so a pass holds nothing.
 */
public final class ObservableList<T> extends CopyOnWriteArrayList<T> {

	/**
	 * Ends a notification pass; there is nothing to let go.
	 */
	public final void release() {
	}
}
