/*
 * Fills one row of the challenges list from a match. bind first asks ChallengeStatus whether the
 * current user still has to play. If so, the row shows a play button; otherwise it shows a badge
 * with the user's rank and an ongoing icon. Either way it then shows one opponent's picture, name
 * and time line, plus a count of the other players when the match has more than two users.
 */
package com.pelverix.android.ui.tournaments;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.challenge.Match;
import com.pelverix.android.challenge.MatchStatus;
import com.pelverix.android.challenge.MatchUser;
import com.pelverix.android.challenge.UserStatus;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.ui.dialogs.TimeFormatter;

final class ChallengeListItemHolder {
	
	private final NPCircularImageView picture;
	private final TextView name;
	private final TextView timestamp;
	private final TextView playerCount;
	private final View buttonContainer;
	private final NPButton button;
	private final ImageView badge;
	private final View completedBadgeContainer;
	private final ImageView onGoingIcon;
	private final TextView position;
	
	public ChallengeListItemHolder(View tileView) {
		this.picture = (NPCircularImageView)tileView.findViewById(R.id.np__challenges_list_item_picture);
		this.name = (TextView)tileView.findViewById(R.id.np__challenges_list_item_name);
		this.timestamp = (TextView)tileView.findViewById(R.id.np__challenges_list_item_timestamp);
		this.playerCount = (TextView)tileView.findViewById(R.id.np__challenges_list_item_num_of_players);
		this.buttonContainer = tileView.findViewById(R.id.np__challenges_list_item_button_container);
		this.button = (NPButton)tileView.findViewById(R.id.np__challenges_list_item_button);
		this.completedBadgeContainer = tileView.findViewById(R.id.np__challenges_list_item_completed_badge_container);
		this.badge = (ImageView)tileView.findViewById(R.id.np__challenges_list_item_badge);
		this.onGoingIcon = (ImageView)tileView.findViewById(R.id.np__challenges_list_item_on_going_icon);
		this.position = (TextView)tileView.findViewById(R.id.np__challenges_list_item_position);
	}

	/**
	 * Returns the first user whose id differs from the signed-in user's, or null when there is no
	 * profile or no such user; with more users it is whichever other user is listed first.
	 */
	private static MatchUser findOtherPlayer(Match item) {

		// Get the current user
		final UserSettings userSettings = UserManager.getInstance().getUserProfile();
		if (null == userSettings) {
			
			return null;
		}
		
		final String userId = userSettings.userDetails.userId;
		for (MatchUser user: item.getUsers()) {
			
			if (!user.getUserId().equals(userId)) {
				
				return user;
			}
		}
		
		return null;
	}

	/**
	 * The two branches set opposite visibility on the button and badge containers, so a row bound
	 * again never shows both; the opponent picked here feeds the shared block at the end.
	 */
	public final void bind(Match match, Resources resources) {
		
		MatchUser otherPlayer = null;
		final boolean waitingForMyMove = ChallengeStatus.isWaitingForMyMove(match);
		if (waitingForMyMove) {
		
			otherPlayer = findOtherPlayer(match);
			this.buttonContainer.setVisibility(View.VISIBLE);
			this.completedBadgeContainer.setVisibility(View.GONE);
			button.setText(LocalizedStrings.getStringById(R.string.np__string_service_challenges_button_play_key));
			onGoingIcon.setVisibility(View.INVISIBLE);
		}
		else {

			// With exactly two users the opponent is simply the other one; with more, the loop
			// below may replace it with a higher scorer.
			final boolean isSingleMatch = match.getUsers().size() == 2;
			if (isSingleMatch) {
				
				// Get the other user
				otherPlayer = findOtherPlayer(match);
			}
			else {
				
				// Get the other player
				otherPlayer = findOtherPlayer(match);
				if (otherPlayer != null) {
					
					// Find the winner
					for (MatchUser user : match.getUsers()) {
						
						// A user who has played replaces the shown opponent when the opponent has
						// no final score or this user scored higher, unless this user is the
						// signed-in one. Each user is compared with the latest pick, so ties keep
						// the earlier one. Example: other users scoring 5, 9 and 7 in list order
						// end on 9.
						if (user.getStatus().equals(UserStatus.PLAYED)
								&& (otherPlayer.getFinalScore() == null || user.getFinalScore() > otherPlayer.getFinalScore())) {
						
							// Get the current user
							final UserSettings userSettings = UserManager.getInstance().getUserProfile();
							boolean profileUser = false;
							if (userSettings != null) {
								
								final String userId = userSettings.userDetails.userId;
								profileUser = user.getUserId().equals(userId);
							}
							
							if (!profileUser) {
								// A higher scoring player that isn't me is displayed instead
								otherPlayer = user;
							}
						}
					}
				}
			}

			this.completedBadgeContainer.setVisibility(View.VISIBLE);
			this.buttonContainer.setVisibility(View.GONE);
			
			// Set the position in the badge
			MatchUser currentUser = null;
			// The signed-in user is looked up again to rank them; without a profile currentUser
			// stays null and the rank is -1.
			UserSettings userSettings = UserManager.getInstance().getUserProfile();
			if (null != userSettings) {
				
				final String userId = userSettings.userDetails.userId;
				for (MatchUser matchUser : match.getUsers()) {
					
					if (matchUser.getUserId().equals(userId)) {
						
						currentUser = matchUser;
						break;
					}
				}
			}
			
			// Rank is -1 when the user is not in the match, and the user count (last place) when
			// they have not played. Otherwise it is one plus the number of users with a strictly
			// higher score. Example: scores 10, 7 and 7 with the user on 7 give rank 2, so tied
			// users share a place.
			int position = -1;
			if (null == currentUser) {
				// Something is wrong, current user should be found in the match users
				NPLog.e("Challenges screen - None of the users is mine. match - " + match);
			}
			else if (!currentUser.getStatus().equals(UserStatus.PLAYED)) {
				
				// The user matched but didn't play
				position = match.getUsers().size();
			}
			else {
				position = 1;
				for (MatchUser matchUser : match.getUsers()) {
					if (matchUser.getFinalScore() != null && matchUser.getFinalScore().floatValue() > currentUser.getFinalScore().floatValue()) {
						
						position += 1;
					}
				}
			}
			
			this.position.setText(String.valueOf(position));

			// Set the badge icon, according to the position
			if (position == 1) {
				
				this.badge.setImageDrawable(resources.getDrawable(R.drawable.np__ic_badge_gold));
			}
			else {
				this.badge.setImageDrawable(resources.getDrawable(R.drawable.np__ic_badge_silver));
			}

			// The icon shows only while the status is ONGOING and the expiration time has not
			// passed.
			final boolean isOnGoing = match.getStatus().equals(MatchStatus.ONGOING) && 
										!ChallengeStatus.isExpired(match);
			if (isOnGoing) {
				this.onGoingIcon.setVisibility(View.VISIBLE);
			}
			else {
				this.onGoingIcon.setVisibility(View.INVISIBLE);
			}
		}
		
		// If no other player was found, there is nothing to bind
		if (otherPlayer == null) {
			
			NPLog.e("Challenges screen - No user to display from match - " + match);
		}
		else {
			
			final String imageUrl = otherPlayer.getImageUrl();

			// Load the image
			if (TextUtils.isEmpty(imageUrl)) {
				
				this.picture.setImageResource(R.drawable.np__ic_default_player_profile);
			}
			else {
				ImageLoader.getInstance().load(imageUrl, this.picture, ImageLoader.ScaleMode.FIT_CENTER);
			}
			
			this.name.setText(otherPlayer.getName());
			
			// Set the upper string
			if (waitingForMyMove) {
				// The same expiration value that isExpired compares in seconds is shown after the
				// expired label.
				long expiration = Long.valueOf(match.getExpirationTime());
				
				this.timestamp.setText(LocalizedStrings.getStringById(R.string.np__string_service_challenges_expired_text_key) + " " + TimeFormatter.formatTimeAgo(Long.valueOf(expiration)));
			}
			else {
				long created = Long.valueOf(match.getTimeCreated());
				this.timestamp.setText(resources.getString(R.string.np__challenges_created, TimeFormatter.formatTimeAgo(Long.valueOf(created))));
			}

			// The user count minus one gives the other players; the label shows only with three or
			// more users, e.g. 4 users gives 3.
			final int playersNum = match.getUsers().size() - 1;
			if (playersNum > 1) {
				this.playerCount.setText(resources.getString(R.string.np__challenges_players, playersNum, LocalizedStrings.getStringById(R.string.np__string_service_challenges_cells_more_players_label_key)));
				this.playerCount.setVisibility(View.VISIBLE);
			}
			else {
				this.playerCount.setVisibility(View.GONE);
			}
		}
	}
}
