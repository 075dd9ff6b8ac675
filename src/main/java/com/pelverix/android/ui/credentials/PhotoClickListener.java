/*
 * Turns a tap on the photo into the avatar menu. The photo must be registered for a context menu
 * before the activity can open one for it.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final NameAndPhotoFragment owner;
    PhotoClickListener(NameAndPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View photo) {
        owner.registerForContextMenu(photo);
        owner.getActivity().openContextMenu(photo);
    }
}
