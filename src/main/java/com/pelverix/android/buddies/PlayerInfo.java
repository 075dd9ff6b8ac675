package com.pelverix.android.buddies;

import com.c.a.a.ac;

/**
 * One user found by a search, in the keys of the user details the server sends elsewhere; the
 * status is the user's country code, which the result row shows as a flag.
 */
public final class PlayerInfo {

	@ac(a = "userId")
	private String userId;

	@ac(a = "imageUrl")
	private String avatarUrl;

	@ac(a = "name")
	private String displayName;

	@ac(a = "countryCode")
	private String status;

	public final String getUserId() {
		return userId;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getStatus() {
		return status;
	}
}
