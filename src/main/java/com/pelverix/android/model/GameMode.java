/*
 * Game modes with integer codes; fromCode scans all modes for an equal code and falls back to
 * Unsupported when none matches.
 */
package com.pelverix.android.model;

public enum GameMode {
    NPSyncMode(0),
    NPHybridMode(1),
    NPAsyncMode(2),
    Unsupported(Integer.MAX_VALUE);

    private int code;

    GameMode(final int code) {
        this.code = code;
    }

    public static GameMode fromCode(final int code) {
        GameMode result = Unsupported;
        for (final GameMode mode : GameMode.values()) {
            if (mode.code == code) {
                result = mode;
                break;
            }
        }
        return result;
    }
}
