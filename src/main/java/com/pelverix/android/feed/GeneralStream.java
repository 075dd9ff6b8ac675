package com.pelverix.android.feed;

import de.greenrobot.event.EventBus;
import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.open.NPLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Represent the live general stream. Posts from this stream include TitledPosts.
 */
public final class GeneralStream extends Stream {

	private static GeneralStream instance = null;
	/**
	 * Every in-flight request keyed by its callback, so events can cancel all of them at once.
	 */
	final Map<ApiCallback, CancellableRequest> pendingRequests;

	private GeneralStream() {
		super();

		pendingRequests = new HashMap<ApiCallback, CancellableRequest>();

		final GeneralStreamListener listener = new GeneralStreamListener(this);
		// Registers for leave, profile-change and sign-out events, which cancel pending requests.
		EventBus.getDefault().register(listener);
	}

	public static GeneralStream getInstance() {
		if (instance == null) {
			// Locks on MyStream.class, so both singletons share one lock.
			synchronized (MyStream.class) {
				if (instance == null) {
					instance = new GeneralStream();
				}
			}
		}

		return instance;
	}

	public final void fetchPostDetails(String postId,
			PostDetailsCallback callback) {
		PostDetailsRequest postReq = new PostDetailsRequest(this, callback);
		CancellableRequest request = ApiClient.getInstance().getPost(postId,
				postReq);
		// Tracked so a leave, sign-out or profile change cancels it; the callback removes itself
		// when done.
		track(postReq, request);
	}

	public final void likePost(Post post, boolean liked,
			LikeCallback callback) {
		// The callback is required, because LikeRequest calls it on both success and failure.
		if (callback == null) {
			NPLog.e("likePost - callback is null");
			return;
		}

		LikeRequest likeReq = new LikeRequest(this, liked, post, callback);
		CancellableRequest request = ApiClient.getInstance().likePost(
				post.getId(), liked, likeReq);
		track(likeReq, request);
	}

	/**
	 * Keys are callback instances, so each request gets its own entry.
	 */
	private void track(ApiCallback request, CancellableRequest cancellable) {
		pendingRequests.put(request, cancellable);
	}

	@Override
	protected final CancellableRequest fetchStream(LoadSource source,
			StreamType stream, String position) {
		StreamRequest request = new StreamRequest(this, stream);

		final CancellableRequest cancellable = ApiClient.getInstance()
				.fetchStream(source, stream, position, request);
		// Unlike MyStream, stream fetches are also tracked here for cancellation.
		track(request, cancellable);
		return cancellable;
	}

	protected final void removeRequest(ApiCallback request) {
		pendingRequests.remove(request);
	}

	/**
	 * Callbacks for liking, disliking posts from this stream
	 */
	public interface LikeCallback {
		/**
		 * Notify the like request succeeded
		 * 
		 * @param isLiked liked/not liked status
		 * @param likesCount how many likes are now on this post
		 * 
		 */
		public void onSuccess(boolean isLiked, int likesCount);
		/**
		 * Notify the like request failed
		 */
		public void onFailure();
	}
	
	/**
	 * Callbacks for fetching individual post details
	 */
	public interface PostDetailsCallback {
		/**
		 * Notify the post details fetch succeeded
		 * 
		 * @param post the fetched post
		 * 
		 */
		public void onSuccess(GamePost post);
		/**
		 * Notify the post details fetch failed
		 */
		public void onFailure();
	}
}
