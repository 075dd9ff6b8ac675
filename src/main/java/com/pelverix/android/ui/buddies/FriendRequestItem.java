/*
 * A pending buddy request, drawn as a green row with an accept button and no flag. User details
 * come from the request, and getUserId supplies the value BuddyListAdapter uses to order requests.
 */
package com.pelverix.android.ui.buddies;

import android.content.res.Resources;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyRequest;
import com.pelverix.android.common.util.LocalizedStrings;

final class FriendRequestItem extends BaseBuddyItem {
	private final Long userId;

	public FriendRequestItem(BuddyRequest buddyRequest, OnBuddySelectedListener buddySelectListener) {
		super(buddyRequest.getUserDetails(), buddySelectListener);
		// Holds the request's open timestamp, not a value from the user details.
		userId = buddyRequest.getOpenTimestamp();
	}

	@Override
	protected final int getColor(Resources res) {
		return res.getColor(R.color.np__palette_green);
	}

	@Override
	protected final String getButtonText() {
	    return LocalizedStrings.getStringById(R.string.np__string_service_buddies_button_accept_key, new Object[0]);
	}

	@Override
	protected final boolean showsFlag() {
        return false;
    }

	public final Long getUserId() {
		return userId;
	}
}
