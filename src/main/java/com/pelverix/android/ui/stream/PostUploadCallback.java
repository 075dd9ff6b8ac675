package com.pelverix.android.ui.stream;

import com.pelverix.android.R;
import com.pelverix.android.feed.MyStream;

import bolts.Task;

/**
 * Callback for the result of uploading a post.
 */
final class PostUploadCallback implements MyStream.PostCallback {

	private final GameStreamPostDialog owner;
	
	/**
	 * Create the callback object.
	 * @param owner Dialog that displayed the progress.
	 */
	PostUploadCallback(GameStreamPostDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.feed.MyStream.PostCallback#onSuccess()
	 */
	@Override
	public final void onSuccess() {
		// The progress is hidden before closing, so it does not outlive the dialog.
		this.owner.hideProgress();
		
		// Dismiss the badge in the background.
		Task.call(new PostUploadTask(this), Task.BACKGROUND_EXECUTOR);
		
		// The dialog closes at once, without waiting for the badge task to finish.
		this.owner.closeDialog();
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.feed.MyStream.PostCallback#onFailure()
	 */
	@Override
	public final void onFailure() {
		this.owner.hideProgress();
		// On failure the dialog stays open, keeping the text and image for another attempt.
		this.owner.showMessage(R.string.np__string_service_general_no_network_dialog_text_key);
	}
}
