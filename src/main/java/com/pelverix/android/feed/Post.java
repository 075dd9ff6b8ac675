package com.pelverix.android.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Base object for posts
 */
public abstract class Post implements Serializable {
	/**
	 * Equality and hashCode rely only on this id.
	 */
	@SerializedName("id")
	private String id;
	@SerializedName("type")
	private int type;
	@SerializedName("gameId")
	private String gameId;
	@SerializedName("userId")
	private String userId;
	@SerializedName("creationTimestamp")
	private String creationTimestamp;
	@SerializedName("likesCount")
	private int likesCount;
	/**
	 * Stored as an int: 0 means not liked and any other value means liked.
	 */
	@SerializedName("isLiked")
	private int isLiked;
	@SerializedName("text")
	private String text;
	@SerializedName("imageUrl")
	private String imageUrl;
	@SerializedName("textActions")
	private List<PostAction> textActions;
	@SerializedName("imageActions")
	private List<PostAction> imageActions;
	@SerializedName("buttonActions")
	private List<PostAction> buttonActions;
	

	/**
	 * Local-only ID for holding reference to this object
	 */
	private long localId;
	
	/**
	 * Internal counter used to generate local-only unique IDs
	 */
	private static long idCounter = 0;


	public final int getType() {
		return type;
	}

	/**
	 * Updates only the count; the liked state is left unchanged.
	 */
	public final void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public final void updateLikes(boolean like, int likesCount) {
		this.isLiked = like ? 1 : 0;
		this.likesCount = likesCount;
	}

	/**
	 * Get the post ID
	 * 
	 * @return ID of this post
	 */
	public final String getId() {
		return id;
	}

	public final void setLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	/**
	 * Get the player (user) ID who created this post
	 * 
	 * @return player ID
	 */
	public final String getUserId() {
		return userId;
	}

	public final String getCreationTimestamp() {
		return creationTimestamp;
	}

	/**
	 * Get the number of likes this post received
	 * 
	 * @return Number of likes
	 */
	public final int getLikesCount() {
		return likesCount;
	}

    @Override
    public String toString() {
        return "NPPostItem [PoatId=" + id + ", postType=" + type
                + ", gameId=" + gameId
                + ", playerId=" + userId
                + "]";
    }

	public abstract String getDisplayName();

	public abstract String getDisplayImageUrl();
	
	/**
	 * Two posts with null ids are equal, and a GamePost never equals a TitledPost with the same
	 * id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Post other = (Post) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * Get the liked status of this post: 0 if it was not liked by the player, non-zero if it was
	 * 
	 * @return liked status
	 */
	public final int getLiked() {
		return isLiked;
	}

	/**
	 * Get the post text
	 * 
	 * @return post text
	 */
	public final String getText() {
		return text;
	}

	/**
	 * Get the URL of post image if this post has an image
	 * 
	 * @return URL of the post image if it has one, null if it does not 
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Hash of the id alone, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Get the actions list associated to this post image
	 * 
	 * @return List of post image actions
	 */
	public final List<PostAction> getImageActions() {
		return imageActions;
	}

	/**
	 * Get the actions list associated to this post's text
	 * 
	 * @return List of post text actions
	 */
	public final List<PostAction> getTextActions() {
		return textActions;
	}

	/**
	 * Get the actions list associated to this post's action buttons
	 * 
	 * @return List of post button actions
	 */
	public final List<PostAction> getButtonActions() {
		return buttonActions;
	}

	/**
	 * Get a special local-only id for this post. This ID is assigned on first request
	 * and is unique only within this process.
	 * 
	 * @return Locally unique ID that lasts until process restart
	 */
	public final long getLocalId() {
		// Zero means unassigned, and the counter starts at 0, so the first id is 1.
		if (this.localId == 0) {
			// The increment is not synchronized, so concurrent first calls could share an id.
			this.localId = (++idCounter);
		}
		
		return this.localId;
	}
}
