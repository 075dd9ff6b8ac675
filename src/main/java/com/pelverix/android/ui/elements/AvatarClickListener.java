/*
 * Handles a tap on one avatar cell by moving the highlight. It restores the white border on the
 * adapter's previously selected view, paints the tapped view's border dark blue, stores this
 * cell's position so AvatarPickerAdapter.getSelectedItem returns that item, and logs an analytics
 * event.
 */
package com.pelverix.android.ui.elements;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.open.ui.NPCircularImageView;

final class AvatarClickListener implements View.OnClickListener {

	final int position;
	final AvatarPickerAdapter adapter;

	AvatarClickListener(final AvatarPickerAdapter adapter, final int position) 
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) 
	{	
		// Reset previous selection
		if (adapter.selectedView != null)
			adapter.selectedView.setBorderColor(adapter.context.getResources().getColor(R.color.np__white));

		// Set the new selection
		adapter.selectedView = (NPCircularImageView)view;
		adapter.selectedView.setBorderColor(adapter.context.getResources().getColor(R.color.np__palette_dark_blue));
		// The position was captured when getView bound this cell. The cast above works because the
		// adapter attaches this listener only to its NPCircularImageView.
		adapter.selectedPosition = position;

		// Send analytics
		Analytics.logEvent("NPA_AVATAR_SELECTOR_TAPPED_ITEM");
	}
}
