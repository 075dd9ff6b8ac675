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
		
		final StringField stringField    		 = new StringField(null); 

		final StringField guIdSizeRestrictedStringField = new StringField(1);

		final IntegerField  intField   			 = new IntegerField();
		final ScoreField    scoreField 			 = new ScoreField();
		final BufferField   bufferField 		 = new BufferField();
		
		final ListOrOptionalField optionalStringField = new ListOrOptionalField(stringField);
		final ListOrOptionalField optionalIntField    = new ListOrOptionalField(intField);
		
		final MessageSchema emptySchema = new MessageSchema();
		
		EnumField playerTypeFiled = new EnumField(new PlayerTypeRule("PlayerTypeValidator"));
		final MessageSchema nPTablerPlayer = new MessageSchema()
				.addField("userId"		    , guIdSizeRestrictedStringField)
				.addField("type"				, playerTypeFiled)
				.addField("displayName"  	, stringField)
				.addField("imageUrl"			, stringField)
				.addField("countryCode"  	, stringField)
				.addField("xp"		    	, intField)
				.addField("level"			, intField)
				.addField("magic"			, intField)
				.addField("publicUdpHost"    , optionalStringField)
				.addField("publicUdpPort"    , optionalIntField)
				.addField("privateUdpHost"   , optionalStringField)
				.addField("privateUdpPort"   , optionalIntField);
		
		EnumField playerStateField = new EnumField(new PlayerStateRule("PlayerStateValidator"));
		final MessageSchema nPPlayerState = new MessageSchema()
				.addField("userId"		, stringField)
				.addField("state"   		, playerStateField)
				.addField("score" 		, new ListOrOptionalField(scoreField));
		
		
		final ObjectArrayField playerArrayField = new ObjectArrayField(nPTablerPlayer);
		
		schemas.put(MessageType.Connect, new MessageSchema()
			.addField("userId"		  , guIdSizeRestrictedStringField)
			.addField("platform"       , new EnumField(new PlatformRule("PlatformValidator")))
			.addField("gameId"		  , intField)
			.addField("buildNumber"    , intField)
			.addField("deviceId"       , guIdSizeRestrictedStringField)
			.addField("tournamentId"   , intField)
			.addField("matchId"        , new ListOrOptionalField(intField)));
		
		schemas.put(MessageType.RoomDetails, new MessageSchema()
			.addField("roomGuId", stringField)
			.addField("magic"	, intField)
			.addField("players"  , playerArrayField));
		
		schemas.put(MessageType.RoomUpdate, new MessageSchema()
			.addField("updateType", new EnumField(new UpdateTypeRule("UpdateTypeValidator")))
			.addField("player"    , nPTablerPlayer));

		schemas.put(MessageType.RoomLocked, new MessageSchema()
			.addField("timeLeftMs"  , intField));
		
		schemas.put(MessageType.RoomLockCanceled, emptySchema);
		
		schemas.put(MessageType.RandomSeedSet, new MessageSchema()
			.addField("seed"  , intField));
		
		schemas.put(MessageType.GameStarted, emptySchema);
		
		schemas.put(MessageType.UserTCPBroadcast, new MessageSchema()
			.addField("userId"   , stringField)
			.addField("buffer"    , new ListOrOptionalField(bufferField)));

		schemas.put(MessageType.ScoreUpdate, new MessageSchema()
			.addField("score", scoreField));
		
		schemas.put(MessageType.RecordingControl, new MessageSchema()
			.addField("type", new EnumField(new RecordingCommandRule("RecordingCommandTypeValidator")))
			.addField("recordingUserId", stringField)
			.addField("delta", new ListOrOptionalField(scoreField)));

		schemas.put(MessageType.RoomPulse, new MessageSchema()
			.addField("playerState", new ObjectArrayField(nPPlayerState)));
		
		schemas.put(MessageType.UserFinishedPlaying, new MessageSchema()
			.addField("reason", playerStateField));

		schemas.put(MessageType.SyncEventFired, new MessageSchema()
			.addField("eventName", stringField)
			.addField("reason"   , new EnumField(new SyncEventReasonRule("SyncEventFireReasonValidator"))));
		
		schemas.put(MessageType.SyncEventAck, new MessageSchema()
			.addField("eventName", stringField));

		schemas.put(MessageType.SyncEventRegister, new MessageSchema()
			.addField("eventName"  , stringField)
			.addField("timeoutMs"  , intField));

		schemas.put(MessageType.GameFinished, new MessageSchema()
			.addField("results"  , playerArrayField));

		schemas.put(MessageType.Error, new MessageSchema()
			.addField("errorCode"  , intField));
		
		schemas.put(MessageType.HeartBeat, emptySchema);
	}
	
	/**
	 * Validates a message against it schema and throws an exception if message is not valid;
	 * @param message The message to validate
	 * @throws InvalidMessageException Thrown if the message is found invalid
	 */
	public static void validate(Message2 message) throws InvalidMessageException {
		final MessageSchema schema = schemas.get(message.getType());
		if (schema != null) {
			schema.validate(message.getData());
		}
	}
}
