package com.pelverix.android.api;

import com.android.volley.ak;
import com.android.volley.aq;
import com.android.volley.toolbox.an;
import com.c.a.ay;

/**
 * A request for retrieving a {@link ay} object from a Url containing a JSON body.
 */
public final class JsonRequest extends an<ay> {

  /**
   * The request body is a JSON string, passed unchanged to the base request.
   */
  public JsonRequest(String url, String requestBody, aq.ab<ay> listener,
      aq.aa errorListener) {
    super(url, requestBody, listener, errorListener);
  }
  
  @Override
  protected final aq<ay> a(
      ak response) {
    return ResponseParser.parse(response);
  }
}
