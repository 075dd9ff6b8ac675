/*
 * Subclasses TypeToken so that parseMap can hand Gson the HashMap<String, Object> type.
 */
package com.pelverix.android.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class MapTypeToken extends TypeToken<HashMap<String, Object>> {
	final JsonResponse response;
	
	MapTypeToken(JsonResponse response2) {
	  this.response = response2;
  }
}
