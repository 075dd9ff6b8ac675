/*
 * Opens a page requested from within the selected tab. It hides that tab's top page, then replaces
 * the tab root's page container with the requested fragment and adds the change to the back stack,
 * so TabManager.popBackStack can undo it.
 */
package com.pelverix.android.ui.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.PageFragment;

/*
 * The listener that shows a requested page fragment in the current tab, hiding the previous page
 * and pushing the new one onto the tab's back stack.
 */
final class TabSwitchListener implements PageFragment.PageRequestListener {
	final TabManager manager;
	
	TabSwitchListener(TabManager manager) {
		this.manager = manager;
	}

    @Override
    public final void onPageRequested(final PageFragment requestedFragment) {
        // The new page shares the manager's listener, so it can request further pages in turn.
        requestedFragment.setPageListener(manager.listener);
        final PageFragment topFragment = manager.getTopFragment(manager.currentTab);
        // If the current tab has no live top page, the request is dropped and nothing is shown.
        if (topFragment != null) {
            topFragment.onPageHidden();
            final PageFragment currentWeakFragment = manager.getRegisteredFragment(manager.currentTab);
            if (currentWeakFragment != null) {
                final FragmentManager curFragmentManager = currentWeakFragment.getChildFragmentManager();
                final FragmentTransaction transaction = curFragmentManager.beginTransaction();
                // Slide animations: the first pair is used when pushing, the second when popping
                // back.
                transaction.setCustomAnimations(R.anim.np__slide_in_left, R.anim.np__slide_out_left, R.anim.np__slide_in_right, R.anim.np__slide_out_right);
                transaction.replace(R.id.np__page_container, requestedFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                // commit only schedules the transaction, so onPageShown runs before the
                // replacement actually happens.
                requestedFragment.onPageShown();
            }
        }
    }
}
