/*
 * Builds named backend calls. Each public method packs its arguments into a String-keyed parameter
 * map and hands it to send, together with a resource path and an optional file. send wraps the
 * caller's ApiCallback in a CallbackAdapter, ties it to a CancellableRequest and posts a
 * RequestTask to the background side of BackendThreads, so every call returns before any network
 * work starts. The task later reads the session from credentialsProvider and uploads through the
 * WebConnector. The one shared instance exists only after initialize has run with the three
 * collaborators; getInstance returns null before that.
 */
package com.pelverix.android.api;

import android.text.TextUtils;

import com.pelverix.android.account.BackendThreads;
import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.account.WebConnector;
import com.pelverix.android.backend.api.BackendApi;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NPAdItem;
import com.pelverix.android.common.ConfigProvider;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.common.util.BirthdayUtils;
import com.pelverix.android.feed.LoadSource;
import com.pelverix.android.feed.StreamType;
import com.pelverix.android.leaderboard.LeaderboardCache;
import com.pelverix.android.open.NPAssert;
import com.pelverix.android.open.NPLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides an easy way to use the backend API.
 */
public final class ApiClient {

	/**
	 * Thread owner: send posts every request task here, and getRequestParams asks it whether the
	 * caller is on the background thread.
	 */
	private final BackendThreads handler;

	/**
	 * Package-visible so that RequestTask can call postFile on it directly.
	 */
	final WebConnector connector;

	/**
	 * Only its session is used. RequestTask and getRequestParams read it when they run, not when a
	 * call is queued.
	 */
	final BackendApi credentialsProvider;

  /**
   * Private, so initialize is the only way to construct the client; each collaborator goes through
   * NPAssert.isNotNull before it is stored.
   */
  private ApiClient(WebConnector connector, BackendThreads handler, BackendApi credentialsProvider) {
    NPAssert.isNotNull(connector, "service can't run without a connector");
    NPAssert.isNotNull(handler, "service can't run without a handler");
    NPAssert.isNotNull(credentialsProvider, "service can't run without a credentials provider");
    this.connector = connector;
    this.handler = handler;
    this.credentialsProvider = credentialsProvider;
  }
  
  /**
   * The AdScreen is sent as its code, so a null context throws NullPointerException here, before
   * anything is queued.
   */
  public final void getAdInstallDetails(int objectType, String objectId, AdScreen context, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("objectType", objectType);
    params.put("objectId", objectId);
    params.put("context", context.getCode());
    send("ads/get-install-details", null, null, params, callback); 
  }
  
  /**
   * Returns the CancellableRequest so a screen can cancel a profile load it no longer needs.
   */
  public final CancellableRequest fetchAdProfile(String userId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("queryUserId", userId);
    return send("ads/profile/fetch", null, null, params, callback);
  }
  
  public final void flagUser(String flaggedUserId, int reason, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("flagUserId", flaggedUserId);
    params.put("flagReason", reason);
    send("user/flag", null, null, params, callback);   
  }
  
  /**
   * position is a paging marker passed as given. Null or empty leaves the key out, so the request
   * carries only fetchMode and section.
   */
  public final CancellableRequest fetchMeStream(LoadSource loadSource, StreamType streamType, String position, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("fetchMode", loadSource.getCode());
    params.put("section", streamType.getCode());
    if (!TextUtils.isEmpty(position)) {
      params.put("position", position);
    }
    return send("stream/me", null, null, params, callback); 
  }
  
  /**
   * screen is sent as the string "0", not as a number.
   */
  public final void launchNextpeer(ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("screen", "0");
    send("log/launch-nextpeer", null, null, params, callback);
  }
  
  /**
   * No parameter map at all: null params is passed through send and RequestTask to postFile
   * unchanged.
   */
  public final void fetchNativeAds(ApiCallback callback) {
    send("ads/native/fetch", null, null, null, callback);
  }

  /**
   * Same shape as fetchMeStream, with the queried user added as queryUserId.
   */
  public final CancellableRequest fetchUserStream(String userId, LoadSource loadSource, StreamType streamType, String position, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("queryUserId", userId);
    params.put("fetchMode", loadSource.getCode());
    params.put("section", streamType.getCode());
    if (!TextUtils.isEmpty(position)) {
      params.put("position", position);
    }
    return send("stream/user", null, null, params, callback);
  }
  
  public final CancellableRequest fetchStream(LoadSource loadSource, StreamType streamType, String position, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("fetchMode", loadSource.getCode());
    params.put("section", streamType.getCode());
    if (!TextUtils.isEmpty(position))
      params.put("position", position);
    return send("stream/fetch", null, null, params, callback);
  }
  
  /**
   * Uses the same multiplayer/connect resource as connectToMatch; the two requests differ only in
   * whether a matchId key is present.
   */
  public final CancellableRequest connectToRoom(Integer tournamentId, ApiCallback callback) {
    NPAssert.isNotNull(tournamentId, "Cant connect to room without tournament key");
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("tournamentId", tournamentId);
    return send("multiplayer/connect", null, null, params, callback);
  }

  public final CancellableRequest connectToMatch(Integer tournamentId, Integer matchId, ApiCallback callback) {
    NPAssert.isNotNull(tournamentId, "In order to connect to match tournament key is needed");
    Map<String, Object> params = new HashMap<String, Object>();
    // matchId is put even when it is null, so the key is present with a null value, which HashMap
    // allows.
    params.put("matchId", matchId);
    params.put("tournamentId", tournamentId);
    return send("multiplayer/connect", null, null, params, callback);
  }
  
  public final void updateUser(String newDisplayName, String newMotto, Date newBirthday, int newGender,
      String newCity, String newCountryCode, File newAvatarFile, String selectedAvatarId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("name", newDisplayName);
    params.put("motto", newMotto);
    // Birthday is left out when null. When present, it is sent as the string from BirthdayUtils
    // rather than as a Date.
    if (newBirthday != null) {
      params.put("birthday", BirthdayUtils.formatBirthday(newBirthday));
    }
    params.put("gender", newGender);
    // A null or empty city becomes the empty string, so the city key is always sent.
    if (TextUtils.isEmpty(newCity)) {
      params.put("city", "");
    } else {
      params.put("city", newCity);
    }
    params.put("countryCode", newCountryCode);
    // The stock avatar id is sent only when non-empty. It can travel alongside a custom avatar
    // file if both are given.
    if (!TextUtils.isEmpty(selectedAvatarId)) {
      params.put("nextpeerAvatarId", selectedAvatarId);
    }
    // With a file, the request carries a file part named customAvatar next to the same parameters.
    if (newAvatarFile != null)
      send("user/update", newAvatarFile, "customAvatar", params, callback);
    else {
      send("user/update", null, null, params, callback);
    }
  }
  
  public final CancellableRequest fetchCurrentUser(ApiCallback callback) {
    return send("user/me", null, null, null, callback);
  }
  
  public final void logFailedScreenshot(String openGlVersion, String openGlVendor, String openGlRenderer,
      String openGlExtensions, String postException, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    DeviceInfo deviceInfo = DeviceInfo.getInstance();
    String deviceModel = deviceInfo.getDeviceModel();
    
    // Model and OS version fall back to the literal [UNKNOWN] when null or empty, so neither key
    // is ever blank.
    params.put("model", TextUtils.isEmpty(deviceModel) ? "[UNKNOWN]" : deviceModel);
    String osVersion = deviceInfo.getOsVersion();
    params.put("osVersion", TextUtils.isEmpty(osVersion) ? "[UNKNOWN]" : osVersion);
    // Screen metrics come from the DeviceInfo singleton, not from the caller.
    params.put("pixelDensity", deviceInfo.getPixelDensity());
    params.put("pixelWidth", deviceInfo.getPixelWidth());
    params.put("pixelHeight", deviceInfo.getPixelHeight());
    params.put("androidApiLevel", ConfigProvider.ANDROID_API_LEVEL);
    params.put("openGLVersion", openGlVersion);
    params.put("openGLVendor", openGlVendor);
    params.put("openGLRenderer", openGlRenderer);
    params.put("openGLExtensions", openGlExtensions);
    params.put("errorMessage", postException);
    send("log/failed-screenshot", null, null, params, callback);   
  }
  
  public final void addPost(String status, File screenshot, ApiCallback callback){

    // params stays null when status is null or empty. A screenshot-only post then sends no text
    // key, and a post with neither sends no parameters at all.
    Map<String,Object> params = null;
    if (!TextUtils.isEmpty(status)) {
      params = new HashMap<String, Object>();
      params.put("text", status);
    }
    
    if (null != screenshot) {
      // The screenshot is sent as a file part named screenshot.
      send("stream/post/add", screenshot, "screenshot", params, callback);
    } else {
      send("stream/post/add", null, null, params, callback);
    }
  }
  
  public final CancellableRequest likePost(String postId, boolean isLiked, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    // The flag is sent as an integer; for example isLiked=false gives isLiked=0.
    params.put("isLiked", isLiked ? 1 : 0);
    params.put("postId", postId);
    return send("stream/post/like", null, null, params, callback);
  }
  
  public final CancellableRequest getPost(String postId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("postId", postId);
    return send("stream/post/get", null, null, params, callback);  
  }
  
  public final CancellableRequest searchUsers(String query, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("query", query);
    return send("user/search", null, null, params, callback);  
  }
  
  public final void listAvatars(ApiCallback callback) {
    send("user/list-avatars", null, null, null, callback);
  }
  
  public final void queryUser(String userId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("queryUserId", userId);
    send("user/query", null, null, params, callback); 
  }
  
  public final CancellableRequest fetchLeaderboard(int tournamentId, LeaderboardCache.TimePeriod timePeriod, 
      LeaderboardCache.LeaderboardPosition position, int amount, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("tournamentId", tournamentId);
    // Both enums are sent as their getValue results, under timeRange and section.
    params.put("timeRange", timePeriod.getValue());
    params.put("section", position.getValue());
    params.put("amount", amount);
    return send("leaderboard/fetch", null, null, params, callback);
  }
  
  public final void requestRandomMatch(int tournamentId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("tournamentId", tournamentId);
    send("match/random", null, null, params, callback);
  }
  
  public final void createMatch(List<String> buddyUserIds, int tournamentId, Integer actionId, String actionPayload, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("invitees", buddyUserIds);
    params.put("tournamentId", tournamentId);
    // objectType receives actionId even when it is null, while objectId is added only for a
    // non-null payload.
    params.put("objectType", actionId);
    if (actionPayload != null) {
      params.put("objectId", actionPayload);
    }
    send("match/create", null, null, params, callback);
  }
  
  public final void viewAds(List<NPAdItem> adItems, AdScreen context, ApiCallback callback) {
    List<Map<String,Object>> items = new ArrayList<Map<String, Object>>();  
    // Each ad becomes its own map of objectType and objectId. Two items give
    // ads=[{objectType,objectId},{objectType,objectId}], and an empty list sends ads=[].
    for (NPAdItem adItem : adItems) {
      Map<String, Object> item = new HashMap<String, Object>();
      item.put("objectType", adItem.getItemType());
      item.put("objectId", adItem.getItemId());
      items.add(item);
    }
    Map<String,Object> params = new HashMap<String, Object>();
    params.put("ads", items);
    params.put("context", context.getCode());

    send("ads/view", null, null, params, callback);
    
  }
  
  public final void fetchMatch(ApiCallback callback) {
    send("match/fetch", null, null, null, callback);
  }
  
  public final void archiveMatch(int matchId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("matchId", matchId);
    send("match/archive", null, null, params, callback);
  }
  
  public final void getClientStrings(String cacheTime, String language, ApiCallback callback) {
    NPLog.d("getClientStrings. cacheTime: " + cacheTime + ", language: " + language);
    
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("cacheTime", cacheTime);
    params.put("lang", language);
    send("misc/get-client-strings", null, null, params, callback);
  }
  
  public final CancellableRequest fetchCity(String countryCode, String prefix,
      ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("countryCode", countryCode);
    params.put("cityPrefix", prefix);
    return send("misc/get-city", null, null, params, callback);
  }
  
  /**
   * Must run on the backend thread, which NPAssert.isTrue checks. It asks the connector for the
   * current session's parameters with no endpoint parameters and returns them in a fresh outer
   * HashMap; the inner maps are the same objects the connector returned.
   */
  public final Map<String, Map<String, Object>> getRequestParams() {
    NPAssert.isTrue(handler.isBackgroundThread(), "cannot extract request parameters on non backend thread");
    return new HashMap<String, Map<String,Object>>(connector.buildParams(null, credentialsProvider.getSession()));
  }
  
  public final void listBuddies(ApiCallback callback) {
    send("buddy/list-buddies", null, null, null, callback);
  }

  public final void listBuddiesOfUser(String userId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    // An empty id leaves the map empty but not null, unlike the list calls that pass no map at
    // all.
    if (!TextUtils.isEmpty(userId))
      params.put("queryUserId", userId);
    send("buddy/list-buddies-user", null, null, params, callback);
  }
  
  public final void listSentRequests(ApiCallback callback) {
    send("buddy/list-sent-requests", null, null, null, callback);
  }
  
  public final void listIncomingRequests(ApiCallback callback) {
    send("buddy/list-incoming-requests", null, null, null, callback);
  }
  
  public final void removeBuddy(String buddyUserId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    // As in listBuddiesOfUser, an empty id still sends an empty, non-null map.
    if (!TextUtils.isEmpty(buddyUserId))
      params.put("buddyUserId", buddyUserId);
    send("buddy/remove", null, null, params, callback);    
  }
  
  public final void addBuddy(String buddyUserId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    if (!TextUtils.isEmpty(buddyUserId))
      params.put("buddyUserId", buddyUserId);
    send("buddy/add", null, null, params, callback);    
  }
  
  public final void approveBuddy(String buddyUserId, ApiCallback callback) {
    Map<String, Object> params = new HashMap<String, Object>();
    if (!TextUtils.isEmpty(buddyUserId))
      params.put("buddyUserId", buddyUserId);
    send("buddy/approve", null, null, params, callback);    
  }  

  public final CancellableRequest fetchUserSettings(ApiCallback callback) {
    return send("user/settings", null, null, null, callback); 
  }
  
  /**
   * Every public call funnels through here. The adapter is built first because CancellableRequest
   * holds it, and RequestTask later reads it back through getCallback. The request is returned
   * right after queuing, so the caller can cancel it before RequestTask attaches the connector's
   * handle; the void methods simply drop it.
   */
  private CancellableRequest send(String resource, File file, String fileFieldName, Map<String, Object> params, ApiCallback callback) {
    CallbackAdapter requestCallback = new CallbackAdapter(this, callback);
    CancellableRequest request = new CancellableRequest(handler, requestCallback);
    Runnable requestTask = new RequestTask(this, request, resource, file, fileFieldName, params);
    handler.postBackground(requestTask);
    return request;
  }
  
  /**
   * Shared client, set once by initialize.
   */
  private static ApiClient instance = null;
  
  /**
   * Does not create the client: before initialize it logs an error through NPLog and returns null.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      NPLog.sendErrorToConsoleInAnyCase("Tried to access " + ApiClient.class.getSimpleName() + " without initialize it first");
    }
    return instance;
  }
  
  /**
   * Only the first call builds the client; later calls are ignored, even with different
   * collaborators.
   */
  public static void initialize(WebConnector connector, BackendThreads handler, BackendApi credentialsProvider) {
    if (instance == null) {
      instance = new ApiClient(connector, handler, credentialsProvider);
    }
  }
}
