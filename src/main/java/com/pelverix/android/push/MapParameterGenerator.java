/*
 * Builds a JSON request body with Gson from a fixed outer map, putting the per-request arguments
 * under the key arguments on each call.
 */
package com.pelverix.android.push;

import com.google.gson.Gson;
import com.pelverix.android.push.FetchClient.ParameterGenerator;

import java.lang.reflect.Type;
import java.util.Map;

public final class MapParameterGenerator implements ParameterGenerator {

	private Map<String, Map<String, Object>> parameters;

	public MapParameterGenerator(Map<String, Map<String, Object>> parameters) {
		this.parameters = parameters;
	}

	@Override
	public final String generate(Map<String, Object> requestParams) {

		// Writes into the map passed to the constructor, so the caller's map holds the latest
		// arguments after each call.
		parameters.put("arguments", requestParams);
		final Gson gson = new Gson();
		final Type mapType = new MapTypeToken(this).getType();

		return gson.toJson(parameters, mapType);
	}
}
