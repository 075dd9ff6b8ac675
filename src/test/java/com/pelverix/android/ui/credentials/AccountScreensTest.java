/*
 * Drives the dashboard's account screens under Robolectric against the backend held in
 * core.standIn, and checks both what the views show and what the backend's state records. Each
 * test starts from a chain of helpers: more() opens the dashboard on the More tab, gate() taps
 * Settings there as a guest to reach SignUpDialog, nameAndPhoto() signs up through that gate, and
 * signedIn() seeds and signs in a user before opening the tab. Every tap idles the main looper so
 * work posted by the click runs before the next assertion, while waitFor polls for results that
 * arrive from background network calls. The dashboard field is set by more(), so each test must
 * reach more() before any other helper reads it.
 */
package com.pelverix.android.ui.credentials;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.avatar.SelectAvatarDialog;
import com.pelverix.android.ui.menu.AboutFragment;
import com.pelverix.android.ui.menu.MoreFragment;
import com.pelverix.android.ui.menu.PrivacyFragment;
import com.pelverix.android.ui.menu.SettingsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.facebook.FacebookStandIn;

/**
 * The account screens from the dashboard, against the backend stand-in: the sign-up gate that a
 * guest meets on the More tab's settings, sign up, sign in, the forgotten password, Facebook, the
 * name and photo step, the More tab's rows and sign out.
 */
@RunWith(RobolectricTestRunner.class)
public final class AccountScreensTest {

	/**
	 * JUnit makes a new instance of this class for each test, so every test gets its own rule, and
	 * with it its own SDK, context and backend state.
	 */
	@Rule
	public final CoreTestSupport core = new CoreTestSupport();
	/**
	 * Assigned by more() and read by every later helper; it stays null until more() has run.
	 */
	private NextpeerActivity dashboard;

	/** Opens the dashboard on the More tab. */
	private MoreFragment more() throws ReflectiveOperationException {
		dashboard = DashboardTestSupport.open(core);
		// Index 4 selects the tab whose fragment is then awaited as MoreFragment.
		DashboardTestSupport.selectTab(dashboard, 4);
		return DashboardTestSupport.await(dashboard, MoreFragment.class);
	}

	/** A guest taps Settings on the More tab, which asks for signing up first. */
	private SignUpDialog gate() throws ReflectiveOperationException {
		// For a guest, Settings leads to SignUpDialog rather than SettingsFragment; for a
		// signed-in user it opens SettingsFragment directly, as
		// moreTabShowsTheProfileAndOpensEachRow checks.
		tap(more(), R.id.np__more_list_item_settings);
		return DashboardTestSupport.await(dashboard, SignUpDialog.class);
	}

	/** Signs up with this address and the password "secret". */
	private static void signUp(SignUpDialog signUp, String email) {
		signUp.emailField.setText(email);
		signUp.passwordField.setText("secret");
		// The tap only starts the request, so callers await the next screen before they check the
		// account.
		tap(signUp, R.id.np__credentials_email_password_form_action_button);
	}

	/** A guest signs up as Ann, and gets the name and photo step. */
	private NameAndPhotoFragment nameAndPhoto() throws ReflectiveOperationException {
		signUp(gate(), "ann@example.com");
		// A new address leads to the name and photo step; an address that already has an account
		// goes straight to settings instead, as signUpWithATakenAddressSignsInToItsAccount shows.
		return DashboardTestSupport.await(dashboard, NameAndPhotoFragment.class);
	}

	/** Signed in as Bob, whose profile has a motto and a picture, on the More tab. */
	private MoreFragment signedIn() throws ReflectiveOperationException {
		// The returned id is the key of the account in state.users.
		final String id = core.registeredUser("bob@example.com", "secret");
		// The backend state is edited while holding its monitor, so code that synchronizes on it
		// sees all three properties set together.
		synchronized (core.standIn.state) {
			final JsonObject details = core.standIn.state.users.get(id).details;
			details.addProperty("name", "Bob");
			details.addProperty("motto", "Skating daily");
			// The picture lives under the backend's own base URL, and the More tab test compares
			// its image view against this same string.
			details.addProperty("imageUrl", core.standIn.baseUrl() + "avatars/1.png");
		}
		// The listener overrides nothing; the SDK must be active before signIn is called.
		core.startSdk(new NextpeerListener() {
		});
		waitFor(() -> core.facade().isActive());
		final CoreTestSupport.Outcome outcome = new CoreTestSupport.Outcome();
		// Outcome receives the result of the asynchronous signIn, and await() waits for it, so the
		// session exists before the dashboard opens.
		core.facade().signIn("bob@example.com", "secret", outcome);
		outcome.await();
		// The dashboard opens only after sign in, so it shows the seeded profile from the start.
		return more();
	}

	/**
	 * Clicks the view with this id and then runs everything queued on the paused main looper, so
	 * handlers posted by the click have run when the caller asserts. The fragment must be showing,
	 * or getView() is null.
	 */
	private static void tap(Fragment screen, int id) {
		screen.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView.
	 */
	private static String text(Fragment screen, int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	/**
	 * The profile details that the backend stores for whoever is signed in; getSession() must be
	 * non-null, so this is only called after a sign in.
	 */
	private JsonObject details() {
		return core.standIn.state.users.get(core.facade().getSession().getUserId()).details;
	}

	/** Taps the photo, with a camera and a gallery on the device, and returns the menu it opens. */
	private static AlertDialog photoMenu(NameAndPhotoFragment step) {
		// Registers one resolving activity for the capture intent and one for the pick intent, so
		// the package manager reports both apps and the menu offers both choices. The action
		// string serves as package and class name only to keep the two entries distinct.
		for (Intent app : new Intent[] {new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new Intent(Intent.ACTION_PICK).setType("image/*")}) {
			final ResolveInfo resolved = new ResolveInfo();
			resolved.activityInfo = new ActivityInfo();
			resolved.activityInfo.packageName = app.getAction();
			resolved.activityInfo.name = app.getAction();
			shadowOf(step.getActivity().getPackageManager()).addResolveInfoForIntent(app, resolved);
		}
		tap(step, R.id.np__credentials_email_form_profile_picture);
		final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Three rows, used by the tests as 0 for the camera, 1 for the gallery and 2 for an
		// avatar.
		assertEquals(3, menu.getListView().getCount());
		return menu;
	}

	/** An image of one colour. */
	private static Bitmap image(int width, int height) {
		// The tests check only the sizes of what is cropped and uploaded, and those survive PNG
		// compression unchanged.
		final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xff388e3c);
		return image;
	}

	/** Takes the crop as the dialog frames it, and waits until the step shows it. */
	private static void crop(NameAndPhotoFragment step, int side) {
		// Idles first so the crop dialog that the activity result opens is showing before its
		// positive button is read.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The crop is a square as wide as the image's shorter side, so waiting for that width
		// shows the new crop has replaced the old one: 80 by 60 gives 60, and 50 by 70 gives 50.
		waitFor(() -> step.photoView.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) step.photoView.getDrawable()).getBitmap().getWidth() == side);
	}

	@Test
	public void signUpRefusesAnEmptyOrMalformedAddressThenTheAccountIsMadeAndSettingsOpen() throws ReflectiveOperationException {
		final SignUpDialog signUp = gate();
		// A guest shows under the default user name.
		final MoreFragment more = DashboardTestSupport.await(dashboard, MoreFragment.class);
		assertEquals(LocalizedStrings.getStringById(R.string.np__string_service_default_user_name_key), text(more, R.id.np__more_profile_name));
		// No Facebook sign in without the game's bridge.
		assertEquals(View.GONE, signUp.getView().findViewById(R.id.np__credentials_facebook_sign_in_action_button).getVisibility());
		// Only the password is filled in, so the reported error is the empty address.
		signUp.passwordField.setText("secret");
		tap(signUp, R.id.np__credentials_email_password_form_action_button);
		assertEquals(LocalizedStrings.getStringById(R.string.np__string_service_registration_error_empty_email), signUp.errorView.getText().toString());
		// The pattern of the user settings wants a dot after the "@".
		signUp.emailField.setText("ann@example");
		tap(signUp, R.id.np__credentials_email_password_form_action_button);
		assertEquals(LocalizedStrings.getStringById(R.string.np__string_service_registration_error_invalid_email), signUp.errorView.getText().toString());
		// Neither refused attempt leaves a session.
		assertFalse(core.facade().isSignedIn());

		signUp(signUp, "ann@example.com");
		final NameAndPhotoFragment step = DashboardTestSupport.await(dashboard, NameAndPhotoFragment.class);
		// The account exists and is signed in before the name and photo step shows.
		assertTrue(core.facade().isSignedIn());
		assertEquals("ann@example.com", core.standIn.state.users.get(core.facade().getSession().getUserId()).email);
		// Continuing without changing anything still saves a profile, whose default name is
		// checked below.
		tap(step, R.id.np__credentials_email_form_action_button);
		final SettingsFragment settings = DashboardTestSupport.await(dashboard, SettingsFragment.class);
		assertEquals(View.VISIBLE, settings.getView().findViewById(R.id.np__settings_signout_button).getVisibility());
		// The name defaults to the address's part before the "@".
		assertEquals("ann", details().get("name").getAsString());
		// The More tab underneath updates later than the backend does, hence the polling.
		waitFor(() -> "ann".equals(text(more, R.id.np__more_profile_name)));
	}

	@Test
	public void signUpWithATakenAddressSignsInToItsAccount() throws ReflectiveOperationException {
		// The address already has an account with the password "secret", the same one signUp
		// sends, so the sign up signs into it and goes straight to settings.
		final String userId = core.registeredUser("bob@example.com", "secret");
		signUp(gate(), "bob@example.com");
		DashboardTestSupport.await(dashboard, SettingsFragment.class);
		assertEquals(userId, core.facade().getSession().getUserId());
	}

	@Test
	public void signInShowsTheServersRefusalThenSignsInToTheAccount() throws ReflectiveOperationException {
		final String userId = core.registeredUser("bob@example.com", "secret");
		final SignUpDialog signUp = gate();
		signUp.emailField.setText("bob@example.com");
		// The link under the action button opens sign in and carries over the typed address.
		tap(signUp, R.id.np__credentials_email_password_form_under_button_link);
		final SignInFragment signIn = DashboardTestSupport.await(dashboard, SignInFragment.class);
		assertEquals("bob@example.com", signIn.emailField.getText().toString());
		signIn.passwordField.setText("wrong");
		tap(signIn, R.id.np__credentials_email_password_form_action_button);
		// The refusal is the backend's text, not a localized string, and it arrives only when the
		// request completes.
		waitFor(() -> "Wrong e-mail address or password".equals(signIn.errorView.getText().toString()));
		assertFalse(core.facade().isSignedIn());

		signIn.passwordField.setText("secret");
		tap(signIn, R.id.np__credentials_email_password_form_action_button);
		DashboardTestSupport.await(dashboard, SettingsFragment.class);
		assertEquals(userId, core.facade().getSession().getUserId());
	}

	@Test
	public void forgotPasswordShowsTheServersRefusalThenConfirmsTheReset() throws ReflectiveOperationException {
		core.registeredUser("bob@example.com", "secret");
		final SignUpDialog signUp = gate();
		// An address that has no account, so the first request is refused.
		signUp.emailField.setText("nobody@example.com");
		tap(signUp, R.id.np__credentials_email_password_form_under_button_link);
		// The same link id on the sign in screen opens the forgotten password dialog, again
		// carrying the address over.
		tap(DashboardTestSupport.await(dashboard, SignInFragment.class), R.id.np__credentials_email_password_form_under_button_link);
		final ForgotPasswordDialog forgot = DashboardTestSupport.await(dashboard, ForgotPasswordDialog.class);
		assertEquals("nobody@example.com", forgot.emailField.getText().toString());
		tap(forgot, R.id.np__credentials_email_form_action_button);
		waitFor(() -> "No account uses this e-mail address".equals(forgot.errorView.getText().toString()));

		forgot.emailField.setText("bob@example.com");
		tap(forgot, R.id.np__credentials_email_form_action_button);
		// A successful reset dismisses the dialog, and a detached fragment has no activity.
		waitFor(() -> forgot.getActivity() == null);
		// The toast has its own layout, so its text is read from np__toast_text rather than
		// through getTextOfLatestToast.
		final View toast = ShadowToast.getLatestToast().getView();
		assertEquals(LocalizedStrings.getStringById(R.string.np__string_service_forgot_password_status_success_label_key),
				((TextView) toast.findViewById(R.id.np__toast_text)).getText().toString());
	}

	@Test
	public void facebookSignsInToTheFacebookAccount() throws ReflectiveOperationException {
		// Starting the SDK with FacebookStandIn makes its sign in button usable; without it the
		// first test finds that button gone.
		core.startSdk(new NextpeerListener() {
		}, new FacebookStandIn());
		final SignUpDialog signUp = gate();
		tap(signUp, R.id.np__credentials_facebook_sign_in_action_button);
		// This account skips the name and photo step and goes straight to settings.
		DashboardTestSupport.await(dashboard, SettingsFragment.class);
		// A session with a Facebook token is a Facebook account's.
		assertTrue(core.facade().isSignedIn());
		assertTrue(core.facade().getSession().getFacebookToken().startsWith(FacebookStandIn.TOKEN_PREFIX));
		// The profile name is the one the bridge reports for its user.
		assertEquals(FacebookStandIn.USER_NAME, UserManager.getInstance().getUserProfile().userDetails.name);
	}

	@Test
	public void nameAndPhotoWithAnAvatarUpdatesTheProfileThatTheMoreTabShows() throws ReflectiveOperationException {
		final NameAndPhotoFragment step = nameAndPhoto();
		((EditText) step.getView().findViewById(R.id.np__credentials_email_form_email_text_box)).setText("Annie");
		// Position 2 is the avatar choice.
		photoMenu(step).getListView().performItemClick(null, 2, 2);
		final SelectAvatarDialog picker = DashboardTestSupport.await(dashboard, SelectAvatarDialog.class);
		final GridView avatars = picker.getView().findViewById(R.id.np__credentials_select_avatar_gridView);
		// The avatars load in the background; the grid must show all four before one is tapped.
		waitFor(() -> avatars.getChildCount() == 4);
		// Taps the third avatar first.
		avatars.getChildAt(2).findViewById(R.id.np__credentials_signup_select_avatar_picture).performClick();
		// As a scroll does, the first avatar's view is bound again to the third, which it then picks.
		avatars.getAdapter().getView(2, avatars.getChildAt(0), avatars).findViewById(R.id.np__credentials_signup_select_avatar_picture).performClick();
		tap(picker, R.id.np__credentials_select_avatar_profile_done_button);
		tap(step, R.id.np__credentials_email_form_action_button);
		DashboardTestSupport.await(dashboard, SettingsFragment.class);
		assertEquals("Annie", details().get("name").getAsString());
		// avatars/3.png is saved, so the tap on the rebound view picks the position that view
		// shows now, not the one it was first bound to.
		assertEquals(core.standIn.baseUrl() + "avatars/3.png", details().get("imageUrl").getAsString());
		final MoreFragment more = DashboardTestSupport.await(dashboard, MoreFragment.class);
		waitFor(() -> "Annie".equals(text(more, R.id.np__more_profile_name)));
	}

	/**
	 * The device's media provider, which Android asks for the URI of a file that an app of an old
	 * target hands to the camera: here the file's own.
	 */
	public static final class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any method by wrapping arg, read as a file path, into a file URI under
		 * EXTRA_STREAM; method and extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			final Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		/**
		 * Query, getType, insert, delete and update serve nothing and return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void nameAndPhotoWithATakenThenAPickedPhotoUploadsTheLastSquareCrop() throws ReflectiveOperationException, IOException {
		// The provider is registered under MediaStore.AUTHORITY before the camera is chosen.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		final NameAndPhotoFragment step = nameAndPhoto();
		// The camera and the gallery answer through the dashboard's activity results.
		photoMenu(step).getListView().performItemClick(null, 0, 0);
		// No camera runs; the started intent is read from the activity's shadow and answered by
		// hand.
		final Intent capture = shadowOf(dashboard).getNextStartedActivityForResult().intent;
		// The camera writes to the file that the intent names.
		final Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes an 80 by 60 PNG to the path of the file URI that the intent names.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			image(80, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries no data intent, so the picture can only come from the file named in
		// EXTRA_OUTPUT.
		shadowOf(dashboard).receiveResult(capture, Activity.RESULT_OK, null);
		// 80 by 60 crops to a 60 square.
		crop(step, 60);

		photoMenu(step).getListView().performItemClick(null, 1, 1);
		final Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		final File photo = new File(core.context.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			image(50, 70).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The gallery's answer is a file URI in the data of the result intent.
		shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// 50 by 70 crops to a 50 square, which replaces the camera's crop in the step.
		crop(step, 50);
		tap(step, R.id.np__credentials_email_form_action_button);
		DashboardTestSupport.await(dashboard, SettingsFragment.class);
		// Downloads the picture from the URL the backend stored; a 50 by 50 image shows that the
		// last crop was sent, not the earlier 60 square.
		try (InputStream served = new URL(details().get("imageUrl").getAsString()).openStream()) {
			final Bitmap uploaded = BitmapFactory.decodeStream(served);
			assertEquals(50, uploaded.getWidth());
			assertEquals(50, uploaded.getHeight());
		}
	}

	@Test
	public void moreTabShowsTheProfileAndOpensEachRow() throws ReflectiveOperationException {
		final MoreFragment more = signedIn();
		assertEquals("Bob", text(more, R.id.np__more_profile_name));
		assertEquals("Skating daily", text(more, R.id.np__more_profile_moto));
		assertEquals(core.standIn.baseUrl() + "avatars/1.png",
				((NPCircularImageView) more.getView().findViewById(R.id.np__more_list_item_picture)).getLastKnownLoadedUrl());

		// Messages only shows a toast.
		tap(more, R.id.np__more_list_item_messages);
		assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast());

		tap(more, R.id.np__more_list_item_send_feedback);
		// The feedback intent is recorded on the application's shadow, not the dashboard's.
		final Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@support.example", mail.getDataString());

		tap(more, R.id.np__more_list_item_privacy);
		final PrivacyFragment privacy = DashboardTestSupport.await(dashboard, PrivacyFragment.class);
		assertEquals("https://www.sdkvendor.example/legal/privacy/",
				shadowOf((WebView) privacy.getView().findViewById(R.id.np__privacy_web_view_content)).getLastLoadedUrl());
		// Going back from privacy returns to the More tab, so its other rows can be tapped next.
		tap(privacy, R.id.np__privacy_web_view_back_button);

		// Developer mode comes with the fifth tap on the version.
		tap(more, R.id.np__more_list_item_about);
		final AboutFragment about = DashboardTestSupport.await(dashboard, AboutFragment.class);
		for (int taps = 0; taps < 4; taps++) {
			tap(about, R.id.np__about_version);
		}
		// After four taps the latest toast is still the plain one.
		assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast());
		tap(about, R.id.np__about_version);
		assertEquals("Developer mode is on!", ShadowToast.getTextOfLatestToast());
		tap(about, R.id.np__dialog_action_bar_back_button);

		// Signed in, Settings opens directly with no sign up gate.
		tap(more, R.id.np__more_list_item_settings);
		final SettingsFragment settings = DashboardTestSupport.await(dashboard, SettingsFragment.class);
		assertEquals(View.VISIBLE, settings.getView().findViewById(R.id.np__settings_signout_button).getVisibility());
	}

	@Test
	public void signOutFromSettingsLeavesTheDashboard() throws ReflectiveOperationException {
		tap(signedIn(), R.id.np__more_list_item_settings);
		// The session token is kept before signing out, to check afterwards that the backend
		// dropped it.
		final String session = core.facade().getSession().getSessionToken();
		tap(DashboardTestSupport.await(dashboard, SettingsFragment.class), R.id.np__settings_signout_button);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the sign out finishes the dashboard only after that work is done, hence the
		// polling.
		waitFor(() -> dashboard.isFinishing());
		assertFalse(core.facade().isSignedIn());
		// The backend no longer holds the session, so the sign out reached the server.
		assertFalse(core.standIn.state.sessions.containsKey(session));
	}
}
