package com.pelverix.android.localization;

/**
 * Holds the key-value pairs of a localization string.
 *
 */
public interface LocalizedString extends Comparable<LocalizedString>
{
	/**
	 * Return the key of the localization value.
	 * @return The key of the localization value. 
	 */
	public String getKey();
	
	/**
	 * Return the value of the localization value.
	 * @return The value of the localization value. 
	 */
	public String getValue();
}
