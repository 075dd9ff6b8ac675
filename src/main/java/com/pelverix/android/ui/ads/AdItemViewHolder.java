/*
 * Binds one native ad to a reused list row. The constructor looks up the picture, title,
 * description and action button views once, and bind fills them from an NPNativeAdItem. The action
 * button is set up from the first listed button action whose type is CREATE_MATCH or INSTALL,
 * which decides its color, icon and click listener. Both listeners keep a reference to this
 * holder, and the install path later reads itemView from it to get a Context.
 */
package com.pelverix.android.ui.ads;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NPAdsButtonActionItem;
import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPImageView;
import com.pelverix.android.ui.elements.MarkupParser;

import java.util.List;

/**
 *
 * Holder for single item in native ads list.
 *
 */
public final class AdItemViewHolder {

	private final NPImageView pictureView;
	private final TextView titleView;
	private final TextView descriptionView;
	private final NPButton actionButton;

	/**
	 * Package-visible so InstallCallback can reach the row's Context through
	 * InstallButtonListener.holder.
	 */
	final View itemView;

	/**
	 * Constructor.
	 */
	public AdItemViewHolder(View itemView) {
		pictureView = (NPImageView) itemView.findViewById(R.id.np__game_list_item_picture);
		titleView = (TextView) itemView.findViewById(R.id.np__game_list_item_title);
		descriptionView = (TextView) itemView.findViewById(R.id.np__game_list_item_text);
		actionButton = (NPButton) itemView.findViewById(R.id.np__game_list_item_button);

		this.itemView = itemView;
	}

	/**
	 * Binds one ad to the recycled row. The picture view keeps whatever a previous ad left
	 * there when the new ad has no image URL.
	 */
	public final void bind(final NPNativeAdItem nativeAdItem, final AdScreen placement, final AdClickListener clickListener, final OnAdActionListener completionListener, final Resources res) {
        String imgUrl = nativeAdItem.getImageUrl();
        // A null or empty URL skips the loader and only logs.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().loadWithOptions(imgUrl, pictureView, ImageLoader.ScaleMode.CENTER_CROP, 0, false);
        } else {
            NPLog.e("Native ad - " + nativeAdItem + ", has no image url");
        }

        titleView.setText(nativeAdItem.getTitle());

        String description = nativeAdItem.getText();
        // An empty description hides the view.
        if (!TextUtils.isEmpty(description)) {
        	descriptionView.setText(description);
        	descriptionView.setVisibility(View.VISIBLE);
        } else {
        	descriptionView.setVisibility(View.GONE);
        }

		List<NPAdsButtonActionItem> buttonActionItems = nativeAdItem.getButtonActions();
		if ((buttonActionItems == null) || buttonActionItems.isEmpty()) {
			actionButton.setVisibility(View.GONE);
		} else {
			// Set to VISIBLE again because a recycled row may have had the button GONE.
			actionButton.setVisibility(View.VISIBLE);
			// only the first action with a known type is used
			for (NPAdsButtonActionItem buttonActionItem : buttonActionItems) {
				// Read on each pass but the same for every action; they go to
				// InstallButtonListener as its itemId and target.
				final int itemType = nativeAdItem.getItemType();
				final String itemId = nativeAdItem.getItemId();

				String buttonActionTitle = buttonActionItem.getText();
				// The text is set before the type is checked, so a skipped action's text is
				// overwritten by the next action's. Example: actions [unknown "Go", INSTALL "Get"]
				// give the text "Get" with the blue install setup.
				actionButton.setText(MarkupParser.parse(buttonActionTitle));

				boolean breakPoint = false;
				switch (buttonActionItem.getActionType()) {
				case CREATE_MATCH:
					actionButton.setColor(res.getColor(R.color.np__palette_red));
					actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.np__ic_gamestream_start_game, 0);
					// Passes on the adapter's AdClickListener, which may be null;
					// CreateMatchButtonListener then does nothing on click.
					actionButton.setOnClickListener(new CreateMatchButtonListener(this, clickListener));
					breakPoint = true;
					break;
				case INSTALL:
					actionButton.setColor(res.getColor(R.color.np__palette_dark_blue));
					actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np__ic_native_ads_item_install, 0, 0, 0);
					actionButton.setOnClickListener(new InstallButtonListener(this, itemType, itemId, placement, completionListener));
					breakPoint = true;
					break;
				default:
					NPLog.e("buttonActionItem - " + buttonActionItem + ", has wrong action type " + buttonActionItem.getActionType());
					break;
				}

				// A break inside a case only leaves the switch, so breakPoint carries the match
				// out to stop the for loop.
				if (breakPoint) {
					break;
				}
			}
		}
	}
}
