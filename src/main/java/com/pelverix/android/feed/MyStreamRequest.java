/*
 * Routes one MyStream fetch result into Stream's shared success or failure handling, tagged with
 * the StreamType it was issued for, so that the right loading slot is updated.
 */
package com.pelverix.android.feed;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;

final class MyStreamRequest extends ApiCallback {
	final MyStream stream;
	final StreamType position;

	MyStreamRequest(MyStream stream, StreamType position) {
		super();
		this.stream = stream;
		this.position = position;
	}

	@Override
	public final void onFailure(Throwable error, String apiError, Integer type) {
		this.stream.onFetchFailure(this.position, error);
	}

	@Override
	public final void onSuccess(Response response) {
		this.stream.onFetchSuccess(this.position, response);
	}
}
