/*
 * Shows NPNativeAdItem entries as game-list tiles. A row is inflated only when no recycled view is
 * given, and each row is bound through a fresh AdItemViewHolder. The placement and both listeners
 * given at construction are handed to every row.
 */
package com.pelverix.android.ui.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.ui.elements.TileAdapter;

public final class NativeAdsAdapter extends TileAdapter<NPNativeAdItem> {

	private final AdScreen placement;
	private final AdClickListener clickListener2;
	private final OnAdActionListener completionListener;

	public NativeAdsAdapter(Context context, AdScreen placement, AdClickListener clickListener, OnAdActionListener completionListener) {
		super(false, context);

		this.placement = placement;
		clickListener2 = clickListener;
		this.completionListener = completionListener;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NPNativeAdItem gameItem = getItem(position);
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = getInflater(parent);
			view = inflater.inflate(R.layout.np__layout_games_list_item, parent, false);
		}

		// A new holder is made on every call, so the child views are looked up again each time.
		AdItemViewHolder holder = new AdItemViewHolder(view);
		holder.bind(gameItem, placement, clickListener2, completionListener, parent.getResources());

		return view;
	}

}
