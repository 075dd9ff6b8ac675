package com.pelverix.android.ads;

import com.pelverix.android.ads.NativeAdManager.NativeAdsCallback;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

import java.util.ArrayList;

/**
 * Turns a profile-ads response into two non-null lists: ads and installed games.
 */
final class ProfileAdsHandler extends ApiCallback {
  /** The callback to notify back on results */
  final NativeAdsCallback callback;
  
  /** The parent native manager */
  final NativeAdManager parent;
  
  /**
   * Constructor.
   * 
   * @param parent the parent native manager
   * @param callback the callback to notify back on results
   */
  ProfileAdsHandler(NativeAdManager parent, final NativeAdsCallback callback) {
    this.parent = parent;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Response response) {
    ProfileAdsResponse profileAdsModel = null;
    try {
      // Any parse failure is reported through onError, so the callback always gets exactly one
      // result.
      profileAdsModel = response.getAs(ProfileAdsResponse.class);
    } catch (ResponseException e) {
      NPLog.e("fetch profile native ads failed to parse with error: " + e.getMessage());
      callback.onError();
      return;
    }

    // Parse the profile ads response
    if (profileAdsModel == null) {
      // Couldn't parse the JSON
      NPLog.e("Failed to parse profile native ads response.");
      callback.onError();
    } else {
      // Notify about success - fill in the view by the model
      ArrayList<NPNativeAdItem> installedGames = new ArrayList<NPNativeAdItem>();
      // Missing lists become empty, and the callback never receives null.
      if (profileAdsModel.getInstalledGames() != null) {
        for (NPNativeAdItem item : profileAdsModel.getInstalledGames()) {
          installedGames.add(item);
        }
      }
      
      ArrayList<NPNativeAdItem> ads = new ArrayList<NPNativeAdItem>();
      if (profileAdsModel.getNativeAds() != null) {
        for (NPNativeAdItem item : profileAdsModel.getNativeAds()) {
          ads.add(item);
        }
      }
      callback.onSuccess(ads, installedGames);
    }
  }

  @Override
  public void onFailure(Throwable error, String content, Integer statusCode) {
    // error.getMessage() throws if error is null.
    NPLog.e("Failed to fetch profile native ads, error - " + error.getMessage() + ", message - " + content + ", errorCode - " + statusCode + ".");
    callback.onError();
  }
}
