/*
 * Receives the result of looking up install details for an install action. On success it logs an
 * event and opens the returned link, with its tracking request, using the handler's context. On
 * failure it only logs an event.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.dialogs.UrlLauncher;

final class DownloadCallback implements NativeAdManager.InstallDetailsCallback {
    final StreamActionsHandler handler;

    DownloadCallback(StreamActionsHandler streamActionsHandler) {
        handler = streamActionsHandler;
    }

    @Override
    public final void onError() {
        Analytics.logEvent("NPA_STREAM_SENT_TO_DOWNLOAD_FAILED");
    }

    @Override
    public final void onSuccess(String link, String trackingRequest) {
        Analytics.logEvent("NPA_STREAM_SENT_TO_DOWNLOAD_SUCCEED");
        UrlLauncher.openUrl(handler.context, link, trackingRequest);
    }
}
