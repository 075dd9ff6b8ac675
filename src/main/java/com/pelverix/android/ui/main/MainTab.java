/*
 * Maps the five main tabs to their label string resources and to pager positions 0 to 4. getIndex
 * and fromIndex are inverses for these five constants.
 */
package com.pelverix.android.ui.main;

import android.content.res.Resources;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;

public enum MainTab {
    TAB_MAIN(R.string.np__string_service_tab_bar_stream_button_key), TAB_LEADERBOARD(R.string.np__string_service_tab_bar_leaderboards_button_key), TAB_CHALLENGES(
            R.string.np__string_service_tab_bar_challenges_button_key), TAB_BUDDIES(R.string.np__string_service_tab_bar_buddies_button_key), TAB_MORE(
                    R.string.np__string_service_tab_bar_more_button_key), ;

    private int labelResId;

    MainTab(final int labelResId) {
        this.labelResId = labelResId;
    };

    public final String getLabel(final Resources res) {
        // A null Resources gives an empty label. Otherwise res is not used, and the text comes
        // from LocalizedStrings by resource id.
        if (res == null) {
            return "";
        }

        return LocalizedStrings.getStringById(labelResId);
    }

    public static int getIndex(final MainTab tab) {
        // Switching on a null tab throws NullPointerException, so the -1 default is never reached
        // for the five constants.
        switch (tab) {
            case TAB_MAIN:
                return 0;
            case TAB_LEADERBOARD:
                return 1;
            case TAB_CHALLENGES:
                return 2;
            case TAB_BUDDIES:
                return 3;
            case TAB_MORE:
                return 4;
            default:
                return -1;
        }
    }

    public static MainTab fromIndex(final int index) {
        switch (index) {
            case 0:
                return TAB_MAIN;
            case 1:
                return TAB_LEADERBOARD;
            case 2:
                return TAB_CHALLENGES;
            case 3:
                return TAB_BUDDIES;
            case 4:
                return TAB_MORE;
            // Any index outside 0 to 4, such as -1 or 7, maps to TAB_MORE. This matches the
            // adapter's default icon.
            default:
                return TAB_MORE;
        }
    }
}
