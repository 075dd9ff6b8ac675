/*
 * Lazily created singleton for the user's own feed, built on Stream's loading logic. Its
 * constructor registers a MyStreamListener on the greenrobot default bus, so sign-out, leave and
 * profile events reset it. Fetches go through ApiClient.fetchMeStream, and createPost sends a new
 * post whose success refreshes both this stream and the general stream.
 */
package com.pelverix.android.feed;

import de.greenrobot.event.EventBus;
import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiClient;

import java.io.File;

/**
 * Represent the live "my stream".
 */
public final class MyStream extends Stream {

	private static MyStream instance = null;

	private MyStream() {
		super();
		final MyStreamListener listener = new MyStreamListener(this);
		EventBus.getDefault().register(listener);
	}

	public static MyStream getInstance() {
		if (instance == null) {
			// The second null check under the lock stops two racing callers from both constructing
			// an instance, which would register two listeners.
			synchronized (MyStream.class) {
				if (instance == null) {
					instance = new MyStream();
				}
			}
		}

		return instance;
	}

	@Override
	protected final CancellableRequest fetchStream(LoadSource source,
			StreamType stream, String position) {
		MyStreamRequest request = new MyStreamRequest(this, stream);
		return ApiClient.getInstance().fetchMeStream(source, stream, position,
				request);
	}

	public final void createPost(String postText, File img, PostCallback callback) {
		CreatePostRequest request = new CreatePostRequest(this, callback);
		ApiClient.getInstance().addPost(postText, img, request);
	}

	/**
	 * Callbacks for creating new posts to my stream
	 */
	public interface PostCallback {
		/**
		 * Notify the create post request succeeded
		 */
		public void onSuccess();
		/**
		 * Notify the create post request failed
		 */
		public void onFailure();
	}
}
