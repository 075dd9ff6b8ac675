/*
 * Holds one avatar entry that Gson fills from the "id" and "imageUrl" JSON keys, with equality and
 * hashing based on the id alone.
 */
package com.pelverix.android.ui.avatar;

import com.google.gson.annotations.SerializedName;

final class AvatarItem {

	@SerializedName("id")
	private String id;
	
	@SerializedName("imageUrl")
	private String imageUrl;
	
	/**
	 * @return - retrieve the id of this avatar
	 */
	public final String getId() {
		return id;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		// Two items with the same id are equal even when their image URLs differ, and two null ids
		// also count as equal.
		AvatarItem other = (AvatarItem) obj;
		
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		}
		else if (!id.equals(other.id)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		
		// Hashes only the id so hashCode stays consistent with equals; a null id gives 31 (31 * 1
		// + 0).
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		
		return result;
	}

	@Override
	public final String toString() {
		return "NPAvatarItem [id=" + id + ", url=" + imageUrl + "]";
	}
}
