package com.pelverix.android.feed;

import com.google.gson.annotations.SerializedName;

/**
 * Represent a stream post with a title and its own details.
 */
public final class TitledPost extends Post {

	/**
	 * Supplies the display name in place of a user name.
	 */
	@SerializedName("title")
	private String title;
	@SerializedName("titleImageUrl")
	private String titleImageUrl;
	
	@Override
	public final String getDisplayName() {
		return this.title;
	}

	@Override
	public final String getDisplayImageUrl() {
		return this.titleImageUrl;
	}
	
}
