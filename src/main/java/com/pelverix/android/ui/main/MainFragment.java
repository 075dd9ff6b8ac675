package com.pelverix.android.ui.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.push.BadgeService;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPPagerSlidingTabStrip;
import com.pelverix.android.ui.dialogs.ProgressFragment;
import com.pelverix.android.ui.elements.NPTabButton;

/*
 * The main fragment that holds the pages of the application (stream, leaderboards, challenges, buddies and more).
 */
public final class MainFragment extends ProgressFragment implements ViewPager.OnPageChangeListener {

    /**
     * The kinds of initial tab that can be requested through {@link MainFragment#setInitialTab(int, Bundle)}.
     */
    public static final class TabKind {

        public static final int STREAM = 1;
        public static final int LEADERBOARD = 2;
        public static final int CHALLENGES = 3;
        public static final int BUDDIES = 4;

        protected TabKind() {

        }

        /**
         * Order matches the TabKind constants so that values() lists them in ascending order;
         * values() hands out a clone so callers cannot change this shared array.
         */
        private static final int[] ALL = { STREAM, LEADERBOARD, CHALLENGES, BUDDIES };

        public static int[] values() {
            return ALL.clone();
        }
    }

    protected ViewPager viewPager;
    protected NPPagerSlidingTabStrip tabStrip;

    /**
     * Returns false when the current tab has nothing to pop, so the activity goes on with its own
     * back handling.
     */
    public static boolean onBackPressed() {
        return TabManager.getInstance().popBackStack();
    }

    // The tab requested to be shown initially
    private int currentTab = TabKind.STREAM;

    // The arguments passed with the fragment when it should start at a certain tab.
    private Bundle arguments;

    // The adapter that's used to manage the tabs in the fragment.
    private TabPagerAdapter adapter;

    /**
     * Update the tab strip indicator's color according to the current tab to match the current tab's theme colors.
     * 
     * @param tab The index of the tab to switch to
     */
    private void updateIndicatorColor(final int tab) {
        // The cases are pager indices (0 to 4), not TabKind values; any index out of range gets
        // the "more" colour.
        switch (tab) {
            case 0:
                tabStrip.setIndicatorColor(getResources().getColor(R.color.np__tab_stream_underline_color));
                break;
            case 1:
                tabStrip.setIndicatorColor(getResources().getColor(R.color.np__tab_leaderboard_underline_color));
                break;
            case 2:
                tabStrip.setIndicatorColor(getResources().getColor(R.color.np__tab_challenges_underline_color));
                break;
            case 3:
                tabStrip.setIndicatorColor(getResources().getColor(R.color.np__tab_buddies_underline_color));
                break;
            case 4:
                tabStrip.setIndicatorColor(getResources().getColor(R.color.np__tab_more_underline_color));
                break;
            default:
                tabStrip.setIndicatorColor(getResources().getColor(R.color.np__tab_more_underline_color));
                break;
        }
    }

    /*
     * Set the tab to be shown initially.
     * 
     * @param tab The kind of the tab to be shown. See {@link TabKind}.
     * 
     * @param arguments The arguments that should be given to the tab once it's shown.
     */
    public final void setInitialTab(final int tab, final Bundle arguments) {
        this.currentTab = tab;
        this.arguments = arguments;
    }

    @Override
    public final void onActivityCreated(final Bundle state) {
        super.onActivityCreated(state);

        // The pager must use the child fragment manager so the tab fragments are owned by this
        // fragment and are restored with it.
        adapter = new TabPagerAdapter(getResources(), getChildFragmentManager());
        viewPager.setAdapter(adapter);

        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        // Runs before the initial tab is chosen, so it colours the indicator for item 0; a later
        // setCurrentItem to another page goes through onPageSelected, which recolours it.
        updateIndicatorColor(viewPager.getCurrentItem());

        // TabKind values (1 to 4) are not pager indices (0 to 4); each kind is mapped through
        // MainTab.getIndex. STREAM needs no call because the pager starts at index 0, the stream
        // tab.
        switch (currentTab) {
            case TabKind.BUDDIES:
                viewPager.setCurrentItem(MainTab.getIndex(MainTab.TAB_BUDDIES));
                break;
            case TabKind.LEADERBOARD:
                viewPager.setCurrentItem(MainTab.getIndex(MainTab.TAB_LEADERBOARD));
                break;
            case TabKind.STREAM:
                break;
            case TabKind.CHALLENGES:
                viewPager.setCurrentItem(MainTab.getIndex(MainTab.TAB_CHALLENGES));
                break;
            default:
                break;
        }
        // BadgeService may not exist yet; without it no badges are shown, but the fragment still
        // works.
        final BadgeService badgeService = BadgeService.getInstance();
        if (badgeService == null) {
            NPLog.e("badgeService is null!");
        } else {
            badgeService.addCallback(new BadgeListener(this));
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.np__main_fragment, container, false);

        viewPager = (ViewPager) root.findViewById(R.id.np__view_pager);
        tabStrip = (NPPagerSlidingTabStrip) root.findViewById(R.id.np__tabs);

        // TabManager must exist before the adapter is attached in onActivityCreated, because
        // instantiateItem and destroyItem call TabManager.getInstance(). initialize() keeps an
        // existing instance, so recreating the view keeps the current tab and back stacks.
        TabManager.initialize();

        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(final int index) {
        // The order matters: switchTab hides the old page and shows the new one. The same
        // arguments Bundle is then stored for every tab the user selects, not only for the initial
        // one.
        TabManager.getInstance().switchTab(index);
        TabManager.getInstance().setTabArguments(index, arguments);
        updateIndicatorColor(index);

        // Clear the badges after selecting the index.
        final NPTabButton tabButton = (NPTabButton) tabStrip.getTabView(index);
        // The cast assumes the strip builds an NPTabButton for every tab; if it builds any other
        // view, this throws a ClassCastException.
        tabButton.setBadged(false);
    }
}
