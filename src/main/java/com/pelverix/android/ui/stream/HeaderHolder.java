/*
 * Binds the header of a stream row: the poster's name, how long ago the post was created, and an
 * avatar. Tapping the title runs the post's image actions through the handler, and tapping the
 * avatar opens the poster's profile. A null post hides the header, and a missing handler leaves
 * the row untouched.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.feed.Post;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.ui.dialogs.TimeFormatter;
import com.pelverix.android.ui.elements.MarkupParser;
import com.pelverix.android.ui.stream.StreamCallbacks.StreamClickCallback;

final class HeaderHolder {

    private final View container;
    private final TextView titleView;
    private final NPCircularImageView pictureView;
    private final TextView storyTimeView;

    public HeaderHolder(View view) {
        this.container = view.findViewById(R.id.np__game_stream_item_header_container);
        this.titleView = (TextView) view.findViewById(R.id.np__game_stream_item_header_title);
        this.pictureView = (NPCircularImageView) view.findViewById(R.id.np__game_stream_item_header_picture);
        this.storyTimeView = (TextView) view.findViewById(R.id.np__game_stream_item_header_story_time);
    }

    public final void bind(Post post, Context context, StreamActionsHandler<?> streamActionsHandler, StreamClickCallback streamClickCallback) {
        if (streamActionsHandler == null) {
            NPLog.e("actionsHandler is null");
        } else {
            if (post != null) {
                this.container.setVisibility(View.VISIBLE);
                Resources resources = context.getResources();
                String displayName = post.getDisplayName();
                // An empty display name falls back to the app name string, so the title is never
                // blank.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = resources.getString(R.string.np__application_name);
                }
                this.titleView.setText(MarkupParser.parse(displayName));
                this.titleView.setOnClickListener(new HeaderTitleClickListener(this, streamActionsHandler, post, streamClickCallback));
                // The creation timestamp is turned into a long, then formatted as the time elapsed
                // since that moment.
                final long date = Long.valueOf(post.getCreationTimestamp());
                this.storyTimeView.setText(TimeFormatter.formatTimeAgo(date));
                String displayImageUrl = post.getDisplayImageUrl();
                // With no avatar URL the default profile drawable is set, which also replaces any
                // picture left over from a reused row.
                if (TextUtils.isEmpty(displayImageUrl)) {
                    this.pictureView.setImageResource(R.drawable.np__ic_default_player_profile);
                } else {
                    ImageLoader.getInstance().load(displayImageUrl, pictureView, ImageLoader.ScaleMode.FIT_CENTER);
                }
                // The avatar listener takes no click callback, because showProfile needs only the
                // post.
                this.pictureView.setOnClickListener(new HeaderIconClickListener(this, streamActionsHandler, post));
                // Returning here means the container is hidden only when the post is null.
                return;
            }
            this.container.setVisibility(View.GONE);
        }
    }

}
