package com.pelverix.android.tournament;

public enum PlayerState {
	
	/**
	 * Player is playing.
	 */
	InPlay(0),
	
	/**
	 * Player has finished.
	 */
	Finished(1),
	
	/**
	 * Player has forfeited.
	 */
	Forfeit(2),
	
	/**
	 * Player has quit.
	 */
	Quit(3),
	
	/**
	 * Player hasn't started playing yet; the initial state of a new player.
	 */
	NotStarted(4);
	
	/**
	 * Wire value, kept apart from ordinal(); InPlay is 0 while the initial NotStarted is 4.
	 */
	private int _value;
	
	PlayerState(int value) {
		_value = value;
	}
	
	public final int getValue() {
		return _value;
	}
	
	/**
	 * Returns null for an unknown value, e.g. fromValue(7); callers must handle that.
	 */
	public static PlayerState fromValue(int value) {
		PlayerState result = null;
		PlayerState[] values = PlayerState.values();
		for (PlayerState playerState : values) {
			if (playerState.getValue() == value) {
				result = playerState;
				break;
			}
		}
		
		return result;
	}
	
}
