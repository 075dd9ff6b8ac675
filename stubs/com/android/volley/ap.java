// Stand-in: the short name of Volley's RequestQueue; wraps one and hands each call on to it.
package com.android.volley;

public final class ap {

	private final RequestQueue queue;

	public ap(RequestQueue queue) {
		this.queue = queue;
	}

	/** add */
	public void a(Request<?> request) {
		queue.add(request);
	}

	/** stop */
	public void b() {
		queue.stop();
	}

	/** start */
	public void c() {
		queue.start();
	}
}
