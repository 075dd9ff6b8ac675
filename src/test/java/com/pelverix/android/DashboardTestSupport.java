package com.pelverix.android;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelverix.android.open.ui.NPPagerSlidingTabStrip;
import com.pelverix.android.profile.UserManager;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the dashboard as the game does, Nextpeer.launch() after Nextpeer.initialize, and finds
 * the screens it shows; for the screen tests.
 */
public final class DashboardTestSupport {

	private DashboardTestSupport() {
	}

	/** Starts the SDK (unless started) and opens the dashboard once the user's settings are in. */
	public static NextpeerActivity open(CoreTestSupport core) throws ReflectiveOperationException {
		if (CoreTestSupport.get(Nextpeer.class, null, "context") == null) {
			core.startSdk(new NextpeerListener() {
			});
		}
		waitFor(() -> UserManager.getInstance().getUserProfile() != null);
		// The dashboard binds the push service, as Android would hand it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(core.context, NextpeerPushService.class),
				Robolectric.buildService(NextpeerPushService.class).create().get().onBind(null));
		Nextpeer.launch();
		final Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final NextpeerActivity dashboard = Robolectric.buildActivity(NextpeerActivity.class, launched).setup().get();
		waitFor(() -> true);
		return dashboard;
	}

	/** Chooses a tab, as a tap on its button does. */
	public static void selectTab(FragmentActivity dashboard, int tab) {
		((NPPagerSlidingTabStrip) dashboard.findViewById(R.id.np__tabs)).getTabView(tab).performClick();
		waitFor(() -> true);
	}

	/** Waits until a fragment of this class is resumed and visible, and returns it. */
	public static <T> T await(FragmentActivity activity, Class<T> type) {
		waitFor(() -> shown(activity.getSupportFragmentManager().getFragments(), type) != null);
		return type.cast(shown(activity.getSupportFragmentManager().getFragments(), type));
	}

	/** The resumed, visible fragment of this class in any fragment manager, or null. */
	public static Fragment shown(List<Fragment> fragments, Class<?> type) {
		for (Fragment fragment : fragments) {
			if (type.isInstance(fragment) && fragment.isResumed() && fragment.isVisible()) {
				return fragment;
			}
			final Fragment child = shown(fragment.getChildFragmentManager().getFragments(), type);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Starts the SDK (the streams of earlier tests dropped), signs in as a new user with this name
	 * and opens the dashboard.
	 */
	public static NextpeerActivity openSignedIn(CoreTestSupport core, String name) throws ReflectiveOperationException {
		for (Class<?> stream : new Class<?>[] {com.pelverix.android.feed.GeneralStream.class, com.pelverix.android.feed.MyStream.class}) {
			final java.lang.reflect.Field field = stream.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		core.startSdk(new NextpeerListener() {
		});
		final String email = name.toLowerCase() + "@example.com";
		final String id = core.registeredUser(email, "secret");
		core.standIn.state.users.get(id).details.addProperty("name", name);
		waitFor(() -> core.facade().isActive());
		core.facade().signIn(email, "secret", new CoreTestSupport.Outcome());
		waitFor(() -> UserManager.getInstance().getUserProfile() != null && id.equals(UserManager.getInstance().getUserProfile().userDetails.userId));
		return open(core);
	}

	/** Runs the main looper for 50 ms of its clock, for what waits on frames: layouts, scrolls, pop-ups. */
	public static boolean frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return true;
	}

	/** The text of the text view with this id under the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
