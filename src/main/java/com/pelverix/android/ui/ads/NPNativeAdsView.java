/*
 * Shows a title above a ListView of native ads on the game-results screen. The ListView is backed
 * by a NativeAdsAdapter with the GAME_RESULTS placement and no click or completion listeners, so
 * create-match clicks do nothing here and install clicks skip onDone. setItems replaces the
 * adapter's contents and then calls invalidate, which resizes the list to fit every row.
 */
package com.pelverix.android.ui.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NPNativeAdItem;

import java.util.List;

/**
 * Native ads that are displayed on game results screen.
 *
 */
public final class NPNativeAdsView extends LinearLayout {

	private TextView titleView;
	private NativeAdsAdapter adapter;
	private ListView listView;

	public NPNativeAdsView(Context context) {
		super(context);

		inflate(context, R.layout.np__layout_native_ads, this);
		titleView = (TextView) findViewById(R.id.np__native_ads_list_title);
		listView = (ListView) findViewById(R.id.np__native_ads_list);
		adapter = new NativeAdsAdapter(context, AdScreen.GAME_RESULTS, null, null);
		listView.setAdapter(adapter);
	}

	public final List<NPNativeAdItem> getItems() { return adapter.getItems(); }

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setItems(List<NPNativeAdItem> items) {
		adapter.clear();
		// Null and empty lists both leave the adapter empty and hide the title.
		if ((items != null) && !items.isEmpty()) {
			adapter.addAll(items);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		invalidate();
	}

	@Override
	public final void invalidate() {
		ViewGroup.LayoutParams p = listView.getLayoutParams();
		// The list gets room for every row plus one divider each. For example, 80px rows and 2px
		// dividers with 3 items give (80 + 2) * 3 = 246px. Each dimension is truncated to int
		// before the sum.
		p.height = ((int)getResources().getDimension(R.dimen.np__game_list_item_height) +
				(int)getResources().getDimension(R.dimen.np__games_list_divider_size)) *
							listView.getCount();
		listView.setLayoutParams(p);

		super.invalidate();
	}
}
