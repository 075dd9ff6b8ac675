package com.pelverix.android.ui.buddies;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.buddies.BuddyService;

final class SearchTextWatcher implements TextWatcher {
    final SearchUsersDialog dialog;

    SearchTextWatcher(SearchUsersDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each keystroke clears the results and starts a new search, which cancels the one before. An
     * empty query finds nothing, so the results of the last one do not come back.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.resultsAdapter.clear(); // Always clear the results until we have something to show.
        dialog.resultsContainer.setVisibility(View.INVISIBLE);

        if (s.length() > 0) {
            Analytics.logEvent("NPA_BUDDIES_SEARCH_EXECUTED", "search", s.toString());
        }
        BuddyService.getInstance().searchUsers(s.toString(), new SearchResultCallback(this));
    }
}
