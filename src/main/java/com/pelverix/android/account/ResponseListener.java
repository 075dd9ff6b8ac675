package com.pelverix.android.account;

import com.pelverix.android.api.JsonResponse;
import com.pelverix.android.open.NPAssert;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs completion bookkeeping on the background thread: drops the request from the connector and
 * fires idle listeners before the caller's callback.
 */
final class ResponseListener implements WebRequest.RequestListener {
	final WebConnector connector;
	final WebRequest request;
	final String url;
	final Map params;
	final WebConnector.ResultCallback callback;

	 ResponseListener(WebConnector connector, WebRequest request, String url, Map params, WebConnector.ResultCallback callback) {
		this.connector = connector;
		this.request = request;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void onFinish() {
		NPAssert.isTrue(connector.executor.isBackgroundThread(), "handling completed requests on BG thread only");
		NPAssert.isNotNull(request, "cannot handle null request");
		NPAssert.isTrue(!request.isInProcess(), "request must be in completed state(canceled/finished)");

		// we can be called even on a canceled request - remvoe it from the enqueued list
		connector.requests.remove(request);

		// notify subscribers that all the requests finished
		if (connector.requests.size() == 0 && connector.finishCallbacks.size() > 0) {
			// Copy and clear before calling, so a listener that registers again waits for the next
			// idle point instead of being called in this loop.
			List<WebConnector.FinishCallback> listeners = new ArrayList<WebConnector.FinishCallback>(connector.finishCallbacks);
			connector.finishCallbacks.clear();
			// the listeners are notigied in BG thread
			for (WebConnector.FinishCallback listener : listeners) {
				listener.onFinish();
			}
		}

	}

	@Override
	public final void onError(WebException e) {
		// all error and success listeners are run on BG
		NPAssert.isTrue(connector.executor.isBackgroundThread(), "All requests must be processed on backgorund thread");
		NPAssert.isTrue(connector.executor.isBackgroundThread(), "handling completed requests on BG thread only");
		NPAssert.isNotNull(request, "cannot handle null request");
		NPAssert.isTrue(!request.isInProcess(), "request must be in completed state(canceled/finished)");

		// remove it before the callback, to make sure that the number of conccurent calls is 0 exactly after the callback is executed
		connector.requests.remove(request);

		// notify subscribers that all the requests finished
		if (connector.requests.size() == 0 && connector.finishCallbacks.size() > 0) {
			List<WebConnector.FinishCallback> listeners = new ArrayList<WebConnector.FinishCallback>(connector.finishCallbacks);
			connector.finishCallbacks.clear();
			// the listeners are notigied in BG thread
			for (WebConnector.FinishCallback listener : listeners) {
				listener.onFinish();
			}
		}

		// auth check for every request
		if(e.getHttpStatusCode() != null && e.getHttpStatusCode().intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			// 401 status code means that there was a problem with authentication
			// let the auth handler deal with it
			boolean notify = connector.authHandler.sendRequest(url, params, e);
			if(notify) {
				// the auth handler asks to notify the client about the failed Web Request
				callback.onError(e);
			}
		} else {
			// If the error is not 401, propagate to caller
			callback.onError(e);
		}
	}

	@Override
	public final void onSuccess(JsonResponse response) {
		NPAssert.isTrue(connector.executor.isBackgroundThread(), "handling completed requests on BG thread only");
		NPAssert.isNotNull(request, "cannot handle null request");
		NPAssert.isTrue(!request.isInProcess(), "request must be in completed state(canceled/finished)");

		// remove it before the callback, to make sure that the number of conccurent calls is 0 exactly after the callback is executed
		connector.requests.remove(request);

		// notify subscribers that all the requests finished
		if (connector.requests.size() == 0 && connector.finishCallbacks.size() > 0) {
			List<WebConnector.FinishCallback> listeners = new ArrayList<WebConnector.FinishCallback>(connector.finishCallbacks);
			connector.finishCallbacks.clear();
			// the listeners are notigied in BG thread
			for (WebConnector.FinishCallback listener : listeners) {
				listener.onFinish();
			}
		}
		// Called after idle listeners, so they may run while this caller still expects a result.
		callback.onSuccess(response);
	}
}
