package com.pelverix.android.localization;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.common.util.LocalizedStrings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's strings and the country list, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StringServiceTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	@Test
	public void stringsAndCountriesComeFromTheServerAndStay() {
		// Put before the start, so the first load of strings includes it.
		core.standIn.state.putString("en", "np_greeting", "Hello");
		core.startSdk(new NextpeerListener() {
		});
		waitFor(() -> "Hello".equals(LocalizedStrings.getStringByKey("np_greeting")));
		assertEquals("Germany", StringService.getInstance().getCities().get("DE").getValue());
		// An unknown key answers the key itself.
		assertEquals("unknown_key", LocalizedStrings.getStringByKey("unknown_key"));

		// The server's time is the next request's cache time; the strings are kept for the next start.
		assertNotEquals("0", GameSettings.getInstance().getSessionLabel());
		core.stopCore();
		core.startSdk(new NextpeerListener() {
		});
		// No wait here: after the restart, the kept strings are there at once.
		assertEquals("Hello", LocalizedStrings.getStringByKey("np_greeting"));
	}
}
