// Stand-in: the short name of Volley's Response, with its two listeners; wraps a com.android.volley.Response.
package com.android.volley;

public final class aq<T> {

	/** Response.ErrorListener */
	public interface aa {
		void a(av error);
	}

	/** Response.Listener */
	public interface ab<T> {
		void a(T response);
	}

	final Response<T> response;

	private aq(Response<T> response) {
		this.response = response;
	}

	/** success */
	public static <T> aq<T> a(T result, Cache.Entry cacheEntry) {
		return new aq<T>(Response.success(result, cacheEntry));
	}

	/** error */
	public static <T> aq<T> a(av error) {
		return new aq<T>(Response.<T>error(error));
	}
}
