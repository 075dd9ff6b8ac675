/*
 * Handles the cancel button of the name-and-photo dialog by logging a cancellation event and
 * closing the owning dialog.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class PhotoCancelClickListener implements View.OnClickListener {
    final NameAndPhotoFragment owner;
    PhotoCancelClickListener(NameAndPhotoFragment owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        Analytics.reportEvent("NPA_REPORT_NAME_AND_PHOTO_CHANGE_PHOTO_CANCELLED");
        owner.closeDialog();
    }
}
