/*
 * Checks that UserManager fetches the user's settings once a session stands, and that
 * updateProfile uploads a photo together with the changed details. settings() polls until
 * getUserProfile is non-null, since the fetch follows the session asynchronously. The profile test
 * then clears the cached details and refreshes, so the values it checks afterwards must come from
 * the server, not from memory.
 */
package com.pelverix.android.profile;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.account.SessionFacade;
import com.pelverix.android.profile.UserSettings.UserDetails;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's settings and profile as the screens read and update them, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	private UserSettings settings() {
		waitFor(() -> UserManager.getInstance().getUserProfile() != null);
		return UserManager.getInstance().getUserProfile();
	}

	@Test
	public void settingsAreFetchedOnceTheSessionStands() {
		SessionFacade facade = core.startSession();
		UserSettings settings = settings();
		// The expected values are the ones the backend serves: its user id, two tournaments, store
		// code 1, a heartbeat of 5 and level display mode 1.
		assertEquals(facade.getSession().getUserId(), settings.userDetails.userId);
		assertEquals(2, settings.gameDetails.tournaments.size());
		assertEquals(Integer.valueOf(1), Integer.valueOf(settings.store.code));
		assertEquals(5f, settings.connectionSettings.heartbeatInterval, 0f);
		assertEquals(1, settings.screenSettings.levelDisplay.mode);
	}

	@Test
	public void profileUpdateUploadsThePhotoAndTheProfileIsFetchedAgain() throws IOException {
		core.startSession();
		// The edits are made on a copy of the cached details, and the copy is what gets passed to
		// updateProfile.
		UserDetails details = settings().userDetails.copy();
		details.name = "Ann";
		details.city = "Berlin";
		details.countryCode = "DE";
		File photo = File.createTempFile("photo", ".jpg");
		// The bytes include a carriage return, a line feed and two dashes among others. The served
		// image must match them byte for byte.
		byte[] bytes = {(byte) 0xff, (byte) 0xd8, 0, 1, 2, '\r', '\n', '-', '-', 3};
		Files.write(photo.toPath(), bytes);
		final UserDetails[] updated = new UserDetails[1];
		// onUpdateFailed does nothing, so a failed update shows up as a waitFor timeout.
		UserManager.getInstance().updateProfile(details, photo, null, new UserManager.ProfileUpdateCallback() {
			@Override
			public void onUpdateFailed() {
			}

			@Override
			public void onUpdated(UserDetails newProfile) {
				updated[0] = newProfile;
			}
		});
		waitFor(() -> updated[0] != null);
		// The image URL the update returns must serve back exactly the bytes that were uploaded.
		try (InputStream served = new URL(updated[0].imageUrl).openStream()) {
			assertArrayEquals(bytes, served.readAllBytes());
		}

		// Clearing the cached details makes a non-null userDetails after the refresh proof that
		// the server answered.
		UserManager.getInstance().userSettings.userDetails = null;
		UserManager.getInstance().refreshUserProfile();
		waitFor(() -> UserManager.getInstance().getUserProfile().userDetails != null);
		UserDetails fetched = UserManager.getInstance().getUserProfile().userDetails;
		assertEquals("Ann", fetched.name);
		assertEquals("Berlin", fetched.city);
		assertEquals(updated[0].imageUrl, fetched.imageUrl);
	}
}
