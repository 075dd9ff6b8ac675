package com.pelverix.android.ui.buddies;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPTile;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.ui.dialogs.FlagResolver;

/**
 * Fills one buddy-list row from a BuddyListItem: background and pressable state, a picture with a
 * default when there is no URL, the name, the action button's color, text, visibility and click
 * handler, a touch area delegated to the wrapper view, the country flag, and the new-friend label.
 * BuddyListItemFactory.bindItem calls bind on a fresh holder each time, so the fields reflect only
 * the item just bound. The item's hooks (isPressable, isClickable, isButtonHidden, showsFlag)
 * choose each branch.
 */
final class BuddyItemHolder {
	private final View itemView;
	private final NPCircularImageView pictureView;
	private final TextView nameView;
	private final View buttonWrapper;
	private final NPButton actionButton;
	private final ImageView flagView;
	private final TextView newFriendLabel;

	/**
	 * Package-visible so BuddyItemClickHandler can report it on click.
	 */
	String buddyId;

	public BuddyItemHolder(View itemView) {
		this.itemView = itemView;
		pictureView = (NPCircularImageView) itemView.findViewById(R.id.np__buddies_list_item_picture);
		nameView = (TextView) itemView.findViewById(R.id.np__buddies_list_item_name);
		buttonWrapper = itemView.findViewById(R.id.np__buddies_list_item_button_wrapper);
		actionButton = (NPButton) itemView.findViewById(R.id.np__buddies_list_item_button);
		flagView = (ImageView) itemView.findViewById(R.id.np__buddies_list_item_flag);
		newFriendLabel = (TextView) itemView.findViewById(R.id.np__buddies_list_item_new_friend_lable);
	}

	/**
	 * Rows are recycled. Calls that turn something on (pressable off, flag hidden) are
	 * undone for items that need it, so a later item does not inherit them.
	 */
	public final void bind(final BuddyListItem item, Resources res) {
		buddyId = item.getId();

		itemView.setBackgroundResource(item.getBackgroundResource());
		// Pressable state only applies to NPTile rows; other views skip this step.
		if (itemView instanceof NPTile) {
			if (!item.isPressable()) {
				((NPTile)itemView).setPressable(false);
			} else {
				((NPTile)itemView).setPressable(true);
			}
		}

		String imageUrl = item.getImageUrl();
		// A null or empty URL gets the default profile picture.
		if (TextUtils.isEmpty(imageUrl)) {
			pictureView.setImageResource(R.drawable.np__ic_default_player_profile);
		} else {
			ImageLoader.getInstance().load(imageUrl, pictureView, ImageLoader.ScaleMode.FIT_CENTER);
		}

		String name = item.getName();
		if (!TextUtils.isEmpty(name)) {
			nameView.setText(name);
		}

		actionButton.setColor(item.getColor(res));
		actionButton.setText(item.getButtonText());
		actionButton.setShadow(false);

		if (item.isButtonHidden()) {
			actionButton.setVisibility(View.GONE);
		} else {
			actionButton.setVisibility(View.VISIBLE);
			// A non-clickable item keeps the button visible but disables it.
			if (item.isClickable()) {
				actionButton.setEnabled(true);
				actionButton.setOnClickListener(new BuddyItemClickHandler(this, item));
			} else {
				actionButton.setEnabled(false);
			}
		}

		// Read from resources on each bind and passed with buttonWrapper to
		// delegateTouchToWrapperView.
		int buttonTouchDelegateAreaSize = (int) itemView.getContext().getResources().getDimension(R.dimen.np__buddies_list_button_touch_delegate_area_size);
		actionButton.delegateTouchToWrapperView(buttonTouchDelegateAreaSize, buttonWrapper);

		if (item.showsFlag()) {
            // FlagResolver turns the item's country code into the drawable resource shown in
            // flagView.
            int flagId = FlagResolver.getFlagResId(itemView.getContext(), item.getFlagCode());
            flagView.setImageResource(flagId);
            flagView.setVisibility(View.VISIBLE);
		} else {
		    // The flag view is hidden here and made visible again for a buddy who has a
		    // flag.
		    flagView.setVisibility(View.GONE);
		}

		// Hidden first, so a recycled row shows the label only for a buddy who just accepted.
		newFriendLabel.setVisibility(View.GONE);
		// Only PlayableBuddyItem carries the approved flag, so other item types never show the
		// label.
		if ((item instanceof PlayableBuddyItem) && ((PlayableBuddyItem) item).isApproved()) {
			newFriendLabel.setText(LocalizedStrings.getStringById(R.string.np__string_service_buddies_buddy_approved_request_label_key, new Object[0]));
			newFriendLabel.setVisibility(View.VISIBLE);
		}
	}
}
