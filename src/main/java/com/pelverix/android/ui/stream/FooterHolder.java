/*
 * Binds the footer of a stream row, which has a likes button showing the count and liked state and
 * one action button for the first post action it can present. The post field is shared with the
 * click listeners and with LikeResultHandler, which read it when a button is tapped or when a like
 * request returns, so bind must run before any of them fire. After the server answers a like,
 * LikeResultHandler calls updateLikes to refresh the display.
 */
package com.pelverix.android.ui.stream;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.feed.Post;
import com.pelverix.android.feed.PostAction;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.elements.MarkupParser;
import com.pelverix.android.ui.stream.StreamCallbacks.StreamClickCallback;

import java.util.List;

final class FooterHolder {

    /**
     * Set by bind. It is package-visible so that LikesClickListener, ActionClickListener and
     * LikeResultHandler can read and update the current post.
     */
    Post post;

    private final View container;

    private final RelativeLayout likesButton;
    private final ImageView likesIcon;
    private final TextView likesText;

    private final RelativeLayout actionButton;
    private final ImageView actionIcon;
    private final TextView actionText;

    public FooterHolder(View view) {
        this.container = view.findViewById(R.id.np__game_stream_item_footer_container);

        this.likesButton = (RelativeLayout) view.findViewById(R.id.np__game_stream_item_footer_likes_button);
        this.likesIcon = (ImageView) likesButton.findViewById(R.id.np__game_stream_item_footer_likes_icon);
        this.likesText = (TextView) likesButton.findViewById(R.id.np__game_stream_item_footer_likes_text);

        this.actionButton = (RelativeLayout) view.findViewById(R.id.np__game_stream_item_footer_action_button);
        this.actionIcon = (ImageView) actionButton.findViewById(R.id.np__game_stream_item_footer_action_icon);
        this.actionText = (TextView) actionButton.findViewById(R.id.np__game_stream_item_footer_action_text);
    }

    /**
     * A count of zero clears the text, so only the icon shows. For example, 3 likes shows "3" and
     * 0 likes shows no number.
     */
    final void updateLikes(boolean liked, int likes) {
        // Set likes text
        if (likes == 0) {
            likesText.setText(null);
        } else {
            likesText.setText(String.valueOf(likes));
        }

        // Set like drawable
        if (liked) {
            likesIcon.setImageResource(R.drawable.np__ic_gamestream_item_like_on);
        } else {
            likesIcon.setImageResource(R.drawable.np__ic_gamestream_item_like_off);
        }
    }

    public final void bind(Post post, StreamActionsHandler<?> streamActionsHandler, StreamClickCallback streamClickCallback) {
        if (streamActionsHandler == null) {
            NPLog.e("actionsHandler is null");
        } else {
            this.post = post;
            this.container.setVisibility(View.VISIBLE);
            // The post stores its liked flag as an int, so any non-zero value counts as liked.
            updateLikes(this.post.getLiked() != 0, this.post.getLikesCount());
            // A new listener is created on each bind. It reads the holder's post when clicked, so
            // the like always toggles the post shown now.
            this.likesButton.setOnClickListener(new LikesClickListener(this, streamActionsHandler));

            // A reused row shows the action button only for a post that has an action.
            this.actionButton.setVisibility(View.GONE);
            // A null list leaves the action button hidden.
            List<PostAction> buttonActions = post.getButtonActions();
            if (buttonActions != null) {
                for (final PostAction action : buttonActions) {
                    boolean isHandled = true;
                    // INSTALL and CREATE_MATCH share the text step and differ only in their icon.
                    // OPEN_WEB_VIEW counts as handled but sets neither text nor icon, so the
                    // button keeps its current ones. Any other type is skipped and the loop moves
                    // on.
                    switch (action.getType()) {
                        case INSTALL:
                        case CREATE_MATCH:
                            this.actionText.setText(MarkupParser.parse(action.getText()));
                            switch (action.getType()) {
                                case INSTALL:
                                    this.actionIcon.setImageResource(R.drawable.np__ic_gamestream_item_install);
                                    break;
                                case CREATE_MATCH:
                                    this.actionIcon.setImageResource(R.drawable.np__ic_gamestream_item_challenge);
                                    break;
                            }
                            break;
                        case OPEN_WEB_VIEW:
                            break;
                        case SHARE:
                            this.actionText.setText(MarkupParser.parse(action.getText()));
                            this.actionIcon.setImageResource(R.drawable.np__ic_gamestream_item_share);
                            break;
                        default:
                            isHandled = false;
                            break;
                    }
                    // Only the first handled action gets the button.
                    if (isHandled) {
                        this.actionButton.setVisibility(View.VISIBLE);
                        this.actionButton.setOnClickListener(new ActionClickListener(this, streamActionsHandler, action, streamClickCallback));
                        // Returning at the first handled action means later actions never get the
                        // button. For example, if the list holds an action that falls to default,
                        // then SHARE, then INSTALL, the button shows share.
                        return;
                    }
                }
            }
        }
    }

}
