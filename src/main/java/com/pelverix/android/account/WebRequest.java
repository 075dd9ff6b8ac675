package com.pelverix.android.account;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.pelverix.android.api.JsonRequest;
import com.pelverix.android.api.JsonResponse;
import com.pelverix.android.api.MultipartRequest;
import com.pelverix.android.open.NPAssert;

import java.io.File;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Represents a plain old post web request, or a post with a file attached using multipart
 *
 * All methods of this class should be called on the BG thread.
 */
public final class WebRequest {

	public interface RequestListener {
		public void onFinish();
		public void onSuccess(JsonResponse r);
		public void onError(WebException e);
	}

	public enum RequestState {
		IN_PROCESS, FINISHED, CANCELLED
	}

	/**
	 * Static and not synchronized; it is safe only while every request is built on the one
	 * background thread.
	 */
	private static int idCounter = 0;

	final BackendThreads executor;
	private final String url;
	private final File file;
	private final String partName;

	private final Map<String, Map<String, Object>> params;

	private final int requestId;

	RequestListener listener;
	/**
	 * Moves once from IN_PROCESS to FINISHED or CANCELLED; this makes late network results for a
	 * cancelled request get dropped.
	 */
	RequestState state = RequestState.IN_PROCESS;

	final private com.android.volley.Request<?> request;
	final private RequestHandle handle;

	public WebRequest(BackendThreads executor, String url, File file, String partName, Map<String, Map<String, Object>> params) {
		this.executor = executor;
		this.url = url;
		this.file = file;
		this.partName = partName;
		this.params = params;

		// perform json conversion from the parameter tree
		final String requestBodyJsonString;

		// A null params map gives a request with no body.
		if (params == null) {
			// no body data for this type of request
			requestBodyJsonString = null;
		}
		else {
			// transform param map to raw json string
			requestBodyJsonString = new Gson()
			// use the generic get type to convert down the parameters
					.toJsonTree(params, (new ParamMapTypeToken(this)).getType())
					.getAsJsonObject().toString();
		}

		// create network request with params as body
		final com.android.volley.Request<JsonObject> webRequest;

		// the listeners pass the results to the BG thread
		ErrorListener errorListener = new ErrorListener(this);
		SuccessListener successListener = new SuccessListener(this);

		final int timeout;
		if (file != null) {
			NPAssert.isStringNotEmpty(partName, "multipart request partname cannot be empty");
			// File uploads get 20 s instead of 15 s; with one retry and backoff 1, the worst case
			// is roughly two full timeouts.
			timeout = 20000;
			webRequest = new MultipartRequest(url, file, partName, requestBodyJsonString,
					successListener,
						errorListener);
		} else {
			NPAssert.isNull(partName, "in a regular post request multipart part name cannot exist");
			timeout = 15000;
			webRequest = new JsonRequest(url, requestBodyJsonString,
				successListener,
					errorListener);
		}

		// timeouts & retries
		webRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(timeout, 1, 1f));

		this.request = webRequest;
		// handle used to cancel the request
		handle = new RequestHandle();

		// Used only in toString.
		this.requestId = idCounter++;
	}

	/**
	 * Turns a network failure into a WebException, picking the most specific message it can; never
	 * returns null.
	 */
	static WebException toWebException(com.android.volley.VolleyError volleyException) {
		if (volleyException == null) {
			return new WebException("Http request failed - No specific error", null);
		}
		if ((volleyException.getCause()) instanceof UnknownHostException) {
			// this try to generalize any possible network problem
			return new WebException("Playnet requires an internet connection. It seems that there is no active connection available.", null);
		}
		if (volleyException.networkResponse == null) {
			// error can be java troubles or non-http related: like timeouts, auth etc
			return new WebException("Http request failed with no response", volleyException, null, null, null);
		}
		int httpStatusCode = volleyException.networkResponse.statusCode;
		if (volleyException.networkResponse.data == null) {
			return new WebException("Http request failed with status code " + httpStatusCode, Integer.valueOf(httpStatusCode));
		}

		// if it failed we might get some error information back from the server
		String resultString = null;
		Integer npErrorCode = null;
		String npDisplayMessage = null;
		// The server body, if it parses as a JSON object, can give a display message and an error
		// code; missing or null fields leave them null.
		if (volleyException != null && volleyException.networkResponse != null && volleyException.networkResponse.data != null && volleyException.networkResponse.data.length > 0) {
			resultString = new String(volleyException.networkResponse.data);

			JsonObject element = null;
			try {
				element = JsonParser.parseString(resultString).getAsJsonObject();
			} catch (JsonSyntaxException e) {
				// data sent back from the server is not json self describing
				// return a web exception originating from just the http status code
				return new WebException("Http request failed with status code " + httpStatusCode + " and non json data " + resultString + " (" + e + ")", Integer.valueOf(httpStatusCode));
			} catch (IllegalStateException e) {
				// data sent back from the server is json but not an object
				return new WebException("Http request failed with status code " + httpStatusCode + " and non json data " + resultString + " (" + e + ")", Integer.valueOf(httpStatusCode));
			}

			if (element != null && !((Object) element instanceof JsonNull)) {
				if (element.has("message")) {
					JsonElement m = element.get("message");
					if (m != null && !(m instanceof JsonNull)) {
						npDisplayMessage = m.getAsString();
					}
				}

				if (element.has("errorCode")) {
					JsonElement errCode = element.get("errorCode");
					if (errCode != null && !(errCode instanceof JsonNull)) {
						npErrorCode = errCode.getAsInt();
					}
				}
			}
		}

		return new WebException("Http error", volleyException, httpStatusCode, npDisplayMessage, npErrorCode);
	}

	public final RequestHandle getHandle() {
		return handle;
	}

	public final void setListener(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * Works only when called from BG thread
	 */
	protected final void setState(RequestState newState) {
		// Calling this twice fails the assertion, so any cancel or finish path must check
		// isInProcess first.
		NPAssert.isTrue(state == RequestState.IN_PROCESS, "the only allowed change is from in process");
		NPAssert.isTrue(newState != RequestState.IN_PROCESS, "cant change to in process");
		this.state = newState;
	}

	public final com.android.volley.Request<?> getRequest() {
		return request;
	}

	/**
	 * Works only when called from BG thread
	 *
	 * @return true if it's not cancelled and returned errors or result yet
	 */
	protected final boolean isInProcess() {
		NPAssert.isTrue(executor.isBackgroundThread(), "this request has valid state only on BG thread");

		return state == RequestState.IN_PROCESS;
	}

	@Override
	public final String toString() {
		return "NPWebRequest [mUrl=" + url + ", mFilePartName=" + partName + ", mParameters=" + params + ", mRequestId="
				+ requestId + ", mState=" + state + "]";
	}

	public final class RequestHandle {

		/**
		 * Cancels the request. The completion block will not receive
		 * the callback, the listener's onFinish is called instead.
		 *
		 * Cancelling is performed on the BGThread, listener also.
		 */
		public final void cancel() {
			NPAssert.isTrue(executor.isBackgroundThread(), "this hanlde has valid state only on BG thread");

			if (!isInProcess()) {
				return;
			}

			// The state changes before listener.onFinish, so ResponseListener's assert that the
			// request is no longer in process holds.
			setState(RequestState.CANCELLED);
			request.cancel();
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

}
