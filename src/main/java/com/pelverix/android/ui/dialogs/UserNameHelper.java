package com.pelverix.android.ui.dialogs;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.profile.UserSettings.UserDetails;

/**
 * A general use util class for user name related functions.
 * 
 */
public final class UserNameHelper {

	/**
	 * Checks whether the given user name is valid.
	 * 
	 * @param userName The user name to check.
	 * @return True if the user name is valid.
	 */
	public static boolean isValidName(String userName) {
		// Throws on null; valid means at least three characters, for example "abc".
		return userName.length() >= 3;
	}

	/**
	 * Apply the default user name in case the user is not connected.
	 * 
	 * @param userDetails The user details to change.
	 * @return The user details with the (potentially) updated user name.
	 */
	public static UserDetails applyDefaultUserName(UserDetails userDetails) {
		/* Create a copy so we won't change the local details. */
		final UserDetails finalDetails = userDetails.copy();

		// Only the copy is changed; the caller's details stay as they were.
		if (!Backend.getInstance().getFacade().isConnected()) {
			finalDetails.imageUrl = null;
			finalDetails.name = LocalizedStrings.getStringById(R.string.np__string_service_default_user_name_key);
		}

		return finalDetails;
	}

}
