/*
 * Receives the result of an install-details request and reports it to an InstallDetailsCallback.
 * Success hands over the store game ID and the direct URL, while a null response, a missing or
 * empty directUrl, or a request failure each lead to onError instead.
 */
package com.pelverix.android.ads;

import android.text.TextUtils;

import com.pelverix.android.ads.NativeAdManager.InstallDetailsCallback;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

final class InstallDetailsHandler extends ApiCallback {
  /** The parent manager */
  final NativeAdManager parent;
  
  /** The callback */
  final InstallDetailsCallback callback;
  
  /**
   * Constructor.
   * 
   * @param parent the parent manager
   * @param callback the callback to notify
   */
  InstallDetailsHandler(NativeAdManager parent, InstallDetailsCallback callback) {
    this.parent = parent;
    this.callback = callback;
  }
  
  @Override
  public void onSuccess(Response response) {
    NPLog.d("getPostInstallDetails sent successfuly");
    
    // Check if we got an error
    if (response == null) {
      NPLog.e("getInstallDetails response is null.");
      callback.onError();
      return;
    }

    // Otherwise, we got the install details
    String storeGameId = response.optString("storeGameId", null);
    String directUrl = response.optString("directUrl", null);
    // isEmpty treats both null and an empty string as missing, so either one yields onError.
    if (TextUtils.isEmpty(directUrl)) {
      NPLog.e("get-install-details did not return directUrl");
      callback.onError();
    } else {
      callback.onSuccess(storeGameId, directUrl);
    }
  }

  @Override
  public void onFailure(Throwable error, String content, Integer statusCode) {
    NPLog.e("Failed to send getPostInstallDetails, error - " + error.getMessage() + ", message - " + content + ", errorCode - " + statusCode + ".");
    callback.onError();
  }
}
