package com.pelverix.android.push2;

/**
 * Holds the basic structure of push messages.
 *
 */
public abstract class PushMessage {

}
