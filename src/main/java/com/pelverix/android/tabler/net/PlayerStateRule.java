package com.pelverix.android.tabler.net;

import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.tabler.net.schema.EnumField;

final class PlayerStateRule extends EnumField.Validator {

	PlayerStateRule(String name) {
		super(name);
	}

	@Override
	public final boolean isValid(int value) {
		return PlayerState.fromValue(value) != null;
	}
}
