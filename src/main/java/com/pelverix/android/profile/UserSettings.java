package com.pelverix.android.profile;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.model.Tournament;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * All user settings (user account details, various in-app options etc.) are kept here.
 */
public final class UserSettings {

    /**
     * Root settings object deserialized in one piece; any nested section may be null when absent
     * from the response.
     */
    @SerializedName("userDetails")
    public UserDetails userDetails;
    @SerializedName("gameDetails")
    public GameDetails gameDetails;
    @SerializedName("screenshot")
    public ScreenshotSettings screenshot;
    @SerializedName("avatar")
    public AvatarSettings avatar;
    /**
     * Mapped from the "tabler" key, not "connectionSettings".
     */
    @SerializedName("tabler")
    public ConnectionSettings connectionSettings;
    @SerializedName("screenSettings")
    public ScreenSettings screenSettings;
    @SerializedName("store")
    public StoreSettings store;

    /**
     * Static nested class, so instances hold no reference to a UserSettings.
     */
    public static final class UserDetails implements Serializable {

        /**
         * The user's nextpeer ID.
         */
        @SerializedName("userId")
        public final String userId;

        /**
         * The user's name. Can be updated by the user.
         */
        @SerializedName("name")
        public String name;

        /**
         * The user's motto. Can be updated by the user.
         */
        @SerializedName("motto")
        public String motto;

        /**
         * The user's birthday.
         */
        @SerializedName("birthday")
        public Date birthday;

        /**
         * The user's gender, can be updated by the user.
         */
        @SerializedName("gender")
        public int gender;

        /**
         * The user's city.
         */
        @SerializedName("city")
        public String city;

        /**
         * The user's country code.
         */
        @SerializedName("countryCode")
        public String countryCode;

        /**
         * The URL of the user's profile image.
         */
        @SerializedName("imageUrl")
        public String imageUrl;

        /**
         * The code by which the user can be searched for.
         */
        @SerializedName("searchCode")
        public final String searchCode;

        /**
         * The user's rank.
         */
        @SerializedName("rank")
        public final String rank;

        /**
         * The user's level.
         */
        @SerializedName("level")
        public final int level;

        /**
         * The user's XP for the current game.
         */
        @SerializedName("gameExperience")
        public final int gameExperience;

        /**
         * The user's total XP.
         */
        @SerializedName("totalExperience")
        public final int totalExperience;

        /**
         * The user's current number of buddies.
         */
        @SerializedName("buddiesCount")
        public final int buddiesCount;

        /**
         * Cleared after a successful profile update.
         */
        @SerializedName("syncNetworkName")
        private String syncNetworkName;

        /**
         * Used only by copy(); other instances come from deserialization.
         */
        private UserDetails(final String userId, final String userName, final String motto, final Date birthday, final int gender, final String city, final String countryCode, final String imageUrl,
                            final String searchCode, final String rank, final int level, final int gameExperience, final int totalExperience, final int buddiesCount, final String _syncNetworkName) {
            this.userId = userId;
            this.name = userName;
            this.motto = motto;
            this.birthday = birthday;
            this.gender = gender;
            this.city = city;
            this.countryCode = countryCode;
            this.imageUrl = imageUrl;
            this.searchCode = searchCode;
            this.rank = rank;
            this.level = level;
            this.gameExperience = gameExperience;
            this.totalExperience = totalExperience;
            this.buddiesCount = buddiesCount;
            syncNetworkName = _syncNetworkName;
        }

        /**
         * Shallow copy: birthday is the same Date object, so mutating it affects both copies.
         */
        public final UserDetails copy() {
            return new UserDetails(userId, name, motto, birthday, gender, city, countryCode, imageUrl, searchCode, rank, level, gameExperience, totalExperience, buddiesCount, syncNetworkName);
        }

        public final String getSyncNetworkName() {
            return syncNetworkName;
        }

        /**
         * Called after a profile update so the sync name is sent only once.
         */
        public final void clearSyncNetworkName() {
            syncNetworkName = null;
        }
    }

    /**
     * Enumeration with possible values for the user's gender.
     */
    public enum Gender {
        UNKNOWN(0), MALE(1), FEMALE(2), UNSPECIFIED(3);

        private final int code;

        Gender(final int code) {
            this.code = code;
        }

        /**
         * Unknown codes map to UNKNOWN rather than throwing, e.g. code 7 gives UNKNOWN.
         */
        public static Gender fromCode(final int code) {
            for (final Gender value : values()) {
                if (value.code == code) {
                    return value;
                }
            }

            return UNKNOWN;
        }

        public final int getCode() {
            return code;
        }
    }

    /**
     * Game info plus a cached, listener-filtered view of its tournaments.
     */
    public final class GameDetails {

        /**
         * The game's ID in nextpeer.
         */
        @SerializedName("gameId")
        public String gameId;

        /**
         * The game's name.
         */
        @SerializedName("name")
        public String name;

        /**
         * The game's store URL.
         */
        @SerializedName("storeUrl")
        public String storeUrl;

        /**
         * The URL that shares and invitations link to.
         */
        @SerializedName("targetUrl")
        public String targetUrl;

        /**
         * The tournaments that are available for this game.
         */
        @SerializedName("tournaments")
        public List<Tournament> tournaments;


        /**
         * Null means either not built yet or built with no supported entries; both cause a rebuild
         * on the next call.
         */
        private ArrayList<Tournament> supportedTournaments;
        private long supportedTournamentsTime;

        /**
         * Returns the tournaments that the listener supports, or null if there are none.
         */
        public final List<Tournament> getSupportedTournaments() {
            // Wall-clock time, so a clock change can shorten or extend the cache period.
            final long time = System.currentTimeMillis();

            // rebuild the supported tournaments if they were not built yet or more than 10 seconds have passed.
            if (supportedTournaments == null || (time - supportedTournamentsTime) / 1000 > 10) {
                final NextpeerListener listener = Nextpeer.getNextpeerListener();
                // Returns null without clearing a stale cached list.
                if (listener == null) {
                    return null;
                }

                // Copies the list so removals do not touch the deserialized tournaments; a null
                // tournaments list is treated as empty.
                supportedTournaments = (tournaments == null) ? new ArrayList<Tournament>() : new ArrayList<Tournament>(tournaments);
                final Iterator<Tournament> it = supportedTournaments.iterator();
                Tournament currentTournament = null;
                while (it.hasNext()) {
                    currentTournament = it.next();
                    if (!listener.onSupportsTournament(currentTournament.getTournamentId())) {
                        it.remove();
                    }
                }

                // An empty result is returned as null, matching the documented contract.
                if (supportedTournaments.size() == 0) {
                    supportedTournaments = null;
                }

                // Stamped only after a rebuild, so cache age counts from the last rebuild.
                supportedTournamentsTime = time;
            }

            return supportedTournaments;
        }
    }

    /**
     * Timeout values arrive as floats; their unit is set by the server.
     */
    public final class ConnectionSettings {
        /**
         * The time interval to consider when a timeout occurs for when the TCP session is established.
         */
        @SerializedName("tcpConnectionTimeout")
        public float connectionTimeout;

        /**
         * When the session is already established, indicates the read TCP timeout.
         */
        @SerializedName("tcpReadTimeout")
        public float readTimeout;

        /**
         * How often the TCP heartbeat is sent.
         */
        @SerializedName("tcpHeartbeatInterval")
        public float heartbeatInterval;
    }

    public final class AvatarSettings {
        /**
         * Avatar compression quality.
         */
        @SerializedName("quality")
        public float quality;

        /**
         * Avatar image format (0 - PNG, 1 - JPEG).
         */
        @SerializedName("format")
        private int format;

        /**
         * Any code other than 0, including unknown ones, falls back to JPEG.
         */
        public final Bitmap.CompressFormat toCompressFormat() {
            return (ImageFormat.fromCode(format).equals(ImageFormat.PNG)) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }
    }

    public final class ScreenshotSettings {
        /**
         * Screenshot compression quality.
         */
        @SerializedName("quality")
        public float quality;

        /**
         * Screenshot file format. (0 - PNG, 1 - JPEG)
         */
        @SerializedName("format")
        private int format;

        /**
         * Whether to force KHR for the screenshot, or not.
         */
        @SerializedName("forceKHR")
        public int forceKhr;

        /**
         * Same rule as avatars: only code 0 gives PNG, all else JPEG.
         */
        public final Bitmap.CompressFormat toCompressFormat() {
            return (ImageFormat.fromCode(format).equals(ImageFormat.PNG)) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * UNSUPPORTED uses Integer.MAX_VALUE so it cannot collide with a real server code.
     */
    enum ImageFormat {
        PNG(0), JPEG(1), UNSUPPORTED(Integer.MAX_VALUE);

        private final int code;

        ImageFormat(final int code) {
            this.code = code;
        }

        /**
         * Unmatched codes yield UNSUPPORTED, which callers treat as JPEG.
         */
        public static ImageFormat fromCode(final int code) {
            for (final ImageFormat value : values()) {
                if (value.code == code) {
                    return value;
                }
            }

            return UNSUPPORTED;
        }
    }

    public final class ScreenSettings {
        @SerializedName("flagOpponent")
        public FlagSettings flagOpponent;

        @SerializedName("inGameMoments")
        public InGameMomentsSettings inGameMoments;

        @SerializedName("leaderboard")
        public LeaderboardSettings leaderboard;

        @SerializedName("global")
        public GlobalSettings global;

        @SerializedName("levelDisplay")
        public LevelDisplaySettings levelDisplay;
    }

    public final class FlagSettings {
        @SerializedName("flagOptions")
        public List<FlagOption> flagOptions;
    }

    public final class FlagOption {
        @SerializedName("key")
        public String key;

        @SerializedName("text")
        public String text;
    }

    /**
     * Flags such as enabled are ints, not booleans, as sent by the server.
     */
    public final class InGameMomentsSettings {
        @SerializedName("enabled")
        public int enabled;

        @SerializedName("maxScreenshots")
        public int maxScreenshots;

        @SerializedName("intervalBetweenScreenshots")
        public int intervalBetweenScreenshots;

        @SerializedName("firstScreenshotTime")
        public int firstScreenshotTime;

        @SerializedName("signedInShowNFirstGames")
        public int signedInShowNFirstGames;

        @SerializedName("guestShowNFirstGames")
        public int guestShowNFirstGames;

        @SerializedName("guestShowInEveryNthGame")
        public int guestShowInEveryNthGame;
    }

    public final class LeaderboardSettings {
        @SerializedName("maxTopPlayers")
        public int maxTopPlayers;

        @SerializedName("maxSurroundingPlayers")
        public int maxSurroundingPlayers;
    }

    /**
     * Flag is an int as received, not a boolean.
     */
    public final class GlobalSettings {
        @SerializedName("showXPIndicator")
        public int showXpIndicator;

        @SerializedName("emailValidationPattern")
        public String emailValidationPattern;
    }

    /**
     * Mode 1 shows the opponents' levels.
     */
    public final class LevelDisplaySettings {
        @SerializedName("mode")
        public int mode;
    }

    /**
     * The store the game was installed from; its code is a decimal integer sent as a string.
     */
    public final class StoreSettings {
        @SerializedName("code")
        public String code;
    }

}
