/*
 * Checked exception type that declares no fields or constructors of its own.
 */
package com.pelverix.android.tournament;

public final class TournamentException extends Exception {
	
}
