/*
 * Enum constraint that accepts an integer only when PlayerState.fromValue resolves it;
 * MessageSchemas applies it to player states and finished-playing reasons.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.validation.EnumField;

final class PlayerStateRule extends EnumField.ValueConstraint {

	PlayerStateRule(String name) {
		super(name);
	}

	@Override
	public final boolean isAllowed(int value) {
		return PlayerState.fromValue(value) != null;
	}
}
