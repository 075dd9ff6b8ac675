package com.pelverix.android.push2;

/**
 * A push message notification for when a challenge is over.
 *
 */
public final class ChallengeOverMessage extends PushMessage
{
}
