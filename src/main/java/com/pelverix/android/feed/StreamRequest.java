/*
 * GeneralStream's fetch callback removes itself from the stream's pending-request map before
 * passing the result to Stream's shared handler, so a later bulk cancel skips requests that have
 * already finished.
 */
package com.pelverix.android.feed;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;

final class StreamRequest extends ApiCallback {
	final GeneralStream stream;
	final StreamType position;

	StreamRequest(GeneralStream stream, StreamType position) {
		super();
		this.stream = stream;
		this.position = position;
	}

	@Override
	public final void onFailure(Throwable error, String apiError, Integer type) {
		this.stream.removeRequest(this);
		this.stream.onFetchFailure(this.position, error);
	}

	@Override
	public final void onSuccess(Response response) {
		this.stream.removeRequest(this);
		this.stream.onFetchSuccess(this.position, response);
	}
}
