package com.pelverix.android.push2;

/**
 * A push message notification for challenges.
 *
 */
public final class ChallengeInviteMessage extends PushMessage
{
}
