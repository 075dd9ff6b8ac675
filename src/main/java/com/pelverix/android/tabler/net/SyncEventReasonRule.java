/*
 * Enum constraint that accepts an integer only when WaitOutcome.fromValue resolves it;
 * MessageSchemas applies it to the reason field of SyncEventFired messages.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.tournament.WaitOutcome;
import com.pelverix.android.validation.EnumField;

final class SyncEventReasonRule extends EnumField.ValueConstraint {

	SyncEventReasonRule(String name) {
		super(name);
	}

	@Override
	public final boolean isAllowed(int value) {
		return WaitOutcome.fromValue(value) != null;
	}
}
