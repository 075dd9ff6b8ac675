package com.pelverix.android.tournament;

/**
 * The outcome of waiting for results, reported through {@link TournamentListener#onFinished(String, WaitOutcome)}.
 */
public enum WaitOutcome {

	/**
	 * All the expected results have been received.
	 */
	ALL_REACHED(0),
	
	/**
	 * The wait timed out.
	 */
	TIMEOUT(1),
	
	/**
	 * The wait had already ended before.
	 */
	ALREADY_FIRED(2);
	
	/**
	 * Wire value of each constant; it is separate from ordinal(), so reordering the constants does
	 * not change it.
	 */
	private final int _value;

	private WaitOutcome(int value) {
		_value = value;
	}
	
	/**
	 * Returns null when no constant has the given value, so callers must check before use; e.g.
	 * fromValue(5) gives null.
	 */
	public static WaitOutcome fromValue(int value) {
		WaitOutcome result = null;
		
		WaitOutcome[] values = WaitOutcome.values();
		for (WaitOutcome possibleResult : values) {
			if (possibleResult._value == value) {
				result = possibleResult;
				break;
			}
		}
		
		return result;
	}
	
}
