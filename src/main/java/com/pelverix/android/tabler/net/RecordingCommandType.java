package com.pelverix.android.tabler.net;

/**
 * Wire codes for RecordingControl.type, checked by RecordingCommandRule.
 */
enum RecordingCommandType {

	ScoreModifier(0),
	Play(1),
	Stop(2),
	Pause(3),
	Rewind(4);
	
	/**
	 * Holds the int code of the recording command
	 */
	private final int code;

	/**
	 * Constructs the enum and sets the int code of each member
	 * @param code The int code of the member
	 */
	private RecordingCommandType(int code) {
		this.code    = code;
	}
	
	/**
	 * Finds the recording command based on its int code
	 * @param code The int code of the member
	 * @return The command that corresponds with the code, or null if none does
	 */
	public static final RecordingCommandType fromCode(int code) {
		// Returns null for an unknown code, which RecordingCommandRule rejects.
		RecordingCommandType result = null;
		for (RecordingCommandType item : RecordingCommandType.values()) {
			if (item.code == code) {
				result = item;
				break;
			}
		}
		return result;
	}
	
	/**
	 * @return The int code of the enum
	 */
	public final int getCode() {
		return code;
	}
}
