package com.pelverix.android;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelverix.android.open.ui.NPPagerSlidingTabStrip;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the dashboard as the game does, Nextpeer.launch() after Nextpeer.initialize, and finds
 * the screens it shows; for the screen tests.
 */
public final class DashboardTestSupport {

	/** the dashboards opened in this test, which Android would end with it: their screens' timers stop */
	static final List<ActivityController<NextpeerActivity>> OPENED = new ArrayList<ActivityController<NextpeerActivity>>();

	private DashboardTestSupport() {
	}

	/** Starts the SDK (unless started) and opens the dashboard, which the SDK starts once the user's settings are in. */
	public static NextpeerActivity open(CoreTestSupport core) throws ReflectiveOperationException {
		// A null context is taken to mean the SDK is not started. stopCore sets it back to null
		// after each test.
		if (CoreTestSupport.get(Nextpeer.class, null, "context") == null) {
			core.startSdk(new NextpeerListener() {
			});
		}
		Nextpeer.launch();
		return opened(core).get();
	}

	/** Chooses a tab, as a tap on its button does. */
	public static void selectTab(FragmentActivity dashboard, int tab) {
		((NPPagerSlidingTabStrip) dashboard.findViewById(R.id.np__tabs)).getTabView(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until a fragment of this class is resumed and visible, and returns it. */
	public static <T> T await(FragmentActivity activity, Class<T> type) {
		// Fragments are searched once for the wait and again to return the result; both searches
		// see the same state, since nothing runs between them.
		waitFor(() -> shown(activity.getSupportFragmentManager().getFragments(), type) != null);
		return type.cast(shown(activity.getSupportFragmentManager().getFragments(), type));
	}

	/** The resumed, visible fragment of this class in any fragment manager, or null. */
	public static Fragment shown(List<Fragment> fragments, Class<?> type) {
		for (Fragment fragment : fragments) {
			// Depth first through child fragment managers; the first match wins.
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

	/** The dashboard that the SDK starts (launched, or at a tournament's results), built from its intent once started. */
	public static ActivityController<NextpeerActivity> opened(CoreTestSupport core) {
		// The dashboard binds the push service, as Android would hand it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(core.context, NextpeerPushService.class),
				Robolectric.buildService(NextpeerPushService.class).create().get().onBind(null));
		// peek leaves the intent in place; get then takes it off, so the next call to opened waits
		// for the next start.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		final Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// setup brings the activity up to resumed. OPENED lets after() destroy it.
		final ActivityController<NextpeerActivity> dashboard = Robolectric.buildActivity(NextpeerActivity.class, launched).setup();
		OPENED.add(dashboard);
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard;
	}

	/** Starts the SDK, signs in as a new user with this name and opens the dashboard. */
	public static NextpeerActivity openSignedIn(CoreTestSupport core, String name) throws ReflectiveOperationException {
		core.startSdk(new NextpeerListener() {
		});
		core.signIn(name);
		return open(core);
	}

	/** The device gets a store app that opens this store link. */
	public static void storeApp(String link) {
		final ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		// The package and class name only need to match for the resolver.
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "Store";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
	}

	/** Runs the main looper for 50 ms of its clock, for what waits on frames: layouts, scrolls, pop-ups. */
	public static boolean frames() {
		// Moves the looper's clock 50 ms forward, so delayed tasks run, unlike waitFor, which runs
		// only tasks already due. Returns true so it can lead a waitFor condition.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return true;
	}

	/** The text of the text view with this id under the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
