package com.pelverix.android.ui.stream;

import android.text.TextUtils;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.MyStream;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

import java.io.File;

/**
 * Listener for the login confirmation.
 */
final class PostLoginResultListener implements ChallengeDialogs.ChallengeDialogCallback {
	
	private final PostDoneListener owner;

	/**
	 * Create the listener.
	 * @param owner Owner of the done button.
	 */
	PostLoginResultListener(PostDoneListener owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.ui.credentials.ChallengeDialogs.ChallengeDialogCallback#onResult(int)
	 */
	@Override
	public final void onResult(final int result) {
		// Any result other than OK sends and logs nothing, and the dialog stays open with its
		// text.
		if (result == DialogResult.OK) {
			// The user logged in successfully. Approve the post.
			final GameStreamPostDialog dialog = this.owner.owner;
			
	    	// Get the post text.
	        final String post = dialog.textInput.getText().toString();
	        
	        // If the post text is not empty, send the request.
	        if (TextUtils.isEmpty(post)) {
	    		// Notify that the post was canceled.
	        	Analytics.logEvent("NPA_POST_CANCELLED");
	        } else {
	    		// Notify that the post was approved.
	        	Analytics.logEvent("NPA_POST_APPROVED");
	        	
	        	// The text and image are read at result time, so changes made during sign-up are
	        	// included.
	        	if (dialog.imageUri != null) {
	        		dialog.imageFile = new File(dialog.imageUri.getPath());
	        	} else {
	        		dialog.imageFile = null;
	        	}
	        	
	        	dialog.showProgress(R.string.np__string_service_post_status_label_key);
	            // These steps match PostDoneListener.onClick; change both together so the two
	            // paths post the same way.
	            MyStream.getInstance().createPost(post, dialog.imageFile, new PostUploadCallback(dialog));
	        }
		}
	}
}
