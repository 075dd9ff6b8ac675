/*
 * Turns a Volley NetworkResponse into a Volley Response holding a JsonObject. The body is decoded
 * with the charset named in the headers, parsed as JSON, and paired with cache headers. Decoding
 * failures, malformed JSON and non-object JSON become ParseError results instead of thrown
 * exceptions.
 */
package com.pelverix.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;

/**
 * Parsing the http response.
 *
 */
public final class ResponseParser {
  
  /**
   * Parse a {@link NetworkResponse} and return its JSON body.
   */
  public static Response<JsonObject> parse(NetworkResponse response) {
    Response<JsonObject> result;
    try {
      String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
      result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
        result =Response.error(new ParseError(e));
    } catch (JsonParseException je) {
      result =Response.error(new ParseError(je));
    } catch (IllegalStateException je) {
      // getAsJsonObject throws this when the top level is an array or primitive, for example a
      // body of [1,2].
      result = Response.error(new ParseError(je));
    }
    
    return result;
  }
}
