/*
 * Handles a tap in the ImagePickerAdapter grid. It logs an event and clears the previous view's
 * selected state. Only when the tapped view is an NPImageView does it mark that view and store its
 * position.
 */
package com.pelverix.android.ui.elements;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.open.ui.NPImageView;

final class ImageClickListener implements View.OnClickListener {

	final int position;
	final ImagePickerAdapter adapter;

	ImageClickListener(final ImagePickerAdapter adapter, final int position) 
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) 
	{	
		Analytics.logEvent("NPA_POST_MOMENT_PICKER_IMAGE_PICKED");
		
		if (adapter.selectedView != null)
			adapter.selectedView.setSelected(false);
		
		if (view instanceof NPImageView)
		{
			adapter.selectedView = (NPImageView) view;
			adapter.selectedView.setSelected(true);
			adapter.selectedPosition = position;
		}
	}
}
