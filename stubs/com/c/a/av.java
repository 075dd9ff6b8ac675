// Stand-in: the short name of Gson's JsonElement (com.google.gson.JsonElement); wraps one and hands each call on to it.
package com.c.a;

import com.google.gson.JsonElement;

public class av {

	final JsonElement element;

	av(JsonElement element) {
		this.element = element;
	}

	static av wrap(JsonElement element) {
		if (element == null) {
			return null;
		}
		if (element.isJsonNull()) {
			return ax.a;
		}
		if (element.isJsonObject()) {
			return new ay(element.getAsJsonObject());
		}
		return new av(element);
	}

	/** getAsString */
	public String b() {
		return element.getAsString();
	}

	/** getAsLong */
	public long d() {
		return element.getAsLong();
	}

	/** getAsInt */
	public int e() {
		return element.getAsInt();
	}

	/** getAsJsonObject */
	public ay g() {
		return new ay(element.getAsJsonObject());
	}

	@Override
	public String toString() {
		return element.toString();
	}
}
