// Stand-in: the short name of Gson's TypeToken; a subclass names the type argument that getType answers.
package com.c.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class aa<T> {

	public final Type getType() {
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
