package com.pelverix.android.common.util;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.localization.StringService;

public final class LocalizedStrings {

	/**
	 * Returns null and logs when the string service has not been created yet.
	 */
	public final static String getStringById(int id, Object...args) {
		
		final StringService ss = StringService.getInstance();
		
		if (ss == null) {
			
			NPLog.e("String Service is null");
			
			return null;
		}
		
		return ss.getFormattedString(id, args);
	}
	
	public final static String getStringByKey(String key) {
		
		final StringService ss = StringService.getInstance();
		
		if (ss == null) {
			
			NPLog.e("String Service is null");
			
			return null;
		}
		
		return ss.lookup(key);
	}
	
	/**
	 * Replaces a %placeholder% string with a value.
	 * Note: only replaces if the placeholder is present and the value is not null.
	 * @param origin the string to replace in
	 * @param key the key
	 * @param value the value
	 * @return the resulting string
	 */
	public static String replacePlaceholder(String origin, PlaceholderKey key, String value) {
		
		// Placeholders are written as the enum name between percent signs, e.g. "%USER_NAME%".
		String keyAsString = "%" + key.name() + "%";
		
		// A null origin or key throws NullPointerException here.
		if (origin.contains(keyAsString) == false) {
			
			return origin;
		}
		
		if (value == null) {
			
			/* do not replace key with null */
			return origin;
		}
		
		// Every occurrence is replaced, e.g. "Hi %USER_NAME%, %USER_NAME%" with "Ann" gives "Hi
		// Ann, Ann".
		return origin.replace(keyAsString, value);
	}

	public static enum PlaceholderKey {
		
		USER_NAME, /* the current player's name */
		GAME_NAME, /* The name of the game that is being shown */
		TARGET_URL, /* The target url */
		NEXTPEER_ID, /* The nextpeer id of the user */
		EXTERNAL_NETWORK_NAME; /* The external network name of the user */
		
		private PlaceholderKey() {
			
		}
	}
}
