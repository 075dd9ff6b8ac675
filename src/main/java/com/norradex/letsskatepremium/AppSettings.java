/*
 * Keeps the game's settings and progress in a key-value preference store, reached only through
 * static methods. Most methods build a key, either a fixed name or a fixed prefix with an index
 * appended, and read or write one entry, getting a default back when it is absent.
 * defineUserDefaults initializes the store and, on first launch, seeds it from option.plist, which
 * is the only source here for the gold prices, stage distances and other values that the price and
 * distance getters read. Upgrade purchases combine the stored coin balance with fixed price arrays
 * held in this class. Two helpers start Android intents from the director's activity.
 */
package com.norradex.letsskatepremium;

import android.content.Intent;
import android.net.Uri;

import com.brivano.Common.SharedPref;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.PlistParser;

public class AppSettings {

	/**
	 * Plain static field, not written to the preference store, so it starts false again each time
	 * the process starts.
	 */
	public static boolean ST_OPENED_PURCHARSE = false;

	/**
	 * The key is "purchase" followed by the SKU, so SKU "abc" maps to "purchaseabc";
	 * getPucharseItem reads the same key and reports false for any SKU never set.
	 */
	public static void setPucharseItem(String strSKU) {
		SharedPref.putValue("purchase" + strSKU, true);
	}

	public static boolean getPucharseItem(String strSKU) {
		return SharedPref.getBooleanValue("purchase" + strSKU, false);
	}

	/**
	 * "First_Install" reads as true when absent, so only the first run loads the plist defaults;
	 * later runs skip loading and keep the user's stored values. The flag is written only after
	 * loading returns, so if loading throws, the next launch tries again.
	 */
	public static void defineUserDefaults() {
		SharedPref.initialize();
		boolean isFirstInstall = SharedPref.getBooleanValue("First_Install",
				true);
		if (isFirstInstall) {
			loadUserDefaults();
			SharedPref.putValue("First_Install", false);
		}
	}

	// Copies every entry of option.plist into the shared preferences.
	public static void loadUserDefaults() {
		HashMap<String, Object> optionMap = new HashMap<String, Object>();
		optionMap = PlistParser.parse("option.plist");
		Iterator<String> iterAllKeys = optionMap.keySet().iterator();
		String key;
		Object obj;
		while (iterAllKeys.hasNext()) {
			key = iterAllKeys.next();
			obj = optionMap.get(key);
			// Each plist key becomes a preference key unchanged, so prefixed getters such as
			// getDistanceForStage find a value only when the plist uses exactly that key format.
			SharedPref.putValue(key, obj);
		}

	}

	public static void setMusicVolume(float value) {
		SharedPref.putValue("music", value);
	}

	public static float musicVolume() {

		// Both volumes read as 0.5 until a value has been stored.
		return SharedPref.getFloatValue("music", 0.5f);

	}

	public static void setEffectVolume(float value) {

		SharedPref.putValue("effect", value);

	}

	public static float effectVolume() {

		return SharedPref.getFloatValue("effect", 0.5f);
	}

	public static void setLevel(int level) {
		SharedPref.putValue("currentLevel", level);
	}

	public static int getLevel() {
		// The current level defaults to 1, while each level's score defaults to 0 and is kept
		// under its own key with the level number appended.
		return SharedPref.getIntValue("currentLevel", 1);
	}

	public static void setLevelScore(int level, int score) {
		SharedPref.putValue("currentLevelScroe" + level, score);
	}

	public static int getLevelScore(int level) {
		return SharedPref.getIntValue("currentLevelScroe" + level, 0);
	}

	public static void setMuteSound(boolean bMute) {
		SharedPref.putValue("mute_sound", bMute);
	}

	public static boolean getMuteSound() {
		return SharedPref.getBooleanValue("mute_sound", false);
	}

	public static void setMuteMusic(boolean bMute) {
		SharedPref.putValue("mute_music", bMute);
	}

	public static boolean getMuteMusic() {
		return SharedPref.getBooleanValue("mute_music", false);
	}

	public static void setLockForLevel(int level, boolean bLock) {
		// The key is the prefix plus the decimal level, so level 3 gives "lockforlevel3"; a level
		// never set reads as unlocked (false).
		String key = String.format("lockforlevel%d", level);
		SharedPref.putValue(key, bLock);
	}

	public static boolean getLockForLevel(int level) {
		String key = String.format("lockforlevel%d", level);
		return SharedPref.getBooleanValue(key, false);
	}

	public static void setRankingForLevel(int ranking, int level, int stage) {
		// Ranking is keyed by both level and stage, so level 2 at stage 4 uses
		// "rankingForLevel2AtStage4" and reads 0 until set.
		String key = String.format("rankingForLevel%dAtStage%d", level, stage);
		SharedPref.putValue(key, ranking);
	}

	public static int getRankingForLevel(int level, int stage) {
		String key = String.format("rankingForLevel%dAtStage%d", level, stage);
		return SharedPref.getIntValue(key, 0);
	}

	/**
	 * This class never writes these price and distance keys; they hold a value only if
	 * option.plist supplied one, and read 0 otherwise.
	 */
	public static int getPenginGoldForStage(int nStage) {
		String key = String.format("needgoldforstage%d", nStage);
		return SharedPref.getIntValue(key, 0);
	}

	public static int getMyPC() {
		return SharedPref.getIntValue("mypc", 0);
	}

	public static void setMyPC(int n) {
		SharedPref.putValue("mypc", n);
	}

	/**
	 * Read-modify-write of the coin balance: addMyPC(200) on a balance of 300 stores 500.
	 */
	public static void addMyPC(int n) {
		setMyPC(getMyPC() + n);
	}

	public static void subMyPC(int n) {
		// The balance is clamped at zero, so subMyPC(500) on a balance of 300 stores 0 rather than
		// -200.
		setMyPC(Math.max(getMyPC() - n, 0));
	}

	public static void setCharLock(int idx, boolean bLock) {
		String key = String.format("lockchar%d", idx);
		SharedPref.putValue(key, bLock);
	}

	public static boolean getCharLock(int idx) {
		String key = String.format("lockchar%d", idx);
		// Character locks default to true, so every character reads as locked until setCharLock
		// stores false for its index.
		return SharedPref.getBooleanValue(key, true);
	}

	public static int getNeedGoldForCharLock(int idx) {
		String key = String.format("needgoldforchar%d", idx);
		return SharedPref.getIntValue(key, 0);
	}

	public static int getCurrentPlayer() {
		return SharedPref.getIntValue("currentplayer", 0);
	}

	public static void setCurrentPlayer(int idx) {
		SharedPref.putValue("currentplayer", idx);
	}

	public static int getGoldForBuyLevel(int nLevel) {
		String key = String.format("mpforbuy%d", nLevel);
		return SharedPref.getIntValue(key, 0);
	}

	public static int getDistanceForStage(int nStage) {
		String key = String.format("distanceforstage%d", nStage);
		return SharedPref.getIntValue(key, 0);
	}

	public static int getGoldForCompleteStage(int nStage) {
		String key = String.format("goldforcompletestage%d", nStage);
		return SharedPref.getIntValue(key, 0);
	}

	public static int getPowerups() {
		return SharedPref.getIntValue("powerups", 0);
	}

	public static void setPowerups(int n) {
		SharedPref.putValue("powerups", n);
	}

	public static void addPowerups(int n) {
		setPowerups(getPowerups() + n);
	}

	public static void subOnePowerup() {
		setPowerups(getPowerups() - 1);
	}

	/**
	 * All four bundle prices come from plist-seeded keys and read 0 when absent.
	 */
	public static int getNeedGoldForPowerupItem1() {
		return SharedPref.getIntValue("buypowerupitem1", 0);
	}

	public static int getNeedGoldForPowerupItem5() {
		return SharedPref.getIntValue("buypowerupitem5", 0);
	}

	public static int getNeedGoldForPowerupItem10() {
		return SharedPref.getIntValue("buypowerupitem10", 0);
	}

	public static int getNeedGoldForPowerupItem25() {
		return SharedPref.getIntValue("buypowerupitem25", 0);
	}

	public static boolean isEnterGame() {
		return SharedPref.getBooleanValue("isentergame", false);
	}

	/**
	 * The flag is only ever set to true here; nothing in this class clears it.
	 */
	public static void setEnterGame() {
		SharedPref.putValue("isentergame", true);
	}

	public static void openLeaderboard() {
	}

	public final static int kGameAutorotationNone = 0;
	public final static int kGameAutorotationCCDirector = 1;
	public final static int kGameAutorotationUIViewController = 2;
	public final static float REPLACE_SCENE_TIME = 0.3f;

	public final static String PENGUIN_FACEBOOK_URL = "http://www.facebook.com";
	public final static String PENGUIN_TWITTER_URL = "http://twitter.com";

	public final static int PENGUIN_NUM = 5;
	public final static int BOOST_NUM = 3;
	public final static int SKIP_NUM = 3;

	public static void setUseAvatarFlagCategory(boolean fFlag) {

		SharedPref.putValue("useavatarflagcategory", fFlag);
	}

	public static boolean getUseAvatarFlagCategory() {

		return SharedPref.getBooleanValue("useavatarflagcategory", false);
	}

	public static void setUseAvatarGlassCategory(boolean fFlag) {

		SharedPref.putValue("useavatarglasscategory", fFlag);
	}

	public static boolean getUseAvatarGlassCategory() {

		return SharedPref.getBooleanValue("useavatarglasscategory", false);
	}

	public static void setUseAvatarHatCategory(boolean fFlag) {

		SharedPref.putValue("useavatarhatcategory", fFlag);
	}

	public static boolean getUseAvatarHatCategory() {

		return SharedPref.getBooleanValue("useavatarhatcategory", false);
	}

	public static void setUseAvatarSuitCategory(boolean fFlag) {

		SharedPref.putValue("useavatarsuitcategory", fFlag);
	}

	public static boolean getUseAvatarSuitCategory() {

		return SharedPref.getBooleanValue("useavatarsuitcategory", false);
	}

	/**
	 * The upgrade tables have six entries each, indexed by level minus one, so level 1 costs 500
	 * and level 6 costs 30000. The avatar item tables are indexed directly by a zero-based item
	 * index.
	 */
	public static int[] needCoinsForSpeedLevel = { 500, 1000, 2000, 5000, 10000, 30000 };
	public static int[] needCoinsForHeightLevel = { 500, 1000, 2000, 5000, 10000, 30000 };
	public static int[] needCoinsForMagnetLevel = { 500, 1000, 2000, 5000, 10000, 30000 };
	public static int[] needCoinsForCoinsLevel = { 500, 1000, 2000, 5000, 10000, 30000 };
	public static int[] needCoinsForAvatarFlagItem = { 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
			1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
			1000, 1000, 1000 };
	public static int[] needCoinsForAvatarGlassItem = { 100, 300, 500, 3000, 8000 };
	public static int[] needCoinsForAvatarHatItem = { 100, 300, 500, 600, 700, 1000, 1200, 10000, 30000 };
	public static int[] needCoinsForAvatarSuitItem = { 100, 500, 1000, 2000 };

	/**
	 * The zero-based index goes straight into the 34-entry table, so valid indices are 0 to 33;
	 * any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static int needCoinsForAvatarFlagItem(int nIndex) {
		return needCoinsForAvatarFlagItem[nIndex];
	}

	public static void setAvatarFlagItemLock(int idx, boolean bLock) {
		String key = String.format("lockavatarflagitem%d", idx);
		SharedPref.putValue(key, bLock);
	}

	/**
	 * Avatar item locks default to false, the opposite of the character locks.
	 */
	public static boolean getAvatarFlagItemLock(int idx) {
		String key = String.format("lockavatarflagitem%d", idx);
		return SharedPref.getBooleanValue(key, false);
	}

	/**
	 * Each avatar category stores its selected item index under its own key, defaulting to 0.
	 */
	public static void setCurrentAvatarFlagItem(int index) {

		SharedPref.putValue("avatarFlagItem", index);
	}

	public static int getCurrentAvatarFlagItem() {

		return SharedPref.getIntValue("avatarFlagItem", 0);
	}

	public static int needCoinsForAvatarGlassItem(int nIndex) {

		return needCoinsForAvatarGlassItem[nIndex];
	}

	public static void setAvatarGlassItemLock(int idx, boolean bLock) {
		String key = String.format("lockavatarglassitem%d", idx);
		SharedPref.putValue(key, bLock);
	}

	public static boolean getAvatarGlassItemLock(int idx) {
		String key = String.format("lockavatarglassitem%d", idx);
		return SharedPref.getBooleanValue(key, false);
	}

	public static void setCurrentAvatarGlassItem(int index) {

		SharedPref.putValue("avatarGlassItem", index);
	}

	public static int getCurrentAvatarGlassItem() {

		return SharedPref.getIntValue("avatarGlassItem", 0);
	}

	public static int needCoinsForAvatarHatItem(int nIndex) {

		return needCoinsForAvatarHatItem[nIndex];
	}

	public static void setAvatarHatItemLock(int idx, boolean bLock) {
		String key = String.format("lockavatarhatitem%d", idx);
		SharedPref.putValue(key, bLock);
	}

	public static boolean getAvatarHatItemLock(int idx) {
		String key = String.format("lockavatarhatitem%d", idx);
		return SharedPref.getBooleanValue(key, false);
	}

	public static void setCurrentAvatarHatItem(int index) {

		SharedPref.putValue("avatarHatItem", index);
	}

	public static int getCurrentAvatarHatItem() {

		return SharedPref.getIntValue("avatarHatItem", 0);
	}

	public static int needCoinsForAvatarSuitItem(int nIndex) {

		return needCoinsForAvatarSuitItem[nIndex];
	}

	public static void setAvatarSuitItemLock(int idx, boolean bLock) {
		String key = String.format("lockavatarsuititem%d", idx);
		SharedPref.putValue(key, bLock);
	}

	public static boolean getAvatarSuitItemLock(int idx) {
		String key = String.format("lockavatarsuititem%d", idx);
		return SharedPref.getBooleanValue(key, false);
	}

	public static void setCurrentAvatarSuitItem(int index) {

		SharedPref.putValue("avatarSuitItem", index);
	}

	public static int getCurrentAvatarSuitItem() {

		return SharedPref.getIntValue("avatarSuitItem", 0);
	}

	public static int needCoinsForSpeedLevel(int iLevel) {
		// Levels outside 1 to 6 get a price of 0 instead of an array lookup; level 4 maps to index
		// 3, costing 5000.
		if (iLevel < 1 || iLevel > 6)
			return 0;
		return needCoinsForSpeedLevel[iLevel - 1];
	}

	// With fTest set, only checks whether the upgrade is affordable.
	public static boolean updateSpeedLevel(int iLevel, boolean fTest) {
		// Out-of-range levels are rejected before the price lookup; otherwise the 0 price from
		// needCoinsForSpeedLevel would pass the balance check.
		if (iLevel < 1 || iLevel > 6)
			return false;

		int mypc = AppSettings.getMyPC();
		int needCoins = needCoinsForSpeedLevel(iLevel);
		if (mypc < needCoins)
			return false;

		// Only a real purchase deducts coins and stores the level. With 1200 coins, level 2 (1000)
		// succeeds and leaves 200, while level 3 (2000) returns false and changes nothing.
		if (!fTest) {
			AppSettings.subMyPC(needCoins);
			setSpeedLevel(iLevel);
		}
		return true;

	}

	public static void setSpeedLevel(int iLevel) {
		SharedPref.putValue("speedlevel", iLevel);
	}

	public static int speedLevel() {
		return SharedPref.getIntValue("speedlevel", 0);
	}

	public static void setHeightLevel(int iLevel) {
		SharedPref.putValue("heightlevel", iLevel);
	}

	public static int needCoinsForHeightLevel(int iLevel) {
		// There is no range check here: levels 1 to 6 map to indices 0 to 5, and level 0 or 7
		// throws ArrayIndexOutOfBoundsException.
		return needCoinsForHeightLevel[iLevel - 1];
	}

	public static boolean updateHeightLevel(int iLevel, boolean fTest) {
		// Same affordability check and purchase as updateSpeedLevel, but the level range is left
		// to the array lookup in needCoinsForHeightLevel.
		int mypc = AppSettings.getMyPC();
		int needCoins = needCoinsForHeightLevel(iLevel);
		if (mypc < needCoins)
			return false;

		if (!fTest) {
			AppSettings.subMyPC(needCoins);
			setHeightLevel(iLevel);
		}
		return true;
	}

	public static int heightLevel() {
		return SharedPref.getIntValue("heightlevel", 0);
	}

	public static void setMagnetLevel(int iLevel) {
		SharedPref.putValue("magnetlevel", iLevel);
	}

	public static int needCoinsForMagnetLevel(int iLevel) {
		if (iLevel < 1 || iLevel > 6)
			return 0;
		return needCoinsForMagnetLevel[iLevel - 1];
	}

	public static boolean updateMagnetLevel(int iLevel, boolean fTest) {
		// Rejects out-of-range levels for the same reason as updateSpeedLevel, since
		// needCoinsForMagnetLevel returns 0 for them.
		if (iLevel < 1 || iLevel > 6)
			return false;

		int mypc = AppSettings.getMyPC();
		int needCoins = needCoinsForMagnetLevel(iLevel);
		if (mypc < needCoins)
			return false;

		if (!fTest) {
			AppSettings.subMyPC(needCoins);
			setMagnetLevel(iLevel);
		}
		return true;
	}

	public static int magnetLevel() {
		return SharedPref.getIntValue("magnetlevel", 0);
	}

	public static void setCoinsLevel(int iLevel) {
		SharedPref.putValue("coinslevel", iLevel);
	}

	public static int needCoinsForCoinsLevel(int iLevel) {
		// Indexed like the height table; a level outside 1 to 6 throws
		// ArrayIndexOutOfBoundsException.
		return needCoinsForCoinsLevel[iLevel - 1];
	}

	public static boolean updateCoinsLevel(int iLevel, boolean fTest) {
		// Deducts and stores only when fTest is false, after the balance covers the table price
		// for that level.
		int mypc = AppSettings.getMyPC();
		int needCoins = needCoinsForCoinsLevel(iLevel);
		if (mypc < needCoins)
			return false;

		if (!fTest) {
			AppSettings.subMyPC(needCoins);
			setCoinsLevel(iLevel);
		}
		return true;
	}

	public static int coinsLevel() {
		return SharedPref.getIntValue("coinslevel", 0);
	}

	public static boolean getStateNewState() {
		// Reads as true until setStateNewState stores a value.
		return SharedPref.getBooleanValue("NewState", true);
	}

	public static void setStateNewState(boolean fState) {
		SharedPref.putValue("NewState", fState);
	}

	public static String getPwName() {
		return SharedPref.getStringValue("PWName", "My Penguin");
	}

	public static void setPwName(String szName) {
		SharedPref.putValue("PWName", szName);
	}

	public static void startWebAction(String url) {
		// ACTION_VIEW with the parsed URI lets whichever app handles that URI open it; the
		// activity is started from the director's activity with request code 0.
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse(url));
		CCDirector.theApp.startActivityForResult(myIntent, 0);
	}

	public static void sendEmail(String mailTxt) {

		Intent i = new Intent(Intent.ACTION_SEND);
		// The MIME type "message/rfc822" targets apps that send mail; recipient and subject are
		// fixed, and only the body comes from mailTxt.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Check out Penguin Wings on your android.");
		i.putExtra(Intent.EXTRA_TEXT, mailTxt);
		CCDirector.theApp.startActivityForResult(i, 0);

	}
}
