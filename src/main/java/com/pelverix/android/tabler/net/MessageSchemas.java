/*
 * Builds, once at class load, a table of validation schemas keyed by message type, and checks a
 * message's decoded map against the schema for its type. Field validators and the nested player
 * schemas are created first and shared by several message schemas. Enum fields delegate to this
 * package's Rule classes, which accept a code only if the matching enum resolves it. Each of the
 * 18 MessageType constants has an entry.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.validation.BufferField;
import com.pelverix.android.validation.EnumField;
import com.pelverix.android.validation.IntegerField;
import com.pelverix.android.validation.InvalidMessageException;
import com.pelverix.android.validation.ListOrOptionalField;
import com.pelverix.android.validation.MessageSchema;
import com.pelverix.android.validation.ObjectArrayField;
import com.pelverix.android.validation.ScoreField;
import com.pelverix.android.validation.StringField;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the various schemas of tabler messages and provide validation services on messages 
 */
final class MessageSchemas {


	/**
	 * The schemas registered for tabler messages  
	 */
	private static final Map<MessageType, MessageSchema> schemas = new HashMap<MessageType, MessageSchema>();
	
	static {
		
		// The two string validators differ only in their constructor argument: the restricted one
		// is used for userId and deviceId in Connect and for a player's userId, while player-state
		// userId uses the plain one.
		final StringField stringField    		 = new StringField(null); 

		final StringField guIdSizeRestrictedStringField = new StringField(1);

		final IntegerField  intField   			 = new IntegerField();
		final ScoreField    scoreField 			 = new ScoreField();
		final BufferField   bufferField 		 = new BufferField();
		
		final ListOrOptionalField optionalStringField = new ListOrOptionalField(stringField);
		final ListOrOptionalField optionalIntField    = new ListOrOptionalField(intField);
		
		// This single empty schema instance is shared by RoomLockCanceled, GameStarted and
		// HeartBeat.
		final MessageSchema emptySchema = new MessageSchema();
		
		EnumField playerTypeFiled = new EnumField(new PlayerTypeRule("PlayerTypeValidator"));
		// The player schema is reused three ways: as the single player of RoomUpdate, and through
		// playerArrayField for the RoomDetails players and the GameFinished results.
		final MessageSchema nPTablerPlayer = new MessageSchema()
				.add("userId"		    , guIdSizeRestrictedStringField)
				.add("type"				, playerTypeFiled)
				.add("displayName"  	, stringField)
				.add("imageUrl"			, stringField)
				.add("countryCode"  	, stringField)
				.add("xp"		    	, intField)
				.add("level"			, intField)
				.add("magic"			, intField)
				.add("publicUdpHost"    , optionalStringField)
				.add("publicUdpPort"    , optionalIntField)
				.add("privateUdpHost"   , optionalStringField)
				.add("privateUdpPort"   , optionalIntField);
		
		// playerStateField is shared by the player-state state field and UserFinishedPlaying's
		// reason, so both accept exactly the codes that PlayerState.fromValue resolves.
		EnumField playerStateField = new EnumField(new PlayerStateRule("PlayerStateValidator"));
		final MessageSchema nPPlayerState = new MessageSchema()
				.add("userId"		, stringField)
				.add("state"   		, playerStateField)
				.add("score" 		, new ListOrOptionalField(scoreField));
		
		
		final ObjectArrayField playerArrayField = new ObjectArrayField(nPTablerPlayer);
		
		// Connect uses the restricted string validator for both userId and deviceId, and it
		// accepts only platform codes that Platform.fromCode resolves.
		schemas.put(MessageType.Connect, new MessageSchema()
			.add("userId"		  , guIdSizeRestrictedStringField)
			.add("platform"       , new EnumField(new PlatformRule("PlatformValidator")))
			.add("gameId"		  , intField)
			.add("buildNumber"    , intField)
			.add("deviceId"       , guIdSizeRestrictedStringField)
			.add("tournamentId"   , intField)
			.add("matchId"        , new ListOrOptionalField(intField)));
		
		schemas.put(MessageType.RoomDetails, new MessageSchema()
			.add("roomGuId", stringField)
			.add("magic"	, intField)
			.add("players"  , playerArrayField));
		
		// updateType accepts only the codes 0, 1 and 2, which are the ones
		// PlayerEventType.fromCode resolves.
		schemas.put(MessageType.RoomUpdate, new MessageSchema()
			.add("updateType", new EnumField(new UpdateTypeRule("UpdateTypeValidator")))
			.add("player"    , nPTablerPlayer));

		schemas.put(MessageType.RoomLocked, new MessageSchema()
			.add("timeLeftMs"  , intField));
		
		schemas.put(MessageType.RoomLockCanceled, emptySchema);
		
		schemas.put(MessageType.RandomSeedSet, new MessageSchema()
			.add("seed"  , intField));
		
		schemas.put(MessageType.GameStarted, emptySchema);
		
		schemas.put(MessageType.UserTCPBroadcast, new MessageSchema()
			.add("userId"   , stringField)
			.add("buffer"    , new ListOrOptionalField(bufferField)));

		schemas.put(MessageType.ScoreUpdate, new MessageSchema()
			.add("score", scoreField));
		
		// type accepts only the codes 0 through 4, which are the ones
		// RecordingCommandType.fromCode resolves.
		schemas.put(MessageType.RecordingControl, new MessageSchema()
			.add("type", new EnumField(new RecordingCommandRule("RecordingCommandTypeValidator")))
			.add("recordingUserId", stringField)
			.add("delta", new ListOrOptionalField(scoreField)));

		schemas.put(MessageType.RoomPulse, new MessageSchema()
			.add("playerState", new ObjectArrayField(nPPlayerState)));
		
		schemas.put(MessageType.UserFinishedPlaying, new MessageSchema()
			.add("reason", playerStateField));

		schemas.put(MessageType.SyncEventFired, new MessageSchema()
			.add("eventName", stringField)
			.add("reason"   , new EnumField(new SyncEventReasonRule("SyncEventFireReasonValidator"))));
		
		schemas.put(MessageType.SyncEventAck, new MessageSchema()
			.add("eventName", stringField));

		schemas.put(MessageType.SyncEventRegister, new MessageSchema()
			.add("eventName"  , stringField)
			.add("timeoutMs"  , intField));

		schemas.put(MessageType.GameFinished, new MessageSchema()
			.add("results"  , playerArrayField));

		schemas.put(MessageType.Error, new MessageSchema()
			.add("errorCode"  , intField));
		
		schemas.put(MessageType.HeartBeat, emptySchema);
	}
	
	/**
	 * Validates a message against it schema and throws an exception if message is not valid;
	 * @param message The message to validate
	 * @throws InvalidMessageException Thrown if the message is found invalid
	 */
	public static void validate(TcpMessage message) throws InvalidMessageException {
		final MessageSchema schema = schemas.get(message.getType());
		// A missing schema means no check rather than a failure; only schema.validate can throw.
		if (schema != null) {
			schema.validate(message.getData());
		}
	}
}
