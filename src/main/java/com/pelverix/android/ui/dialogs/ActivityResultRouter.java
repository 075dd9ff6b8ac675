package com.pelverix.android.ui.dialogs;

import android.app.Activity;
import android.content.Intent;

import com.pelverix.android.open.NPLog;

/**
 * A class which can handle an intent and return back the result.
 *
 * Note that there should be one instance of the class for the whole application!
 *
 */
public final class ActivityResultRouter {

    /**
     * Interface to be implemented and passed along for routing the activity result.
     *
     */
    public interface ResultCallback {
        /**
         * Called when the activity result should be handled by the class using this one.
         *
         * @param resultCode The result code from the activity result.
         * @param data The intent data from the activity result.
         */
        void onResult(int resultCode, Intent data);
    }

    /** The request code of the current activity to be started. */
    private int requestCode;

    /** Callback to be used. */
    private ResultCallback callback;

    /** A single instace of the activity result router. */
    private static ActivityResultRouter instance = null;

    /** Private constructor. */
    private ActivityResultRouter() {
    }

    /**
     * @return The single instance of the class.
     */
    public static ActivityResultRouter getInstance() {
        // Lazy and unsynchronized; this assumes calls come only from the main thread.
        if(instance == null) {
            instance = new ActivityResultRouter();
        }

        return instance;
    }

    /**
     * Should be called from the activity's onActivityResult.
     *
     * @param requestCode The request code sent with onActivityResult.
     * @param resultCode The result code sent with onActivityResult.
     * @param data The intent data from the activity result.
     */
    public final void handleResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the most recent request is tracked; a result for an earlier request code is logged
        // and dropped.
        if(requestCode == this.requestCode) {
            // callback is null if startForResult was never called, even when the codes match (both
            // default to 0).
            callback.onResult(resultCode, data);
        } else {
            NPLog.e("onActivityResult - External activity request code is different then ongoing activity");
        }
    }

    /**
     * Initiate starting an activity and calling the callback with the result.
     *
     * @param fromActivity The activity which is initiating the call to start the activity with result.
     * @param toActivity The intent of the activity which should be started.
     * @param requestCode The request code for the activity result.
     * @param callback The result callback
     */
    public final void startForResult(final Activity fromActivity, final Intent toActivity, final int requestCode, final ResultCallback callback) {
        // Replaces any pending request, so only one outstanding result is routed at a time.
        this.callback = callback;
        this.requestCode = requestCode;
        fromActivity.startActivityForResult(toActivity, requestCode);
    }

}
