package com.pelverix.android.api;

import com.android.volley.ak;
import com.android.volley.am;
import com.android.volley.aq;
import com.android.volley.toolbox.af;
import com.c.a.ay;
import com.c.a.az;
import com.c.a.ba;

import java.io.UnsupportedEncodingException;

/**
 * Parsing the http response.
 *
 */
public final class ResponseParser {
  
  /**
   * Parse an {@link ak} and return its JSON body.
   */
  public static aq<ay> parse(ak response) {
    // Each exit path sets this to either a success result or an error result, never both.
    aq<ay> result;
    try {
      // The body is decoded with the charset taken from the response headers.
      String jsonString = new String(response.b, af.a(response.c));
      // The body must be a JSON object, so a top-level array or primitive ends up in the
      // IllegalStateException branch.
      ay json = new ba().a(jsonString).g();
      result = aq.a(json, af.a(response));
    } catch (UnsupportedEncodingException e) {
        // Every parse failure is wrapped as an error result rather than thrown, so callers get it
        // through the error listener.
        result =aq.a(new am(e));
    } catch (az je) {
      result =aq.a(new am(je));
    } catch (IllegalStateException je) {
      result = aq.a(new am(je));
    }
    
    return result;
  }
}
