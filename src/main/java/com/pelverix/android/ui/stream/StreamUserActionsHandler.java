/*
 * Actions handler for the user stream screen; it keeps the base handler's behaviour and differs
 * only in reporting the STREAM_USER ad screen.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;

import com.pelverix.android.ads.AdScreen;

public final class StreamUserActionsHandler extends StreamActionsHandler<StreamListFragment> {

	public StreamUserActionsHandler(StreamListFragment user, Context context) {
		super(user, context);
	}

	@Override
	protected final AdScreen getAdScreen() {
		return AdScreen.STREAM_USER;
	}

}
