package com.pelverix.android.ui.avatar;

import com.c.a.a.ac;

import java.util.List;

final class AvatarListResponse {

	/**
	 * Field name maps to the "avatars" key; null if the response lacks it.
	 */
	@ac(a = "avatars")
	private List<AvatarItem> avatars;
	
	public final List<AvatarItem> getAvatars() {
		return this.avatars;
	}
}
