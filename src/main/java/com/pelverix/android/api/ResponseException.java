/*
 * Checked exception that JsonResponse throws when a reply lacks a key or holds an unreadable
 * value.
 */
package com.pelverix.android.api;

public final class ResponseException extends Exception {
  
  public ResponseException(String message) {
    super(message);
  }
  
  public ResponseException(String message, Throwable cause) {
    super(message, cause);
  }
}
