package com.pelverix.android.ui.tournaments;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

/**
 * A callback to execute when player item is clicked.
 */
final class PlayerItemClickListener implements View.OnClickListener {

    /**
     * Parent screen.
     */
    final BaseResultsFragment screen;

    /**
     * Creates a new callback.
     *
     * @param screen Parent screen.
     */
    PlayerItemClickListener(final BaseResultsFragment screen) {

        this.screen = screen;
    }

    @Override
    public final void onClick(final View item) {

        // Get the item's data
        final int position = screen.list.getPositionForView(item);
        // The item lookup runs again in the showProfile call below, so both reads must hit the
        // same position in the adapter.
        final String userId = screen.adapter.getItem(position).userId;

        screen.onPlayerTapped(userId);
        // ProfileLoadListener hides this loading indicator when the profile dialog reports any
        // result.
        screen.showProgress(R.string.np__string_service_status_loading_label_key);

        ProfileDialogs.show(screen.adapter.getItem(position).userId, screen, new ProfileLoadListener(this));
    }
}
