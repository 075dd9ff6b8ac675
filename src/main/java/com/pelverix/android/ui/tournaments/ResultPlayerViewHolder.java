/*
 * Looks up one results row's avatar, name, position, flag and two score views once, then bind
 * fills them from a ResultPlayerItem. ResultsListAdapter.getView creates a holder for each row it
 * binds and passes the static mode flag and a one-based position. The two score views are
 * alternatives: the in-play view shows while the player is InPlay and the default view otherwise,
 * and both receive the same text.
 */
package com.pelverix.android.ui.tournaments;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.ui.dialogs.FlagResolver;

/**
 * View holder for result page player details.
 */
final class ResultPlayerViewHolder {

    private final ImageView flagView;
    private final NPCircularImageView avatarView;

    private final TextView nameView;

    private final TextView positionView;

    private final TextView scoreView;

    private final TextView scoreInPlayView;


    /**
     * URL of the last avatar requested through ImageLoader, compared ignoring case so the same
     * image is not loaded again on a repeat bind.
     */
    private String lastAvatarUrl = null;

    public ResultPlayerViewHolder(final View rootView) {
        avatarView = (NPCircularImageView) rootView.findViewById(R.id.np__tournament_results_list_item_picture);

        nameView = (TextView) rootView.findViewById(R.id.np__tournament_results_list_item_name);
        positionView = (TextView) rootView.findViewById(R.id.np__tournament_results_list_item_position);
        flagView = (ImageView) rootView.findViewById(R.id.np__tournament_results_list_item_flag);

        scoreView = (TextView) rootView.findViewById(R.id.np__tournament_results_list_item_score_default);
        scoreInPlayView = (TextView) rootView.findViewById(R.id.np__tournament_results_list_item_score_in_play);
    }

    public final void bind(final ResultPlayerItem player, boolean isMatch, final Context context, final int position) {

        final Resources resources = context.getResources();

        final String avatarUrl = player.avatarUrl;
        // An empty URL shows the default avatar and leaves lastAvatarUrl as it was.
        if (TextUtils.isEmpty(avatarUrl)) {

            avatarView.setImageResource(R.drawable.np__ic_default_player_profile);

        } else if (TextUtils.isEmpty(lastAvatarUrl) || !lastAvatarUrl.equalsIgnoreCase(avatarUrl)) {

            // Download the image
            lastAvatarUrl = avatarUrl;
            ImageLoader.getInstance().load(lastAvatarUrl, avatarView, ImageLoader.ScaleMode.FIT_CENTER);
        }

        // Set the position of the player
        positionView.setText(resources.getString(R.string.np__results_position, position));

        // Set the name of the player
        final String name = player.name;
        // An empty name leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(name)) {

            nameView.setText(name);
        }

        // Get the score of the player
        Float score = null;

        // Only InPlay and Finished players get their score from the item; every other state leaves
        // score null and falls through to the not-available text.
        final boolean inPlay = player.state == PlayerState.InPlay;
        if (inPlay) {

            scoreView.setVisibility(View.GONE);
            scoreInPlayView.setVisibility(View.VISIBLE);

        } else {

            scoreInPlayView.setVisibility(View.GONE);
            scoreView.setVisibility(View.VISIBLE);
        }

        if ((inPlay) || (player.state == PlayerState.Finished)) {

            score = player.score;
        }

        // Set the score
        String scoreText;
        if (score != null) {

            // intValue drops the fraction rather than rounding, so a score of 12.7 shows as 12.
            scoreText = String.valueOf(score.intValue());
        } else {
            // isMatch comes from the adapter's static mode, which StaticModeBridge reads from
            // isChallengeable; StaticResultsFragment returns true, so its rows use the match text.
            if(isMatch){
                scoreText = LocalizedStrings.getStringById(R.string.np__string_service_results_match_score_not_available_text_key);
            }else{
                scoreText = LocalizedStrings.getStringById(R.string.np__string_service_results_random_score_not_available_text_key);
            }
        }

        scoreInPlayView.setText(scoreText);
        scoreView.setText(scoreText);

        // Set the flag
        final int flag = FlagResolver.getFlagResId(context, player.countryCode);
        flagView.setImageResource(flag);
    }

}
