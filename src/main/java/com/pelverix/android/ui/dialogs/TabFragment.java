package com.pelverix.android.ui.dialogs;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;

/** The main fragment of each tab in {@link NextpeerActivity}. */
public abstract class TabFragment extends PageFragment implements DialogHost {

	/** Is the fragment visible. */
	private boolean visible = false;

	/** Has the tab been opened at least once. */
	private boolean initialized = false;

	/** The options menu header. */
    private Menu menu;
	
	/** @return The name of the screen for analytics use. */
	protected abstract String getScreenName();
	
	/** Called when a new options menu item is added or removed. */
	protected void onMenuChanged(Menu menu, boolean added) {
		
	}

	/**
	 * Show a nested dialog without a dismiss listener.
	 *
	 * @param dialog Dialog to show.
	 * @param tag The tag of the fragment.
	 */
	public final void showDialogFrom(BaseDialogFragment dialog, String tag) {
		// Opens a child dialog whose dismissal only re-shows this tab.
		openDialog(dialog, tag, null);
	}

	@Override
	public boolean openDialog(BaseDialogFragment dialog, String tag, DismissListener dismissListener) {
		// A null or detached dialog is refused and the page stays visible.
		if ((dialog == null) || dialog.isDetached()) {
			/* Invalid dialog. */
			return false;
		}

		/* The current page should be hidden before opening a new one. */
		onPageHidden();

		// The callback calls onPageShown when the dialog closes, pairing with the onPageHidden
		// above.
		dialog.showFragment(getChildFragmentManager(), tag, new TabDialogCallback(this, dismissListener));

		return true;
	}
	
	/** Called the first time the tab is shown after being closed. */
	protected abstract void onFirstShow();
	
	/** Called when the tab is no longer opened. */
	protected abstract void onSessionEnd();
	
	/** @return True if the tab wants to get options menu calls. */
	protected boolean wantsOptionsMenu() {
		return false;
	}
	
	/** @return the title text of the screen. */
	protected String getTitleText() {
		return "";
	}
	
	protected int getIconRes() {
		return R.drawable.np__ic_nextpeer_logo;
	}
	
	@Override
	public final void onPageShown() {
		visible = true;

		/* Only update the activity once the fragment is added. */
		if (isAdded()) {
			final NextpeerActivity activity = (NextpeerActivity) getActivity();
			if (activity != null) {
				// Read on every show, since the wanted menu can differ between pages sharing one
				// activity.
				setHasOptionsMenu(wantsOptionsMenu());
				
				// getActionBar exists only from API 11.
				if (Build.VERSION.SDK_INT >= 11) {
					final ActionBar actionBar = activity.getActionBar();

					if (actionBar != null) {
						actionBar.setDisplayHomeAsUpEnabled(showsBackButton());
						actionBar.setTitle(getTitleText());
						actionBar.setIcon(getIconRes());
					}
				}
			}

			// menu is null until onCreateOptionsMenu has run; then only onCreateOptionsMenu
			// reports it.
			if (menu != null) {
				onMenuChanged(menu, true);
			}
			
			// onFirstShow and screen tracking run once per session; onPageHidden resets the flag
			// so the next show starts a new one.
			if (!initialized) {
				initialized = true;
				
				/* Notify that the screen is starting to run. */
				Analytics.trackScreen(getScreenName());
				
				onFirstShow();
			}
		}
	}
	
	@Override
	public final void onPageHidden() {
		visible = false;
		// Menu removal is skipped once detached, so items are not changed on a fragment without a
		// host.
		if (!isDetached() && (menu != null)) {
			onMenuChanged(menu, false);
			
		}
		
		// Each hide ends the session, so opening a dialog triggers onSessionEnd and onFirstShow
		// again on return.
		if (initialized) {
			initialized = false;
			onSessionEnd();
		}		
	}
	
	protected boolean showsBackButton() {
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		// A hidden page reports its menu as removed straight away, so its items do not show behind
		// another tab.
		if (!visible) {
			onMenuChanged(menu, false);
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* Get the state values. */
		if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_VISIBLITY_KEY)) {
			// Saved state is read once and cleared so a later pass does not apply it again.
			visible = savedInstanceState.getBoolean(BUNDLE_VISIBLITY_KEY);
			savedInstanceState.clear();
		}

		/* Get the state from arguments. */
		Bundle args = getArguments();
		// Arguments set by TabHostFragment take priority over saved state and are cleared after
		// use.
		if (args != null && args.containsKey(BUNDLE_VISIBLITY_KEY)) {
			visible = args.getBoolean(BUNDLE_VISIBLITY_KEY);
			args.clear();
		}

		/* Send page shown notification. */
		if (visible) {
			// Shown here because the show request may have arrived before the view existed.
			onPageShown();
		}

		// The parent returns the container as the view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** The key for the visiblity of the fragment in the instance bundle. */
	private static final String BUNDLE_VISIBLITY_KEY = "BUNDLE_VISIBLITY_KEY";

	/**
	 * Visibility is saved so a recreated fragment can replay onPageShown from onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		/* Save fragment data. */
		outState.putBoolean(BUNDLE_VISIBLITY_KEY, visible);

		/* Let super do the rest. */
		super.onSaveInstanceState(outState);
	}

}
