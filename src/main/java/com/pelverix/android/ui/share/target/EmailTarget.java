/*
 * Shares the text by email. share builds an ACTION_SEND intent of type message/rfc822 and opens it
 * through the base class's chooser, and shows a long toast when no activity can take it.
 * isAvailable runs its own resolve query instead of the base installed-package check, because
 * getPackageName returns null.
 */
package com.pelverix.android.ui.share.target;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.share.ShareContent;
import com.pelverix.android.ui.share.ShareManager.ShareTargetId;

/**
 * Represents the "Email" targets.
 *
 */
public final class EmailTarget extends ShareTarget {

	@Override
	public void share(Activity activity, ShareContent shareContent) {
		
		// Title and body are both the share text. String.valueOf turns a null text into the string
		// "null" rather than throwing.
		String title = String.valueOf(shareContent.getText());
		String message = String.valueOf(shareContent.getText());
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_TITLE, title);
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		// An ActivityNotFoundException from starting the chooser is caught below and shown as a
		// long toast with the no-mail-app message, so it does not crash the activity.
		try {
			startChooser(activity, emailIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.np__error_message_no_mail_applications_available),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public Drawable getIcon(Resources resources) {
		return resources.getDrawable(R.drawable.np__ic_share_kit_email);
	}

	@Override
	public String getLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_share_kit_email_button_key);
	}

	@Override
	public int getColor(Resources resources) {
		return resources.getColor(R.color.np__share_kit_email_red);
	}

	@Override
	public ShareTargetId getTargetId() {
		return ShareTargetId.EMAIL;
	}

	@Override
	protected String getPackageName() {
		return null;
	}

	@Override
	public boolean isAvailable(Context context) {
		// Available when the package manager resolves a default activity for an ACTION_SEND of
		// type plain/text; a null ResolveInfo means no handler.
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    emailIntent.setType("plain/text");
	    PackageManager pm = context.getPackageManager();
	    ResolveInfo resInfo = pm.resolveActivity(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
	    return resInfo != null;
	}
	
}
