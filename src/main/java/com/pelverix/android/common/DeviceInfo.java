package com.pelverix.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;

import java.util.Locale;

/**
 * What the SDK tells the backend about the device, the game and itself. Several values go under
 * more than one name, as their callers ask for them.
 */
public final class DeviceInfo {

	/** the SDK's own version and build */
	private static final String SDK_VERSION = "1.0";
	private static final int SDK_BUILD = 1;

	/**
	 * The environment the game runs in: a debuggable build is in development.
	 */
	public enum Environment {
		PRODUCTION("production"), DEVELOPMENT("development");

		private final String name;

		Environment(String name) {
			this.name = name;
		}

		public final String getName() {
			return name;
		}
	}

	/**
	 * Null until init, so getInstance returns null before it.
	 */
	private static DeviceInfo instance = null;

	private final Context context;
	private final String gameKey;
	/** null if the package manager does not know the game */
	private final PackageInfo packageInfo;

	private DeviceInfo(Context context, String gameKey) {
		this.context = context;
		this.gameKey = gameKey;
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			NPLog.e("Failed to read the game's package info: " + e);
		}
		this.packageInfo = info;
	}

	/**
	 * Creates the singleton for the game with this key; later calls keep the first one.
	 */
	public static DeviceInfo init(Context context, String gameKey) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity alive. A later
			// call's context and key are ignored.
			instance = new DeviceInfo(context.getApplicationContext(), gameKey);
		}
		return instance;
	}

	public static DeviceInfo getInstance() {
		return instance;
	}

	public static String getPlatform() {
		return "android";
	}

	public static String getSdkType() {
		return "native";
	}

	public final String getGameKey() {
		return gameKey;
	}

	public final String getApiKey() {
		return gameKey;
	}

	/**
	 * The game's id on the server, as the user settings give it once a session stands.
	 */
	public final String getGameId() {
		// Depends on the user profile being loaded, which happens after a session stands.
		return UserManager.getInstance().getUserProfile().gameDetails.gameId;
	}

	public final String getModel() {
		return Build.MODEL;
	}

	public final String getDeviceModel() {
		return getModel();
	}

	public final String getDeviceType() {
		return getModel();
	}

	public final String getManufacturer() {
		return Build.MANUFACTURER;
	}

	private DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}

	public final int getPixelDensity() {
		// Dots per inch of the screen's density bucket, for example 480 on an xxhdpi screen.
		return metrics().densityDpi;
	}

	public final int getPixelWidth() {
		// Width and height follow the current orientation, so they swap when the screen rotates.
		return metrics().widthPixels;
	}

	public final int getPixelHeight() {
		return metrics().heightPixels;
	}

	public final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Android gives apps no MAC address since API 23, so none is sent.
	 */
	public final String getMacAddress() {
		return null;
	}

	public final String getAndroidId() {
		// Since API 26 this value differs per app signing key and user.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public final String getSerialId() {
		// Recent Android versions give apps "unknown" here.
		return Build.SERIAL;
	}

	/**
	 * The SIM's number needs the phone state permission, which the SDK does not ask for, so none
	 * is sent.
	 */
	public final String getSimNumber() {
		return null;
	}

	public final String getLocale() {
		// Language and country joined by an underscore, for example "en_US".
		return Locale.getDefault().toString();
	}

	public final int getSdkBuild() {
		return SDK_BUILD;
	}

	public final String getSdkVersion() {
		return SDK_VERSION;
	}

	public final String getPluginType() {
		return "none";
	}

	public final String getAppVersion() {
		// Null when the package info could not be read in the constructor.
		return packageInfo == null ? null : packageInfo.versionName;
	}

	public final String getGameVersion() {
		return getAppVersion();
	}

	public final Integer getVersionCode() {
		// Boxed, so a missing package info can give null.
		return packageInfo == null ? null : Integer.valueOf(packageInfo.versionCode);
	}

	public final String getAppIdentifier() {
		return context.getPackageName();
	}

	public final String getGamePackage() {
		return getAppIdentifier();
	}

	public final String getGameName() {
		// The label the launcher shows for the game.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public final Environment getEnvironment() {
		// FLAG_DEBUGGABLE is set for debug builds, so those report development.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? Environment.DEVELOPMENT : Environment.PRODUCTION;
	}

	public final String getInstallerPackageName() {
		// Null when no installer is known, as for an app installed over adb.
		return context.getPackageManager().getInstallerPackageName(context.getPackageName());
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public final String getCarrierName() {
		return telephony().getNetworkOperatorName();
	}

	/** The network operator is the country code's three digits followed by the network's code. */
	public final String getMobileCountryCode() {
		String operator = telephony().getNetworkOperator();
		// For "310260" the country code is "310" and the network code "260". Anything shorter than
		// 4 characters, such as "" with no network, gives null.
		return operator == null || operator.length() < 4 ? null : operator.substring(0, 3);
	}

	public final String getMobileNetworkCode() {
		String operator = telephony().getNetworkOperator();
		return operator == null || operator.length() < 4 ? null : operator.substring(3);
	}

	public final boolean isWifiConnected() {
		// getActiveNetworkInfo returns null when there is no network.
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Only a connected Wi-Fi network counts; a mobile or ethernet connection gives false.
		return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
