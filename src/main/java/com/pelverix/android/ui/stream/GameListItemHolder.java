/*
 * Binds one game entry in a game list: the game image, its name, optional text and one styled
 * button. The button goes to the first game action whose type is install or create-match, is
 * styled for that type, and its click goes to the handler with no stream callback. Rows are
 * reused, so each branch sets visibility explicitly to clear state left by an earlier game.
 */
package com.pelverix.android.ui.stream;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.feed.GamePost;
import com.pelverix.android.feed.PostAction;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPImageView;
import com.pelverix.android.ui.elements.MarkupParser;

import java.util.List;

public final class GameListItemHolder {

    private final NPImageView imageView;
    private final TextView titleView;
    private final TextView textView;
    private final NPButton button;

    public GameListItemHolder(View view) {
        this.imageView = (NPImageView) view.findViewById(R.id.np__game_list_item_picture);
        this.titleView = (TextView) view.findViewById(R.id.np__game_list_item_title);
        this.textView = (TextView) view.findViewById(R.id.np__game_list_item_text);
        this.button = (NPButton) view.findViewById(R.id.np__game_list_item_button);
    }

    /**
     * The text view is hidden when gameText is empty, so a reused row does not keep its
     * earlier text.
     */
    public final void bind(final GamePost gamePost, final StreamActionsHandler<?> streamActionsHandler, Resources resources) {
        String url = gamePost.getGameImageUrl();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadWithOptions(url, imageView, ImageLoader.ScaleMode.CENTER_CROP, 0, false);
        } else {
            NPLog.e("Post game- " + gamePost + ", has no image url");
        }
        titleView.setText(gamePost.getGameName());
        String gameText = gamePost.getGameText();
        if (!TextUtils.isEmpty(gameText)) {
            textView.setText(gameText);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        List<PostAction> gameActions = gamePost.getGameActions();
        // A null or empty action list hides the button and ends binding early.
        if (gameActions == null || gameActions.isEmpty()) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        // The first install or create-match action gets the button
        for (final PostAction buttonActionItem : gameActions) {
            // The text is set before the type check, so a skipped action's text is overwritten by
            // the next action's. If no action matches, the button is hidden anyway.
            this.button.setText(MarkupParser.parse(buttonActionItem.getText()));
            switch (buttonActionItem.getType()) {
                // An install action gets a white fill, a dark-blue border, no shadow and the
                // install icon at the left.
                case INSTALL: {
                    button.setColor(resources.getColor(R.color.np__white));
                    button.setColorWithBorder(resources.getColor(R.color.np__white), resources.getColor(R.color.np__palette_dark_blue));
                    button.setShadow(false);
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np__ic_gamestream_item_install, 0, 0, 0);
                    break;
                }
                // A create-match action gets a red fill and the start-game icon placed at the
                // right end.
                case CREATE_MATCH: {
                    button.setColor(resources.getColor(R.color.np__palette_red));
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.np__ic_gamestream_start_game, 0);
                    break;
                }
                default: {
                    NPLog.e("buttonActionItem - "+buttonActionItem + ", has wrong action type "+buttonActionItem.getType());
                    // Skips this action and tries the next one; if none match, the button is
                    // hidden.
                    continue;
                }
            }
            // The listener captures this exact action, so a tap runs the same action whose style
            // is shown.
            button.setOnClickListener(new GameListButtonClickListener(this, streamActionsHandler, gamePost, buttonActionItem));
            return;
        }
        // Reached only when every action fell to the default case.
        button.setVisibility(View.GONE);
    }
}
