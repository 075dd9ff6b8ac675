package com.pelverix.android.open;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The SDK's log. Errors and warnings always reach the device log; debug, verbose and info lines
 * only once logging on the device is enabled (developer mode). Every line is also kept in a
 * bounded history that the feedback mail and the failed-screenshot report attach.
 */
public final class NPLog {

	private static final String TAG = "Nextpeer";
	/**
	 * Once the history holds this many lines, the oldest is dropped for each new one.
	 */
	private static final int HISTORY_LINES = 500;

	private static final NPLog instance = new NPLog();

	/**
	 * Volatile so a change made on one thread is seen by the threads that log.
	 */
	private static volatile boolean loggingOnDevice = false;

	private final Deque<String> history = new ArrayDeque<String>();

	private NPLog() {
	}

	public static NPLog getInstance() {
		return instance;
	}

	/**
	 * Turns the debug, verbose and info lines on the device log on or off.
	 */
	public static void enableLoggingOnDevice(Context context, boolean enabled) {
		loggingOnDevice = enabled;
	}

	public static void d(String message) {
		log(Log.DEBUG, "D", message);
	}

	public static void v(String message) {
		log(Log.VERBOSE, "V", message);
	}

	public static void i(String message) {
		log(Log.INFO, "I", message);
	}

	public static void w(String message) {
		log(Log.WARN, "W", message);
	}

	public static void e(String message) {
		log(Log.ERROR, "E", message);
	}

	/**
	 * Logs an error whether or not logging on the device is enabled.
	 */
	public static void sendErrorToConsoleInAnyCase(String message) {
		e(message);
	}

	private static void log(int priority, String level, String message) {
		// Log priorities rise from VERBOSE to ERROR, so WARN and ERROR pass whatever the switch
		// says.
		if (priority >= Log.WARN || loggingOnDevice) {
			// String.valueOf turns a null message into the text "null" rather than passing null
			// on.
			Log.println(priority, TAG, String.valueOf(message));
		}
		// The line is kept in the history even when the device log skipped it.
		instance.remember(level + "/" + message);
	}

	/**
	 * Synchronized because any thread may log and ArrayDeque is not thread-safe.
	 */
	private synchronized void remember(String line) {
		if (history.size() == HISTORY_LINES) {
			history.removeFirst();
		}
		// Each line starts with the epoch milliseconds, then level and message, such as "E/text".
		history.addLast(System.currentTimeMillis() + " " + line);
	}

	/**
	 * The lines logged so far, oldest first, or null when nothing has been logged.
	 */
	public synchronized String getLogHistoryOrNull() {
		if (history.isEmpty()) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (String line : history) {
			text.append(line).append('\n');
		}
		return text.toString();
	}
}
