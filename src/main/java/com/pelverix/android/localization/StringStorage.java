package com.pelverix.android.localization;

import java.util.Map;

/**
 * A disk based container for strings.
 *
 */
public interface StringStorage
{
	/**
	 * Returns a map containing the stored strings.
     * @return A map containing the stored strings.
	 */
	public Map<String, String> getStrings();
	
	/**
	 * Save the provided strings list.
	 * @param strings The strings to save.
	 */
	public void saveStrings(Map<String, String> strings);
	
    /**
     * Returns a map containing the stored countries.
     * @return A map containing the stored countries.
     */
    public Map<String, String> getCountries();

    /**
     * Save the provided countries list.
     * @param strings The strings to save.
     */
    public void saveCountries(Map<String, String> strings);
}
