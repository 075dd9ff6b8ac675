/*
 * Click listener for the search dialog's search button; it keeps the dialog, and its onClick takes
 * no action.
 */
package com.pelverix.android.ui.buddies;

import android.view.View;

final class SearchButtonListener implements View.OnClickListener {
    final SearchUsersDialog dialog;

    SearchButtonListener(SearchUsersDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
    }
}
