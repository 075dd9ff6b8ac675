/*
 * Binds the picture area of a stream row to a post. It shows the container, loads the post image
 * into the picture view and installs a click listener that sends taps to the handler's image
 * actions. When there is no image URL, the whole area is hidden instead.
 */
package com.pelverix.android.ui.stream;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.feed.Post;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPImageView;
import com.pelverix.android.ui.stream.StreamCallbacks.StreamClickCallback;

final class ContentHolder {

    private final View container;
    private final NPImageView pictureView;

    public ContentHolder(View view) {
        this.container = view.findViewById(R.id.np__game_stream_content_container);
        this.pictureView = (NPImageView) view.findViewById(R.id.np__game_stream_item_content_picture);
    }

    public final void bind(Post post, boolean scaleViewToFitContent, StreamActionsHandler<?> streamActionsHandler, final StreamClickCallback streamClickCallback) {
        // Without a handler nothing is bound, and the row keeps whatever visibility and listener
        // it had before.
        if (streamActionsHandler == null) {
            NPLog.e("actionsHandler is null");
            return;
        }
        this.container.setVisibility(View.VISIBLE);
        final String imageUrl = post.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // With this flag the view is given wrap-content size and fit-centre scaling, so it
            // takes the image's own proportions; without the flag, the view's current layout
            // params and scale type stay as they are.
            if (scaleViewToFitContent) {
                pictureView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            ImageLoader.getInstance().load(imageUrl, pictureView, ImageLoader.ScaleMode.FIT_CENTER);
            pictureView.setOnClickListener(new ContentClickListener(this, streamActionsHandler, post, streamClickCallback));
        } else {
            // A null or empty URL hides the whole container, and no click listener is set on the
            // picture.
            this.container.setVisibility(View.GONE);
        }
    }

}
