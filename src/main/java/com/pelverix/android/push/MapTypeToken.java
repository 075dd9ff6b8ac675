package com.pelverix.android.push;

import java.util.Map;

/**
 * Its getType() supplies the type that MapParameterGenerator passes when serializing. The
 * generator field is only stored.
 */
final class MapTypeToken extends com.c.a.c.aa<Map<String, String>> {
	final MapParameterGenerator generator;

	MapTypeToken(MapParameterGenerator generator) {
		this.generator = generator;
	}
}
