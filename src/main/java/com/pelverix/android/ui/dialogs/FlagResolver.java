package com.pelverix.android.ui.dialogs;

import android.content.Context;

import com.pelverix.android.R;

/**
 * Resolves the flag icon for a country.
 * 
 */
public final class FlagResolver {

    /**
     * Get the resource ID of the flag image for the given country.
     * 
     * @param context The context of the flag.
     * @param countryCode The country code for which the flag should be returned.
     * @return The corresponding flag image.
     */
    public static int getFlagResId(Context context, String countryCode) {
        /* Check if present. */
        final int resId = context.getResources().getIdentifier(
            "np__flag_" + countryCode,
            "drawable",
            context.getPackageName());

        // getIdentifier returns 0 when no drawable named np__flag_<code> exists, including for a
        // null or unknown code.
        if (resId == 0) {
            /* Return default flag. */
            return R.drawable.np__ic_flag_default;
        }

        /* Return matching flag. */
        return resId;
    }

}
