package com.pelverix.android.account;

import java.util.Map;

/**
 * Only its generic type is used, to serialize the params tree.
 */
final class ParamMapTypeToken extends com.c.a.c.aa<Map<String,String>> {

	final WebRequest request;

	 ParamMapTypeToken(WebRequest request) {
		super();
		this.request = request;
	}

}
