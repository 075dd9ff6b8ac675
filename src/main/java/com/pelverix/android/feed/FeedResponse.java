/*
 * Gson-mapped body of a stream fetch: a page of posts, the stream settings, and a position string
 * that Stream.onFetchSuccess stores and sends back with the next fetch. Equality looks only at
 * position, so two responses with the same position but different posts compare equal.
 */
package com.pelverix.android.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class FeedResponse {
	@SerializedName("posts")
	private List<TitledPost> posts;
	@SerializedName("settings")
	private StreamSettings settings;
	@SerializedName("position")
	private String position;
	
	public final List<TitledPost> getPosts() {
		return posts;
	}

	public final StreamSettings getSettings() {
		return settings;
	}

	public final String getPosition() {
		return position;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FeedResponse other = (FeedResponse) obj;
		if (position == null) {
			if (other.position != null)
				return false;
		} else if (!position.equals(other.position))
			return false;
		return true;
	}
	@Override
	public final int hashCode() {
		// Hashes the same single field that equals compares, with null position hashing to 0, so
		// equal responses always get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((position == null) ? 0 : position.hashCode());
		return result;
	}

	public final String toString() {
		return "NPFeedResponse [Posts=" + posts + ",Settings= " + settings + ", Position= "
				+ position + "]";
	}
}
