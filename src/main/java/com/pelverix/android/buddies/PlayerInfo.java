package com.pelverix.android.buddies;

import com.google.gson.annotations.SerializedName;

/**
 * One user found by a search, in the keys of the user details the server sends elsewhere; the
 * status is the user's country code, which the result row shows as a flag.
 */
public final class PlayerInfo {

	/**
	 * Gson fills the fields from these JSON keys. A missing key leaves its field null.
	 */
	@SerializedName("userId")
	private String userId;

	@SerializedName("imageUrl")
	private String avatarUrl;

	@SerializedName("name")
	private String displayName;

	@SerializedName("countryCode")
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
