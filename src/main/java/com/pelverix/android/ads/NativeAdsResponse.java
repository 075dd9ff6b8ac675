package com.pelverix.android.ads;

import com.c.a.a.ac;

import java.util.List;

/**
 * Wire model of the native-ads reply. The list is null when the field is absent.
 */
class NativeAdsResponse {
  /** The native ads in the response */
  @ac(a = "nativeAds")
  private List<NPNativeAdItem> nativeAds;

  public final List<NPNativeAdItem> getNativeAds() {
    return nativeAds;
  }
  
}
