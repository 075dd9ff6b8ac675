/*
 * Stores one value given to the constructor and returns it unchanged.
 */
package com.pelverix.android.challenge;

public class Holder<T>
{
	private T value;

	public Holder(T value)
	{
		this.value = value;
	}
	
	final public T getValue()
	{
		return this.value;
	}
}
