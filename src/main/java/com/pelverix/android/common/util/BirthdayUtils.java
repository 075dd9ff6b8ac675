/*
 * Converts birthdays between Date and the fixed yyyy-MM-dd text form in the US locale, so the
 * result does not depend on the device locale. Null or empty input yields null, and text that
 * fails to parse is logged and also yields null.
 */
package com.pelverix.android.common.util;

import android.text.TextUtils;

import com.pelverix.android.open.NPLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BirthdayUtils {

    public static String formatBirthday(Date birthday) {
        if (birthday != null) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            return dateFormatter.format(birthday);
        }

        return null;
    }

    public static Date parseBirthday(String birthdayString) {

        Date birthday = null;
        if (!TextUtils.isEmpty(birthdayString)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                // The formatter is lenient by default, so "2001-13-01" rolls over to January 2002
                // instead of failing.
                birthday = df.parse(birthdayString);
            } catch (ParseException e) {
                NPLog.e("Failed to parse birthday string to date");
            }
        }

        return birthday;
    }
}
