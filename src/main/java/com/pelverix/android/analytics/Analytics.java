package com.pelverix.android.analytics;

import com.pelverix.android.open.NPLog;

/**
 * Records the SDK's usage events. The backend has no route for them, so each event goes to the
 * log. The callers use several names for the same two calls.
 */
public final class Analytics {

	private Analytics() {
	}

	public static void logEvent(String event) {
		// Only the debug log receives the event; nothing else records it.
		NPLog.d("Analytics event: " + event);
	}

	public static void logEvent(String event, String parameter, String value) {
		// For example ("start", "mode", "solo") logs "Analytics event: start [mode=solo]".
		NPLog.d("Analytics event: " + event + " [" + parameter + "=" + value + "]");
	}

	public static void logEventWithParameter(String event, String parameter, String value) {
		logEvent(event, parameter, value);
	}

	public static void reportEvent(String event) {
		logEvent(event);
	}

	public static void reportEventWithParam(String event, String parameter, String value) {
		logEvent(event, parameter, value);
	}

	public static void track(String event) {
		logEvent(event);
	}

	public static void track(String event, String parameter, String value) {
		logEvent(event, parameter, value);
	}

	public static void trackEvent(String event) {
		logEvent(event);
	}

	public static void trackScreen(String screen) {
		// The screen name is logged as a plain event.
		logEvent(screen);
	}
}
