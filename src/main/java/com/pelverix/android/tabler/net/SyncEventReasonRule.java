package com.pelverix.android.tabler.net;

import com.pelverix.android.tournament.WaitOutcome;
import com.pelverix.android.tabler.net.schema.EnumField;

final class SyncEventReasonRule extends EnumField.Validator {

	SyncEventReasonRule(String name) {
		super(name);
	}

	@Override
	public final boolean isValid(int value) {
		return WaitOutcome.fromValue(value) != null;
	}
}
