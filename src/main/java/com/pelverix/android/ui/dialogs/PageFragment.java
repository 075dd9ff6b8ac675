package com.pelverix.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment with a listener for requests of pages from the parent. */
public abstract class PageFragment extends ProgressFragment {

	/** The page request listener. */
	private PageRequestListener pageListener;

	/** Methods for handling page events. */
	public interface PageRequestListener {

		/**
		 * Called when the given fragment is requested.
		 *
		 * @param fragment The fragment requesting to be shown or stack to be
		 *        popped.
		 */
		void onPageRequested(PageFragment fragment);

	}

	/**
	 * Set the page listener.
	 *
	 * @param pageListener The page listener.
	 */
	public final void setPageListener(PageRequestListener pageListener) {
		// May be null; requestPage then throws.
		this.pageListener = pageListener;
	}

	/**
	 * Request the given page. This function can be used to open pages or close
	 * past pages in the fragment stack.
	 * 
	 * @param fragment The fragment to be opened or stack to be popped.
	 */
	public final void requestPage(PageFragment fragment) {
		// Requires setPageListener to have been called with a non-null listener.
		pageListener.onPageRequested(fragment);
	}

	/**
	 * @return The current page listener of the fragment.
	 */
	public final PageRequestListener getPageListener() {
		return pageListener;
	}
	
	/** Called each time the page is shown after being hidden. */
	public abstract void onPageShown();
	
	/** Called each time the page is hidden after being shown. */
	public abstract void onPageHidden();
	
	/** Called each time the page is refreshed. */
	public void onPageRefresh() {
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The override adds nothing to the parent; it is kept as an extension point for
		// subclasses.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
