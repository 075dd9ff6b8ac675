package com.pelverix.android.ads;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.SocialTestSupport.Client;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The native ads as the results, profile and stream screens fetch them and report them seen.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	/** Records the ads of a load, or its error. */
	static final class Ads implements NativeAdManager.AdsLoadCallback, NativeAdManager.NativeAdsCallback, NativeAdManager.InstallDetailsCallback {
		volatile List<NPNativeAdItem> ads;
		volatile List<NPNativeAdItem> installed;
		volatile String directUrl;
		volatile boolean failed;

		@Override
		public void onSuccess(List<NPNativeAdItem> nativeAds) {
			ads = nativeAds;
		}

		@Override
		public void onSuccess(ArrayList<NPNativeAdItem> nativeAds, ArrayList<NPNativeAdItem> installedGames) {
			installed = installedGames;
			ads = nativeAds;
		}

		@Override
		public void onSuccess(String storeGameId, String url) {
			directUrl = url;
		}

		@Override
		public void onError() {
			failed = true;
		}

		Ads await() {
			waitFor(() -> ads != null || directUrl != null || failed);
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
		assertSame(ads, request());

		NativeAdManager.getInstance().sendViewAds(ads, AdScreen.GAME_RESULTS, NativeAdManager.AdRequestType.GENERAL);
		waitFor(() -> request() != ads);
		assertEquals(Integer.valueOf(1), social.core.standIn.state.users.get(ann).adViews.get(ads.get(0).getItemId()));
		List<NPNativeAdItem> next = request();
		assertNotEquals(ads.get(0), next.get(0));
		assertNotEquals(ads.get(1), next.get(0));
	}

	@Test
	public void aProfileShowsTheUsersGamesAndAnAdGivesItsInstallDetails() {
		social.signIn("Ann");
		Client bob = social.user("Bob");
		Ads profile = new Ads();
		NativeAdManager.getInstance().fetchProfileAds(bob.id(), profile);
		profile.await();
		assertEquals(ButtonActionType.CREATE_MATCH, profile.installed.get(0).getButtonActions().get(0).getActionType());
		NPNativeAdItem ad = profile.ads.get(0);
		assertEquals(ButtonActionType.INSTALL, ad.getButtonActions().get(0).getActionType());

		Ads install = new Ads();
		NativeAdManager.getInstance().fetchInstallDetails(ad.getItemType(), ad.getItemId(), AdScreen.USER_PROFILE, install);
		assertTrue(install.await().directUrl.startsWith("market://"));
		Ads unknown = new Ads();
		NativeAdManager.getInstance().fetchInstallDetails(0, "none", AdScreen.USER_PROFILE, unknown);
		assertTrue(unknown.await().failed);
	}
}
