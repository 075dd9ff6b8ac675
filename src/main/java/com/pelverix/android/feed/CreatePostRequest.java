/*
 * API callback for one create-post call made by MyStream.createPost: on failure it logs and
 * forwards to the PostCallback, and on success it marks both feed singletons for refresh before
 * notifying the caller.
 */
package com.pelverix.android.feed;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

final class CreatePostRequest extends ApiCallback {
	final MyStream stream;
	final MyStream.PostCallback callback;

	CreatePostRequest(MyStream stream, MyStream.PostCallback callback) {
		super();
		this.stream = stream;
		this.callback = callback;
	}

	@Override
	public final void onFailure(Throwable error, String apiError, Integer type) {
		NPLog.e("Failed to create post: " + error);
		// The callback is optional; when it is null the caller gets no result at all.
		if (this.callback != null) {
			this.callback.onFailure();
		}
	}

	@Override
	public final void onSuccess(Response response) {
		NPLog.d("Post sent successfuly");

		// Mark both my stream and the general stream for refresh.
		MyStream.getInstance().refresh();
		GeneralStream.getInstance().refresh();

		if (this.callback != null) {
			this.callback.onSuccess();
		}
	}
}
