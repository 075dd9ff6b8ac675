package com.pelverix.android.ui.tournaments;

import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.open.NPLog;

import java.util.List;

/**
 * A callback to execute when native ads were fetched.
 */
final class NativeAdsListener implements NativeAdManager.AdsLoadCallback {

    /**
     * Parent screen for this callback.
     */
    final BaseResultsFragment screen;

    /**
     * Creates a new callback.
     *
     * @param screen Parent screen for this callback.
     */
    NativeAdsListener(final BaseResultsFragment screen) {

        this.screen = screen;
    }

    @Override
    public final void onSuccess(List<NPNativeAdItem> ads) {

        // The ads view may be null when ads arrive; the fetched ads are then dropped.
        if (screen.adsView != null) {

            screen.adsView.setItems(ads);
        }
    }

    @Override
    public final void onError() {

        // A failure is only logged, and the screen works without ads.
        NPLog.e("getNativeAds failed, no ads will be displayed");
    }
}
