package com.pelverix.android.ads;

import com.c.a.a.ac;

import java.util.List;

/**
 * Profile reply. Adds installed games to the inherited ads list; either one may be null when
 * missing.
 */
final class ProfileAdsResponse extends NativeAdsResponse {
  /** The installed games ads in the response */
  @ac(a = "installedGames")
  private List<NPNativeAdItem> installedGames;
  
  /**
   * Gets the list of the installed games ads.
   */
  final public List<NPNativeAdItem> getInstalledGames() {
    return installedGames;
  }
}
