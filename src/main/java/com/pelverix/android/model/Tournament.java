/*
 * Serializable tournament description whose fields Gson fills by their serialized names; the raw
 * gameMode integer is passed through GameMode.fromCode on each read, so an unknown code reads as
 * Unsupported.
 */
package com.pelverix.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Tournament implements Serializable {
    @SerializedName("id")
    private int tournamentId;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("name")
    private String name;
    @SerializedName("gameMode")
    private int gameMode;

    public final int getTournamentId() {
        return tournamentId;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getName() {
        return name;
    }

    public final GameMode getGameMode() {
        return GameMode.fromCode(gameMode);
    }
}
