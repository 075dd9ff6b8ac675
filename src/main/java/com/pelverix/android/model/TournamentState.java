/*
 * Lifecycle stages that the forwarder checks and advances, each carrying an integer code spaced by
 * ten.
 */
package com.pelverix.android.model;

enum TournamentState {
	Disconnected(0),
	Connecting(10),
	WaitingForRoom(20),
	EnteredRoom(30),
	RoomLocked(40),
	StartedTournament(50),
	ReportedFinish(60),
	FinishedTournament(70);

	@SuppressWarnings("unused")
	private int code;
	private TournamentState(int c) {
		code = c;
	}
}
