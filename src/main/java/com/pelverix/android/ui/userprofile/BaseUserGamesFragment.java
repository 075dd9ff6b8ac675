/*
 * Displays a dialog listing a user's installed games, with native ads in a list footer, and routes
 * user actions to subclass hooks. Callers set arguments with putParamsInBundle before the fragment
 * is shown. onCreateView reads them back, builds the list and its footer, and wires back, item,
 * install and scroll listeners that call the fragment's abstract hooks. Closing the dialog reports
 * the ads as viewed when they were displayed, and onResume signals each display. listView, adapter
 * and userId are package-visible so the helper listeners in this package can reach them.
 */
package com.pelverix.android.ui.userprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.ads.NPNativeAdsView;
import com.pelverix.android.ui.ads.NativeAdsAdapter;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.dialogs.ScrollChangeNotifier;

import java.util.ArrayList;

/**
 * Shows a user's installed games and native ads, passed in through putParamsInBundle.
 */
public abstract class BaseUserGamesFragment extends BaseDialogFragment {
	
	/**
	 * Argument keys written by putParamsInBundle and read back in onCreateView; both sides must
	 * use the same constants.
	 */
	private static final String BUNDLE_KEY_NATIVE_ADS = "BUNDLE_KEY_NATIVE_ADS";
	private static final String BUNDLE_KEY_INSTALLED_GAMES = "BUNDLE_KEY_INSTALLED_GAMES";
	private static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";
	private static final String BUNDLE_KEY_SHOW_ADS = "BUNDLE_KEY_SHOW_ADS";
	private static final String BUNDLE_KEY_CLICK_CONTEXT = "BUNDLE_KEY_CLICK_CONTEXT";
	private static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
	
	/**
	 * Ad items shown in the footer; also the list reported as viewed in closeDialog.
	 */
	private ArrayList<NPNativeAdItem> nativeAds;
	/**
	 * Items loaded into the adapter as the body of the list.
	 */
	private ArrayList<NPNativeAdItem> installedGames;
	/* package */ListView listView;
	/* package */NativeAdsAdapter adapter;
	private ImageButton backButton;
	private TextView titleView;
	/* package */String userId;
	/**
	 * Screen the ads belong to; passed both to the adapter and to the viewed-ads report.
	 */
	private AdScreen clickContext;
	/**
	 * Footer view of the list, showing the native ads.
	 */
	private NPNativeAdsView footerView;
	/**
	 * If we want to show footer ads
	 */
	private boolean showAds;
	/**
	 * Text for the action bar title; stays null if the arguments held no title.
	 */
	private String title;
	
	/**
	 * Packs every parameter into a new Bundle and sets it as the fragment's arguments, so it must
	 * run before onCreateView. A null list or string, or a null clickContext, throws
	 * IllegalArgumentException before setArguments is reached, leaving the arguments unchanged.
	 * showAds is stored as given.
	 */
	public final void putParamsInBundle(final ArrayList<NPNativeAdItem> nativeAds,
			final ArrayList<NPNativeAdItem> installedGames, final String userId, final AdScreen clickContext,
			final boolean showAds, final String title) {
		final Bundle params = new Bundle();
		
		if (nativeAds == null) {
			throw new IllegalArgumentException("putParamsInBundle has to accept nativeAds, not null");
		}
		params.putParcelableArrayList(BUNDLE_KEY_NATIVE_ADS, nativeAds);
		if (installedGames == null) {
			throw new IllegalArgumentException("putParamsInBundle has to accept nativeAds, not null");
		}
		params.putParcelableArrayList(BUNDLE_KEY_INSTALLED_GAMES, installedGames);
		if (userId == null) {
			throw new IllegalArgumentException("putParamsInBundle has to accept userId, not null");
		}
		params.putString(BUNDLE_KEY_USER_ID, userId);
		if (clickContext == null) {
			throw new IllegalArgumentException("putParamsInBundle has to accept clickContext, not null");
		}
		params.putSerializable(BUNDLE_KEY_CLICK_CONTEXT, clickContext);
		if (title == null) {
			throw new IllegalArgumentException("putParamsInBundle has to accept title, not null");
		}
		params.putString(BUNDLE_KEY_TITLE, title);
		params.putBoolean(BUNDLE_KEY_SHOW_ADS, showAds);
		
		// Arguments are kept across fragment re-creation, which is why the values travel in a
		// Bundle instead of being set on the fields directly.
		setArguments(params);
	}
	
	@Override
	public final void closeDialog() {
		// Reports the native ads as viewed when the dialog closes, if they were shown, with PROFILE
		// as the request type.
		if (showAds) {
			NativeAdManager.getInstance()
					.sendViewAds(nativeAds, clickContext, NativeAdManager.AdRequestType.PROFILE);
		}
		
		// The subclass hook runs before the base class closes the dialog.
		onCancelled();
		
		super.closeDialog();
	}
	
	protected abstract void onInstallPressed();
	
	protected abstract void onAdItemClicked();
	
	protected abstract void onDisplayed();
	
	protected abstract void onCancelled();
	
	protected abstract void onScrolled();
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Each value is read only if its key is present; a missing key leaves the field at its
		// current value (null for objects, false for showAds), which the code below then uses as
		// is.
		final Bundle params = getArguments();
		if (params == null) {
			NPLog.e("NPDialogFragmentUserGames has no bundle arguments!");
		} else {
			if (params.containsKey(BUNDLE_KEY_NATIVE_ADS)) {
				nativeAds = params.getParcelableArrayList(BUNDLE_KEY_NATIVE_ADS);
			}
			if (params.containsKey(BUNDLE_KEY_INSTALLED_GAMES)) {
				installedGames = params.getParcelableArrayList(BUNDLE_KEY_INSTALLED_GAMES);
			}
			if (params.containsKey(BUNDLE_KEY_USER_ID)) {
				userId = params.getString(BUNDLE_KEY_USER_ID);
			}
			if (params.containsKey(BUNDLE_KEY_CLICK_CONTEXT)) {
				clickContext = (AdScreen) params.getSerializable(BUNDLE_KEY_CLICK_CONTEXT);
			}
			if (params.containsKey(BUNDLE_KEY_SHOW_ADS)) {
				showAds = params.getBoolean(BUNDLE_KEY_SHOW_ADS);
			}
			if (params.containsKey(BUNDLE_KEY_TITLE)) {
				title = params.getString(BUNDLE_KEY_TITLE);
			}
		}
		
		// Inflated without attaching to container; the base class's onCreateView receives it
		// below.
		final View theView = inflater.inflate(R.layout.np__dialog_user_games, container, false);
		titleView = (TextView) theView.findViewById(R.id.np__dialog_action_bar_title);
		titleView.setText(title);
		
		backButton = (ImageButton) theView.findViewById(R.id.np__dialog_action_bar_back_button);
		backButton.setOnClickListener(new GamesBackClickListener(this));
		
		listView = (ListView) theView.findViewById(R.id.np__native_ads_list);
		
		// Item clicks go to GameItemClickListener and install actions to GameInstallListener, both
		// holding this fragment.
		adapter = new NativeAdsAdapter(getActivity(), clickContext, new GameItemClickListener(this), new GameInstallListener(this));
		footerView = new NPNativeAdsView(getActivity());
		footerView.setTitle(LocalizedStrings.getStringById(R.string.np__string_service_opponent_games_subtitle_label_key));
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addFooterView(footerView);
		
		listView.invalidate();
		listView.setAdapter(adapter);
		// Scroll changes reach the onScrolled hook through GamesScrollCallback.
		listView.setOnScrollListener(new ScrollChangeNotifier(new GamesScrollCallback(this), null));
		
		adapter.addAll(installedGames);
		
		// Without showAds the footer stays in the list with its title but gets no items.
		if (showAds) {
			footerView.setItems(nativeAds);
		}
		
		// The inflated view is handed to the base class as the container argument, and that call's
		// result, not theView itself, is returned.
		return super.onCreateView(inflater, (ViewGroup) theView, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so the display hook fires each time the dialog returns to the
		// foreground, not only once.
		onDisplayed();
	}
	
}
