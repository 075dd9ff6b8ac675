/*
 * Copies the share text to the system clipboard and confirms with a short toast, instead of
 * opening another app through a chooser as the base share does. Availability is fixed to true and
 * the package name is null, so the base class's installed-package lookup plays no part for this
 * target.
 */
package com.pelverix.android.ui.share.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Toast;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.share.ShareContent;
import com.pelverix.android.ui.share.ShareManager.ShareTargetId;

/**
 * Represents the copy to clipboard target.
 *
 */
public final class CopyToClipboardTarget extends ShareTarget {

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void share(Activity activity, ShareContent shareContent) {
		String text = shareContent.getText();
		// Devices below Honeycomb only have the android.text clipboard, which takes the text
		// directly. Newer devices take a ClipData, labeled "Copied Text" here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
		    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text",text);
			clipboard.setPrimaryClip(clip);
		}
		// The toast runs after either clipboard branch, so the user sees the localized completion
		// message whichever API level wrote the text.
		final Context context = activity;
		final CharSequence msg = LocalizedStrings.getStringById(R.string.np__string_service_buddies_sharers_copy_action_complited_label_key);
		final int duration = Toast.LENGTH_SHORT;
		Toast.makeText(context, msg, duration).show();
	}

	@Override
	public Drawable getIcon(Resources resources) {
		return resources.getDrawable(R.drawable.np__ic_share_kit_clipboard);
	}

	@Override
	public String getLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_share_kit_copy_button_key);
	}

	@Override
	public int getColor(Resources resources) {
		return resources.getColor(R.color.np__share_kit_copy_gray);
	}

	@Override
	public ShareTargetId getTargetId() {
		return ShareTargetId.COPY_TO_CLIP_BOARD;
	}

	@Override
	protected String getPackageName() {
		return null;
	}

	/**
	 * Always true, replacing the base check that would look up getPackageName(), which is null for
	 * this target.
	 */
	@Override
	public boolean isAvailable(Context context) {
		return true;
	}
	
}
