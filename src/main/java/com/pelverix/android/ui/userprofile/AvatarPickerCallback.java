/*
 * Applies the result of the avatar chooser to the edit form: a preset image is loaded into the
 * avatar view by its URL, a personal photo is shown from its bitmap, and a cancel is only logged.
 * Each of the two selections sets one of the fragment's imageFile and selectedAvatar and clears
 * the other, so saveProfile sends the update with at most one new image source.
 */
package com.pelverix.android.ui.userprofile;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.ui.avatar.AvatarChooser;
import com.pelverix.android.ui.credentials.ImageSource;

final class AvatarPickerCallback implements AvatarChooser.Callback
{
	final EditUserProfileFragment fragment;
	AvatarPickerCallback(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	
	@Override
	public void onCancel()
	{
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_PROFILE_IMAGE_CANCELLED");
	}
	
	@Override
	public void onSelected(final ImageSource imageSource)
	{
		// Load the avatar.
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_PROFILE_IMAGE_SELECT_AVATAR");
		String url = imageSource.getUrl();
		// The view only shows the image loaded from the URL; the ImageSource itself is what
		// saveProfile later hands to the update.
		ImageLoader.getInstance().load(url, fragment.avatarView, ImageLoader.ScaleMode.FIT_CENTER);
		
		fragment.imageFile = null;
		fragment.selectedAvatar = imageSource;
	}
	
	@Override
	public void onPhotoReady(final File file, final Bitmap bitmap, final AvatarChooser.Source sourceType)
	{
		// Load the bitmap to the avatar.
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_PROFILE_IMAGE_SELECT_PERSONAL_IMAGE", "sourceType", sourceType.toString());
		BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
		fragment.avatarView.setImageDrawable(drawable);
		
		fragment.imageFile = file;
		fragment.selectedAvatar = null;
	}
}
