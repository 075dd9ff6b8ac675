/*
 * Closes the search dialog when its back button is clicked.
 */
package com.pelverix.android.ui.buddies;

import android.view.View;

final class SearchBackListener implements View.OnClickListener {
    final SearchUsersDialog dialog;

    SearchBackListener(SearchUsersDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        dialog.closeDialog();
    }
}
