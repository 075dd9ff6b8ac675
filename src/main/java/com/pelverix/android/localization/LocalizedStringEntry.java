/*
 * Immutable key/value pair for a localized string, ordered and printed by its value.
 */
package com.pelverix.android.localization;

/**
 * An entry of the {@link LocalizedString}
 *
 */
public final class LocalizedStringEntry implements LocalizedString
{
	private final String key;
	private final String value;

	public LocalizedStringEntry(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	@Override
	public String getKey()
	{
		return this.key;
	}

	@Override
	public String getValue()
	{
		return this.value;
	}

	@Override
	public int compareTo(LocalizedString another)
	{
		LocalizedString anotherEntry = another;
		// Orders by value, not key, so sorted entries follow their display text. A null value on
		// either side throws NullPointerException.
		return this.value.compareTo(anotherEntry.getValue());
	}

	@Override
	public String toString()
	{
		return this.value.toString();
	}
}
