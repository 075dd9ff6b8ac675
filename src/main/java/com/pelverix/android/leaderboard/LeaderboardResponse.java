/*
 * Gson target for the leaderboard response body; getPlayers returns null when the JSON has no
 * players key.
 */
package com.pelverix.android.leaderboard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class LeaderboardResponse {

    @SerializedName("players")
    private List<LeaderboardEntryImpl> players;

    public final List<LeaderboardEntryImpl> getPlayers() {
        return players;
    }

}
