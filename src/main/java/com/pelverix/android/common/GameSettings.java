/*
 * Keeps a process-wide cache of a few game settings (a session label, two session counters, two
 * sound modes and a help flag) backed by a private SharedPreferences file. init loads every value
 * once, using a default when a key is absent, and the getters then read only the cached fields.
 * Each setter or increment updates the field first and then writes the same value through apply,
 * so the in-memory copy and the stored copy stay equal. init must run before getInstance or
 * getPrefs, or both return null.
 */
package com.pelverix.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelverix.android.open.NPLog;

public final class GameSettings {
    /** App Settings */
    private static SharedPreferences prefs;

    /**
     * Keys in the preference file: if one is renamed, the value already stored under the old name
     * is no longer read, and the constructor loads the default instead.
     */
    private final static String NP_PREF_KEY_SESSIONLABEL = "npSLA";
        
    private final static String NP_PREF_KEY_NEW_SESSIONNUMBER = "npNSN";

    private final static String NP_PREF_KEY_GAME_SESSIONNUMBER = "npGSN";

    private final static String NP_PREF_KEY_GAME_SOUND_MODE = "npGSME";

    private final static String NP_PREF_KEY_GAME_DEVICE_SOUND_MODE = "npGDSMD";

    private final static String NP_PREF_KEY_HELP_PENDING = "npKHR";
        
    private String sessionLabel = null;
            
    private int newSessionNumber = 0;
                
    private int gameSessionNumber = 0;
    
    private int gameSoundMode = 0;

    private int gameDeviceSoundMode = 0;
                
    private boolean helpPending = true;

    private static GameSettings instance = null;

    /**
     * Also assigns the static prefs, so getPrefs returns null until init has run. Defaults on a
     * first run are label "0", both counters 0, both sound modes 0 and help pending true.
     */
    private GameSettings(Context context)
    {
        prefs = context.getSharedPreferences("NPPrefrences", Context.MODE_PRIVATE);
        
        sessionLabel = prefs.getString(NP_PREF_KEY_SESSIONLABEL, "0");
        gameSessionNumber = prefs.getInt(NP_PREF_KEY_GAME_SESSIONNUMBER, 0);
        newSessionNumber = prefs.getInt(NP_PREF_KEY_NEW_SESSIONNUMBER, 0);
        helpPending = prefs.getBoolean(NP_PREF_KEY_HELP_PENDING, true);
        gameSoundMode = prefs.getInt(NP_PREF_KEY_GAME_SOUND_MODE, 0);
        gameDeviceSoundMode = prefs.getInt(NP_PREF_KEY_GAME_DEVICE_SOUND_MODE, 0);
    }

    public static GameSettings getInstance() {

        if (instance == null) {
            // Only logs; the caller still gets null and will fail on its first method call.
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + GameSettings.class.getSimpleName() +
                                              " without initialize it first");
        }

        return instance;
    }

    public static void init(Context context) {

        // Later calls are ignored, so a context passed to a second init has no effect.
        if (instance == null) {
            instance = new GameSettings(context);
        }
    }

    public static SharedPreferences getPrefs() {

        return prefs;
    }

    public final void setGameSoundMode(int gameSoundMode) {

        // Set the field
        this.gameSoundMode = gameSoundMode;

        // Set the shared preferences
        prefs.edit().putInt(NP_PREF_KEY_GAME_SOUND_MODE, this.gameSoundMode).apply();
    }

    public final void setSessionLabel(String label) {

        // Set the field
        this.sessionLabel = label;

        // Set to shared preferences
        prefs.edit().putString(NP_PREF_KEY_SESSIONLABEL, this.sessionLabel).apply();
    }

    public final int getNewSessionNumber() {

        return newSessionNumber;
    }

    public final void setGameDeviceSoundMode(int deviceSoundMode) {

        // Set the field
        this.gameDeviceSoundMode = deviceSoundMode;

        // Set the shared preferences
        prefs.edit().putInt(NP_PREF_KEY_GAME_DEVICE_SOUND_MODE, this.gameDeviceSoundMode).apply();
    }

    public final int incrementNewSessionNumber() {

        // Example: a stored 4 becomes 5, which is both saved and returned. At Integer.MAX_VALUE
        // the addition wraps to Integer.MIN_VALUE, as Java int arithmetic does.
        this.newSessionNumber = this.newSessionNumber + 1;

        prefs.edit().putInt(NP_PREF_KEY_NEW_SESSIONNUMBER, this.newSessionNumber).apply();

        return this.newSessionNumber;
    }

    public final int getGameSessionNumber() {

        return gameSessionNumber;
    }

    public final void incrementGameSessionNumber() {

        // Pre-increment, so the value saved is the new one. Nothing is returned; read it back with
        // getGameSessionNumber.
        prefs.edit().putInt(NP_PREF_KEY_GAME_SESSIONNUMBER, ++this.gameSessionNumber).apply();
    }

    public final String getSessionLabel() {

        return sessionLabel;
    }

    public final boolean isHelpPending() {

        return helpPending;
    }

    public final void clearHelpPending() {

        // Nothing in this class sets the flag back to true, so once cleared it stays false across
        // restarts while the preference file is kept.
        this.helpPending = false;

        prefs.edit().putBoolean(NP_PREF_KEY_HELP_PENDING, false).apply();
    }

    public final int getGameSoundMode() {

        return gameSoundMode;
    }

    public final int getGameDeviceSoundMode() {

        return gameDeviceSoundMode;
    }
}
