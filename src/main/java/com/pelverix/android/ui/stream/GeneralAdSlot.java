/*
 * Stream actions handler for a stream list tab that reports the STREAM_GENERAL ad screen;
 * StreamListTabFragment hands one to its post adapter.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;

import com.pelverix.android.ads.AdScreen;

public final class GeneralAdSlot extends StreamActionsHandler<StreamListTabFragment> {


	public GeneralAdSlot(StreamListTabFragment streamListFragment2,
			Context context) {
		super(streamListFragment2, context);
	}

	@Override
	protected final AdScreen getAdScreen() {
		return AdScreen.STREAM_GENERAL;
	}

}
