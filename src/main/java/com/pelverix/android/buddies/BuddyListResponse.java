package com.pelverix.android.buddies;

import com.c.a.a.ac;

import java.util.List;

/**
 * JSON wrapper for buddy lists; the list may be null.
 */
final class BuddyListResponse {

    @ac(a = "buddies")
    private List<BuddyItem> buddies;

    public final List<BuddyItem> getBuddies() {
        return this.buddies;
    }

}
