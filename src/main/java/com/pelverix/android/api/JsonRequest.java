package com.pelverix.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonObject;

/**
 * A request for retrieving a {@link JsonObject} object from a Url containing a JSON body.
 */
public final class JsonRequest extends com.android.volley.toolbox.JsonRequest<JsonObject> {

  /**
   * The request body is a JSON string, passed unchanged to the base request.
   */
  public JsonRequest(String url, String requestBody, Response.Listener<JsonObject> listener,
      Response.ErrorListener errorListener) {
    super(Method.POST, url, requestBody, listener, errorListener);
  }
  
  @Override
  protected final Response<JsonObject> parseNetworkResponse(
      NetworkResponse response) {
    return ResponseParser.parse(response);
  }
}
