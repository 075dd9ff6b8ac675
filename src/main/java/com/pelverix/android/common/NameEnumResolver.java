/*
 * Maps a string to a Gender constant by case-insensitive name match, falling back to
 * Gender.UNKNOWN; a null value throws NullPointerException.
 */
package com.pelverix.android.common;

import com.pelverix.android.profile.UserSettings.Gender;

public final class NameEnumResolver {
    public static Gender resolve(String value) {
        for (Gender gender : Gender.values()) {
            if (value.equalsIgnoreCase(gender.name())) {
                return gender;
            }
        }
        
        return Gender.UNKNOWN;
    }
}
