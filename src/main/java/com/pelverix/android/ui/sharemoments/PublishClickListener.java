/*
 * Publish-button handler. A logged-in user posts at once: the text, or the hint when the text is
 * empty, goes to the stream together with the screenshot on the pager's current page, and a
 * PublishCallback handles the result. Otherwise a sign-up challenge is shown, and
 * LoginResultCallback repeats these steps on an OK result.
 */
package com.pelverix.android.ui.sharemoments;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.MyStream;
import com.pelverix.android.ui.credentials.ChallengeDialogs;

import java.io.File;

final class PublishClickListener implements View.OnClickListener {

	final ShareMomentsDialog dialog;
	
	PublishClickListener(final ShareMomentsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (Backend.getInstance().getFacade().isLoggedIn()) {
			
			String postBody = "";
			// An empty field falls back to the localized hint, so the body is only empty when the
			// hint is empty as well.
			if (!TextUtils.isEmpty(this.dialog.postText.getText())) {
				postBody = this.dialog.postText.getText().toString();
			} else {
				postBody = this.dialog.postText.getHint().toString();
			}
			
			// Shows the progress label
			dialog.showProgress(R.string.np__string_service_share_moments_status_label_key);
			
			// Nothing to do here. We don't accept empty posts
			if (TextUtils.isEmpty(postBody)) {
				return;
			}
			
			// Send analytics data
			Analytics.logEventWithParameter("NPA_SHARE_MOMENTS_USER_POSTED", "Arguments", postBody);
			
			// Publish
			final MyStream stream = MyStream.getInstance();
			stream.createPost(postBody, 
					          new File(this.dialog.screenshotPaths.get(this.dialog.galleryPager.getCurrentItem())), 
					          new PublishCallback(this.dialog));
			
		} else {
			// Passes this listener so the callback can reach the same dialog once the challenge
			// returns.
			ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.SHARE_MOMENTS, this.dialog, new LoginResultCallback(this));
		}
	}
}
