/*
 * Close-button handler for the share dialog: it logs a dismissal analytics event and then closes
 * the dialog through closeDialog.
 */
package com.pelverix.android.ui.sharemoments;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class CloseClickListener implements View.OnClickListener {

	final ShareMomentsDialog dialog;
	
	CloseClickListener(final ShareMomentsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(View v) {
		//Send analytics data
		Analytics.logEvent("NPA_SHARE_MOMENTS_DISMISSED");
		
    	dialog.closeDialog();
    }
}
