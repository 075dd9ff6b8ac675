package com.pelverix.android.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.pelverix.android.R;
import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.dialogs.PageFragment;
import com.pelverix.android.ui.dialogs.TabHostFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A process-wide singleton that tracks the selected pager index and, through weak references, the
 * root PageFragment of each tab. It is keyed by pager index (0 to 4), not by TabKind.
 */
public final class TabManager {

    private static TabManager instance = null;

    // The index of the current selected tab
    int currentTab = 0;

    // The listener that is used in order to switch to a new tab view as a result of navigation within the fragments.
    final PageFragment.PageRequestListener listener = new TabSwitchListener(this);;

    // The mapping between the tabs and their fragments.
    private final SparseArray<WeakReference<PageFragment>> fragmentRefs = new SparseArray<WeakReference<PageFragment>>();
    // The arguments to be used for the tab when switching to it. They determine the initial view the user should see and the arguments to be
    // passed to it.
    private final SparseArray<Bundle> tabArguments = new SparseArray<Bundle>();

    private TabManager() {
        // Register for events such as leaving Nextpeer.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public static void initialize() {
        if (instance == null) {
            instance = new TabManager();
        }
    }

    /**
     * Returns null, after logging, if initialize() has not run; callers here dereference the
     * result without checking.
     */
    public static TabManager getInstance() {
        if (instance == null) {
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + TabManager.class.getSimpleName() + " without initialize it first");
        }
        return instance;
    }

    /**
     * Get the top fragment in the given tab fragment.
     * 
     * @param tabKind The index of the tab where the fragment should be at the top.
     * 
     * @return The {@link PageFragment} at the top of the back stack or currently being shown.
     */
    final PageFragment getTopFragment(final int tabKind) {
        final PageFragment rootFragment = getRegisteredFragment(tabKind);
        if (rootFragment == null) {
            return null;
        }
        final FragmentManager childFragmentManager = rootFragment.getChildFragmentManager();
        if (childFragmentManager == null) {
            return null;
        }
        final int backStackCount = childFragmentManager.getBackStackEntryCount();
        if (backStackCount == 0) {
            return rootFragment; // No fragment on top of the first tab screen, so return the first tab.
        }
        // The top page is the one shown in the page container. A non-PageFragment there throws a
        // ClassCastException.
        return (PageFragment) childFragmentManager.findFragmentById(R.id.np__page_container);
    }

    /**
     * Get the registered fragment of the given tab.
     * 
     * @param tabKind The index of the tab whose fragment is to be fetched.
     * 
     * @return The {@link PageFragment} that is registered for the given tab.
     */
    final PageFragment getRegisteredFragment(final int tabKind) {
        final WeakReference<PageFragment> currentWeakFragmentRef = fragmentRefs.get(tabKind);
        return currentWeakFragmentRef == null ? null : currentWeakFragmentRef.get();
    }

    /**
     * Switch the tab. The previous tab will remember its state to the last fragment that was opened in it.
     * 
     * @param tabKind The tab that is about to be switched.
     */
    public final void switchTab(final int tabKind) {
        // The old tab must be read before currentTab changes; otherwise onPageHidden would reach
        // the new tab.
        final PageFragment topFragment = getTopFragment(currentTab);
        // Previous page is now hidden, so notify it.
        if (topFragment != null) {
            topFragment.onPageHidden();
        }

        currentTab = tabKind;

        final PageFragment currentFragment = getTopFragment(currentTab);
        if (currentFragment != null) {
            // New page is now shown, so notify it.
            currentFragment.onPageShown();
        }
    }

    /**
     * Set the arguments to be passed along to any screen that will be first shown immediately when the given tab is switched to.
     * 
     * @param tabKind The index of the tab that will be switched to.
     * 
     * @param arguments The arguments that will be passed to the screen.
     */
    public final void setTabArguments(final int tabKind, final Bundle arguments) {
        // SparseArray.append replaces the value if the key already exists, so the newest arguments
        // for a tab win. A null Bundle is stored as well.
        tabArguments.append(tabKind, arguments);
    }

    /**
     * Register the given tab's root fragment to the tab manager.
     * 
     * @param tabKind The index of the tab.
     * 
     * @param rootFragment The root fragment of the tab.
     */
    public final void registerFragment(final int tabKind, final PageFragment rootFragment) {
        // The fragment should now listen to the tab switch requests from now on.
        rootFragment.setPageListener(listener);

        // Store the fragment as a weak reference, so it can be garbage collected once the fragment manager drops it.
        fragmentRefs.append(tabKind, new WeakReference<PageFragment>(rootFragment));

        // Set the arguments requested for this tab to the fragment.
        final Bundle arguments = tabArguments.get(tabKind);
        if (arguments != null) {
            rootFragment.setArguments(arguments);
        }

        // If this is the current tab, then make sure we show it.
        if (currentTab == tabKind) {
            rootFragment.onPageShown();
        }
    }

    /**
     * Unregister the root fragment from the tab manager.
     * 
     * @param tabKind The tab to be unregistered.
     */
    public final void unregisterFragment(final int tabKind) {
        // Remove the fragment completely.
        fragmentRefs.remove(tabKind);
    }

    /**
     * Pop the back stack (used when the back button is pressed).
     * 
     * @return true if any pop has occurred (as a result of the button press), and false if this event should continue to be
     *         processed by the activity.
     */
    public final boolean popBackStack() {
        // Each lookup returns false, which means not handled, as soon as a link is missing: no
        // ref, a fragment already collected, no manager, or an empty stack.
        if (fragmentRefs.get(currentTab) == null) {
            return false;
        }
        final PageFragment currentFragment = fragmentRefs.get(currentTab).get();
        if (currentFragment == null) {
            return false;
        }
        final FragmentManager childFragmentManager = currentFragment.getChildFragmentManager();
        if (childFragmentManager == null) {
            return false;
        }
        final int backStackCount = childFragmentManager.getBackStackEntryCount();
        // No fragments to pop, so return not handled.
        if (backStackCount == 0) {
            return false;
        }

        final List<Fragment> allFragments = childFragmentManager.getFragments();
        // Notify the current fragment about the page pop.
        if (allFragments != null) {
            final PageFragment topFragment = (PageFragment) childFragmentManager.findFragmentById(R.id.np__page_container);
            if (topFragment != null) {
                topFragment.onPageRefresh();
                topFragment.onPageHidden();
                childFragmentManager.popBackStackImmediate();
            }
        }
        final int newBackStackCount = childFragmentManager.getBackStackEntryCount();
        // If the front fragment is a tab host fragment and the pop has left its stack empty - return false.
        if (currentFragment instanceof TabHostFragment && newBackStackCount == 0) {
            return false;
        }
        currentFragment.onPageShown();
        return true;
    }

    /**
     * Leaving resets the current tab to the first pager index and drops the leaving dashboard's
     * tab fragments, then runs the event's callback synchronously.
     */
    public final void onEvent(final LeaveNextpeerEvent event) {
        currentTab = 0;
        fragmentRefs.clear();
        event.getCallback().onLeave();
    }
}
