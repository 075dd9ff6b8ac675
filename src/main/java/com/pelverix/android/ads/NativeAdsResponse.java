/*
 * Maps the server's nativeAds JSON array into a list, which stays null when the field is absent.
 */
package com.pelverix.android.ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class NativeAdsResponse {
  /** The native ads in the response */
  @SerializedName("nativeAds")
  private List<NPNativeAdItem> nativeAds;

  public final List<NPNativeAdItem> getNativeAds() {
    return nativeAds;
  }
  
}
