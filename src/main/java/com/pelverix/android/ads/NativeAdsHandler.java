/*
 * Completes the shared native-ads fetch for NativeAdManager. It parses the response into the
 * manager's cached list, clears the in-progress flag and the queue of callbacks together, then
 * notifies each queued callback with the ads or with onError. A network failure clears the same
 * state and reports onError to each queued callback.
 */
package com.pelverix.android.ads;

import com.pelverix.android.ads.NativeAdManager.AdsLoadCallback;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

import java.util.List;

final class NativeAdsHandler extends ApiCallback {
  /** The native ads manager */
  final NativeAdManager manager;

  /**
   * Constructor.
   *
   * @param manager the manager owner of this callback
   */
  NativeAdsHandler(final NativeAdManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSuccess(Response response) {
    boolean success = manager.parseResponse(response);

    List<AdsLoadCallback> pendingCallbacks = null;
    synchronized (this) {
      // Taking the queue and resetting it in one step means each queued callback is notified once.
      // Callers arriving after the flag is cleared are not queued and are answered by the manager
      // directly.
      pendingCallbacks = manager.pendingCallbacks;
      manager.pendingCallbacks = null;
      manager.requestInProgress = false;
    }
    if (pendingCallbacks != null) {
      if (success) {
        for (NativeAdManager.AdsLoadCallback pendingCallback : pendingCallbacks) {
          // Every callback receives the same list object that the manager holds.
          pendingCallback.onSuccess(manager.nativeAds);
        }
      } else {
        for (NativeAdManager.AdsLoadCallback pendingCallback : pendingCallbacks) {
          pendingCallback.onError();
        }
      }
    }
  }

  @Override
  public void onFailure(Throwable error, String content, Integer statusCode) {
    NPLog.e("Failed to fetch native ads");

    List<AdsLoadCallback> pendingCallbacks = null;
    synchronized (this) {
      pendingCallbacks = manager.pendingCallbacks;
      manager.pendingCallbacks = null;
      manager.requestInProgress = false;
    }
    if (pendingCallbacks != null) {
      for (NativeAdManager.AdsLoadCallback pendingCallback : pendingCallbacks) {
        pendingCallback.onError();
      }
    }
  }
}
