package com.pelverix.android.feed;

import com.c.a.a.ac;

import java.util.List;

/**
 * Represent a post with its user and game details.
 */
public final class GamePost extends Post {

	@ac(a = "userName")
	private String userName;
	@ac(a = "userImageUrl")
	private String userImageUrl;
	@ac(a = "gameName")
	private String gameName;
	@ac(a = "gameText")
	private String gameText;
	@ac(a = "gameImageUrl")
	private String gameImageUrl;
	@ac(a = "gameActions")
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
