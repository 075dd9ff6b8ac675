/*
 * Drives NextpeerPushService under Robolectric against the backend's push routes. setUp writes the
 * backend's base URL into the application's manifest metadata, starts a session and BadgeService,
 * and waits until BadgeService reports gameFetchReady. It then builds the service from the start
 * intent the SDK recorded and runs its start command, which starts the long poll. A buddy request
 * queued for the session's user becomes a buddies badge and a toast while the service is bound and
 * a RefreshEvent has been posted. With nothing bound, it becomes a notification whose tap goes
 * through NextpeerBroadcastReceiver to NextpeerActivity. tearDown destroys the service and clears
 * BadgeService's singleton.
 */
package com.pelverix.android.push;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.NextpeerBroadcastReceiver;
import com.pelverix.android.NextpeerPushService;
import com.pelverix.android.event.RefreshEvent;
import com.pelverix.android.push2.PushMessageType;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.backend.PushRoutes;

/**
 * A buddy request that another user sends reaches the SDK's user through the push service's long
 * poll of the backend stand-in, started as the SDK's start starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	/** Counts the buddies badges that reach the dashboard's tabs. */
	static final class Tabs implements BadgeService.BadgeUpdateCallback {
		/**
		 * volatile because the count is raised on the thread that delivers badges and polled by
		 * the test thread.
		 */
		volatile int buddies;

		@Override
		public void onMatchBadge() {
		}

		@Override
		public void onMessagesBadge() {
		}

		@Override
		public void onBuddiesBadge() {
			buddies++;
		}

		@Override
		public void onMoreBadge() {
		}

		@Override
		public void onBadgesCleared() {
		}
	}

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();
	private Application application;
	private BadgeService badges;
	private ServiceController<NextpeerPushService> service;

	@Before
	public void setUp() {
		application = (Application) core.context;
		// The base URL goes into the manifest metadata under PUSH_BASE_URL, with any trailing
		// slash removed.
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
				.applicationInfo.metaData.putString(NextpeerPushService.PUSH_BASE_URL, core.standIn.baseUrl().replaceAll("/$", ""));
		core.startSession();
		BadgeService.initialize(application);
		badges = BadgeService.getInstance();
		// The service is built only after BadgeService reports gameFetchReady.
		waitFor(() -> badges.gameFetchReady);
		// Robolectric only records the start: the service runs as Android would run it.
		service = Robolectric.buildService(NextpeerPushService.class, shadowOf(application).getNextStartedService()).create().startCommand(0, 1);
	}

	@After
	public void tearDown() throws ReflectiveOperationException {
		service.destroy();
		Field instance = BadgeService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the singleton makes the next test's BadgeService.initialize build a new
		// instance instead of reusing this one and its callbacks.
		instance.set(null, null);
	}

	private void buddyRequestFromAnotherUser() {
		String ann = core.registeredUser("ann@example.com", "secret");
		// The message is queued for the user of the current session, and its text names Ann's user
		// id.
		PushRoutes.queue(core.standIn.state, core.facade().getSession().getUserId(), PushRoutes.BUDDY_REQUEST, ann + " wants to be your buddy");
	}

	private NotificationManager notifications() {
		return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void aBuddyRequestBadgesTheBoundDashboardAndShowsANotice() {
		// A bind to NextpeerPushService is answered with the running service's own binder, so the
		// SDK binds to this instance.
		shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, NextpeerPushService.class),
				service.get().onBind(new Intent(application, NextpeerPushService.class)));
		// as the dashboard does once the user's data is there
		EventBus.getDefault().post(new RefreshEvent());
		// Idling the main looper runs the work posted by the RefreshEvent before the callback is
		// added.
		shadowOf(Looper.getMainLooper()).idle();
		Tabs tabs = new Tabs();
		badges.addCallback(tabs);
		buddyRequestFromAnotherUser();
		// While bound, the request must give one badge and one toast, and no notification.
		waitFor(() -> tabs.buddies == 1 && ShadowToast.shownToastCount() == 1);
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void withNothingBoundABuddyRequestIsANotificationWhoseTapOpensTheDashboard() {
		buddyRequestFromAnotherUser();
		waitFor(() -> shadowOf(notifications()).size() == 1);
		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		// Robolectric delivers no explicit broadcast to a manifest's receiver: the tap's intent is handed to it here.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// The tap's intent names the receiver explicitly, which is why it is passed to onReceive
		// directly.
		assertEquals(NextpeerBroadcastReceiver.class.getName(), tap.getComponent().getClassName());
		new NextpeerBroadcastReceiver().onReceive(application, tap);
		Intent dashboard = shadowOf(application).getNextStartedActivity();
		assertEquals(NextpeerActivity.class.getName(), dashboard.getComponent().getClassName());
		// The dashboard intent carries the push message type as its "type" extra.
		assertEquals(PushMessageType.BUDDY_REQUEST, dashboard.getSerializableExtra("type"));
	}
}
