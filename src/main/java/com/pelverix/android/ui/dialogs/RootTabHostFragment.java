package com.pelverix.android.ui.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.open.NPLog;

/** The main fragment for each tab in the application. */
@SuppressLint("ValidFragment")
public final class RootTabHostFragment<T extends TabFragment> extends TabHostFragment {
	
	/** The root of the tree. */
	private Class<T> rootClass;
	
	/** The constructor for restoring the fragment. */
	public RootTabHostFragment() {
	}

	/** Create the tree for the given root. */
	public RootTabHostFragment(Class<T> rootClass) {
		// This constructor is not used when the fragment is restored; rootClass is then recovered
		// from the saved bundle.
		this.rootClass = rootClass;
	}
	
	private TabFragment newRootFragment() {

		TabFragment fragment = null;
		
		try {
			// Requires a public no-argument constructor; failures are logged and yield null, so
			// the tab stays empty.
			fragment = rootClass.newInstance();
		} catch (java.lang.InstantiationException e) {
			/* Could not instantiate the class. */
			NPLog.e("Could not initialize the root fragment with error: " + e);
		} catch (IllegalAccessException e) {
			/* Could not instantiate the class. */
			NPLog.e("Could not initialize the root fragment with error: " + e);
		}
		
		return fragment;
	}

	@Override
	protected final PageFragment createRootFragment() {
		return newRootFragment();
	}

	/**
	 * The class name is unique per root, so one tag identifies each tab's root page.
	 */
	@Override
	protected final String getTabTag() {
		/* Use fully qualified name (which must be unique) as tag name. */
		return rootClass.getName();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores rootClass after re-creation through the empty constructor.
		if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_CLASS_KEY)) {
			// Unchecked cast; the bundle holds whatever class was saved below.
			rootClass = (Class<T>) savedInstanceState.getSerializable(BUNDLE_CLASS_KEY);
			// Clearing also removes the parent's visibility key before the parent can read it.
			savedInstanceState.clear();
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/** The key for the activity class in the instance bundle. */
	private static final String BUNDLE_CLASS_KEY = "BUNDLE_CLASS_KEY";
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		/* Save fragment data. */
		outState.putSerializable(BUNDLE_CLASS_KEY, rootClass);

		/* Let super do the rest. */
		super.onSaveInstanceState(outState);
	}

}
