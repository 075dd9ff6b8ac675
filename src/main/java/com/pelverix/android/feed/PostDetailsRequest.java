/*
 * Callback for GeneralStream.fetchPostDetails. It always removes itself from the stream's
 * pending-request map before reporting, then converts the response's post object into a GamePost
 * for the caller.
 */
package com.pelverix.android.feed;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

final class PostDetailsRequest extends ApiCallback {
	final GeneralStream stream;
	final GeneralStream.PostDetailsCallback callback;

	PostDetailsRequest(GeneralStream stream,
			GeneralStream.PostDetailsCallback callback) {
		super();
		this.stream = stream;
		this.callback = callback;
	}

	@Override
	public final void onFailure(Throwable error, String apiError, Integer type) {
		NPLog.e("Failed to send like post: " + error);
		this.stream.removeRequest(this);
		// fetchPostDetails passes the callback through unchecked, so it must be non-null.
		callback.onFailure();
	}

	@Override
	public final void onSuccess(Response response) {
		NPLog.d("Post details fetched successfuly");
		this.stream.removeRequest(this);
		// A ResponseException while reading or converting the post is reported through onFailure,
		// so the caller receives exactly one of its two callbacks either way.
		try {
			GamePost post = response.getObject("post").getAs(GamePost.class);
			callback.onSuccess(post);
		} catch (ResponseException e) {
			NPLog.e("Post details fetch failed to parse response with error: "
					+ e.getMessage());
			callback.onFailure();
		}
	}
}
