/*
 * Gson TypeToken subclass whose getType gives Map<String, String> as the type
 * MapParameterGenerator passes to toJson.
 */
package com.pelverix.android.push;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class MapTypeToken extends TypeToken<Map<String, String>> {
	final MapParameterGenerator generator;

	MapTypeToken(MapParameterGenerator generator) {
		this.generator = generator;
	}
}
