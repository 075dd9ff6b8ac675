/*
 * Supplies the icon, label, color and target id for the Sina Weibo entry. Sharing and availability
 * are inherited unchanged from ShareTarget.
 */
package com.pelverix.android.ui.share.target;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.share.ShareManager.ShareTargetId;

/**
 * Represents the "Sina Weibo" targets.
 *
 */
public final class SinaWeiboTarget extends ShareTarget {

	@Override
	public Drawable getIcon(Resources resources) {
		return resources.getDrawable(R.drawable.np__ic_share_kit_sinaweibo);
	}

	@Override
	public String getLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_share_kit_sina_button_key);
	}

	@Override
	public int getColor(Resources resources) {
		return resources.getColor(R.color.np__share_kit_sina_weibo_red);
	}

	@Override
	public ShareTargetId getTargetId() {
		return ShareTargetId.SINA_WEIBO;
	}

	/**
	 * ShareTarget uses this name both for the installed-package check in isAvailable and for
	 * setPackage on the send intent, so changing it changes both.
	 */
	@Override
	protected String getPackageName() {
		return "com.sina.weibo";
	}

}
