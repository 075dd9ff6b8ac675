/*
 * Captures the generic type Map<String,String> by subclassing Gson's TypeToken, so getType keeps
 * the type arguments.
 */
package com.pelverix.android.account;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class ParamMapTypeToken extends TypeToken<Map<String,String>> {

	final WebRequest request;

	 ParamMapTypeToken(WebRequest request) {
		super();
		this.request = request;
	}

}
