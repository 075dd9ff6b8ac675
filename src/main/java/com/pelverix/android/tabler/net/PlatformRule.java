package com.pelverix.android.tabler.net;

import com.pelverix.android.tabler.net.schema.EnumField;

final class PlatformRule extends EnumField.Validator {

	PlatformRule(String name) {
		super(name);
	}

	@Override
	public final boolean isValid(int value) {
		return Platform.fromCode(value) != null;
	}
}
