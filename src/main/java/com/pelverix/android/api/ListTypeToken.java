/*
 * Subclasses TypeToken so that Gson can see List<String> at runtime.
 */
package com.pelverix.android.api;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ListTypeToken extends TypeToken<List<String>> {
	final JsonResponse response;
	
	ListTypeToken(JsonResponse response2) {
	  this.response = response2;
  }
}
