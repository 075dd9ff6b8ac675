package com.pelverix.android.ui.dialogs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.pelverix.android.profile.UserManager;

/**
 * Check whether a string matches the regular expression from the user profile settings.
 */
public final class PatternChecker {

    /**
     * Checks if a value matches the configured regular expression.
     *
     * @param value Value to test.
     * @return true if the value matches the regular expression.
     */
    public static boolean matchesPattern(String value) {
        // Without a user manager no pattern is available, so every value is rejected.
        final UserManager mgr = UserManager.getInstance();
        if (mgr == null) {
            return false;
        }

        // Anchored with ^ and $ so the whole value must match, not just a substring. For example,
        // pattern "[a-z]+" accepts "abc" but rejects "abc1".
        final String regExp = "^"
                + mgr.getUserProfile().screenSettings.global.emailValidationPattern
                + "$";

        // Compiled on every call, so an invalid configured pattern throws here.
        final Pattern pattern = Pattern.compile(regExp);
        final Matcher matcher = pattern.matcher(value);

        return matcher.find();
    }

}
