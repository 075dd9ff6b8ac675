/*
 * Supplies the icon, label, color and target id for the Facebook entry. Sharing and availability
 * are inherited unchanged from ShareTarget.
 */
package com.pelverix.android.ui.share.target;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.share.ShareManager.ShareTargetId;

/**
 * Represents the "Facebook" targets.
 *
 */
public final class FacebookTarget extends ShareTarget {

	@Override
	public Drawable getIcon(Resources resources) {
		return resources.getDrawable(R.drawable.np__ic_share_kit_facebook);
	}

	@Override
	public String getLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_share_kit_facebook_button_key);
	}

	@Override
	public int getColor(Resources resources) {
		return resources.getColor(R.color.np__share_kit_facebook_blue);
	}

	@Override
	public ShareTargetId getTargetId() {
		return ShareTargetId.FB;
	}

	/**
	 * ShareTarget uses this name twice: isAvailable reports the target only when getPackageInfo
	 * finds the package, and share limits the text/plain send intent to it with setPackage.
	 */
	@Override
	protected String getPackageName() {
		return "com.facebook.katana";
	}
	
}
