/*
 * A pending buddy request read from JSON: the other user's details plus the time it was opened,
 * kept as a string.
 */
package com.pelverix.android.buddies;

import com.google.gson.annotations.SerializedName;

public final class BuddyRequest {

    @SerializedName("userDetails")
    private BuddyItem userDetails;
    
    @SerializedName("openTimestamp")
    private String openTimestamp;

    /**
     * Parses the stored string on each call; a null or non-numeric value throws
     * NumberFormatException.
     */
    public final Long getOpenTimestamp() {
        return Long.parseLong(this.openTimestamp);
    }

    public final BuddyItem getUserDetails() {
        return this.userDetails;
    }

    @Override
    public final boolean equals(Object o) {
        boolean equals;
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        BuddyRequest other = (BuddyRequest) o;
        if (this.openTimestamp == null ? other.openTimestamp != null : !this.openTimestamp.equals(other.openTimestamp)) {
            return false;
        }
        if (this.userDetails == null) {
            equals = other.userDetails == null;
        } else {
            equals = this.userDetails.equals(other.userDetails);
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        return (this.userDetails == null ? 0 : this.userDetails.hashCode()) + 31;
    }
}
