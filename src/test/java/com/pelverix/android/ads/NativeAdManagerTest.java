/*
 * Checks NativeAdManager's caching against the backend. The first requestAds loads two ads, and a
 * second request returns the very same list. sendViewAds records a view per ad on the server and
 * makes the next request load a new list. Ads turns the callback into a result the test can poll.
 */
package com.pelverix.android.ads;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelverix.android.SocialTestSupport;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The native ads as the results screen fetches them and reports them seen.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	/** Records the ads of a load, or its error. */
	static final class Ads implements NativeAdManager.AdsLoadCallback {
		volatile List<NPNativeAdItem> ads;
		volatile boolean failed;

		@Override
		public void onSuccess(List<NPNativeAdItem> nativeAds) {
			ads = nativeAds;
		}

		@Override
		public void onError() {
			failed = true;
		}

		Ads await() {
			// await returns on either outcome. Callers read ads, which stays null after an error.
			waitFor(() -> ads != null || failed);
			return this;
		}
	}

	private static List<NPNativeAdItem> request() {
		Ads ads = new Ads();
		NativeAdManager.getInstance().requestAds(ads);
		return ads.await().ads;
	}

	@Test
	public void adsAreLoadedOnceAndLoadedAgainAfterTheyWereSeen() {
		String ann = social.signIn("Ann");
		List<NPNativeAdItem> ads = request();
		assertEquals(2, ads.size());
		// assertSame, not assertEquals: the second request must be answered from the cache, not by
		// a new load.
		assertSame(ads, request());

		NativeAdManager.getInstance().sendViewAds(ads, AdScreen.GAME_RESULTS, NativeAdManager.AdRequestType.GENERAL);
		// request() runs inside waitFor, so requests repeat until one returns a list other than
		// the one already seen.
		waitFor(() -> request() != ads);
		// The server counts one view of the first ad under Ann's user.
		assertEquals(Integer.valueOf(1), social.core.standIn.state.users.get(ann).adViews.get(ads.get(0).getItemId()));
	}
}
