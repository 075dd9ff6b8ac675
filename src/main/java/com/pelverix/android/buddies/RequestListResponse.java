package com.pelverix.android.buddies;

import com.c.a.a.ac;

import java.util.List;

/**
 * JSON wrapper for request lists; the list may be null.
 */
final class RequestListResponse {

    @ac(a = "requests")
    private List<BuddyRequest> requests;

    public final List<BuddyRequest> getRequests() {
        return this.requests;
    }
}
