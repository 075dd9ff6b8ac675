package com.pelverix.android.tabler.net;

/**
 * The tabler message types and their int codes
 */
enum MessageType {
	/**
	 * These codes are the int values written at header offset 4. Renumbering breaks compatibility
	 * with the server.
	 */
	Connect					(100),
    RoomDetails				(101),
    RoomUpdate				(102),
    RoomLocked				(103),
    RoomLockCanceled		(104),
    RandomSeedSet			(105),
    GameStarted				(106),
    
    UserTCPBroadcast		(200),    
    ScoreUpdate				(201),
    RecordingControl		(202),
    RoomPulse				(203),
    UserFinishedPlaying		(204),
    
    SyncEventRegister		(205),    
    SyncEventFired			(206),
    SyncEventAck			(207),
    
    GameFinished			(208),
    
    /**
     * Error and HeartBeat are two of the three types ReceiveLoop accepts without a sequence check.
     */
    Error					(1000),
    HeartBeat				(1001);
    
    /**
     * Holds the int code of the message type
     */
	private final int code;
	
	/**
	 * Constructs the enum and sets the int code of each member
	 * @param code The int code of the member
	 */
	private MessageType(int code) {
		this.code = code;
	}
	
	/**
	 * Finds the message type based on its int code
	 * @param code The int code of the member
	 * @return The message type that corresponds with the code, or null if none does
	 */
	public final static MessageType fromCode(int code) {
		// A linear scan of the values. It returns null for an unknown code, and ReceiveLoop then
		// skips that message.
		MessageType result = null;
		for (MessageType item : MessageType.values()) {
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
