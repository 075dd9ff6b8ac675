/*
 * Formats an epoch time in seconds as a relative label: "ago" labels for past times and "time
 * left" labels for future ones, using the largest whole unit and LocalizedStrings for every text.
 * enableFocusOnTouch is a separate helper that installs FocusOnTouchListener on a field.
 */
package com.pelverix.android.ui.dialogs;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;

import java.util.concurrent.TimeUnit;

public final class TimeFormatter {

    public static String formatTimeAgo(long seconds) {
        long t = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // The difference is narrowed to int, so it holds only spans under about 68 years; a
        // positive value means the argument lies in the past.
        int ta = (int) (t - seconds);
        int tn = 0;
        String timeLabel = null;

        // A difference of exactly zero goes to the future branch and yields a zero-minutes-left
        // label.
        if (ta > 0) { // past
            tn = Math.abs(ta);
            // Under 30 seconds shows just now, and 30 to 59 shows the count; for example, 45 gives
            // 45 followed by the seconds-ago text.
            if (tn < 30) { // few seconds
                timeLabel = LocalizedStrings.getStringById(
                        R.string.np__string_service_timestamp_just_now_key);
            } else if (tn >= 30 && tn < 60) { // seconds
                timeLabel = tn + " " + LocalizedStrings.getStringById(
                        R.string.np__string_service_timestamp_seconds_ago_key);
            } else {
                // From one minute up, days are checked first: 90000 seconds gives days 1 and the
                // one-day label, while 200000 gives 2 days.
                int days = tn / 86400;
                if (days > 0) {
                    if (days == 1)
                        timeLabel = LocalizedStrings.getStringById(
                                R.string.np__string_service_timestamp_one_day_ago_key);
                    else
                        timeLabel = (days + " " +
                                LocalizedStrings.getStringById(
                                        R.string.np__string_service_timestamp_days_ago_key));
                } else {
                    int tnRemain = tn % 86400;
                    int hours = tnRemain / 3600;
                    if (hours > 0) {//hours
                        if (hours == 1)
                            timeLabel = LocalizedStrings.getStringById(
                                    R.string.np__string_service_timestamp_one_hour_ago);
                        else
                            timeLabel = (hours + " " +
                                    LocalizedStrings.getStringById(
                                            R.string.np__string_service_timestamp_hours_ago_key));
                    } else {//minutes
                        tn = tnRemain % 3600;
                        // Minutes are rounded down: 150 seconds gives 2 minutes, while 119 gives 1
                        // and the one-minute label.
                        int minutes = tn / 60;
                        if (minutes == 1)
                            timeLabel = LocalizedStrings.getStringById(
                                    R.string.np__string_service_timestamp_one_minute_ago_key);
                        else
                            timeLabel = (minutes + " " +
                                    LocalizedStrings.getStringById(
                                            R.string.np__string_service_timestamp_minutes_ago_key));
                    }
                }
            }
        } else { // future
            tn = Math.abs(ta);
            // Future spans use the same day, hour and minute breakdown; for example, 5400 seconds
            // ahead gives hours 1 and the one-hour-left label.
            int days = tn / 86400;
            if (days > 0) {
                if (days == 1)
                    timeLabel = LocalizedStrings.getStringById(
                            R.string.np__string_service_challenges_time_left_one_day_key);
                else
                    timeLabel = days + " " +
                            LocalizedStrings.getStringById(
                                    R.string.np__string_service_challenges_time_left_days_key);
            } else {
                int tnRemain = tn % 86400;
                int hours = tnRemain / 3600;
                if (hours > 0) {//hours
                    if (hours == 1)
                        timeLabel = LocalizedStrings.getStringById(
                                R.string.np__string_service_challenges_time_left_one_hour_key);
                    else
                        timeLabel = hours + " " +
                                LocalizedStrings.getStringById(
                                        R.string.np__string_service_challenges_time_left_hours_key);
                } else { // minutes
                    tn = tnRemain % 3600;
                    int minutes = tn / 60;
                    // There is no singular case here; the count is also passed to the string
                    // lookup, and anything under a minute gives 0.
                    timeLabel = minutes + " " +
                            LocalizedStrings.getStringById(
                                    R.string.np__string_service_challenges_time_left_minutes_key,
                                    minutes);
                }
            }
        }
        return timeLabel;
    }
    
    public static void enableFocusOnTouch(View field) {
    	// setOnTouchListener keeps a single listener, so this replaces any touch listener the
    	// field already had.
    	field.setOnTouchListener(new FocusOnTouchListener());
    }
}
