package com.pelverix.android.ui.dialogs;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.pelverix.android.open.NPLog;

/** Launch external Intents. */
public final class IntentLauncher {

	/**
	 * Launch the Intent from the given context.
	 * 
	 * @param intent The Intent to launch.
	 */
	public static void launchIntent(Context context, Intent intent) {
		/* Check running from an activity (add flag if not). */
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-activity context requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		/* Check whether the Intent can be handled by any client. */
		if (!canHandleIntent(context, intent)) {
			/* The Intent could not be handled by any of the activities. */
			NPLog.w("Could not handle application specific action: " + intent +
					". You may be running in the emulator or another device which does not have the required application.");
		} else {
			/* Start the activity. */
			context.startActivity(intent);
		}
	}

	/** Check whether the Intent can be handled by other applications. */
	public static boolean canHandleIntent(Context context, Intent intent) {
		// Any null in the lookup chain counts as unable to handle.
		try {
			final PackageManager packageManager = context.getPackageManager();
			final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
			if (!list.isEmpty()) {
				return true;
			}
		} catch (NullPointerException e) {
			/* Treat a failed lookup as not handled. */
			return false;
		}

		/* No application found. */
		return false;
	}
}
