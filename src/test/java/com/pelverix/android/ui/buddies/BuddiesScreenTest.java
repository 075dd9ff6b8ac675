/*
 * Drives the Buddies tab of the dashboard under Robolectric while other test users act through
 * server calls such as buddy/add and buddy/approve. signIn starts the SDK, gives the user a
 * password and signs in through the facade; openBuddies then opens the dashboard on tab 3 and
 * waits for the list to settle, and the tap, row, describe and text helpers press and read what
 * the screen shows. The tests cover the list's rows and labels, search, accepting and removing
 * buddies, another user's buddies, and the invite sharing targets.
 */
package com.pelverix.android.ui.buddies;

import static com.pelverix.android.CoreTestSupport.idleFor;
import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.R;
import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.SocialTestSupport.Client;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.challenge.TournamentSelectorDialog;
import com.pelverix.android.ui.invite.InviteFriendsFragment;
import com.pelverix.android.ui.userprofile.ProfileDialogContent;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Buddies tab and what it opens, from the dashboard, as the signed-in user taps them, with
 * other users on other devices.
 */
@RunWith(RobolectricTestRunner.class)
public class BuddiesScreenTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	/**
	 * Set by openBuddies; tapMenu and share act on it, so they need openBuddies first.
	 */
	private NextpeerActivity dashboard;

	/** A user on another device, from a country the profile screens know. */
	private Client user(String name) {
		final Client client = social.user(name);
		client.user.details.addProperty("countryCode", "FR");
		return client;
	}

	/** Starts the SDK as the game does and signs in as this user, who also has another device. */
	private Client signIn(String name) {
		final CoreTestSupport core = social.core;
		final Client me = user(name);
		// The email is the lower-cased name at a fixed domain, and the sign-in below uses it with
		// the same password.
		synchronized (core.standIn.state) {
			me.user.email = name.toLowerCase() + "@example.com";
			me.user.password = "secret";
		}
		core.startSdk(new NextpeerListener() {
		});
		// Sign-in is tried only once the facade reports itself active.
		waitFor(() -> core.facade().isActive());
		final CoreTestSupport.Outcome outcome = new CoreTestSupport.Outcome();
		core.facade().signIn(me.user.email, "secret", outcome);
		// Any error in the awaited outcome fails the test here.
		assertEquals(null, outcome.await().error);
		return me;
	}

	/** Opens the dashboard on the Buddies tab and waits for this many rows. */
	private BuddiesFragment openBuddies(int rows) throws ReflectiveOperationException {
		dashboard = DashboardTestSupport.open(social.core);
		// Tab index 3 is the Buddies tab, as in the dashboard's order of root screens.
		DashboardTestSupport.selectTab(dashboard, 3);
		final BuddiesFragment buddies = DashboardTestSupport.await(dashboard, BuddiesFragment.class);
		// The row count must match and no refresh may be running, so a list in the middle of a
		// refresh is not taken as settled.
		waitFor(() -> buddies.adapter.getCount() == rows && !buddies.refreshing);
		return buddies;
	}

	/** Taps the view a second after the last tap, as rows take one tap a second. */
	private static void tap(View view) {
		// performClick returns false when the view has no click listener, which fails the test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(view.performClick());
		waitFor(() -> true);
	}

	private static View row(ListView list, int position) {
		// ListView children exist only for shown rows, so the position is shifted by the first
		// visible one: with row 3 first on screen, position 5 is child 2, and a row scrolled off
		// gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return String.valueOf(((TextView) row.findViewById(id)).getText());
	}

	private static String string(int id) {
		return LocalizedStrings.getStringById(id);
	}

	/** A row's name, button text and whether its button takes taps. */
	private static String describe(View row) {
		final View button = row.findViewById(R.id.np__buddies_list_item_button);
		// For a row whose button ignores taps the result ends in " (off)", e.g. a name, the add
		// label and " (off)".
		return text(row, R.id.np__buddies_list_item_name) + " " + text(row, R.id.np__buddies_list_item_button) + (button.isEnabled() ? "" : " (off)");
	}

	private void tapMenu(int id) {
		shadowOf(dashboard).clickMenuItem(id);
		waitFor(() -> true);
	}

	@Test
	public void theListShowsRequestsAndBuddiesRefreshesOnPullAndPlayOpensTheChallenge() throws ReflectiveOperationException {
		final Client ann = signIn("Ann");
		final Client bob = user("Bob");
		final Client carl = user("Carl");
		final Client dora = user("Dora");
		// Bob becomes a buddy; the request to Dora is only sent, not approved.
		ann.call("buddy/add", "buddyUserId", bob.id());
		bob.call("buddy/approve", "buddyUserId", ann.id());
		ann.call("buddy/add", "buddyUserId", dora.id());

		// Bob just accepted, the request sent to Dora is no row.
		final BuddiesFragment buddies = openBuddies(1);
		View bobRow = row(buddies.buddiesList, 0);
		assertEquals("Bob " + string(R.string.np__string_service_buddies_button_play_key), describe(bobRow));
		assertEquals(View.VISIBLE, bobRow.findViewById(R.id.np__buddies_list_item_new_friend_lable).getVisibility());
		// Bob's row carries the approved-request label right after he accepted.
		assertEquals(string(R.string.np__string_service_buddies_buddy_approved_request_label_key), text(bobRow, R.id.np__buddies_list_item_new_friend_lable));

		// Carl's request comes first on a pull to refresh; the row that showed Bob shows no label.
		carl.call("buddy/add", "buddyUserId", ann.id());
		buddies.onRefresh();
		// Two rows now: Carl's incoming request and Bob.
		waitFor(() -> buddies.adapter.getCount() == 2 && !buddies.refreshing);
		final View carlRow = row(buddies.buddiesList, 0);
		assertEquals("Carl " + string(R.string.np__string_service_buddies_button_accept_key), describe(carlRow));
		assertEquals(View.GONE, carlRow.findViewById(R.id.np__buddies_list_item_new_friend_lable).getVisibility());
		bobRow = row(buddies.buddiesList, 1);
		assertEquals("Bob " + string(R.string.np__string_service_buddies_button_play_key), describe(bobRow));
		assertEquals(View.GONE, bobRow.findViewById(R.id.np__buddies_list_item_new_friend_lable).getVisibility());

		// Play opens the choice of the game's two tournaments for the challenge.
		tap(bobRow.findViewById(R.id.np__buddies_list_item_button));
		DashboardTestSupport.await(dashboard, TournamentSelectorDialog.class);
	}

	@Test
	public void searchFindsUsersByTypedNameAndAnEmptyFieldStartsNoSearch() throws ReflectiveOperationException {
		signIn("Ann");
		// Bob Stone gets an imageUrl under the test server's base URL.
		user("Bob Stone").user.details.addProperty("imageUrl", social.core.standIn.baseUrl() + "avatars/1.png");
		user("Carl");
		final BuddiesFragment buddies = openBuddies(0);
		tapMenu(R.id.np__buddies_action_bar_search_button);
		final SearchUsersDialog search = DashboardTestSupport.await(dashboard, SearchUsersDialog.class);

		// Lower-case bob finds Bob Stone, so the search is expected to match part of a name
		// whatever its case.
		search.searchBox.setText("bob");
		waitFor(() -> search.resultsAdapter.getCount() == 1);
		assertEquals(View.VISIBLE, search.resultsContainer.getVisibility());
		waitFor(() -> search.resultsList.getChildCount() > 0);
		final View bobRow = row(search.resultsList, 0);
		assertEquals("Bob Stone", text(bobRow, R.id.np__buddies_list_item_name));
		// Search results carry no action button.
		assertEquals(View.GONE, bobRow.findViewById(R.id.np__buddies_list_item_button).getVisibility());

		// The cancel button empties the field and the results, and no search for all users starts.
		tap(search.getView().findViewById(R.id.np__buddies_search_users_dialog_cancel_button));
		assertEquals("", search.searchBox.getText().toString());
		// After 300 ms of idling the results are still empty, so clearing the field started no
		// search.
		idleFor(300);
		assertEquals(0, search.resultsAdapter.getCount());
		assertEquals(View.INVISIBLE, search.resultsContainer.getVisibility());

		search.searchBox.setText("CARL");
		// The name is checked too, so a leftover row from the earlier search does not count.
		waitFor(() -> search.resultsAdapter.getCount() == 1 && "Carl".equals(search.resultsAdapter.getItem(0).getName()));
		// A search still running when the field is emptied shows nothing.
		search.searchBox.setText("bob");
		// Emptying the field while the bob search runs must leave no results, even after 500 ms.
		search.searchBox.setText("");
		idleFor(500);
		assertEquals(0, search.resultsAdapter.getCount());

		tap(search.getView().findViewById(R.id.np__buddies_search_users_dialog_back_button));
		waitFor(() -> !search.isAdded());
		// Back returns to the same BuddiesFragment instance, compared by identity.
		assertTrue(DashboardTestSupport.await(dashboard, BuddiesFragment.class) == buddies);
	}

	@Test
	public void acceptMakesTheRequestABuddyAndRemoveOnTheProfileDropsTheBuddy() throws ReflectiveOperationException {
		final Client ann = signIn("Ann");
		final Client bob = user("Bob");
		final Client carl = user("Carl");
		ann.call("buddy/add", "buddyUserId", bob.id());
		bob.call("buddy/approve", "buddyUserId", ann.id());
		carl.call("buddy/add", "buddyUserId", ann.id());
		// Carl's request is row 0 and Bob, already a buddy, row 1.
		final BuddiesFragment buddies = openBuddies(2);

		// Accepting must reach the server first; then row 0 turns into a PlayableBuddyItem with
		// the play label.
		tap(row(buddies.buddiesList, 0).findViewById(R.id.np__buddies_list_item_button));
		waitFor(() -> ann.user.buddies.contains(carl.id()));
		waitFor(() -> buddies.adapter.getCount() == 2 && buddies.adapter.getItem(0) instanceof PlayableBuddyItem && !buddies.refreshing);
		assertEquals("Carl " + string(R.string.np__string_service_buddies_button_play_key), describe(row(buddies.buddiesList, 0)));

		// Bob's row opens his profile, whose button removes him after the alert.
		tap(row(buddies.buddiesList, 1));
		final ProfileDialogContent profile = DashboardTestSupport.await(dashboard, ProfileDialogContent.class);
		// On a buddy's profile this button removes him; it is waited on until enabled.
		final View remove = profile.getView().findViewById(R.id.np__user_profile_add_buddy_button);
		waitFor(remove::isEnabled);
		// The tap opens an alert whose positive button confirms the removal.
		tap(remove);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !ann.user.buddies.contains(bob.id()));
		profile.getView().findViewById(R.id.np__dialog_action_bar_back_button).performClick();
		DashboardTestSupport.await(dashboard, BuddiesFragment.class);
		// Back on the list only Carl remains.
		waitFor(() -> buddies.adapter.getCount() == 1 && !buddies.refreshing);
		assertEquals("Carl", buddies.adapter.getItem(0).getName());
	}

	@Test
	public void aUsersBuddiesShowTheUserOffAndAddSendsARequest() throws ReflectiveOperationException {
		final Client ann = signIn("Ann");
		final Client bob = user("Bob");
		final Client dora = user("Dora");
		ann.call("buddy/add", "buddyUserId", bob.id());
		bob.call("buddy/approve", "buddyUserId", ann.id());
		dora.call("buddy/add", "buddyUserId", bob.id());
		bob.call("buddy/approve", "buddyUserId", dora.id());
		// Bob's buddies are Ann and Dora, while Dora is no buddy of Ann; Ann's own list holds only
		// Bob.
		final BuddiesFragment buddies = openBuddies(1);

		tap(row(buddies.buddiesList, 0));
		final ProfileDialogContent profile = DashboardTestSupport.await(dashboard, ProfileDialogContent.class);
		tap(profile.getView().findViewById(R.id.np__user_profile_buddies_button));
		final UserBuddiesDialog bobsBuddies = DashboardTestSupport.await(dashboard, UserBuddiesDialog.class);
		waitFor(() -> bobsBuddies.adapter.getCount() == 2 && bobsBuddies.buddiesList.getChildCount() >= 2);
		final String add = string(R.string.np__string_service_player_buddies_button_add_key);
		// Ann's own row offers add but its button is off; Dora's button takes taps.
		assertEquals("Ann " + add + " (off)", describe(row(bobsBuddies.buddiesList, 0)));
		assertEquals("Dora " + add, describe(row(bobsBuddies.buddiesList, 1)));

		// Add sends Dora a request, and her row then offers to play.
		tap(row(bobsBuddies.buddiesList, 1).findViewById(R.id.np__buddies_list_item_button));
		waitFor(() -> dora.user.requests.containsKey(ann.id()));
		final String play = "Dora " + string(R.string.np__string_service_player_buddies_button_play_key);
		waitFor(() -> play.equals(describe(row(bobsBuddies.buddiesList, 1))));
		// The request is only pending, so Dora is not yet Ann's buddy although her row now offers
		// play.
		assertFalse(ann.user.buddies.contains(dora.id()));
	}

	/** An app of the device that takes this intent. */
	private void app(String name, Intent intent) {
		// The ResolveInfo answers queries for this intent with the given package and an activity
		// named after it plus .Main.
		final ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = name;
		app.activityInfo.name = name + ".Main";
		shadowOf(social.core.context.getPackageManager()).addResolveInfoForIntent(intent, app);
	}

	/** Taps a share button and returns what the chooser it opens shares. */
	private Intent share(View button) {
		tap(button);
		// The tap must start a chooser; the intent it wraps is what the chosen app would receive.
		final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void inviteSharesTheGamesLinkThroughTheDevicesAppsAndTheClipboard() throws ReflectiveOperationException {
		// The device has a mail app, a messaging app and WhatsApp; the targets are found as the SDK starts.
		app("com.example.mail", new Intent(Intent.ACTION_SEND).setType("plain/text"));
		app("com.example.sms", new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms"));
		// The third target is only installed as a package, not registered for any intent.
		final PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		shadowOf(social.core.context.getPackageManager()).installPackage(whatsApp);
		// The signed-in share text is set before sign-in, with placeholders for the game's name,
		// the user's search code and the target URL.
		social.core.standIn.state.putString("en", "buddies_invite_share_message_signed_in", "Skate %GAME_NAME% with %NEXTPEER_ID%: %TARGET_URL%");
		signIn("Ann");
		// Expected text: the game name, the profile's searchCode and the base URL plus game filled
		// into the template.
		final String message = "Skate Let's Skate with " + UserManager.getInstance().getUserProfile().userDetails.searchCode + ": " + social.core.standIn.baseUrl() + "game";
		// The dashboard is opened only once LocalizedStrings serves the replaced text.
		waitFor(() -> string(R.string.np__string_service_buddies_invite_share_message_signed_in_key).startsWith("Skate"));
		final BuddiesFragment buddies = openBuddies(0);

		// The list's foot offers them in the code's order, and the clipboard last.
		final ViewGroup foot = buddies.getView().findViewById(R.id.np__invite_friends_buttons_list);
		final int[] labels = {R.string.np__string_service_share_kit_whatsapp_button_key, R.string.np__string_service_share_kit_email_button_key,
				R.string.np__string_service_share_kit_messages_button_key, R.string.np__string_service_share_kit_copy_button_key};
		// Exactly four buttons: the three apps and the clipboard.
		assertEquals(labels.length, foot.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(string(labels[i]), ((TextView) foot.getChildAt(i)).getText().toString());
		}
		final Intent whatsAppText = share(foot.getChildAt(0));
		assertEquals("com.whatsapp", whatsAppText.getPackage());
		assertEquals(message, whatsAppText.getStringExtra(Intent.EXTRA_TEXT));
		final Intent email = share(foot.getChildAt(1));
		// The email intent is typed message/rfc822, not the plain/text it was resolved with.
		assertEquals("message/rfc822", email.getType());
		assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));
		final Intent sms = share(foot.getChildAt(2));
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The messaging app gets the text under sms_body, not EXTRA_TEXT.
		assertEquals(message, sms.getStringExtra("sms_body"));

		// The menu's invite screen offers the same; the clipboard takes the message.
		tapMenu(R.id.np__buddies_action_bar_invite_friends_button);
		final InviteFriendsFragment invite = DashboardTestSupport.await(dashboard, InviteFriendsFragment.class);
		final ViewGroup buttons = invite.getView().findViewById(R.id.np__invite_friends_buttons_list);
		waitFor(() -> buttons.getChildCount() == labels.length);
		// Index 3 is the clipboard button, in the same order as the list's foot.
		tap(buttons.getChildAt(3));
		assertEquals(message, ((ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		// A toast confirms the copy with the copy-completed label.
		assertEquals(string(R.string.np__string_service_buddies_sharers_copy_action_complited_label_key), ShadowToast.getTextOfLatestToast());
	}
}
