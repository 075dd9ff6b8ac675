/*
 * Holds one player's state and score, keyed by userId, as delivered in lists through
 * onScoresUpdated; all fields are set once in the constructor. Equality and hashing use userId
 * only, so two updates for the same user with different scores or states compare equal.
 */
package com.pelverix.android.tournament;

public final class TournamentPlayerUpdate {

	private final String userId;
	private final PlayerState state;
	private final Float score;

	public TournamentPlayerUpdate(String targetId, PlayerState status, Float score) {
		this.userId = targetId;
		this.state = status;
		this.score = score;
	}

	public final Float getScore() {
		return score;
	}

	public final String getUserId() {
		return userId;
	}
	
	public final PlayerState getState() {
		return state;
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
			TournamentPlayerUpdate other = (TournamentPlayerUpdate) obj;
			// Two updates whose userIds are both null compare equal.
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
		return "NPTournamentPlayerUpdate [_userId=" + userId + ", _state="
				+ state + ", _score=" + score + "]";
	}
}
