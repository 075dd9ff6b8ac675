/*
 * Runnable that calls the given FinishCallback's onFinish when run, so the callback can be posted
 * to an executor.
 */
package com.pelverix.android.account;

final class FinishTask implements Runnable {
	final WebConnector connector;
	final WebConnector.FinishCallback callback;

	 FinishTask(WebConnector connector, WebConnector.FinishCallback callback) {
		this.connector = connector;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onFinish();
	}
}
