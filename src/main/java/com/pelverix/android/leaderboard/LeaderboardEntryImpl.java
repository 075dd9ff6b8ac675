package com.pelverix.android.leaderboard;

import com.c.a.a.ac;

/**
 * Deserialized leaderboard row; fields are filled by the annotation-driven mapper, not by a
 * constructor.
 */
public final class LeaderboardEntryImpl implements LeaderboardEntry {

    @ac(a = "userId")
    private String userId;

    @ac(a = "userName")
    private String userName;

    @ac(a = "imageUrl")
    private String imageUrl;

    /**
     * Absent in the response, score stays 0 and position stays 0.
     */
    @ac(a = "score")
    private float score;

    @ac(a = "position")
    private int position;

    @Override
    public final String getUserId() {
        return userId;
    }

    @Override
    public final String getUserName() {
        return userName;
    }

    @Override
    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public final float getScore() {
        return score;
    }

    @Override
    public final int getPosition() {
        return position;
    }

}
