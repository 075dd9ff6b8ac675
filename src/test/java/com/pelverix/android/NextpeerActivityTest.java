package com.pelverix.android;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPPagerSlidingTabStrip;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.buddies.BuddiesFragment;
import com.pelverix.android.ui.elements.NPTabButton;
import com.pelverix.android.ui.leaderboard.LeaderboardFragment;
import com.pelverix.android.ui.menu.MoreFragment;
import com.pelverix.android.ui.stream.StreamFragment;
import com.pelverix.android.ui.tournaments.ChallengesFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dashboard as the game opens it: Nextpeer.launch() after Nextpeer.initialize, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class NextpeerActivityTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	@Test
	public void launchShowsTheFiveTabsWithTheirRootScreensAndBackLeaves() {
		core.startSdk(new NextpeerListener() {
		});
		waitFor(() -> UserManager.getInstance().getUserProfile() != null);
		// The dashboard binds the push service, as Android would hand it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(core.context, NextpeerPushService.class),
				Robolectric.buildService(NextpeerPushService.class).create().get().onBind(null));

		Nextpeer.launch();
		final Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NextpeerActivity.class.getName(), launched.getComponent().getClassName());
		final NextpeerActivity dashboard = Robolectric.buildActivity(NextpeerActivity.class, launched).setup().get();
		waitFor(() -> true);

		final NPPagerSlidingTabStrip tabs = dashboard.findViewById(R.id.np__tabs);
		final ViewPager pager = dashboard.findViewById(R.id.np__view_pager);
		assertEquals(5, tabs.getChildCount());
		final Class<?>[] roots = {StreamFragment.class, LeaderboardFragment.class, ChallengesFragment.class, BuddiesFragment.class, MoreFragment.class};
		// The chosen tab's root shows, and puts its title in the action bar.
		final String[] titles = {"", LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_leaderboard_key),
				LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_challenges_key),
				LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_buddies_key),
				LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_more_key)};
		for (int tab = 0; tab < roots.length; tab++) {
			tabs.getTabView(tab).performClick();
			waitFor(() -> true);
			assertTrue(tabs.getTabView(tab) instanceof NPTabButton && tabs.getTabView(tab).isSelected());
			assertEquals(tab, pager.getCurrentItem());
			final Class<?> root = roots[tab];
			final String title = titles[tab];
			waitFor(() -> shown(dashboard, root) && title.equals(String.valueOf(dashboard.getActionBar().getTitle())));
		}

		dashboard.onBackPressed();
		assertTrue(dashboard.isFinishing());
	}

	/** Whether a fragment of this class is resumed and shows its view, in any fragment manager. */
	private static boolean shown(FragmentActivity activity, Class<?> type) {
		return shown(activity.getSupportFragmentManager().getFragments(), type);
	}

	private static boolean shown(List<Fragment> fragments, Class<?> type) {
		for (Fragment fragment : fragments) {
			if ((type.isInstance(fragment) && fragment.isResumed() && fragment.isVisible())
					|| shown(fragment.getChildFragmentManager().getFragments(), type)) {
				return true;
			}
		}
		return false;
	}
}
