/*
 * Enum constraint that accepts an integer only when PlayerType.fromValue resolves it; it validates
 * the type field of each player object.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.validation.EnumField;

final class PlayerTypeRule extends EnumField.ValueConstraint {

	PlayerTypeRule(String name) {
		super(name);
	}

	@Override
	public final boolean isAllowed(int value) {
		return PlayerType.fromValue(value) != null;
	}
}
