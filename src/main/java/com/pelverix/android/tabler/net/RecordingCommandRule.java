/*
 * Enum constraint that accepts only the integers RecordingCommandType.fromCode resolves, 0 through
 * 4, for RecordingControl's type field.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.validation.EnumField;

final class RecordingCommandRule extends EnumField.ValueConstraint {

	RecordingCommandRule(String name) {
		super(name);
	}

	@Override
	public final boolean isAllowed(int value) {
		return RecordingCommandType.fromCode(value) != null;
	}
}
