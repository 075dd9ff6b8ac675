package com.pelverix.android.tabler.net;

import com.pelverix.android.tabler.net.schema.EnumField;

final class UpdateTypeRule extends EnumField.Validator {

	UpdateTypeRule(String name) {
		super(name);
	}

	@Override
	public final boolean isValid(int value) {
		return PlayerEventType.fromCode(value) != null;
	}
}
