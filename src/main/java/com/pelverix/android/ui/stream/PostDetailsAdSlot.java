/*
 * Stream actions handler bound to a full page story dialog, reporting the STREAM_POST_DETAILS ad
 * screen instead of the general one.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;

import com.pelverix.android.ads.AdScreen;

public final class PostDetailsAdSlot extends StreamActionsHandler<FullPageStoryDialog> {

	public PostDetailsAdSlot(FullPageStoryDialog storyDialog,
			Context context) {
		super(storyDialog, context);
	}

	@Override
	protected final AdScreen getAdScreen() {
		return AdScreen.STREAM_POST_DETAILS;
	}
}
