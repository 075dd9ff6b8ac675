/*
 * Resumes publishing after the sign-up challenge. When the result is OK, it repeats the publish
 * button's steps: choose the post text, show progress, log the post, and create a stream post with
 * the screenshot shown on the pager's current page. Any other result does nothing.
 */
package com.pelverix.android.ui.sharemoments;

import android.text.TextUtils;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.MyStream;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

import java.io.File;

final class LoginResultCallback implements ChallengeDialogs.ChallengeDialogCallback {
	
	final PublishClickListener clickListener;
	
	LoginResultCallback(final PublishClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onResult(final  int result) {

		if (result == DialogResult.OK) {
			// Falls back to the hint when the field is empty, so a field the user never touched
			// still posts the localized placeholder text.
			String postBody = "";
			if (!TextUtils.isEmpty(this.clickListener.dialog.postText.getText())) {
				postBody = this.clickListener.dialog.postText.getText().toString();
			} else {
				postBody = this.clickListener.dialog.postText.getHint().toString();
			}
			
			// Shows the progress label
			this.clickListener.dialog.showProgress(R.string.np__string_service_share_moments_status_label_key);
			
			// Nothing to do here. We don't accept empty posts
			if (TextUtils.isEmpty(postBody)) {
				return;
			}
			
			// Send analytics data
			Analytics.logEventWithParameter("NPA_SHARE_MOMENTS_USER_POSTED", "Arguments", postBody);
			
			// Publish
			final MyStream stream = MyStream.getInstance();
			// The file is the path at the pager's current page index, so screenshotPaths and the
			// pager's pages must stay in the same order.
			stream.createPost(postBody, 
					          new File(this.clickListener.dialog.screenshotPaths.get(this.clickListener.dialog.galleryPager.getCurrentItem())), 
					          new PublishCallback(this.clickListener.dialog));
		}
	}
}
