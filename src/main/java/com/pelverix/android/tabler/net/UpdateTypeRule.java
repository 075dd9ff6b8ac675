/*
 * Enum constraint that accepts only the codes PlayerEventType.fromCode resolves, 0 to 2, for
 * RoomUpdate's updateType field.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.validation.EnumField;

final class UpdateTypeRule extends EnumField.ValueConstraint {

	UpdateTypeRule(String name) {
		super(name);
	}

	@Override
	public final boolean isAllowed(int value) {
		return PlayerEventType.fromCode(value) != null;
	}
}
