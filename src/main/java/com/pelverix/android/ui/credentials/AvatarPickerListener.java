/*
 * Receives the outcome of the avatar chooser for a NameAndPhotoFragment. It previews the choice in
 * the owner's photo view and records it in the owner's avatar or avatarFile field, which
 * NameDoneClickListener later sends with the profile update.
 */
package com.pelverix.android.ui.credentials;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.ui.avatar.AvatarChooser;

import java.io.File;

/**
 * A selection occurred, act accordingly.
 */
final class AvatarPickerListener implements AvatarChooser.Callback {
    final NameAndPhotoFragment owner;
    AvatarPickerListener(NameAndPhotoFragment owner) { this.owner = owner; }
    @Override
    public final void onCancel() {
        // Cancelling leaves the preview and both recorded fields as they were.
        return;
    }
    @Override
    public final void onSelected(ImageSource avatar) {
        Analytics.reportEvent("NPA_REPORT_NAME_AND_PHOTO_CHANGE_PHOTO_SET_AVATAR");
        ImageLoader.getInstance().load(
                avatar.getUrl(), owner.photoView, ImageLoader.ScaleMode.FIT_CENTER);
        // note the avatar to apply
        owner.avatar = avatar;
        // The latest pick clears the other field, so this listener never leaves both avatar and
        // avatarFile set.
        owner.avatarFile = null;
    }

    @Override
    public final void onPhotoReady(File file, Bitmap image, AvatarChooser.Source source) {
        Analytics.reportEventWithParam("NPA_REPORT_NAME_AND_PHOTO_CHANGE_PHOTO_UPLOAD_IMAGE", "sourceType", source.toString());
        owner.photoView.setImageDrawable(new BitmapDrawable(owner.getResources(), image));
        // note the avatar to apply
        owner.avatarFile = file;
        owner.avatar = null;
    }
}
