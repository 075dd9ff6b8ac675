/*
 * Post subtype filled by Gson with author and game fields; PostDetailsRequest converts a fetched
 * post into this type. Its display name and image come from the posting user, whereas TitledPost
 * uses its title fields. Each getter returns the deserialized value as is, or null when the JSON
 * lacked that key.
 */
package com.pelverix.android.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represent a post with its user and game details.
 */
public final class GamePost extends Post {

	@SerializedName("userName")
	private String userName;
	@SerializedName("userImageUrl")
	private String userImageUrl;
	@SerializedName("gameName")
	private String gameName;
	@SerializedName("gameText")
	private String gameText;
	@SerializedName("gameImageUrl")
	private String gameImageUrl;
	@SerializedName("gameActions")
	private List<PostAction> gameActions;

	

	@Override
	public final String getDisplayName() {
		return this.userName;
	}

	@Override
	public final String getDisplayImageUrl() {
		return this.userImageUrl;
	}
	
	public final String getGameName() {
		return this.gameName;
	}
	
	public final String getGameText() {
		return this.gameText;
	}

	public final String getGameImageUrl() {
		return this.gameImageUrl;
	}

	public final List<PostAction> getGameActions() {
		return this.gameActions;
	}
}
