/*
 * Parameters for TournamentService.connect: the tournament, a challengeId that selects a match
 * instead of a random room, buddy ids and request mode.
 */
package com.pelverix.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class TournamentGame implements Serializable {
	public RequestMode requestMode;
	public Tournament  tournament;
	public ArrayList<String> buddyIds;
	public Integer challengeId;
	
	public static enum RequestMode {
		Buddies(0),
		Random(10);

		private int code;

		RequestMode(final int code) {
			this.code = code;
		}
	}
}
