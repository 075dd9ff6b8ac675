/*
 * Process-wide leaderboard fetcher that init must create before getInstance is used. fetch builds
 * a key from its query arguments and answers from a small LRU cache unless a refresh is forced;
 * otherwise it cancels any earlier request and starts an ApiClient call whose
 * LeaderboardFetchCallback caches the parsed entries under that key and clears pendingRequest,
 * which is why both fields are package-visible.
 */
package com.pelverix.android.leaderboard;

import android.support.v4.util.LruCache;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.open.NPLog;

import java.util.List;

public final class LeaderboardCache {

    private static LeaderboardCache instance = null;

    /**
     * Holds at most 10 keys, each counted as one entry since no sizeOf override is given; the
     * least recently used list is dropped first.
     */
    final LruCache<String, List<LeaderboardEntry>> cache = new LruCache<String, List<LeaderboardEntry>>(10);
    CancellableRequest pendingRequest = null;

    /**
     * List of time span for the leaderboard.
     */
    public enum TimePeriod {
        DAILY(0), YESTERDAY(1), WEEKLY(2), LAST_WEEK(3), ALL_TIME(4);

        private int mValue;

        TimePeriod(final int value) {
            mValue = value;
        }

        public final int getValue() {
            return mValue;
        }
    }

    /**
     * List of position for the leaderboard
     */
    public enum LeaderboardPosition {
        TOP(0), BOTTOM(1), AROUND_USER(2);

        private int mValue;

        LeaderboardPosition(final int value) {
            mValue = value;
        }

        public final int getValue() {
            return mValue;
        }
    }

    private LeaderboardCache() {}

    /**
     * Creates the singleton instance.
     */
    public static void init() {
        if (instance == null) {
            instance = new LeaderboardCache();
        }
    }

    public static LeaderboardCache getInstance() {
        if (instance == null)
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + LeaderboardCache.class.getSimpleName() + " without initialize it first");
        return instance;
    }

    public final void fetch(final boolean forceRefresh, final int tournamentId, final TimePeriod timePeriod, final LeaderboardPosition leaderboardPosition, final int amount, final LeaderboardCallback callback) {
        // For tournament 7, WEEKLY, TOP and amount 20 the key is 7:WEEKLY:TOP:20, so changing any
        // argument reads and fills a separate slot.
        final String cacheKey = tournamentId + ":" + timePeriod.name() + ":" + leaderboardPosition.name() + ":" + amount;
        // A hit calls the callback synchronously on the caller's thread; forceRefresh skips the
        // lookup, but its result still overwrites the slot.
        if (!forceRefresh && cache.get(cacheKey) != null) {
            callback.onLoaded(cache.get(cacheKey));
        } else {
            // only one leaderboard request runs at a time
            synchronized (this) {
                // A new request cancels the previous one even when that one was for a different
                // key.
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }
            }
            // Kept so the next fetch can cancel it.
            pendingRequest = ApiClient.getInstance().fetchLeaderboard(tournamentId, timePeriod, leaderboardPosition, amount,
                    new LeaderboardFetchCallback(this, timePeriod, leaderboardPosition, amount, cacheKey, callback));
        }
    }

    public final void clearCache() {
        // Every key is dropped, so the next fetch for any query goes to the network.
        cache.evictAll();
    }

    public interface LeaderboardCallback {
        void onLoaded(List<LeaderboardEntry> items);
    }
}
