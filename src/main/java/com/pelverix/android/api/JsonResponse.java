package com.pelverix.android.api;

import com.c.a.ak;
import com.c.a.aq;
import com.c.a.av;
import com.c.a.ax;
import com.c.a.ay;
import com.c.a.be;
import com.pelverix.android.open.NPLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A response that has a json format body.
 *
 */
public final class JsonResponse implements Response {

  /**
   * The root object; every key lookup is made against this object only.
   */
  private final ay json;

  public JsonResponse(ay json) {
    this.json = json;
  }

  /**
   * Fails with ResponseException when the key is null or missing, or when the value cannot be read
   * as an int.
   */
  private int parseInt(String key) throws ResponseException {
    checkKey(key);
    av value = json.b(key);
    // Unlike the other getters, a value of type ax is treated here the same as a missing key.
    if (value == null || (value instanceof ax)) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      return value.e();
    } catch (ClassCastException e) {
      String message = "The web response value with key - " + key + ", can not be cast to int";
      NPLog.e(message);
      throw new ResponseException(message, e);
    } catch (IllegalArgumentException e) {
      String message =
          "The web response value  with key - " + key
              + ", contains more than a single element.";
      NPLog.e(message);
      throw new ResponseException(message, e);
    } catch (UnsupportedOperationException e) {
      String message =
          "The jsonElement which wrap the web response value  with key - " + key
              + ", doesn't support getAsInt() operation.";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
  }

  /**
   * A value of type ax is not rejected up front here, so reading it depends on how its own d()
   * call fails.
   */
  private long parseLong(String key) throws ResponseException {
    checkKey(key);
    av value = json.b(key);
    if (value == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      return value.d();
    } catch (ClassCastException e) {
      String message = "The web response value with key - " + key + ", can not be cast to long";
      NPLog.e(message);
      throw new ResponseException(message, e);
    } catch (IllegalArgumentException e) {
      String message =
          "The web response value with key - " + key
              + ", contains more than a single element.";
      NPLog.e(message);
      throw new ResponseException(message, e);
    } catch (UnsupportedOperationException e) {
      String message =
          "The jsonElement which wrap the web response value  with key - " + key
              + ", doesn't support getAsLong() operation.";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
  }

  /**
   * Reports only whether the key exists, without checking what kind of value it has.
   */
  private boolean hasKey(String key) {

    boolean result = json.a(key);
    return result;
  }
  
  @SuppressWarnings("unchecked")
  private HashMap<String, Object> parseMap(String key) throws ResponseException {
    checkKey(key);

    // The token holds the generic type HashMap<String, Object>, so the parser knows what shape to
    // build.
    Type mapType = new MapTypeToken(this).getType();

    if (json.b(key) == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    HashMap<String, Object> result = null;
    try {
      ak gson = new ak();
      av element = json.b(key);
      // The lookup above already rejected a missing key, so this check only guards against a
      // second lookup that differs.
      if (element != null) {
        // The element is read through a tree-based reader, so it is converted without being turned
        // back into text.
        result = (HashMap<String, Object>) gson.a(new com.c.a.b.a.ag(element), mapType);
      }
    } catch (be e) {
      String message =
          "The web response value with key - " + key + ", can not be cast to HashMap<String, Object>";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }

    return result;
  }

  /**
   * Used by every getter, so a null key always ends as a logged ResponseException.
   */
  private static void checkKey(String key) throws ResponseException {
    if (key == null) {
      String message = "The web response key is null";
      NPLog.e(message);
      throw new ResponseException(message);
    }
  }

  @Override
  public final <T> T getAs(Class<T> klass) throws ResponseException {
    try {
      aq gsonBuilder = new aq();
      gsonBuilder.a("yyyy-MM-dd");
      ak gson = gsonBuilder.a();
      
      // The object is serialized back to text before parsing, which makes a full copy of the root.
      Object result = gson.a(json.toString(), klass);
      // When klass is a primitive such as int.class, it is wrapped first, so the cast targets the
      // boxed type.
      return com.c.a.b.ay.a(klass).cast(result);
    } catch (be e) {
      String message = "The web response content can not be cast to - " + klass.getName();
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
  }

  @Override
  public final String getString(String key) throws ResponseException {
    checkKey(key);
    av value = json.b(key);
    if (value == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      return value.b();
    } catch (ClassCastException e) {
      String message = "The web response value with key - " + key + ", can not be cast to String";
      NPLog.e(message);
      throw new ResponseException(message, e);
    } catch (IllegalArgumentException e) {
      String message =
          "The web response value  with key - " + key
              + ", contains more than a single element.";
      NPLog.e(message);
      throw new ResponseException(message, e);
    } catch (UnsupportedOperationException e) {
      String message =
          "The jsonElement which wrap the web response value  with key - " + key
              + ", doesn't support getAsString() operation.";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
  }

  @Override
  public final Response getObject(String key) throws ResponseException {
    checkKey(key);
    av value = json.b(key);
    if (value == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      // Only an object value can be wrapped as a nested response; any other kind of value fails
      // here.
      return new JsonResponse(value.g());
    } catch (IllegalStateException e) {
      String message =
          "The web response value with key - " + key + ", can not be cast to JsonObject";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
  }

  @Override
  public final int optInt(String key, int defaultValue) {
    int result = defaultValue;
    if (hasKey(key)) {
      try {
        result = parseInt(key);
      } catch (ResponseException e) {
        // Keep the default value
      }
    }

    return result;
  }

  @Override
  public final long optLong(String key) {
    long result = 0L;
    if (hasKey(key)) {
      try {
        result = parseLong(key);
      } catch (ResponseException e) {
        // Keep the default value
      }
    }

    return result;
  }

  @Override
  public final String optString(String key, String defaultValue) {
    String result = defaultValue;
    if (hasKey(key)) {
      try {
        result = getString(key);
      } catch (ResponseException e) {
        // Keep the default value
      }
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final List<String> getList(String key) throws ResponseException {
    checkKey(key);

    Type listType = new ListTypeToken(this).getType();

    if (json.b(key) == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    List<String> result = null;
    try {
      ak gson = new ak();
      // The value is written out as JSON text and then parsed back as a list of strings.
      result = (List<String>) gson.a(json.b(key).toString(), listType);
    } catch (be e) {
      String message =
          "The web response value with key - " + key + ", can not be cast to List<String>";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
    return result;
  }
  
  @Override
  public final Map getMap(String key) throws ResponseException {
    return parseMap(key);
  }
}
