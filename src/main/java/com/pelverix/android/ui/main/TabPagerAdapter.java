/*
 * Supplies the main ViewPager's five pages, each a RootTabHostFragment wrapping one section's
 * fragment class, plus an icon and a title for each position. It registers pages with TabManager
 * as they are instantiated and unregisters them as they are destroyed, using the pager position as
 * the tab index. TabManager can then route tab switches and back presses to the live pages.
 * TabManager must already be initialized; MainFragment does this in onCreateView, before
 * onActivityCreated sets the adapter.
 */
package com.pelverix.android.ui.main;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.open.ui.NPPagerSlidingTabStrip;
import com.pelverix.android.ui.buddies.BuddiesFragment;
import com.pelverix.android.ui.dialogs.PageFragment;
import com.pelverix.android.ui.dialogs.RootTabHostFragment;
import com.pelverix.android.ui.leaderboard.LeaderboardFragment;
import com.pelverix.android.ui.menu.MoreFragment;
import com.pelverix.android.ui.stream.StreamFragment;
import com.pelverix.android.ui.tournaments.ChallengesFragment;

import java.lang.ref.WeakReference;

/**
 * The adapter used in the main fragment and its children. It supplies the tabs.
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter implements NPPagerSlidingTabStrip.IconTabProvider {

    /**
     * Pages keyed by pager position. They are held weakly, so a page the fragment manager drops is
     * not kept alive.
     */
    private final SparseArray<WeakReference<PageFragment>> fragmentRefs = new SparseArray<WeakReference<PageFragment>>();

    /**
     * Used only for page titles. A null value makes every title empty.
     */
    private final Resources resources;

    public TabPagerAdapter(final Resources res, final FragmentManager manager) {
        super(manager);
        resources = res;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Drops the page from both maps before the state adapter saves and removes it, so back
        // presses and tab switches stop reaching it.
        fragmentRefs.remove(position);
        TabManager.getInstance().unregisterFragment(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        // Must stay in step with getItem, getPageIconResId and MainTab's positions 0 to 4.
        return 5;
    }

    @Override
    public final Fragment getItem(final int position) {
        Fragment fragment = null;
        switch (position) {
            case 0: {
                fragment = new RootTabHostFragment<StreamFragment>(StreamFragment.class);
            }
                break;
            case 1: {
                fragment = new RootTabHostFragment<LeaderboardFragment>(LeaderboardFragment.class);
            }
                break;
            case 2: {
                fragment = new RootTabHostFragment<ChallengesFragment>(ChallengesFragment.class);
            }
                break;
            case 3: {
                fragment = new RootTabHostFragment<BuddiesFragment>(BuddiesFragment.class);
            }
                break;
            case 4: {
                fragment = new RootTabHostFragment<MoreFragment>(MoreFragment.class);
            }
                break;
            // Any other position yields null. getCount keeps the pager within 0 to 4.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public final int getPageIconResId(final int position) {
        switch (position) {
            case 0:
                return R.drawable.np__ic_tab_bar_selector_stream;
            case 1:
                return R.drawable.np__ic_tab_bar_selector_leaderboard;
            case 2:
                return R.drawable.np__ic_tab_bar_selector_challenges;
            case 3:
                return R.drawable.np__ic_tab_bar_selector_buddies;
            case 4:
                return R.drawable.np__ic_tab_bar_selector_more;
            default:
                return R.drawable.np__ic_tab_bar_selector_more;
        }
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        // For example, position 2 gives TAB_CHALLENGES and its challenges label.
        return MainTab.fromIndex(position).getLabel(resources);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // Super may return a fragment restored from saved state instead of calling getItem. Either
        // way, the cast requires a PageFragment.
        final PageFragment fragment = (PageFragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<PageFragment>(fragment));
        // Registration gives the page the shared page-request listener and applies any stored tab
        // arguments. It also calls onPageShown when this position is TabManager's current tab.
        TabManager.getInstance().registerFragment(position, fragment);
        return fragment;
    }
}
