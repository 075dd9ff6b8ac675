package com.pelverix.android.ui.avatar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;

import bolts.Task;
import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.ui.credentials.ImageSource;
import com.pelverix.android.ui.dialogs.DialogHost;

import java.io.File;
import java.io.IOException;

/**
 * Utility for selecting a avatar photo
 */
public final class AvatarChooser<T extends Fragment & DialogHost> { 

	/**
	 * Callback when user selected a photo
	 */
	public interface Callback {
		
		/**
		 * Called upon user cancel
		 */
		public void onCancel();
		/**
		 * Called when a photo was picked by user.
		 * @param file - the path to the file
		 * @param avatar - the avatar photo
		 * @param source - the source of the photo
		 */
		public void onPhotoReady(File file, Bitmap avatar, Source source);
		
		/**
		 * Called when a avatar was chosen
		 * @param imageSource - the image source of chosen avatar
		 */
		public void onSelected(ImageSource imageSource);
	}
	
	/**
	 * toString returns the wire value, "0" or "1", not the constant name.
	 */
	public enum Source {
		SAVED_PHOTOS("0"),
		@SuppressWarnings("javadoc")
		CAMERA_ROLL("1");
		
		private String value;
		
		Source(String val) {
			this.value = val;
		}
		
		@Override
		public final String toString() {
			return this.value;
		}
	}
	
	private final T host;
	final Callback callback;
	final Activity activity;
	final FragmentManager fragmentManager;
	final UserSettings.AvatarSettings avatarSettings;
	/**
	 * Shared by capture and crop; kept after the first creation so repeated captures reuse one
	 * file.
	 */
	File photoFile = null;
	
	/**
	 * @param host - host to attach the result and avatar picker dialog to
	 * @param avatarSettings - the settings to use for all the save results.
	 * @param callback - the callback to notify on user choice
	 */
	public AvatarChooser(T host, UserSettings.AvatarSettings avatarSettings, Callback callback) {
		this.host = host;
		this.callback = callback;
		this.avatarSettings = avatarSettings;
		this.activity = host.getActivity();
		this.fragmentManager = host.getChildFragmentManager();
	}
	
	static Intent createCaptureIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	/**
	 * @param activity - the calling activity
	 * @return the intent for picking a photo or null if not supported by the platform
	 */
	@SuppressLint("InlinedApi")
	static Intent createPickIntent(Activity activity) {
		Intent result = null;
		
		// Before KITKAT GET_CONTENT needs no storage permission; from KITKAT on, a pick intent is
		// built only when either storage permission is granted, otherwise null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			result = new Intent(Intent.ACTION_GET_CONTENT, null);
			result.setType("image/*");
		}
		else /* KITKAT + */ {
			if (hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				result = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				result.setType("image/*");
			}
		}
		
		return result;
	}
	
	/**
	 * @return a new file to use for capture/crop
	 */
	File createTempFile(Bitmap.CompressFormat format) {
		File tempDir = this.activity.getCacheDir();

		File tempFile;
		try {
			// The extension follows the save format: PNG gives ".png", anything else ".jpeg".
			tempFile = File.createTempFile("npa", (format == Bitmap.CompressFormat.PNG) ? ".png" : ".jpeg", tempDir);
			tempFile.deleteOnExit();
			// World-writable so the external camera app can write the capture into it.
			tempFile.setWritable(true, false);
		} catch (IOException e) {
			NPLog.e("Failed to create temp file for avatar chose with error: " + e);
			// Returns null on failure; callers must check before use.
			tempFile = null;
		}
		
		return tempFile;
	}
	
	/**
	 * The flag is passed to NotifyCancelTask but onCancel is called the same way either way.
	 */
	void notifyCancel(boolean notify) {
		
		if (this.callback != null) {
			// Runs on Task.UI_THREAD_EXECUTOR, so the callback is posted to the UI thread; nothing is
			// posted without a callback.
			Task.call(new NotifyCancelTask(this, notify), Task.UI_THREAD_EXECUTOR);
		}
	}
	
	@SuppressLint("InlinedApi")
	private static boolean hasPermission(Activity activity, String permission) {
		boolean result = false;
		
		if (activity != null) {
			PackageManager packageManager = activity.getPackageManager();
			
			result = packageManager.checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		}
		
		return result;
	}
	
	boolean canResolve(Intent intent) {
		// A null intent, as returned by createPickIntent without permission, counts as
		// unsupported.
		return intent != null && intent.resolveActivity(this.activity.getPackageManager()) != null;
	}

	final void showAvatarPicker() {
		SelectAvatarDialog dialog = new SelectAvatarDialog();
		dialog.setCallback(new AvatarSelectListener(this));
		
		this.host.openDialog(dialog, SelectAvatarDialog.SCREEN_NAME, null);
	}
	
	/**
	 * Populate the float menu with photo actions
	 * @param menu - the menu to populate
	 */
	public final void populateContextMenu(ContextMenu menu) {

		final boolean takePhotoSupported = canResolve(createCaptureIntent());
		final boolean selectPhotoSupported = canResolve(createPickIntent(this.activity));
		
		if (takePhotoSupported) {
			menu.add(
				0, // group 
				100, // id
				0, // order
				LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_option_take_photo_key)
			).setOnMenuItemClickListener(new TakePhotoClickListener(this));
		}
		
		if (selectPhotoSupported) {
			menu.add(
				0, // group 
				200, // id
				1, // order
				LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_option_select_photo_key)
			).setOnMenuItemClickListener(new PickPhotoClickListener(this));
		}
		
		// With neither photo option available the menu gets no avatar item and the picker opens at
		// once.
		if (!takePhotoSupported && !selectPhotoSupported) {
			// Photo taking is not supported, just open the nextpeer avatar picker
			showAvatarPicker();
		}
		else {
			// Order 2 places the avatar option after take photo (0) and select photo (1).
			menu.add(
				0, // group
				300, // id
				2, // order
				LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_option_select_avatar_key)
			).setOnMenuItemClickListener(new SelectAvatarClickListener(this));
		}
	}
}
