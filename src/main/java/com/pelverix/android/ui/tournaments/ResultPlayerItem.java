/*
 * Holds one player row for the results list as final fields, built from a TournamentPlayer, from a
 * MatchUser, or from explicit values. ResultPlayerViewHolder.bind reads these fields to draw the
 * avatar, name, score and flag, and StaticResultsFragment builds items from the users of a Match.
 */
package com.pelverix.android.ui.tournaments;

import com.pelverix.android.challenge.MatchUser;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.tournament.PlayerType;
import com.pelverix.android.tournament.TournamentPlayer;

/**
 * Contains data about a tournament result page player details.
 */
final class ResultPlayerItem {

    /**
     * The unique-id of the player.
     */
    public final String userId;

    /**
     * The avatar URL of the player.
     */
    public final String avatarUrl;

    /**
     * The name of the player.
     */
    public final String name;

    /**
     * The country code of the player.
     */
    public final String countryCode;

    /**
     * The score of the player in the tournament.
     */
    public final Float score;

    /**
     * The type of the player.
     */
    public final PlayerType type;

    /**
     * The player state.
     */
    public final PlayerState state;

    public ResultPlayerItem(final TournamentPlayer player) {

        // A null player becomes a placeholder row with empty strings, a Bot in the Quit state and
        // a null score, so bind shows the default avatar and the score-not-available text.
        if (player == null) {

            userId = "";
            name = "";
            avatarUrl = "";
            countryCode = "";
            type = PlayerType.Bot;
            state = PlayerState.Quit;
            score = null;

        } else {

            userId = player.userId;
            name = player.name;
            avatarUrl = player.avatarUrl;
            // countryCode is taken from the player's profileUrl value; bind passes it to
            // FlagResolver to pick the flag.
            countryCode = player.profileUrl;
            type = player.getType();
            state = player.getState();
            score = player.getScore();
        }
    }

    public ResultPlayerItem(final String userId, final String name, final String avatarUrl, final String countryCode, final PlayerType type, final PlayerState state, final Float score) {

        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.countryCode = countryCode;
        this.score = score;
        this.type = type;
        this.state = state;
    }

    public ResultPlayerItem(MatchUser user) {

        // Every item built from a MatchUser is typed Human, whether or not the user is null.
        this.type = PlayerType.Human;
        if (user == null) {

            userId = "";
            name = "";
            avatarUrl = "";
            countryCode = "";
            state = PlayerState.Quit;
            score = null;

        } else {

            // Starts at Quit, so a status outside the five listed cases keeps Quit; for example
            // FORFEITED maps to Forfeit and PLAYING maps to InPlay.
            PlayerState playerState = PlayerState.Quit;
            switch (user.getStatus()) {

                case NOT_PLAYED:
                    playerState = PlayerState.NotStarted;
                    break;
                case PLAYED:
                    playerState = PlayerState.Finished;
                    break;
                case DID_NOT_FINISH:
                    playerState = PlayerState.Quit;
                    break;
                case FORFEITED:
                    playerState = PlayerState.Forfeit;
                    break;
                case PLAYING:
                    playerState = PlayerState.InPlay;
                    break;
            }

            userId = user.getUserId();
            name = user.getName();
            avatarUrl = user.getImageUrl();
            countryCode = user.getCountryCode();
            state = playerState;
            // bind shows this score only for the InPlay or Finished states, so a score on a
            // NotStarted user is kept but not displayed.
            score = user.getFinalScore();

        }
    }

    /**
     * The text leaves out avatarUrl and countryCode.
     */
    @Override
    public final String toString() {

        return "NPTournamentResultPlayerItem [userId=" + userId + ", name=" + name + ", score=" + score + ", type=" + type + ", state=" + state + "]";
    }
}
