/*
 * Base for tournament results screens. It builds a layout with a play-again button and a player
 * list whose footer shows native ads, and leaves the subtitle, challengeability and player taps to
 * subclasses. onFirstShow requests ads through a NativeAdsListener, and onSessionEnd reports the
 * loaded ads as viewed on the game-results screen. The action bar offers a post-score item that
 * opens a game-stream post dialog and a home item that acts as back.
 */
package com.pelverix.android.ui.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.ui.dialogs.TabFragment;
import com.pelverix.android.ui.ads.NPNativeAdsView;
import com.pelverix.android.ui.stream.GameStreamPostDialog;

import java.util.List;

public abstract class BaseResultsFragment extends TabFragment {

	private NPButton playAgainButton;
	ListView list;
	NPNativeAdsView adsView;
	ResultsListAdapter adapter;

	protected abstract boolean isChallengeable();

	protected abstract String getSubtitle();

	protected abstract void onPlayerTapped(String userId);

	@Override
	protected void onFirstShow() {
		// Subclasses that override this must call super, as ActiveResultsFragment does, or no ads
		// are requested.
		NativeAdManager.getInstance().requestAds(new NativeAdsListener(this));
	}

	@Override
	protected void onSessionEnd() {
		// Send ad view.
		if (adsView != null) {
			final List<NPNativeAdItem> items = adsView.getItems();
			// Nothing is reported when the ads view holds no items.
			if (items != null && !items.isEmpty()) {
				final NativeAdManager nativeAdManager = NativeAdManager.getInstance();
				nativeAdManager.sendViewAds(items, AdScreen.GAME_RESULTS, NativeAdManager.AdRequestType.GENERAL);
			}
		}
	}

	@Override
	protected final boolean wantsOptionsMenu() {
		return true;
	}

	@Override
	protected final int getIconRes() {
		return R.drawable.np__action_bar_icon_padding;
	}

	@Override
	protected final boolean showsBackButton() {
		return true;
	}

	@Override
	protected final void onMenuChanged(Menu menu, boolean enabled) {
		// The item may be missing from the menu and is toggled only when found.
		final MenuItem postScoreButton = menu.findItem(R.id.np__results_action_bar_post_button);		
		if (postScoreButton != null) {
			postScoreButton.setVisible(enabled);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.np__menu_results_action_bar, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.np__fragment_tournament_results, container, false);

		playAgainButton = (NPButton)root.findViewById(R.id.np__tournament_results_play_again_button);
		list = (ListView)root.findViewById(R.id.np__tournament_results_list);
		// The footer is added before setAdapter because older Android ListView rejects
		// addFooterView after an adapter is set; getSubtitle is called here during view creation,
		// so subclasses must be able to answer it that early.
		adsView = new NPNativeAdsView(getActivity());
		adsView.setTitle(getSubtitle());
		list.addFooterView(adsView);
		list.invalidate();

		adapter = new ResultsListAdapter(getActivity(), new StaticModeBridge(this));
		adapter.setItemClickListener(new PlayerItemClickListener(this));

		list.setAdapter(adapter);

		return super.onCreateView(inflater, (ViewGroup)root, savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		final int itemId = item.getItemId();
		if (itemId == R.id.np__results_action_bar_post_button) {
			Analytics.logEvent("NPA_TOURNAMENT_RESULTS_POST_PRESSED");
			showDialogFrom(new GameStreamPostDialog(), "GamestreamPost");
		} else if (itemId == android.R.id.home) {
			getActivity().onBackPressed();
		} else {
			// Anything else falls through to TabFragment's handling.
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	protected final NPButton getPlayAgainButton() {
		return this.playAgainButton;
	}

	protected final ResultsListAdapter getResultsAdapter() {
		return this.adapter;
	}
}
