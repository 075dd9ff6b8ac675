package com.pelverix.android.tabler.net;

import com.pelverix.android.tabler.net.schema.EnumField;

final class RecordingCommandRule extends EnumField.Validator {

	RecordingCommandRule(String name) {
		super(name);
	}

	@Override
	public final boolean isValid(int value) {
		return RecordingCommandType.fromCode(value) != null;
	}
}
