/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelverix.android.push2;

public final class PushUtils
{
}
