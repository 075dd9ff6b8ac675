/*
 * Gson target for a reply whose buddies field holds the list of buddy entries.
 */
package com.pelverix.android.buddies;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class BuddyListResponse {

    @SerializedName("buddies")
    private List<BuddyItem> buddies;

    public final List<BuddyItem> getBuddies() {
        return this.buddies;
    }

}
