/*
 * Describes one tournament participant: identity, display, rank and seat fields are fixed at
 * construction, while state and score change through setters. Players built with the public
 * constructor start as NotStarted with no score. Equality and hashing depend on userId alone, so
 * two objects for the same user with different state or score compare equal and collide in sets
 * and maps. isLocalPlayer matches userId against the signed-in profile read from UserManager.
 */
package com.pelverix.android.tournament;

import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

public final class TournamentPlayer {

	public final String userId;
	public final String name;
	public final String avatarUrl;
	public final String profileUrl;
	public final int rank;
	public final int seat;
	private PlayerType type;
	private PlayerState state;
	private Float score;

	/**
	 * Score always starts as null here, so getScore returns null until setScore is called.
	 */
	private TournamentPlayer(String userId, PlayerType playerType, PlayerState playerState, String name, String avatarUrl, String profileUrl, int rank, int seat) {
		this.userId = userId;
		this.type = playerType;
		this.state = playerState;
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.profileUrl = profileUrl;
		this.rank = rank;
		this.seat = seat;
		this.score = null;
	}

	/**
	 * Creates a new player that has not started yet
	 */
	public TournamentPlayer(String userId, PlayerType type, String name, String avatarUrl, String profileUrl, int rank, int seat) {
		this(userId, type, PlayerState.NotStarted, name, avatarUrl, profileUrl, rank, seat);
	}

	public final PlayerType getType() { return type; }
	public final void setState(PlayerState status) { this.state = status; }
	public final void setScore(Float score) { this.score = score; } 
	public final PlayerState getState() { return state; }
	public final Float getScore() { return score; }
	/**
	 * True for every type except Human, so Bot, Ghost and MatchStub all count as automated; a null
	 * type also yields true.
	 */
	public final boolean isAutomated() { 
		return type != PlayerType.Human; 
	}
	/**
	 * Walks UserManager, profile, details and id in turn; a null at any step leaves the result
	 * false. The match ignores case, so a local id "ABC" matches a userId of "abc", unlike equals,
	 * which is case-sensitive.
	 */
	public final boolean isLocalPlayer() {
		boolean isLocal = false;
		UserManager um = UserManager.getInstance();
		if (um != null) {
			UserSettings us = um.getUserProfile();
			if (us != null) {
				UserSettings.UserDetails ud = us.userDetails;
				if (ud != null) {
					String localUserId = ud.userId;
					if (localUserId != null) {
						isLocal = localUserId.equalsIgnoreCase(userId);
					}
				}
			}
		}

		return isLocal;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean isEqual = true;
		if (this == obj) {
			isEqual = true;
		} else if (obj == null) {
			isEqual = false;
		} else if (getClass() != obj.getClass()) {
			isEqual = false;
		} else {
			TournamentPlayer other = (TournamentPlayer) obj;
			// Two players whose userIds are both null compare equal.
			if (userId == null) {
				if (other.userId != null) {
					isEqual = false;
				}
			} else if (!userId.equals(other.userId)) {
				isEqual = false;
			} else {
				isEqual = true;
			}
		}

		return isEqual;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		// Hashes userId only, matching equals: a null userId gives 31, otherwise 31 plus the
		// string's hash.
		int result = prime + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		// Score, rank and seat are left out of the text.
		return "NPTournamentPlayer [userId=" + userId + ", name=" + name
				+ ", type=" + type + ", _state=" + state + "]";
	}
}
