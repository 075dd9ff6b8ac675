/*
 * Gson target for a reply whose requests field holds a list of buddy requests.
 */
package com.pelverix.android.buddies;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class RequestListResponse {

    @SerializedName("requests")
    private List<BuddyRequest> requests;

    public final List<BuddyRequest> getRequests() {
        return this.requests;
    }
}
