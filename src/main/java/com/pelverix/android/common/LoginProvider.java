/*
 * Three login providers, each with a lowercase string key and a trusted flag that is false only
 * for GUEST. fromKey matches a key exactly and case-sensitively; null or unknown keys return null,
 * so "Facebook" gives null.
 */
package com.pelverix.android.common;

public enum LoginProvider {
    GUEST("guest", false), NEXTPEER("nextpeer", true), FACEBOOK("facebook", true);
    
    private final String key;
    private final boolean trusted;

    private LoginProvider(String key, boolean trusted) {
        this.key = key;
        this.trusted = trusted;
    }
    
    public final String getKey() {
        return key;
    }
    
    public final boolean isTrusted() {
        return trusted;
    }

    public static LoginProvider fromKey(String key) {
        if (key == null) {
            return null;
        }

        for (LoginProvider type: values()) {
            if (type.key.compareTo(key) == 0) {
                return type;
            }
        }

        return null;
    }
}
