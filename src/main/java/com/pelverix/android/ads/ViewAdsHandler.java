package com.pelverix.android.ads;

import com.pelverix.android.ads.NativeAdManager.AdRequestType;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

/**
 * Handles the view-ads report. For GENERAL scope it chains into a new ad fetch, refreshing the
 * cache after ads were seen.
 */
final class ViewAdsHandler extends ApiCallback {
  /** The parent manager */
  final NativeAdManager parent;
  
  /** The type of request */
  final AdRequestType scope;
  
  /**
   * Constructor.
   * 
   * @param parent the parent ads manager
   * @param scope the scope of the request
   */
  ViewAdsHandler(NativeAdManager parent, AdRequestType scope) {
    this.parent = parent;
    this.scope = scope;
  }

  @Override
  public void onSuccess(Response response) {
    NPLog.d("View ads sent successfuly.");
    
    // If this is a general request, fetch more ads
    if (scope.equals(AdRequestType.GENERAL)) {
      // The refresh replaces the cached ads but does not notify anyone; callers see the new list
      // on their next requestAds.
      parent.fetchNativeAds();
    }
  }

  @Override
  public void onFailure(Throwable error, String content, Integer statusCode) {
    NPLog.e("Failed to send view ads request, error - " + error.getMessage() + ", message - " + content + ", errorCode - " + statusCode + ".");
  }
}
