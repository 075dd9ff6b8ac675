package com.brivano.Common;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

/**
 * The game's settings, in the app's SharedPreferences. Values keep the type they are put with
 * (a property list's real is kept as a float); numbers are read as whichever number type is asked.
 */
public class SharedPref
{
	private static SharedPreferences prefs;

	public static void initialize()
	{
		// Every other method here reads prefs, so this must run first.
		prefs = CCDirector.theApp.getSharedPreferences("letsskate", Context.MODE_PRIVATE);
	}

	public static void removeAll()
	{
		prefs.edit().clear().apply();
	}

	/** Takes Boolean, Integer, Float, Double and String values; others (dict, array) are skipped. */
	public static void putValue(String key, Object value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		// A type that is not listed returns before apply, so nothing is written and the key keeps
		// its earlier value.
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Float || value instanceof Double)
			editor.putFloat(key, ((Number) value).floatValue());
		else if (value instanceof String)
			editor.putString(key, (String) value);
		else
			return;
		editor.apply();
	}

	public static boolean getBooleanValue(String key, boolean defValue)
	{
		// The value is looked up by hand because the typed getters throw when the stored type
		// differs; this way, any other type gives defValue.
		Object value = prefs.getAll().get(key);
		return value instanceof Boolean ? (Boolean) value : defValue;
	}

	public static int getIntValue(String key, int defValue)
	{
		Object value = prefs.getAll().get(key);
		// A stored float is cut toward zero, so 2.9f is read as 2.
		return value instanceof Number ? ((Number) value).intValue() : defValue;
	}

	public static float getFloatValue(String key, float defValue)
	{
		Object value = prefs.getAll().get(key);
		return value instanceof Number ? ((Number) value).floatValue() : defValue;
	}

	public static String getStringValue(String key, String defValue)
	{
		Object value = prefs.getAll().get(key);
		return value instanceof String ? (String) value : defValue;
	}
}
