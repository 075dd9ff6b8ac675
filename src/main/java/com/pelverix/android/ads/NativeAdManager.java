package com.pelverix.android.ads;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPAssert;
import com.pelverix.android.open.NPLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that loads native ads once, caches them, and queues callers while a load is running.
 */
public class NativeAdManager {
  static private NativeAdManager instance = null;
  boolean requestInProgress = false;
  List<AdsLoadCallback> pendingCallbacks = null;
  List<NPNativeAdItem> nativeAds = null;
  private boolean needsLoad = true;

  private NativeAdManager() {
  }

  /**
   * Loads the ads for profile page.
   *
   * @param userId the user ID to load the ads for.
   * @param callback the callback to report back the result, can't be null
   *
   * @return the request ID for this request (which can be used to cancel it)
   */
  public final CancellableRequest fetchProfileAds(String userId, final NativeAdsCallback callback) {
    NPAssert.isNotNull(callback, "callback, can't be null");

    // Fetch the profile ads for the given user ID
    return ApiClient.getInstance().fetchAdProfile(userId, new ProfileAdsHandler(this, callback));
  }

  /**
   * Fetches the install details of a game.
   *
   * @param gameId the game ID
   * @param platformId the platform ID
   * @param adScreen the the ad screen that originated the call
   * @param callback the callback to handle the result
   */
  public final void fetchInstallDetails(final int gameId, final String platformId,
      final AdScreen adScreen,
      final InstallDetailsCallback callback) {
    ApiClient.getInstance().getAdInstallDetails(gameId, platformId, adScreen,
        new InstallDetailsHandler(this, callback));
  }

  /**
   * Initializes the manager.
   */
  public static void init() {
    // Not synchronized, so it must be called before any concurrent use.
    if (instance == null) {
      instance = new NativeAdManager();
    }
  }

  /**
   * Makes an actual call to the server endpoint to fetch native ads for this user.
   */
  final void fetchNativeAds() {
    // Checked and set without a lock, so two racing callers could both send a request.
    if (requestInProgress == false) {
      requestInProgress = true;
      ApiClient.getInstance().fetchNativeAds(new NativeAdsHandler(this));
    }
  }

  /**
   * Gets the singleton instance.
   */
  public static NativeAdManager getInstance() {
    if (instance == null) {
      // Only logs; callers still get null before init.
      NPLog.sendErrorToConsoleInAnyCase("Tried to access " + NativeAdManager.class.getSimpleName() + " without initialize it first");
    }

    return instance;
  }

  /**
   * Requests native ads for the current user.
   *
   * @param callback the callback to handle the request when completed.
   */
  public final void requestAds(final AdsLoadCallback callback) {
    // Check if we already have the ads
    if ((nativeAds == null) && (needsLoad == true)) {
      // Fetch the ads only once
      boolean fetchAds = false;
      // needsLoad never becomes true again, so later refreshes happen only through fetchNativeAds,
      // as ViewAdsHandler does.
      synchronized (this) {
        if (needsLoad == true) {
          fetchAds = true;
          needsLoad = false;
        }
      }
      if (fetchAds) {
        fetchNativeAds();
      }
    }

    // If a request is in progress, queue the callback until it completes
    synchronized (this) {
      // Locks on the manager, while NativeAdsHandler clears the flag under its own lock. The two
      // blocks do not exclude each other.
      if (requestInProgress) {
        if (pendingCallbacks == null) {
          pendingCallbacks = new ArrayList<AdsLoadCallback>();
        }
        pendingCallbacks.add(callback);
        return;
      }
    }

    // Finished loading, invoke the callback
    callback.onSuccess(nativeAds);
  }

  /**
   * Parses the response from the server.
   *
   * @return true if parsed successfully
   */
  boolean parseResponse(Response content) {
    boolean result = true;
    if (content == null) {
      NPLog.e("updateModelFromResponse - content is null.");
      result = false;
    } else {
      NativeAdsResponse nativeAdsResponse = null;
      try {
        // A failed parse returns false and leaves the earlier ads cached.
        nativeAdsResponse = content.getAs(NativeAdsResponse.class);
      } catch (ResponseException e) {
        NPLog.e("fetch native ads failed to parse with error: " + e.getMessage());
        return false;
      }

      List<NPNativeAdItem> ads = new ArrayList<NPNativeAdItem>();
      // A missing list is stored as empty, so a successful load never leaves nativeAds null.
      if (nativeAdsResponse.getNativeAds() != null) {
        for (NPNativeAdItem item : nativeAdsResponse.getNativeAds()) {
          ads.add(item);
        }
      }
      nativeAds = ads;
    }

    return result;
  }

  /**
   * Sends ViewAds request.
   *
   * @param nativeAds the ads user has just viewed
   * @param adScreen the ad screen the user is viewing the ad from
   * @param type the type of ad request to make
   */
  public final void sendViewAds(final List<NPNativeAdItem> nativeAds, final AdScreen adScreen,
      final AdRequestType type) {
    // Nothing is sent for an empty list, and no handler runs, so a GENERAL request then starts no
    // refresh.
    if (nativeAds == null || nativeAds.isEmpty()) {
      NPLog.e("nativeAds is null or empty");
      return;
    }

    // Copied into a list of the base type, which viewAds accepts.
    List<NPAdItem> adItems = new ArrayList<NPAdItem>();
    for (NPAdItem item : nativeAds) {
      adItems.add(item);
    }

    ApiClient.getInstance().viewAds(adItems, adScreen, new ViewAdsHandler(this, type));
  }

  /**
   * The callback to notify about the results of install-details request.
   */
  public interface InstallDetailsCallback {
    /**
     * Handles install details request success.
     */
    void onSuccess(String storeGameId, String directUrl);

    /**
     * Handles install details request error.
     */
    void onError();
  }

  /**
   * The callback to notify about the results of the native ads loading.
   */
  public interface AdsLoadCallback {
    /**
     * Handles ads request success.
     */
    void onSuccess(final List<NPNativeAdItem> nativeAds);

    /**
     * Handles ads request error.
     */
    void onError();
  }
  
  /**
   * The callback to notify about the results of the profile ads loading.
   */
  public interface NativeAdsCallback {
    /**
     * Handles ads request success.
     */
    void onSuccess(final ArrayList<NPNativeAdItem> nativeAds, final ArrayList<NPNativeAdItem> installedGames);

    /**
     * Handles ads request error.
     */
    void onError();
  }
  
  /**
   * Decides whether a view report is followed by a new ad fetch.
   */
  public static enum AdRequestType {
    /** General ads */
    GENERAL,
    
    /** Profile page ads */
    PROFILE;
  }
}
