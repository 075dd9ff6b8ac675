// Stand-in: the short name of Gson's JsonObject (com.google.gson.JsonObject); wraps one and hands each call on to it.
package com.c.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ay extends av {

	ay(JsonObject object) {
		super(object);
	}

	/** has */
	public boolean a(String key) {
		return ((JsonObject) element).has(key);
	}

	/** get */
	public av b(String key) {
		return wrap(((JsonObject) element).get(key));
	}

	/** entrySet */
	public Set<Map.Entry<String, av>> i() {
		Set<Map.Entry<String, av>> entries = new LinkedHashSet<Map.Entry<String, av>>();
		for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
			entries.add(new AbstractMap.SimpleImmutableEntry<String, av>(entry.getKey(), wrap(entry.getValue())));
		}
		return entries;
	}
}
