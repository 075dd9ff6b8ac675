/*
 * Bridges PollThread's detailed failure callbacks to the smaller FetchCallback interface. Each
 * kind of request failure becomes a FetchError paired with its FetchTarget. Connection and
 * authorization failures pass straight through, and push payloads are forwarded unchanged. Unknown
 * codes, connection errors and parse errors are also logged before they are forwarded.
 */
package com.pelverix.android.push;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.push.FetchClient.FetchCallback;
import com.pelverix.android.push.FetchClient.FetchError;
import com.pelverix.android.push.FetchClient.FetchTarget;

import java.io.IOException;

import org.json.JSONException;

final class FetchCallbackAdapter implements PollThread.PollListener {

    final FetchController fetchController;
    final FetchCallback callback;

    FetchCallbackAdapter(FetchController fetchController, FetchCallback callback){
        this.fetchController = fetchController;
        this.callback = callback;
    }

	@Override
	public void onAuthorizationFailed() {
		callback.onAuthorizationFailed();
	}

	@Override
	public void onUnknownErrorCode(int code, FetchTarget target) {
        NPLog.e("Unknown error code " + code);
		callback.onRequestFailed(FetchError.UNKNOWN_ERROR_CODE, target);
	}

	@Override
	public void onServerError(FetchTarget target) {
		callback.onRequestFailed(FetchError.SERVER_ERROR, target);
	}

	@Override
	public void onConnectionFailed(IOException e, FetchTarget target) {
        // The exception goes only to the log; the callback receives just the target.
        NPLog.e("Failed to connect due to " + e);
		callback.onConnectionFailed(target);
	}

	@Override
    public void onPushMessageReceived(String data)
    {
        callback.onPushMessageReceived(data);
    }

	@Override
	public void onParseFailed(String response, JSONException e, FetchTarget target) {
        // The raw response body goes only to the log; the callback gets RESPONSE_PARSE_ERROR with
        // the target.
        NPLog.e("Failed to parse response " + response + " due to " + e);
        callback.onRequestFailed(FetchError.RESPONSE_PARSE_ERROR, target);
	}

	@Override
	public void onBadRequest(FetchTarget target) {
		callback.onRequestFailed(FetchError.BAD_REQUEST, target);
	}
}
