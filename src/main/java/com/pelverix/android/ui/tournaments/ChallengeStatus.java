/*
 * Works out a match's state for the signed-in user from the profile in UserManager and from the
 * current clock.
 */
package com.pelverix.android.ui.tournaments;

import com.pelverix.android.challenge.Match;
import com.pelverix.android.challenge.MatchUser;
import com.pelverix.android.challenge.UserStatus;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

import java.util.concurrent.TimeUnit;

final class ChallengeStatus {

	public static boolean isWaitingForMyMove(Match match) {
		
		MatchUser currentUser = null;
		
		// Find the current user in the match
		final UserSettings userSettings = UserManager.getInstance().getUserProfile();
		if (null != userSettings) {
			
			final String userId = userSettings.userDetails.userId;
			for (MatchUser matchUser : match.getUsers()) {
				if (matchUser.getUserId().equals(userId)) {
					
					currentUser = matchUser;
					break;
				}
			}
		}

		if (null == currentUser) {
			
			// Something is wrong, current user should be found in the match users
			NPLog.e("Challenges screen - None of the users is mine. match - " + match);
		}
		else {
			// True only when the user still has to play, with status NOT_PLAYED, and the match has
			// not expired. A missing profile, or a user absent from the match, logs an error and
			// gives false.
			return currentUser.getStatus().equals(UserStatus.NOT_PLAYED) && !isExpired(match);
		}

		return false;
	}

	public static boolean isExpired(Match match) {
		
		final long expirationUnix = Long.valueOf(match.getExpirationTime());
		
		// The expiration is compared in Unix seconds, so the current milliseconds are converted
		// first; a match counts as expired only once now is strictly past it.
		return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) > expirationUnix;
	}
}
