// Stand-in: the short name of Gson's JsonParser (com.google.gson.JsonParser); hands each call on to it.
package com.c.a;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

public final class ba {

	/** parse */
	public av a(String json) {
		try {
			return av.wrap(JsonParser.parseString(json));
		} catch (JsonSyntaxException e) {
			throw new be(e);
		} catch (JsonParseException e) {
			throw new az(e);
		}
	}

	/** parse */
	public av a(Reader json) {
		try {
			return av.wrap(JsonParser.parseReader(json));
		} catch (JsonSyntaxException e) {
			throw new be(e);
		} catch (JsonParseException e) {
			throw new az(e);
		}
	}
}
