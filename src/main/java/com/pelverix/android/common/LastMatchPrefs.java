/*
 * Stores and reads one string token in its own preference file, opened with MODE_MULTI_PROCESS, so
 * each call reopens the file and can see writes from other processes. The getter returns null when
 * nothing has been stored.
 */
package com.pelverix.android.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class LastMatchPrefs {

    private final static String PREF_NAME = "NPIPP";

    private final static String LAST_MATCH_TOKEN = "npLPMT";

    public static String getLastMatchToken(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);

        return prefs.getString(LAST_MATCH_TOKEN, null);
    }

    public static void setLastMatchToken(Context context, String lastMatchToken) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        prefs.edit().putString(LAST_MATCH_TOKEN, lastMatchToken).apply();
    }
}
