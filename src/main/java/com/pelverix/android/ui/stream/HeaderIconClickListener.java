/*
 * Click listener for the header avatar. It logs a tap event and asks the handler to open the
 * poster's profile, which shows a progress dialog while the profile is being fetched.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.Post;

final class HeaderIconClickListener implements View.OnClickListener {

    final HeaderHolder holder;
    final StreamActionsHandler handler;
    final Post post;

    HeaderIconClickListener(HeaderHolder headerHolder, StreamActionsHandler actionsHandler, Post post2) {
        holder = headerHolder;
        handler = actionsHandler;
        post = post2;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("NPA_STREAM_TAP_HEADER_ICON");
        handler.showProfile(post);
    }
}
