// Stand-in: the short name of Gson's GsonBuilder (com.google.gson.GsonBuilder); hands each call on to it.
package com.c.a;

import com.google.gson.GsonBuilder;

public final class aq {

	private final GsonBuilder builder = new GsonBuilder();

	/** setDateFormat */
	public aq a(String pattern) {
		builder.setDateFormat(pattern);
		return this;
	}

	/** create */
	public ak a() {
		return new ak(builder);
	}
}
