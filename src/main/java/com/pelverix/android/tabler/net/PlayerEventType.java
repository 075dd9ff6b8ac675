package com.pelverix.android.tabler.net;

/**
 * Wire codes for RoomUpdate.updateType, checked by UpdateTypeRule. Codes outside 0..2 are
 * rejected.
 */
enum PlayerEventType {

	/**
	 * A player has joined the room.
	 */
	Joined(0),
	
	/**
	 * A player has left the room.
	 */
	Left(1),

	/**
	 * Updated information for a previously published player.
	 */
	PlayerUpdated(2);

	
	/**
	 * Holds the int code of the update type
	 */
	private final int code;

	/**
	 * Constructs the enum and sets the int code of each member
	 * @param code The int code of the member
	 */
	private PlayerEventType(int code) {
		this.code = code;
	}
	
	/**
	 * Finds the update type based on its int code
	 * @param code The int code of the member
	 * @return The update type that corresponds with the code, or null if none does
	 */
	public final static PlayerEventType fromCode(int code) {
		// Returns null for an unknown code, which UpdateTypeRule treats as invalid.
		PlayerEventType result = null;
		for (PlayerEventType item : PlayerEventType.values()) {
			if (item.code == code) {
				result = item;
				break;
			}
		}
		return result;
	}
}
