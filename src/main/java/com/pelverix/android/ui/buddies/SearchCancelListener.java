/*
 * Resets the search by logging the cancel, emptying the search box, clearing the results and
 * hiding their container.
 */
package com.pelverix.android.ui.buddies;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class SearchCancelListener implements View.OnClickListener {
    final SearchUsersDialog dialog;

    SearchCancelListener(SearchUsersDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("NPA_BUDDIES_SEARCH_CANCELLED");
        // Setting the text also runs SearchTextWatcher, which starts a search for the empty
        // string.
        dialog.searchBox.setText("");
        dialog.resultsAdapter.clear();
        dialog.resultsContainer.setVisibility(View.INVISIBLE);
    }
}
