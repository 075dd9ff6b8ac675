package com.pelverix.android.ui.buddies;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

/**
 * Opens the profile of the search result whose row was tapped. It logs the tap, shows a loading
 * indicator, and asks ProfileDialogs to show the profile with a ProfileFetchCallback that hides
 * the indicator.
 */
final class BuddyResultClickListener implements View.OnClickListener {
    final SearchUsersDialog dialog;

    BuddyResultClickListener(SearchUsersDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("NPA_BUDDIES_SEARCH_TAPPED_BUDDY");
        // The position is found from the tapped view, so one listener serves every row.
        int position = dialog.resultsList.getPositionForView(view);
        dialog.showProgress(R.string.np__string_service_status_loading_label_key);
        // The cast holds while resultsAdapter contains only PlayerInfoItem rows, as
        // SearchResultCallback fills it.
        ProfileDialogs.show(((PlayerInfoItem) dialog.resultsAdapter.getItem(position)).getId(),
                                   dialog, new ProfileFetchCallback(this));
    }
}
