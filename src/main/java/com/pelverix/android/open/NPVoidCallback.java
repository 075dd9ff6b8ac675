package com.pelverix.android.open;

/**
 * A callback that carries no value.
 */
public interface NPVoidCallback {
	/**
	 * Takes no arguments, so the callee learns only that the work ended.
	 */
	void onFinish();
}
