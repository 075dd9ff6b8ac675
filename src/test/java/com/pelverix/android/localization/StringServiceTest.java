package com.pelverix.android.localization;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.common.util.LocalizedStrings;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.State;

/**
 * The SDK's strings, the country list and the city search, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StringServiceTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	@Test
	public void stringsAndCountriesComeFromTheServerAndStay() {
		core.standIn.state.putString("en", "np_greeting", "Hello");
		core.startCore();
		waitFor(() -> "Hello".equals(LocalizedStrings.getStringByKey("np_greeting")));
		assertEquals("Germany", StringService.getInstance().getCities().get("DE").getValue());
		assertEquals("unknown_key", LocalizedStrings.getStringByKey("unknown_key"));

		// The server's time is the next request's cache time; the strings are kept for the next start.
		assertNotEquals("0", GameSettings.getInstance().getSessionLabel());
		core.stopCore();
		core.startCore();
		assertEquals("Hello", LocalizedStrings.getStringByKey("np_greeting"));
	}

	@Test
	public void citySearchFindsTheCitiesInProfilesOfTheCountry() {
		core.startSession();
		synchronized (core.standIn.state) {
			for (String[] profile : new String[][] {{"Berlin", "DE"}, {"Bergheim", "DE"}, {"Bremen", "DE"}, {"Bern", "CH"}}) {
				State.User user = core.standIn.state.newUser();
				user.details.addProperty("city", profile[0]);
				user.details.addProperty("countryCode", profile[1]);
			}
		}
		final List<?>[] cities = new List<?>[1];
		StringService.getInstance().fetchCities("DE", "be", result -> cities[0] = result);
		waitFor(() -> cities[0] != null);
		assertEquals(Arrays.asList("Bergheim", "Berlin"), cities[0]);
	}
}
