package com.pelverix.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.push.DefaultPushServiceListener;
import com.pelverix.android.push.FetchClient;
import com.pelverix.android.push.FetchController;
import com.pelverix.android.push.MapParameterGenerator;
import com.pelverix.android.push.PollConfig;
import com.pelverix.android.push2.PushMessageType;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's push service. It long-polls the push server's user and game feeds (push/FetchController)
 * with the request parameters of the PollConfig that startService was given, and hands each
 * message to the listener that a bound client registered or, when none is bound, to
 * DefaultPushServiceListener, which shows it as a system notification.
 * <p>
 * A message's payload is a JSON object: "type", a PushMessageType code, with its text in
 * "message", and "badge", the name of an NPPushServiceBadgeType; a payload holds either or both.
 */
public final class NextpeerPushService extends Service implements FetchClient.FetchCallback {

	/** the manifest meta-data that holds the push server's base URL, which ends without "/" */
	public static final String PUSH_BASE_URL = "com.pelverix.android.PUSH_BASE_URL";

	public interface PushServiceListener {
		void onPushRecieved(Context context, PushMessageType type, String data);

		void onBadgeReceived(NPPushServiceBadgeType badge);
	}

	/** the dashboard's badges: the stream's, the "more" tab's, the challenges' and the buddies' */
	public enum NPPushServiceBadgeType {
		Messages, More, Match, Buddies
	}

	/** What a bound client gets: the listener it registers receives the messages while it is bound. */
	public final class NPPushServiceBinder extends Binder {
		public void registerPushServiceListener(PushServiceListener listener) {
			// A later registration replaces the earlier one, and onUnbind clears it, so the
			// default listener takes over again.
			boundListener = listener;
		}
	}

	/** the config of the last start; the service runs in the SDK's process */
	private static volatile PollConfig config;

	private final PushServiceListener defaultListener = new DefaultPushServiceListener();
	private volatile PushServiceListener boundListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String baseUrl;
	private FetchController fetcher;

	/**
	 * The config is set before the start, since onStartCommand reads it in poll.
	 */
	public static void startService(Context context, PollConfig pollConfig) {
		config = pollConfig;
		context.startService(new Intent(context, NextpeerPushService.class));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, NextpeerPushService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			baseUrl = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(PUSH_BASE_URL);
		} catch (PackageManager.NameNotFoundException e) {
			NPLog.e("Push Service - failed to read the push URL from the manifest: " + e);
		}
	}

	/**
	 * Every start polls with the parameters of the latest config, such as a new session's.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		poll();
		// The system does not restart a killed service by itself. A restart in a new process would
		// find config unset, since it lives only in this static field.
		return START_NOT_STICKY;
	}

	/**
	 * Synchronized with retryLater, which the fetch callbacks call, so the controller is created
	 * once.
	 */
	private synchronized void poll() {
		// The controller is made only once, with the first config's timeouts. Later starts only
		// swap its request parameters.
		if (fetcher == null) {
			fetcher = new FetchController(baseUrl, config.getPollTimeout(), config.getPollTimeout(), this);
		}
		fetcher.setParameterGenerator(new MapParameterGenerator(config.getParameters()));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new NPPushServiceBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		boundListener = null;
		// Returning false means no onRebind call when clients bind again.
		return false;
	}

	@Override
	public void onDestroy() {
		// Drops a pending retry, so no poll is posted after destruction.
		handler.removeCallbacksAndMessages(null);
		if (fetcher != null) {
			fetcher.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onPushMessageReceived(String message) {
		// Read once, so the type and the badge of one message go to the same listener even if a
		// client unbinds in between.
		final PushServiceListener listener = boundListener != null ? boundListener : defaultListener;
		try {
			final JSONObject payload = new JSONObject(message);
			// Type and badge are each optional. A type without "message" hands on "", since
			// optString defaults to an empty string.
			if (payload.has("type")) {
				listener.onPushRecieved(this, PushMessageType.fromCode(payload.getInt("type")), payload.optString("message"));
			}
			if (payload.has("badge")) {
				listener.onBadgeReceived(NPPushServiceBadgeType.valueOf(payload.getString("badge")));
			}
		} catch (JSONException | IllegalArgumentException e) {
			NPLog.e("Push Service - unreadable message " + message + " - " + e);
		}
	}

	@Override
	public void onRequestFailed(FetchClient.FetchError error, FetchClient.FetchTarget target) {
		NPLog.e("Push Service - the " + target + " feed failed with " + error);
		retryLater();
	}

	@Override
	public void onConnectionFailed(FetchClient.FetchTarget target) {
		retryLater();
	}

	/** The session was refused: the polls stop until a new session starts the service again. */
	@Override
	public void onAuthorizationFailed() {
		// Unlike the other failures, this one posts no retry.
		fetcher.stop();
	}

	/**
	 * The polls would repeat a failed request at once: they stop, and go on after the retry delay.
	 */
	private synchronized void retryLater() {
		// Only a running controller posts a retry, so several failures in one round post a single
		// retry. The delay is in seconds: 30 gives 30000 ms.
		if (fetcher.isRunning()) {
			fetcher.stop();
			handler.postDelayed(this::poll, TimeUnit.SECONDS.toMillis(config.getRetryDelay()));
		}
	}
}
