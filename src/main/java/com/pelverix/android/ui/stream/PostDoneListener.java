package com.pelverix.android.ui.stream;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.feed.MyStream;
import com.pelverix.android.ui.credentials.ChallengeDialogs;

import java.io.File;

/**
 * Listener for the post done button.
 */
final class PostDoneListener implements View.OnClickListener {
	
	/**
	 * Package-visible so PostLoginResultListener can reach the dialog after sign-up.
	 */
	final GameStreamPostDialog owner;

	/**
	 * Create the listener.
	 * @param owner Owner of the dialog.
	 */
	PostDoneListener(GameStreamPostDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
	    // A logged-out user is sent to sign-up first, and PostLoginResultListener repeats the
	    // posting steps after a successful login.
	    if (Backend.getInstance().getFacade().isLoggedIn()) {
	    	// Get the post text.
	        final String post = this.owner.textInput.getText().toString();
	        
	        // If the post text is not empty, send the request.
	        if (TextUtils.isEmpty(post)) {
	    		// Notify that the post was canceled.
	        	Analytics.logEvent("NPA_POST_CANCELLED");
	        } else {
	    		// Notify that the post was approved.
	        	Analytics.logEvent("NPA_POST_APPROVED");
	        	
	        	if (this.owner.imageUri != null) {
	        		// Only the path part of the URI is used; the URI was parsed from a moment file
	        		// path.
	        		this.owner.imageFile = new File(this.owner.imageUri.getPath());
	        	} else {
	        		this.owner.imageFile = null;
	        	}
	        	
	            // The progress stays shown until PostUploadCallback hides it on success or
	            // failure.
	            this.owner.showProgress(R.string.np__string_service_post_status_label_key);
	            MyStream.getInstance().createPost(post, this.owner.imageFile, new PostUploadCallback(this.owner));
	        }
	    } else {
	    	// Request the user to login.
	    	ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.POST, this.owner, new PostLoginResultListener(this));
	    }
	}
}
