/*
 * Enumerates the screens an ad can be shown from, each carrying a fixed integer code from 0 to 8
 * in declaration order.
 */
package com.pelverix.android.ads;

public enum AdScreen {
  GAME_RESULTS(0),
  MY_PROFILE(1),
  USER_PROFILE(2),
  MORE_SIDEBAR(3),
  USER_CHALLENGE(4),
  STREAM_GENERAL(5),
  STREAM_USER(6),
  MESSAGES_USER_THREAD(7),
  STREAM_POST_DETAILS(8);

  /** The screen code */
  private int code;

  private AdScreen(int code) {
    this.code = code;
  }

  /**
   * Gets the screen code.
   */
  public final int getCode() {
    return code;
  }
}
