/*
 * Drives the dashboard's profile screens under Robolectric against the server state held by the
 * SocialTestSupport rule, and checks both what the views show and what the server stored. Three
 * static helpers do the fiddly UI steps: pick types a prefix and taps a suggestion, setBirthday
 * goes through the date dialog, and find searches a view tree. Each test signs in as Ann. The
 * second and third tests reach Bob's profile through openBobsProfile, which needs Bob's post in
 * the stream. Most steps wait on a condition rather than assume the UI has already updated.
 */
package com.pelverix.android.ui.userprofile;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static com.pelverix.android.DashboardTestSupport.frames;
import static com.pelverix.android.DashboardTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.R;
import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.common.util.BirthdayUtils;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.ads.NPNativeAdsView;
import com.pelverix.android.ui.avatar.SelectAvatarDialog;
import com.pelverix.android.ui.challenge.TournamentSelectorDialog;
import com.pelverix.android.ui.stream.StreamFragment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.State;

/**
 * The profile screens from the dashboard: my profile and its edit form, and another user's.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	/** Types the start of a name in the field, and taps the name in its drop-down. */
	static void pick(AutoCompleteTextView field, String typed, String name) throws ReflectiveOperationException {
		field.requestFocus();
		field.setText(typed);
		// Typed again (a city search's results come after the first filtering), until there are names.
		waitFor(() -> field.getAdapter().getCount() > 0 || field.getText().replace(0, typed.length(), typed) == null);
		// Robolectric's window has no focus, which the drop-down waits for.
		field.showDropDown();
		frames();
		// The drop-down is the framework's private ListPopupWindow, so it is reached by
		// reflection. Clicking a position through it goes the way a user's tap does, so the choice
		// is committed to the field.
		final Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
		popup.setAccessible(true);
		// Items are matched by their toString. If no item matches, nothing is clicked and the
		// assertion below fails, because the field still holds only the typed prefix.
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			if (name.equals(field.getAdapter().getItem(i).toString())) {
				((ListPopupWindow) popup.get(field)).performItemClick(i);
			}
		}
		assertEquals(name, field.getText().toString());
	}

	/** Picks the date in the form's birthday dialog. */
	static void setBirthday(EditUserProfileFragment edit, int year, int month, int day) {
		// The button opens the date dialog as a child fragment of the form, so the dialog is
		// looked for in the child fragment manager.
		edit.getView().findViewById(R.id.np__user_profile_edit_birthday).performClick();
		waitFor(() -> !edit.getChildFragmentManager().getFragments().isEmpty());
		// This assumes the first child fragment is the date DialogFragment.
		AlertDialog dialog = (AlertDialog) ((DialogFragment) edit.getChildFragmentManager().getFragments().get(0)).getDialog();
		waitFor(() -> dialog.isShowing());
		((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class)).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the dismissal lets the form handle the chosen date before the caller checks
		// it.
		waitFor(() -> !dialog.isShowing());
	}

	/** The first view of this type in the tree. */
	static View find(View view, Class<?> type) {
		// This is a depth-first, pre-order search: the view itself is checked before its children,
		// and the first match found is returned. It gives null when no view in the tree matches.
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void myProfileEditsPersist() throws ReflectiveOperationException {
		// Bob is given country FR and city Paris before Ann signs in.
		State.User bob = social.user("Bob").user;
		bob.details.addProperty("countryCode", "FR");
		bob.details.addProperty("city", "Paris");
		NextpeerActivity dashboard = DashboardTestSupport.openSignedIn(social.core, "Ann");
		StreamFragment stream = DashboardTestSupport.await(dashboard, StreamFragment.class);
		// The stream's header opens my profile.
		((View) stream.getView().findViewById(R.id.np__game_stream_profile_player_name).getParent()).performClick();
		MyProfileFragment profile = DashboardTestSupport.await(dashboard, MyProfileFragment.class);
		assertEquals("Ann", text(profile.profileView, R.id.np__user_profile_name));
		profile.profileView.findViewById(R.id.np__user_profile_picture_right_button).performClick();
		EditUserProfileFragment edit = DashboardTestSupport.await(dashboard, EditUserProfileFragment.class);
		View form = edit.getView();
		((TextView) form.findViewById(R.id.np__user_profile_edit_username)).setText("Annie");
		((TextView) form.findViewById(R.id.np__user_profile_edit_motto)).setText("Skate or die");
		// The photo: no camera or gallery here, so the avatar view opens the preset avatars.
		form.findViewById(R.id.np__user_profile_edit_picture).performClick();
		SelectAvatarDialog avatars = DashboardTestSupport.await(dashboard, SelectAvatarDialog.class);
		GridView grid = avatars.getView().findViewById(R.id.np__credentials_select_avatar_gridView);
		waitFor(() -> grid.getChildCount() == 4);
		find(grid.getChildAt(1), NPCircularImageView.class).performClick();
		avatars.getView().findViewById(R.id.np__credentials_select_avatar_profile_done_button).performClick();
		pick(form.findViewById(R.id.np__user_profile_edit_country), "Fra", "France");
		pick(form.findViewById(R.id.np__user_profile_edit_city), "Pa", "Paris");
		((Spinner) form.findViewById(R.id.np__user_profile_edit_gender)).setSelection(1);
		// A birthday less than 13 years ago is refused, an older one shown.
		Button birthday = form.findViewById(R.id.np__user_profile_edit_birthday);
		// Month 11 is December, so on 1 June 2025 this picks 31 December 2012, an age of 12. On 31
		// December itself the date is exactly 13 years ago.
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 13;
		setBirthday(edit, lastYear, 11, 31);
		assertEquals(LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_birthday_under_age_label_key),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused date leaves the button's text empty. The alert is then closed so the next
		// dialog can be used.
		assertEquals("", birthday.getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Month 4 is May, which is why the server stores "1990-05-20" below.
		setBirthday(edit, 1990, 4, 20);
		assertEquals(BirthdayUtils.formatBirthday(new GregorianCalendar(1990, 4, 20).getTime()), birthday.getText().toString());

		form.findViewById(R.id.np__user_profile_edit_done_button).performClick();
		waitFor(() -> !edit.isAdded());
		// The saved profile is read from the server's record for Ann's user id, not from the app's
		// cache.
		JsonObject saved = social.core.standIn.state.users.get(UserManager.getInstance().getUserProfile().userDetails.userId).details;
		// Spinner position 1 is expected to be stored as gender "2".
		for (String[] field : new String[][] {{"name", "Annie"}, {"motto", "Skate or die"}, {"birthday", "1990-05-20"}, {"gender", "2"}, {"city", "Paris"}, {"countryCode", "FR"}}) {
			assertEquals(field[1], saved.get(field[0]).getAsString());
		}
		// Grid child 1, the second preset, is expected to map to avatars/2.png.
		assertTrue(saved.get("imageUrl").getAsString().endsWith("avatars/2.png"));
		// The profile screen left open underneath shows the new values without being reopened.
		assertEquals("Annie", text(profile.profileView, R.id.np__user_profile_name));
		assertEquals("Skate or die", text(profile.profileView, R.id.np__user_profile_motto));
		assertEquals("France", text(profile.profileView, R.id.np__user_profile_details_country));
		// The stream header updates later than the profile screen, so it is waited for.
		waitFor(() -> "Annie".equals(text(stream.getView(), R.id.np__game_stream_profile_player_name)));
	}

	/** Opens the dashboard as Ann, where Bob's post's picture opens his profile. */
	private NextpeerActivity openBobsProfile(SocialTestSupport.Client bob) throws ReflectiveOperationException {
		// Bob posts before Ann's dashboard opens, so his post is in her first stream load.
		bob.call("stream/post/add", "text", "Bob's run");
		NextpeerActivity dashboard = DashboardTestSupport.openSignedIn(social.core, "Ann");
		ListView list = DashboardTestSupport.await(dashboard, StreamFragment.class).getView().findViewById(R.id.np__game_stream_list);
		// Row 1 is taken to be Bob's post. The name check below confirms it.
		waitFor(() -> frames() && list.getChildCount() == 3);
		list.getChildAt(1).findViewById(R.id.np__game_stream_item_header_picture).performClick();
		assertEquals("Bob", text(DashboardTestSupport.await(dashboard, ProfileDialogContent.class).profileView, R.id.np__user_profile_name));
		return dashboard;
	}

	@Test
	public void anotherUsersProfileAddsThemAsABuddyAndReportsThem() throws ReflectiveOperationException {
		SocialTestSupport.Client bob = social.user("Bob");
		NextpeerActivity dashboard = openBobsProfile(bob);
		ProfileDialogContent profile = DashboardTestSupport.await(dashboard, ProfileDialogContent.class);
		String ann = UserManager.getInstance().getUserProfile().userDetails.userId;
		Button buddy = profile.profileView.findViewById(R.id.np__user_profile_add_buddy_button);
		waitFor(() -> buddy.isEnabled());
		// The idle "add" label is kept so the tests can tell when the button has returned to it.
		String add = buddy.getText().toString();

		// Asked, the request can be taken back, after a confirmation.
		buddy.performClick();
		// One click sends a request to Bob and changes the label.
		waitFor(() -> bob.user.requests.containsKey(ann) && !add.equals(buddy.getText().toString()));
		// A second click on a pending request asks for confirmation. Confirming withdraws the
		// request and restores the add label.
		buddy.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !bob.user.requests.containsKey(ann) && add.equals(buddy.getText().toString()));
		// The request is sent again and left pending, so Bob can approve it further down.
		buddy.performClick();
		waitFor(() -> bob.user.requests.containsKey(ann));

		// The flag reports Bob with one of the server's reasons.
		profile.profileView.findViewById(R.id.np__user_profile_picture_right_button).performClick();
		ReportPlayerDialog report = DashboardTestSupport.await(dashboard, ReportPlayerDialog.class);
		ListView reasons = report.getView().findViewById(R.id.np__report_player_buttons_list);
		// Child 1 is the "Cheating" reason and child 2 holds the report button. The server records
		// that choice for Ann's flag on Bob as 2.
		waitFor(() -> reasons.getChildCount() == 3);
		assertEquals("Cheating", ((Button) reasons.getChildAt(1)).getText().toString());
		reasons.getChildAt(1).performClick();
		reasons.getChildAt(2).findViewById(R.id.np__report_player_report_button).performClick();
		waitFor(() -> !report.isAdded());
		assertEquals(Integer.valueOf(2), bob.user.flags.get(ann));

		// Approved by Bob, the buddy is removed from his profile opened again.
		bob.call("buddy/approve", "buddyUserId", ann);
		assertTrue(bob.user.buddies.contains(ann));
		profile.getView().findViewById(R.id.np__dialog_action_bar_back_button).performClick();
		waitFor(() -> !profile.isAdded());
		((ListView) dashboard.findViewById(R.id.np__game_stream_list)).getChildAt(1).findViewById(R.id.np__game_stream_item_header_picture).performClick();
		Button remove = DashboardTestSupport.await(dashboard, ProfileDialogContent.class).profileView.findViewById(R.id.np__user_profile_add_buddy_button);
		// Once Ann is a buddy, the same button removes the buddy after a confirmation, and its
		// label goes back to the add text.
		waitFor(() -> remove.isEnabled());
		remove.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !bob.user.buddies.contains(ann) && add.equals(remove.getText().toString()));
	}

	@Test
	public void anotherUsersGamesShowAdsWhoseInstallOpensItsLinkAndHisGameChallengesHim() throws ReflectiveOperationException {
		// The device has a store app.
		String link = "market://details?id=com.example.snowrider";
		DashboardTestSupport.storeApp(link);
		NextpeerActivity dashboard = openBobsProfile(social.user("Bob"));
		ProfileDialogContent profile = DashboardTestSupport.await(dashboard, ProfileDialogContent.class);
		Button games = profile.profileView.findViewById(R.id.np__user_profile_games_button);
		// A click before the listener is set would do nothing.
		waitFor(() -> games.hasOnClickListeners());
		games.performClick();
		UserGamesFragment dialog = DashboardTestSupport.await(dashboard, UserGamesFragment.class);
		// Bob's game to challenge him in is a row; the promoted games are in the ads below.
		ListView rows = dialog.getView().findViewById(R.id.np__native_ads_list);
		// There are two rows: Bob's game, then the native ads view.
		waitFor(() -> frames() && rows.getChildCount() == 2);
		assertEquals("Let's Skate", text(rows.getChildAt(0), R.id.np__game_list_item_title));
		// The ads view holds its own list with the same id. Searching from the ads view finds that
		// inner list.
		ListView ads = ((NPNativeAdsView) rows.getChildAt(1)).findViewById(R.id.np__native_ads_list);
		waitFor(() -> frames() && ads.getChildCount() == 2);
		assertEquals("Snow Rider", text(ads.getChildAt(0), R.id.np__game_list_item_title));
		ads.getChildAt(0).findViewById(R.id.np__game_list_item_button).performClick();
		// A lambda cannot assign a local variable, so the started intent is caught in a
		// one-element array.
		Intent[] opened = new Intent[1];
		// getNextStartedActivity takes each started intent off the queue, so the loop stops at the
		// first intent that appears.
		waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
		assertEquals(link, opened[0].getDataString());

		// Closed, the games dialog tells the server which ads were seen.
		dialog.getView().findViewById(R.id.np__dialog_action_bar_back_button).performClick();
		State.User ann = social.core.standIn.state.users.get(UserManager.getInstance().getUserProfile().userDetails.userId);
		// Closing the dialog counts one view each for ads 101 and 102 in Ann's server record.
		waitFor(() -> Integer.valueOf(1).equals(ann.adViews.get("101")) && Integer.valueOf(1).equals(ann.adViews.get("102")));
		// Bob's game can be played against him: the challenge invites him, in a tournament to choose.
		profile.profileView.findViewById(R.id.np__user_profile_challenge_button).performClick();
		// Only the opening of the tournament selector is checked.
		DashboardTestSupport.await(dashboard, TournamentSelectorDialog.class);
	}
}
