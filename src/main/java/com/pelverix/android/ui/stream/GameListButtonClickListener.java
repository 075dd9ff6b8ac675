package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.feed.GamePost;
import com.pelverix.android.feed.PostAction;

/**
 * Passes the button's action to the handler with no click callback.
 */
final class GameListButtonClickListener implements View.OnClickListener {
    final GameListItemHolder holder;
    final StreamActionsHandler handler;
    final GamePost gamePost;
    final PostAction action;

    GameListButtonClickListener(GameListItemHolder gameListItemHolder, StreamActionsHandler streamActionsHandler, GamePost gamePost2, PostAction action2) {
        holder = gameListItemHolder;
        handler = streamActionsHandler;
        gamePost = gamePost2;
        action = action2;
    }

    @Override
    public final void onClick(View view) {
        handler.handleAction(gamePost, action);
    }
}
