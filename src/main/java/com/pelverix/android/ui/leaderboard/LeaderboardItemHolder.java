/*
 * Looks up the four views of a leaderboard row and fills them from one LeaderboardEntry. Position,
 * name and score are coloured red for the signed-in user and dark blue for everyone else, and that
 * user's name is replaced with a localized label.
 */
package com.pelverix.android.ui.leaderboard;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.leaderboard.LeaderboardEntry;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.profile.UserManager;

final class LeaderboardItemHolder {
    private final NPCircularImageView picture;
    private final TextView name;
    private final TextView position;
    private final TextView score;

    
    /**
     * Views are resolved once per holder; if the row layout lacks one of these ids, findViewById
     * leaves that field null.
     */
    public LeaderboardItemHolder(final View view) {
        this.picture = (NPCircularImageView) view.findViewById(R.id.np__leaderboard_list_item_picture);
        this.name = (TextView) view.findViewById(R.id.np__leaderboard_list_item_name);
        this.position = (TextView) view.findViewById(R.id.np__leaderboard_list_item_position);
        this.score = (TextView) view.findViewById(R.id.np__leaderboard_list_item_score);
    }
    
    public void bind(final LeaderboardEntry item, final Resources res) {
        // An entry with a null user id is never the current user; the click listener accepts null
        // ids as well.
        final boolean isCurrentPlayer = item.getUserId() != null && item.getUserId().equals(UserManager.getInstance().getUserProfile().userDetails.userId);
        final int textColor = isCurrentPlayer ? res.getColor(R.color.np__palette_red) : res.getColor(R.color.np__palette_dark_blue);
        
        // set the avatar image
        final String profilePictureUrl = item.getImageUrl();
        // A null or empty image URL shows the bundled default avatar; otherwise ImageLoader loads
        // the URL into the circular view, fit-centered.
        if (TextUtils.isEmpty(profilePictureUrl)) {
            this.picture.setImageResource(R.drawable.np__ic_default_player_profile);
        } else {
            final ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.load(profilePictureUrl, this.picture, ImageLoader.ScaleMode.FIT_CENTER);
        }
        
        // set the leaderboard position
        final int position = item.getPosition();
        // The position is formatted through a string resource, with the int as its only argument.
        this.position.setText(res.getString(R.string.np__leaderboad_position, position));
        this.position.setTextColor(textColor);

        
        // display either the name of the item or the current user's label
        String name = null;
        // The current user sees a localized label instead of their own user name.
        if(isCurrentPlayer) {
            name = LocalizedStrings.getStringById(R.string.np__string_service_leaderboard_current_user_display_name_key);
        } else {
            name = item.getUserName();
        }
        // When the chosen name is null or empty, the name view's text and colour are left
        // unchanged.
        if(!TextUtils.isEmpty(name)) {
            this.name.setText(name);
            this.name.setTextColor(textColor);
        }        
        
        // set the current score
        final int score = (int) item.getScore();
        this.score.setText(String.valueOf(score));
        this.score.setTextColor(textColor);
    }    
}
