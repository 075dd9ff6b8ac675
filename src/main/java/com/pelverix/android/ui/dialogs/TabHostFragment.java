package com.pelverix.android.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.open.NPLog;

/** Hosts the page stack of a tab. */
public abstract class TabHostFragment extends PageFragment {

	/** Add the first fragment to the tab specified by its tag. */
	private void addTabFragment(String tag, FragmentManager fragmentManager, Bundle args) {
		/* Retrieve tree root fragment. */
		final PageFragment rootFragment = createRootFragment();
		// A null root, for example when creation failed, leaves the tab empty without an error.
		if (rootFragment != null) {
			/* Wire-up listeners first. */
			rootFragment.setPageListener(getPageListener());
			// Arguments carry the visibility flag that TabFragment reads in onCreateView.
			rootFragment.setArguments(args);
			
			/* Create new fragment. */
			final FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.np__page_container, rootFragment, tag);
			// On the back stack so the root can be popped like any later page.
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	private TabFragment findTabFragment() {
		if (!isAdded()) {
			// The child manager cannot be used before the fragment is added, so callers treat this
			// as "no tab yet".
			NPLog.d("Fragment is not added to activity, can't use child fragment manager");
			return null;
		}

		/* Get the fragment manager to use. */
		final FragmentManager fragmentManager = getChildFragmentManager();
		if (fragmentManager == null) {
			NPLog.e("Could not add the main host fragment as there is not any fragment manager");
			return null;
		}

		/* Find main fragment for tab. */
		final Fragment prevFragment = fragmentManager.findFragmentByTag(getTabTag());
		// A fragment with the tag that is not a TabFragment is treated as absent.
		if ((prevFragment != null) && (prevFragment instanceof TabFragment)) {
			return (TabFragment) prevFragment;
		}

		return null;
	}

	/** Called when a fragment is needed to be added to the tab. */
	protected abstract PageFragment createRootFragment();

	/** @return The tag of the tab main page. */
	protected abstract String getTabTag();

	@Override
	public final void onPageShown() {		
		final TabFragment prevFragment = findTabFragment();
		if (prevFragment != null) {
			/* Forward to the main fragment of the tab. */
			prevFragment.onPageShown();
		} else {
			/* Set the tab visible. */
			final Bundle bundle = new Bundle();
			// Must equal TabFragment's private visibility key, which it duplicates as a literal.
			bundle.putBoolean("BUNDLE_VISIBLITY_KEY", true);

			/* Need to add the first fragment of the tab. */
			if (isAdded()) {
				addTabFragment(getTabTag(), getChildFragmentManager(), bundle);
			} else {
				final Bundle args = getArguments();
				if (args != null) {
					// Before attachment the flag is parked in the arguments for onStart to pass to
					// the root.
					args.putAll(bundle);
				} else if (!isDetached()) {
					// setArguments is only attempted when not detached, and a null argument bundle
					// is replaced wholesale.
					setArguments(bundle);
				}
			}
		}
	}
	
	@Override
	public final void onPageHidden() {
		final TabFragment prevFragment = findTabFragment();
		if (prevFragment != null) {
			/* Forward to the main fragment of the tab. */
			prevFragment.onPageHidden();
		}
	}	
	
	@Override
	public final void onPageRefresh() {
		super.onPageRefresh();
		
		final TabFragment prevFragment = findTabFragment();
		if (prevFragment != null) {
			/* Forward to the main fragment of the tab. */
			prevFragment.onPageRefresh();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* Use the tab host view. */
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.np__fragment_tab_host, container, false);
		
		// The inflated host layout, not the given container, becomes this fragment's view.
		return super.onCreateView(inflater, view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		final String tag = getTabTag();

		/* Get the fragment manager to use. */
		final FragmentManager fm = getChildFragmentManager();
		if (fm == null) {
			NPLog.e("Could not add the main host fragment as there is not any fragment manager");
			return;
		}

		/* Find main fragment for tab. */
		final Fragment prevFragment = fm.findFragmentByTag(tag);
		// On restart the existing root is kept and only its page listener is rewired; otherwise
		// the root is created with this fragment's arguments.
		if ((prevFragment != null) && (prevFragment instanceof TabFragment)) {
			/* Wire the listener (could be null if not intialized yet). */
			((TabFragment) prevFragment).setPageListener(getPageListener());			
		} else {
			/* Need to add the first fragment of the tab. */
			addTabFragment(tag, fm, getArguments());
		}
	}
}
