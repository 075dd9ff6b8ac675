package com.pelverix.android.account;

import android.content.Context;
import android.text.TextUtils;

import com.pelverix.android.api.Response;
import com.pelverix.android.backend.api.BackendApi;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.common.util.SupportHelper;
import com.pelverix.android.open.NPAssert;
import com.pelverix.android.open.NPLogPrefixWrapper;
import com.pelverix.android.open.NPVoidCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This class wraps the web requests process, meaning it is in charge of logging, running the request logic on the background thread etc.
 */
public final class WebConnector {

	/**
	 * Marker type for listeners told when no request of this connector is left enqueued.
	 */
	public interface FinishCallback extends NPVoidCallback {}
	public interface ResultCallback extends Callback<Object, BackendError> {}

	final BackendApi authHandler;
	/**
	 * Top-level sections ("device", "sdk", "app", "ads") copied into every request body; filled
	 * once in the constructor and never changed afterwards.
	 */
	private final Map<String, Map<String, Object>> defaults = new HashMap<String, Map<String, Object>>();

	/**
	 * Requests not yet completed or cancelled; touched only on the background thread, so it needs
	 * no locking.
	 */
	final List<WebRequest> requests = new ArrayList<WebRequest>();
	final List<FinishCallback> finishCallbacks = new ArrayList<FinishCallback>();

	private final Context context;
	final BackendThreads executor;

	private final String baseUrl;
	private final com.android.volley.RequestQueue queue;

	private final NPLogPrefixWrapper logger;

	/**
	 * Reads device data once; later changes on the device are not seen until a new connector is
	 * created.
	 */
	WebConnector(Context context, BackendThreads executor, BackendApi authHandler, String baseUrl, DeviceInfo deviceInfo) {

		this.authHandler = authHandler;
		this.logger = new NPLogPrefixWrapper("web-connector");

		this.context = context;

		this.queue = com.android.volley.toolbox.Volley.newRequestQueue(context);

		this.executor = executor;
		this.baseUrl = baseUrl;

		// Initialize the defaults to be sent with every request
		defaults.put("device", new HashMap<String, Object>());
		defaults.put("sdk", new HashMap<String, Object>());
		defaults.put("app", new HashMap<String, Object>());
		defaults.put("ads", new HashMap<String, Object>());

		// Set the device platform
		defaults.get("device").put("platform", DeviceInfo.getPlatform());

		// Set device locale
		String locale = deviceInfo.getLocale();
		if (!TextUtils.isEmpty(locale)) {
			defaults.get("device").put("locale", String.valueOf(locale));
		}

		// SDK data
		defaults.get("sdk").put("build", deviceInfo.getSdkBuild());
		defaults.get("sdk").put("sdkType", DeviceInfo.getSdkType());
		defaults.get("sdk").put("pluginType", deviceInfo.getPluginType());

		// Protect API key when sent over the wire
		String generatedKey = UUID.randomUUID().toString();
		// Stays null if hashing throws, and then no apiToken is sent at all rather than a partial
		// one.
		String token = null;
		try {
			// The raw API key never leaves the device: the token is a fresh random UUID plus the
			// SHA-1 of key+UUID, so the server can check it without the key being sent.
			token = generatedKey + "/" + SupportHelper.hashSha1(deviceInfo.getApiKey() + generatedKey);
		} catch (Exception e) {
			logger.e("failed to hash api key");
		}

		if (!TextUtils.isEmpty(token)) {
			defaults.get("app").put("apiToken", token);
		}

		// Application version and id
		String gameVersion  = deviceInfo.getAppVersion();
		if (!TextUtils.isEmpty(gameVersion)) {
			defaults.get("app").put("version", gameVersion);
		}

		String identifier = deviceInfo.getAppIdentifier();
		if (!TextUtils.isEmpty(identifier)) {
			defaults.get("app").put("identifier", identifier);
		}

		defaults.get("app").put("environment", deviceInfo.getEnvironment().getName());


		String installerPackageName = deviceInfo.getInstallerPackageName();
		if (!TextUtils.isEmpty(installerPackageName)) {
			defaults.get("app").put("store", installerPackageName);
		}

		String carrierName = deviceInfo.getCarrierName();
		if(!TextUtils.isEmpty(carrierName)) {
			defaults.get("ads").put("carrierName", carrierName);
		}

		String mobileCountryCode = deviceInfo.getMobileCountryCode();
		if(!TextUtils.isEmpty(mobileCountryCode)) {
			defaults.get("ads").put("mobileCountryCode", mobileCountryCode);
		}

		String mobileNetworkCode = deviceInfo.getMobileNetworkCode();
		if(!TextUtils.isEmpty(mobileNetworkCode)) {
			defaults.get("ads").put("mobileNetworkCode", mobileNetworkCode);
		}

		// the api token is left out of the log
		Map<String, Map<String, Object>> loggedDefaults = new HashMap<String, Map<String, Object>>(defaults);
		Map<String, Object> loggedApp = new HashMap<String, Object>(defaults.get("app"));
		loggedApp.remove("apiToken");
		loggedDefaults.put("app", loggedApp);
		logger.i("Created on " + this.baseUrl + " defaults:" + loggedDefaults);
	}

	/**
	 * Must run on the background thread; the request is tracked in requests before being queued,
	 * so a completion can always find and remove it.
	 */
	public final WebRequest.RequestHandle postFile(String route, File file, String partname,
			Map<String, Object> params, AuthSession session, ResultCallback resultCallback) {
		NPAssert.isNotNull(route, "Cannot post without endpoint");
		NPAssert.isTrue(executor.isBackgroundThread(), "All requests must be processed on backgorund thread");
		String url = baseUrl + route;
		// Built here so each request gets its own copies of the defaults.
		Map<String, Map<String, Object>> requestData = buildParams(params, session);

		WebRequest request = new WebRequest(executor, url, file, partname, requestData);

		request.setListener(new ResponseListener(this, request, url, requestData, resultCallback));

		requests.add(request);

		queue.add(request.getRequest());
		return request.getHandle();
	}

	public final WebRequest.RequestHandle post(String route,
			Map<String, Object> params, AuthSession session, ResultCallback resultCallback) {
		return postFile(route, null, null, params, session, resultCallback);
	}

	/**
	 * Returns new per-request maps so callers can add to them without touching the defaults; the
	 * advertising id and device token are read on every call because they can change after
	 * construction.
	 */
	public final Map<String, Map<String, Object>> buildParams(Map<String, Object> data, AuthSession session) {
		NPAssert.isTrue(executor.isBackgroundThread(), "must be ran on BG thread");
		Map<String, Map<String, Object>> params = new HashMap<String, Map<String, Object>>();
		for (Map.Entry<String, Map<String, Object>> entry : defaults.entrySet()) {
			params.put(entry.getKey(), new HashMap<String, Object>(entry.getValue()));
		}

		String advertisingId = SupportHelper.getAdvertisingId(context);
		if (!TextUtils.isEmpty(advertisingId)) {
			params.get("ads").put("googleAdId", advertisingId);
		}

		// Add request data
		if (data != null) {
			// The caller's map is stored as is, not copied.
			params.put("arguments", data);
		}

		String token = authHandler.getToken();
		if (!TextUtils.isEmpty(token)) {
			params.get("device").put("deviceId", token);
		}

		// Build auth params if needed
		if (session != null) {
			// Sent only for authenticated calls; a null session leaves the "session" key out
			// entirely.
			params.put("session", new HashMap<String, Object>());
			params.get("session").put("userId", session.getUserId());
			params.get("session").put("sessionToken", session.getSessionToken());
		}

		return params;
	}

	/**
	 * Cancels all running and enqueued web requests for this instance.
	 *
	 * This also stops the volley queue.
	 *
	 */
	final void cancelAll() {
		NPAssert.isTrue(executor.isBackgroundThread(), "changing this state needs BG thread");
		// Iterate over a copy because cancel() calls onFinish, which removes from requests and
		// would break iteration.
		List<WebRequest> runningRequests = new ArrayList<WebRequest>(requests);
		requests.clear();
		for (WebRequest request : runningRequests) {
			// this will not call the callback
			request.getHandle().cancel();
		}

		// The new holder is not kept anywhere.
		new ConnectorHolder(this);
		// stop the volley queue in any case, and start it again for the session that comes next
		queue.stop();
		queue.start();
	}

	/**
	 *
	 * Waits until all enqueued and running tasks are finished - after them the listener will be called.
	 *
	 */
	final void notifyWhenIdle(final FinishCallback listener) {
		// When nothing is pending the listener is posted rather than called directly, so it always
		// runs after this method returns.
		NPAssert.isTrue(executor.isBackgroundThread(), "changing this state needs BG thread");
		// no requests enqueued, notify on the BG thread
		if (requests.size() == 0) {
			executor.postBackground(new FinishTask(this, listener));
		} else {
			// register listener for when there are no web requests left enqueued
			finishCallbacks.add(listener);
		}
	}
}
