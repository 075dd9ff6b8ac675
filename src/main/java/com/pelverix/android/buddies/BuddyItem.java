/*
 * Holds one user entry as read from JSON by Gson or built in code; its identity is the user id
 * alone.
 */
package com.pelverix.android.buddies;

import com.google.gson.annotations.SerializedName;

public final class BuddyItem {

    @SerializedName("userId")
    private final String userId;
    
    @SerializedName("name")
    private final String name;
    
    @SerializedName("countryCode")
    private final String countryCode;
    
    @SerializedName("imageUrl")
    private final String imageUrl;
    
    /**
     * Stored as an int from the JSON; only the value 1 counts as true.
     */
    @SerializedName("isJustAcceptedFriendRequest")
    private final int justAcceptedFriendRequest;

    /**
     * Items built here always report isJustAcceptedFriendRequest as false.
     */
    public BuddyItem(String userId, String name, String countryCode, String imageUrl) {
        this.userId = userId;
        this.name = name;
        this.countryCode = countryCode;
        this.imageUrl = imageUrl;
        this.justAcceptedFriendRequest = 0;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final boolean isJustAcceptedFriendRequest() {
        return this.justAcceptedFriendRequest == 1;
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        BuddyItem other = (BuddyItem) o;
        if (this.userId == null) {
            if (other.userId != null) {
                z = false;
            }
        } else if (!this.userId.equals(other.userId)) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Matches equals by hashing only the id, e.g. a null id gives 0 + 31 = 31.
        return (this.userId == null ? 0 : this.userId.hashCode()) + 31;
    }

    @Override
    public final String toString() {
        return "NPBuddyItem [userId=" + this.userId + ", name=" + this.name + ", country=" + this.countryCode + "]";
    }
}
