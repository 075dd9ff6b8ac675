package com.pelverix.android.ads;

/**
 * Button actions known to the client. Code 1 is not mapped, so it resolves to UNSUPPORTED.
 */
public enum ButtonActionType {
  INSTALL(0),
  CREATE_MATCH(2),
  /**
   * The sentinel code stays clear of real server codes but would match a server value of
   * Integer.MAX_VALUE.
   */
  UNSUPPORTED(Integer.MAX_VALUE);
  
  /** The button action code */
  private int code;
  
  private ButtonActionType(int code) {
    this.code = code;
  }

  /**
   * Converts the integer code received from the server to equivalent {@link ButtonActionType}.
   *
   * @param code the integer code received from server
   * @return the equivalent {@link ButtonActionType}
   */
  public static ButtonActionType fromCode(int code) {
    // A linear scan is enough for the handful of constants.
    for (ButtonActionType bt : values()) {
      if (bt.code == code) {
        return bt;
      }
    }
    
    // If we don't match any of the known button types, return unsupported.
    return UNSUPPORTED;
  }
}
