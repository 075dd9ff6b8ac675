package com.pelverix.android.leaderboard;

/**
 * Represents an entry in the leaderboard. Each leaderboard entry is associated with a specific user and has several accessor methods.
 */
public interface LeaderboardEntry {

    /**
     * Returns the nextpeer user id
     * 
     * @return The nextpeer user id
     */
    String getUserId();

    /**
     * Returns the user name.
     * 
     * @return The user name.
     */
    String getUserName();

    /**
     * Returns the image url of a user's profile image
     * 
     * @return The image url of a user's profile image
     */
    String getImageUrl();

    /**
     * Returns the player's score for the leaderboard context.
     * 
     * @return The player's score for the leaderboard context.
     */
    float getScore();

    /**
     * Returns the position of the user in the leaderboard.
     * 
     * @return The position of the user in the leaderboard.
     */
    int getPosition();

}
