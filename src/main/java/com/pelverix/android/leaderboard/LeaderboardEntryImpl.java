/*
 * Gson-mapped leaderboard row whose serialized names match the keys of each element in the
 * response's players array; the getters expose the parsed fields, and keys absent from the JSON
 * leave Java defaults (null strings, zero score and position).
 */
package com.pelverix.android.leaderboard;

import com.google.gson.annotations.SerializedName;

public final class LeaderboardEntryImpl implements LeaderboardEntry {

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("score")
    private float score;

    @SerializedName("position")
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
