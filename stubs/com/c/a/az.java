// Stand-in: the short name of Gson's JsonParseException.
package com.c.a;

public class az extends RuntimeException {

	public az(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
