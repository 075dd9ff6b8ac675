// Stand-in: the short name under which the code subclasses Volley's Request; hands the calls on to
// com.android.volley.Request and lets subclasses answer under the short names.
package com.android.volley;

public abstract class an<T> extends Request<T> {

	public an(int method, String url, final aq.aa errorListener) {
		super(method, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.a(error instanceof av ? (av) error : new av(error));
			}
		});
	}

	/** setRetryPolicy */
	public final void a(RetryPolicy policy) {
		setRetryPolicy(policy);
	}

	/** cancel */
	public final void g() {
		cancel();
	}

	/** parseNetworkResponse */
	protected abstract aq<T> a(ak response);

	/** deliverResponse */
	protected abstract void a(T response);

	/** getBodyContentType */
	public String l() {
		return super.getBodyContentType();
	}

	/** getBody */
	public byte[] m() throws AuthFailureError {
		return super.getBody();
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response) {
		return a(new ak(response)).response;
	}

	@Override
	protected final void deliverResponse(T response) {
		a(response);
	}

	@Override
	public final String getBodyContentType() {
		return l();
	}

	@Override
	public final byte[] getBody() throws AuthFailureError {
		return m();
	}
}
