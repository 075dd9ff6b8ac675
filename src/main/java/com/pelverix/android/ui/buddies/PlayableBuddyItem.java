/*
 * A buddy drawn as a red row with a play button and no flag. isApproved, copied from
 * isJustAcceptedFriendRequest in the constructor, makes BuddyItemHolder show the new-friend label.
 */
package com.pelverix.android.ui.buddies;

import android.content.res.Resources;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyItem;
import com.pelverix.android.common.util.LocalizedStrings;

final class PlayableBuddyItem extends BaseBuddyItem {
	private final boolean approved;

	public PlayableBuddyItem(BuddyItem buddyItem, OnBuddySelectedListener buddySelectedlistener) {
		super(buddyItem, buddySelectedlistener);
		approved = buddyItem.isJustAcceptedFriendRequest();
	}

	@Override
	protected final int getColor(Resources res) {
		return res.getColor(R.color.np__palette_red);
	}

	@Override
	protected final String getButtonText() {
		return LocalizedStrings.getStringById(R.string.np__string_service_buddies_button_play_key, new Object[0]);
	}

	@Override
	protected final boolean showsFlag() {
	    return false;
	}

	public final boolean isApproved() {
		return approved;
	}
}
