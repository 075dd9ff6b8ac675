package com.pelverix.android.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelverix.android.open.NPLog;

/**
 * The SDK's configuration: the backend's base URL, read from the app's manifest, and the
 * device's API level, under the names its callers use.
 */
public final class ConfigProvider {

	/** the manifest meta-data that holds the backend's base URL; the URL ends with "/" */
	public static final String BASE_URL = "com.pelverix.android.BASE_URL";

	/**
	 * Read once when the class loads. The other three names hold the same value.
	 */
	public static final int androidApiLevel = Build.VERSION.SDK_INT;
	public static final int ANDROID_API_LEVEL = androidApiLevel;
	public static final int sdkInt = androidApiLevel;
	public static final int sdkVersion = androidApiLevel;

	/**
	 * Null until init ran, and still null if the manifest lacks the entry.
	 */
	private static String baseUrl = null;

	private ConfigProvider() {
	}

	/**
	 * Reads the manifest's settings; the SDK's start calls it before the backend is built.
	 */
	public static void init(Context context) {
		try {
			// GET_META_DATA is needed for metaData to be filled in.
			baseUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(BASE_URL);
		} catch (PackageManager.NameNotFoundException e) {
			NPLog.e("Failed to read the backend URL from the manifest: " + e);
		}
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static String getConfig() {
		// Same value as getBaseUrl.
		return baseUrl;
	}
}
