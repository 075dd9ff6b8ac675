/*
 * Read access to a backend reply. The get* methods and getAs declare ResponseException; the opt*
 * methods declare none and take a fallback, except optLong, which takes only a key.
 */
package com.pelverix.android.api;

import java.util.List;
import java.util.Map;

/**
 * A response for a request to the backend.
 */
public interface Response {
  
  public String getString(String key) throws ResponseException;
  public String optString(String key, String defaultValue);

  public int optInt(String key, int defaultValue);

  public long optLong(String key);

  public List<String> getList(String key) throws ResponseException;
  public Map<String, Object> getMap(String key) throws ResponseException;
  
  public <T> T getAs(Class<T> clazz) throws ResponseException;
  public Response getObject(String key) throws ResponseException; 
}
