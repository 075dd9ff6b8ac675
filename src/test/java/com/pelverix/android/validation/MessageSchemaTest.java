/*
 * Builds a room schema whose players list holds objects checked by a nested player schema, then
 * validates hand-made maps against it. Good messages must pass. Bad ones must throw
 * InvalidMessageException, whose text names the path to the fault: the field, the list member
 * index and the reason.
 */
package com.pelverix.android.validation;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The rules that tournament messages are checked by before they are handled: a player list
 * inside a room message, as the tabler schemas build it.
 */
public class MessageSchemaTest {

	/**
	 * userId must be a string, and an empty one is refused as too short. score and publicUdpPort
	 * may be left out, but when present they must have the right type.
	 */
	private final MessageSchema player = new MessageSchema()
			.add("userId", new StringField(1))
			.add("type", new EnumField(new EnumField.ValueConstraint("PlayerType") {
				@Override
				public boolean isAllowed(int value) {
					// Only values up to 2 pass, so 3 is refused and the message names PlayerType.
					// Negative values are refused with a message naming Negative.
					return value <= 2;
				}
			}))
			.add("score", new ListOrOptionalField(new ScoreField()))
			.add("publicUdpPort", new ListOrOptionalField(new IntegerField()));

	private final MessageSchema room = new MessageSchema()
			.add("roomGuId", new StringField(null))
			.add("players", new ObjectArrayField(player));

	/**
	 * Leaves out the optional fields, so the maps test that they may be missing.
	 */
	private static Map<String, Object> player(Object userId, Object type) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("type", type);
		return p;
	}

	private static Map<String, Object> room(Object... players) {
		Map<String, Object> r = new HashMap<String, Object>();
		r.put("roomGuId", "room-1");
		r.put("players", Arrays.asList(players));
		return r;
	}

	private void assertRefused(Map<String, Object> message, String... named) {
		// fail throws AssertionError, not InvalidMessageException, so a message that is wrongly
		// accepted escapes the catch and fails the test.
		try {
			room.validate(message);
			fail("accepted " + message);
		} catch (InvalidMessageException e) {
			for (String part : named) {
				assertTrue(e + " names " + part, e.toString().contains(part));
			}
		}
	}

	@Test
	public void goodMessagePassesWithOptionalFieldsLeftOut() throws InvalidMessageException {
		Map<String, Object> second = player("u2", 0);
		second.put("score", 12.5f);
		second.put("publicUdpPort", 4000);
		// The first player omits the optional fields and the second sets both of them.
		room.validate(room(player("u1", 1), second));
	}

	@Test
	public void missingOrWronglyTypedFieldIsRefusedWithItsName() {
		Map<String, Object> noRoom = room(player("u1", 1));
		noRoom.remove("roomGuId");
		assertRefused(noRoom, "Field roomGuId", "input is null");
		// A string "1" where an integer is expected gives a message naming each level of the path:
		// players, member 0, type.
		assertRefused(room(player("u1", "1")), "Field players", "member 0", "Field type", "wrong type");
	}

	@Test
	public void valuesOutsideTheirRulesAreRefused() {
		assertRefused(room(player("u1", 1), player("", 1)), "member 1", "Field userId", "too short");
		assertRefused(room(player("u1", -1)), "Field type", "Negative");
		assertRefused(room(player("u1", 3)), "Field type", "PlayerType");
		Map<String, Object> badPort = player("u1", 1);
		// Being optional does not relax the type: a string port is refused.
		badPort.put("publicUdpPort", "4000");
		assertRefused(room(badPort), "Field publicUdpPort", "wrong type");
	}
}
