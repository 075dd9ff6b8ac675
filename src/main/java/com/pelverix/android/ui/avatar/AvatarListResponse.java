/*
 * Gson target that maps the "avatars" JSON array to AvatarItem entries; the list stays null if the
 * key is absent.
 */
package com.pelverix.android.ui.avatar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class AvatarListResponse {

	@SerializedName("avatars")
	private List<AvatarItem> avatars;
	
	public final List<AvatarItem> getAvatars() {
		return this.avatars;
	}
}
