package com.pelverix.android.push2;

/**
 * Holds an instance of a buddy push message.
 * 
 */
public final class BuddyMessage extends PushMessage
{
}
