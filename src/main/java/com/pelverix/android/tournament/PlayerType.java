package com.pelverix.android.tournament;

public enum PlayerType {
	
	/**
	 * The player is a human; every other type counts as automated
	 */
	Human(0),
	
	/**
	 * The player is a bot
	 */
	Bot(1),
	
	/**
	 * Neither this nor MatchStub is Human, so both count as automated.
	 */
	Ghost(2),

	MatchStub(3);
	
	private final int _value;


	PlayerType(final int value)
	{
		this._value = value;
	}

	/**
	 * Linear search over all constants; returns null when no constant has the value.
	 */
	public static PlayerType fromValue(final  int value)
	{
		PlayerType result = null;
		PlayerType[] values = PlayerType.values();
		for (PlayerType playerStatus : values) {
			if (playerStatus._value == value) {
				result = playerStatus;
				break;
			}
		}

		return result;
	}
	
}
