/*
 * Turns the users found by BuddyService into PlayerInfoItem rows and shows them in the search
 * dialog, replacing what the list held.
 */
package com.pelverix.android.ui.buddies;

import android.view.View;

import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.buddies.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

final class SearchResultCallback implements BuddyService.UserSearchCallback {
    final SearchTextWatcher watcher;

    SearchResultCallback(SearchTextWatcher wtch) {
        watcher = wtch;
    }

    @Override
    public final void onSearchResults(List<PlayerInfo> results) {
        // A null or empty result leaves the list as SearchTextWatcher left it: cleared and hidden.
        if ((results != null) && !results.isEmpty()) {
            List<PlayerInfoItem> resultData = new ArrayList<PlayerInfoItem>();
            for (PlayerInfo pli: results) {
                resultData.add(new PlayerInfoItem(pli));
            }
            // The container is made visible only when there is at least one row.
            watcher.dialog.resultsContainer.setVisibility(View.VISIBLE);
            watcher.dialog.resultsAdapter.replaceAll(resultData);
        }
    }
}
