package com.pelverix.android.model;

import java.io.Serializable;

public final class Tournament implements Serializable {
    @com.c.a.a.ac(a = "id")
    private int tournamentId;
    @com.c.a.a.ac(a = "uuid")
    private String uuid;
    @com.c.a.a.ac(a = "name")
    private String name;
    @com.c.a.a.ac(a = "gameMode")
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

    /**
     * The raw int is mapped on every call. A code not in GameMode yields Unsupported rather than
     * an error.
     */
    public final GameMode getGameMode() {
        return GameMode.fromCode(gameMode);
    }
}
