/*
 * Enum constraint that accepts an integer only when Platform.fromCode resolves it; it is used for
 * Connect's platform field.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.validation.EnumField;

final class PlatformRule extends EnumField.ValueConstraint {

	PlatformRule(String name) {
		super(name);
	}

	@Override
	public final boolean isAllowed(int value) {
		return Platform.fromCode(value) != null;
	}
}
