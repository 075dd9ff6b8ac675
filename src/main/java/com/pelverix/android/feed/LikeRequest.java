package com.pelverix.android.feed;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

/**
 * Callback for one like or unlike call from GeneralStream.likePost. Either outcome first removes
 * this callback from the stream's pending-request map and then notifies the LikeCallback, which
 * likePost guarantees is non-null. On success the server's like state is also written back into
 * the Post.
 */
final class LikeRequest extends ApiCallback {
	final GeneralStream stream;
	final boolean liked;
	final Post post;
	final GeneralStream.LikeCallback callback;

	LikeRequest(GeneralStream stream, boolean liked, Post post,
			GeneralStream.LikeCallback callback) {
		super();
		this.stream = stream;
		this.liked = liked;
		this.post = post;
		this.callback = callback;
	}

	@Override
	public final void onFailure(Throwable error, String apiError, Integer type) {
		NPLog.e("Failed to send like post: " + error);
		this.stream.removeRequest(this);
		callback.onFailure();
	}

	@Override
	public final void onSuccess(Response response) {
		NPLog.d("Post like sent successfuly");
		this.stream.removeRequest(this);

		// When the key is missing, the requested state is used instead: for example liked=true
		// with no isLiked gives 1, so isLiked is true.
		boolean isLiked = response.optInt("isLiked", liked ? 1 : 0) != 0;
		// A missing likesCount becomes 0 and overwrites the post's count.
		int likesCount = response.optInt("likesCount", 0);
		post.updateLikes(isLiked, likesCount);
		callback.onSuccess(isLiked, likesCount);
	}
}
