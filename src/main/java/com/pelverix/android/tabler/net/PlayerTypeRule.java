package com.pelverix.android.tabler.net;

import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.tabler.net.schema.EnumField;

final class PlayerTypeRule extends EnumField.Validator {

	PlayerTypeRule(String name) {
		super(name);
	}

	@Override
	public final boolean isValid(int value) {
		return PlayerType.fromValue(value) != null;
	}
}
