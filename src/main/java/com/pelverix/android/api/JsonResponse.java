/*
 * Wraps a Gson JsonObject behind the Response interface. The get* readers reject a null key, a
 * missing key or an unreadable value by logging through NPLog.e and throwing ResponseException.
 * The opt* readers first check presence with hasKey and call those same readers, then swallow the
 * exception and return a fallback. getObject wraps a nested object in a new JsonResponse, so the
 * same readers apply further down the tree. getAs maps the whole object onto a class instead of
 * reading one key.
 */
package com.pelverix.android.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeReader;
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
   * Stored as given; every reader works on this one object.
   */
  private final JsonObject json;

  public JsonResponse(JsonObject json) {
    this.json = json;
  }

  private int parseInt(String key) throws ResponseException {
    checkKey(key);
    JsonElement value = json.get(key);
    // Unlike the other getters, a value of type JsonNull is treated here the same as a missing key.
    if (value == null || (value instanceof JsonNull)) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      // A non-numeric string such as "abc" throws NumberFormatException, a subclass of
      // IllegalArgumentException, so it lands in the second catch.
      return value.getAsInt();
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
   * A value of type JsonNull is not rejected up front here, so reading it depends on how its own
   * getAsLong() call fails.
   */
  private long parseLong(String key) throws ResponseException {
    checkKey(key);
    JsonElement value = json.get(key);
    if (value == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      return value.getAsLong();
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

  private boolean hasKey(String key) {

    // True for any present key, including one whose value is JSON null.
    boolean result = json.has(key);
    return result;
  }
  
  @SuppressWarnings("unchecked")
  private HashMap<String, Object> parseMap(String key) throws ResponseException {
    checkKey(key);

    // The token captures HashMap<String, Object> so Gson builds that map type; the this argument
    // is only stored in the token.
    Type mapType = new MapTypeToken(this).getType();

    if (json.get(key) == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    HashMap<String, Object> result = null;
    try {
      Gson gson = new Gson();
      JsonElement element = json.get(key);
      if (element != null) {
        // JsonTreeReader reads the element tree directly, without turning it into text first. With
        // Gson's default handling of Object values, a number such as 1 comes back as the Double
        // 1.0.
        result = (HashMap<String, Object>) gson.fromJson(new JsonTreeReader(element), mapType);
      }
    } catch (JsonSyntaxException e) {
      String message =
          "The web response value with key - " + key + ", can not be cast to HashMap<String, Object>";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }

    return result;
  }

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
      GsonBuilder gsonBuilder = new GsonBuilder();
      // Date fields are parsed as year-month-day strings.
      gsonBuilder.setDateFormat("yyyy-MM-dd");
      Gson gson = gsonBuilder.create();
      
      Object result = gson.fromJson(json.toString(), klass);
      // Primitives.wrap turns a primitive class such as int.class into Integer.class, so the boxed
      // value from Gson can be cast and returned.
      return Primitives.wrap(klass).cast(result);
    } catch (JsonSyntaxException e) {
      String message = "The web response content can not be cast to - " + klass.getName();
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
  }

  @Override
  public final String getString(String key) throws ResponseException {
    checkKey(key);
    JsonElement value = json.get(key);
    if (value == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      // A number value comes back as its text, so 5 gives "5". A JSON object or JSON null throws
      // UnsupportedOperationException and lands in the third catch.
      return value.getAsString();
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
    JsonElement value = json.get(key);
    if (value == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    try {
      // getAsJsonObject throws IllegalStateException for an array or primitive value. The nested
      // object is wrapped as it is, not copied.
      return new JsonResponse(value.getAsJsonObject());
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

    if (json.get(key) == null) {
      String message = "The key - " + key + ", is not exist";
      NPLog.e(message);
      throw new ResponseException(message);
    }

    List<String> result = null;
    try {
      Gson gson = new Gson();
      // Unlike parseMap, the element is turned back into JSON text and parsed again. A value that
      // is not an array raises JsonSyntaxException, which becomes a ResponseException.
      result = (List<String>) gson.fromJson(json.get(key).toString(), listType);
    } catch (JsonSyntaxException e) {
      String message =
          "The web response value with key - " + key + ", can not be cast to List<String>";
      NPLog.e(message);
      throw new ResponseException(message, e);
    }
    return result;
  }
  
  @Override
  public final Map getMap(String key) throws ResponseException {
    // Returns parseMap's HashMap through the raw Map type.
    return parseMap(key);
  }
}
