// Stand-in: the short name under which the code calls Gson (com.google.gson.Gson); hands each call on to it.
package com.c.a;

import com.c.a.a.ac;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public final class ak {

	/** Reads and writes a field marked with {@link ac} under the annotation's name, as Gson's own annotation does. */
	static final FieldNamingStrategy NAMES = new FieldNamingStrategy() {
		@Override
		public String translateName(Field f) {
			ac name = f.getAnnotation(ac.class);
			return name != null ? name.a() : f.getName();
		}
	};

	final Gson gson;

	public ak() {
		this(new GsonBuilder());
	}

	ak(GsonBuilder builder) {
		this.gson = builder.setFieldNamingStrategy(NAMES).create();
	}

	/** toJsonTree */
	public av a(Object src, Type type) {
		return av.wrap(gson.toJsonTree(src, type));
	}

	/** fromJson */
	public <T> T a(String json, Class<T> klass) {
		try {
			return gson.fromJson(json, klass);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new be(e);
		}
	}

	/** fromJson */
	public Object a(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new be(e);
		}
	}

	/** fromJson over a tree reader */
	public Object a(com.c.a.b.a.ag reader, Type type) {
		try {
			return gson.fromJson(reader.element.element, type);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new be(e);
		}
	}

	/** toJson */
	public String b(Object src, Type type) {
		return gson.toJson(src, type);
	}

	/** toJson */
	public void a(av element, Appendable writer) {
		gson.toJson(element.element, writer);
	}
}
