package com.pelverix.android.ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Profile reply. Adds installed games to the inherited ads list; either one may be null when
 * missing.
 */
final class ProfileAdsResponse extends NativeAdsResponse {
  /** The installed games ads in the response */
  @SerializedName("installedGames")
  private List<NPNativeAdItem> installedGames;
  
  /**
   * Gets the list of the installed games ads.
   */
  final public List<NPNativeAdItem> getInstalledGames() {
    return installedGames;
  }
}
