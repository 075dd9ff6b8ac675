/*
 * Completes one LeaderboardCache.fetch request: both outcomes first clear the cache's
 * pendingRequest, then a failure hands the caller null, while a success parses the body, copies
 * its players into a list of entries, caches it under the key fetch built and hands it to the
 * caller.
 */
package com.pelverix.android.leaderboard;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

import java.util.ArrayList;
import java.util.List;

final class LeaderboardFetchCallback extends ApiCallback {

    final LeaderboardCache leaderboardCache;
    final LeaderboardCache.TimePeriod timePeriod;
    final LeaderboardCache.LeaderboardPosition position;
    final int amount;
    final String cacheKey;
    final LeaderboardCache.LeaderboardCallback callback;

    LeaderboardFetchCallback(final LeaderboardCache leaderboardCache, final LeaderboardCache.TimePeriod timePeriod, final LeaderboardCache.LeaderboardPosition leaderboardPosition, final int amount, final String cacheKey, final LeaderboardCache.LeaderboardCallback callback) {
        this.leaderboardCache = leaderboardCache;
        this.timePeriod = timePeriod;
        this.position = leaderboardPosition;
        this.amount = amount;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    /**
     * On failure the caller gets no entries, and nothing is cached.
     */
    @Override
    public final void onFailure(final Throwable error, final String content, final Integer code) {

        leaderboardCache.pendingRequest = null;
        NPLog.e("fetch " + timePeriod.name() + ", " + position.name() + " leaderboard with ampunt " + amount + ", failed with error: " + error.getMessage());
        // Callers must handle null; it marks failure, unlike an empty list, which means the server
        // returned no players.
        callback.onLoaded(null);
    }

    @Override
    public final void onSuccess(final Response response) {
        leaderboardCache.pendingRequest = null;
        NPLog.d("fetch " + timePeriod.name() + ", " + position.name() + " leaderboard with amount " + amount + ", ended successfully.");
        LeaderboardResponse leaderboardResponse = null;

        try {
            leaderboardResponse = response.getAs(LeaderboardResponse.class);
        }
        catch (final ResponseException e) {
            NPLog.e("fetch " + timePeriod.name() + ", " + position.name() + " leaderboard with amount " + amount + ", failed to parse with error: " + e.getMessage());
            // After a parse error nothing is cached and the caller's callback is not invoked.
            return;
        }

        // A new list is needed because List<LeaderboardEntryImpl> is not assignable to
        // List<LeaderboardEntry> under Java generics.
        final List<LeaderboardEntry> entries = new ArrayList<LeaderboardEntry>();

        // A response without players yields an empty list, which is still cached and delivered.
        if (leaderboardResponse.getPlayers() != null) {
            for (final LeaderboardEntryImpl entry : leaderboardResponse.getPlayers()) {
                entries.add(entry);
            }
        }

        // Cached under fetch's key, so a later non-forced fetch with the same four arguments is
        // answered without a request.
        leaderboardCache.cache.put(cacheKey, entries);
        callback.onLoaded(entries);
    }
}
