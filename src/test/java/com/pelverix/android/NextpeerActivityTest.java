/*
 * Opens the dashboard activity through DashboardTestSupport and checks it tab by tab: each tab
 * selects its pager page and shows its root fragment with its title, a dashboard opened on a given
 * tab lands there, and the loading indicator's delayed removal keeps a quickly reshown indicator
 * on screen.
 */
package com.pelverix.android;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPPagerSlidingTabStrip;
import com.pelverix.android.ui.buddies.BuddiesFragment;
import com.pelverix.android.ui.elements.LoadingIndicator;
import com.pelverix.android.ui.elements.NPTabButton;
import com.pelverix.android.ui.leaderboard.LeaderboardFragment;
import com.pelverix.android.ui.main.MainFragment;
import com.pelverix.android.ui.menu.MoreFragment;
import com.pelverix.android.ui.stream.StreamFragment;
import com.pelverix.android.ui.tournaments.ChallengesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The dashboard as the game opens it: Nextpeer.launch() after Nextpeer.initialize, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class NextpeerActivityTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	@Test
	public void launchShowsTheFiveTabsWithTheirRootScreensAndBackLeaves() throws ReflectiveOperationException {
		final NextpeerActivity dashboard = DashboardTestSupport.open(core);
		assertEquals(NextpeerActivity.class, dashboard.getClass());

		final NPPagerSlidingTabStrip tabs = dashboard.findViewById(R.id.np__tabs);
		final ViewPager pager = dashboard.findViewById(R.id.np__view_pager);
		assertEquals(5, tabs.getChildCount());
		// roots and titles are indexed by tab position, so tab 1 is the leaderboard in both; the
		// first tab's title is expected to be empty.
		final Class<?>[] roots = {StreamFragment.class, LeaderboardFragment.class, ChallengesFragment.class, BuddiesFragment.class, MoreFragment.class};
		// The chosen tab's root shows, and puts its title in the action bar.
		final String[] titles = {"", LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_leaderboard_key),
				LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_challenges_key),
				LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_buddies_key),
				LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_more_key)};
		for (int tab = 0; tab < roots.length; tab++) {
			DashboardTestSupport.selectTab(dashboard, tab);
			// Selecting a tab must also mark its tab button selected and move the pager to the
			// same index.
			assertTrue(tabs.getTabView(tab) instanceof NPTabButton && tabs.getTabView(tab).isSelected());
			assertEquals(tab, pager.getCurrentItem());
			final Class<?> root = roots[tab];
			final String title = titles[tab];
			DashboardTestSupport.await(dashboard, root);
			// String.valueOf turns a null title into "null", which matches no expected title, not
			// even the empty one.
			waitFor(() -> title.equals(String.valueOf(dashboard.getActionBar().getTitle())));
		}

		// Back from a tab's root finishes the whole activity.
		dashboard.onBackPressed();
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void aDashboardOpenedOnTheLeaderboardShowsIt() throws ReflectiveOperationException {
		core.startSdk(new NextpeerListener() {
		});
		Nextpeer.openDashboard(MainFragment.TabKind.LEADERBOARD, null);
		final NextpeerActivity dashboard = DashboardTestSupport.opened(core).get();
		// LEADERBOARD opens at pager index 1, the same position it has in the first test's roots.
		assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.np__view_pager)).getCurrentItem());
		DashboardTestSupport.await(dashboard, LeaderboardFragment.class);
	}

	@Test
	public void aLoadingIndicatorShownAgainWithinItsRemovalDelayStaysShown() {
		final ShadowWindowManagerImpl window = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		final int before = window.getViews().size();
		final LoadingIndicator indicator = new LoadingIndicator(RuntimeEnvironment.getApplication());
		// Show, hide and show again before the removal delay runs out: after 800 ms of idling
		// exactly one view is added to the window manager, not zero and not two.
		indicator.show();
		indicator.hide();
		indicator.show();
		CoreTestSupport.idleFor(800);
		assertEquals(before + 1, window.getViews().size());
		indicator.hide();
		// After the final hide, 800 ms of idling is enough for the indicator to leave the window.
		CoreTestSupport.idleFor(800);
		assertEquals(before, window.getViews().size());
	}
}
