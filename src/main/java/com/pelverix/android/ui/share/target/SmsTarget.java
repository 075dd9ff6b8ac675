/*
 * Shares the text as an SMS. share opens an ACTION_VIEW intent of the mms-sms directory type, with
 * the text in the sms_body extra, through the base chooser. Availability comes from resolving that
 * same intent rather than from a package lookup, because getPackageName returns null.
 */
package com.pelverix.android.ui.share.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.share.ShareContent;
import com.pelverix.android.ui.share.ShareManager.ShareTargetId;

/**
 * Represents the "SMS" targets.
 *
 */
public final class SmsTarget extends ShareTarget {

	@Override
	public void share(Activity activity, ShareContent shareContent) {
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setType("vnd.android-dir/mms-sms");
		 // The text goes in the sms_body extra rather than the EXTRA_TEXT extra that the base
		 // share uses.
		 intent.putExtra("sms_body",shareContent.getText());
		 startChooser(activity, intent);
	}

	@Override
	public Drawable getIcon(Resources resources) {
		return resources.getDrawable(R.drawable.np__ic_share_kit_sms);
	}

	@Override
	public String getLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_share_kit_messages_button_key);
	}

	@Override
	public int getColor(Resources resources) {
		return resources.getColor(R.color.np__share_kit_messages_green);
	}

	@Override
	public ShareTargetId getTargetId() {
		return ShareTargetId.SMS;
	}

	@Override
	protected String getPackageName() {
		return null;
	}

	@Override
	public boolean isAvailable(Context context) {
		// Uses the same action and type as share, so a target reported as available has a default
		// activity for the intent that share sends.
		final Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
	    PackageManager pm = context.getPackageManager();
	    ResolveInfo resInfo = pm.resolveActivity(smsIntent, PackageManager.MATCH_DEFAULT_ONLY);
	    return resInfo != null;
	}
	
}
