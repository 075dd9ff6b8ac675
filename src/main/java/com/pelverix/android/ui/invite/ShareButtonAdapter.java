/*
 * Turns each available share target into a coloured, labelled button with its icon. Each button
 * gets a ShareItemClickListener that shares the invite text through that target. Items come from
 * ShareManager when the adapter is built.
 */
package com.pelverix.android.ui.invite;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.ui.elements.TileAdapter;
import com.pelverix.android.ui.share.ShareManager;
import com.pelverix.android.ui.share.target.ShareTarget;

/**
 * Adapter that handles the share buttons in the invite friends dialog.
 */
public final class ShareButtonAdapter extends TileAdapter<ShareTarget> {
	
	final Activity activity;
	
	/**
	 * Constructs a new instance.
	 * @param activity The activity context.
	 */
	public ShareButtonAdapter(Activity activity) {
		super(false, activity);
		this.activity = activity;
		// Copies the targets present at construction; ShareManager.init must already have run or
		// getInstance returns null.
		addAll(ShareManager.getInstance().getShareItems());
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup adapterView) {
		ShareTarget item = getItem(position);
		// A new button is made on every call; converView is not reused.
		NPButton button = new NPButton(activity);
		button.setColor(item.getColor(activity.getResources()));
		button.setText(item.getLabel());
		button.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(activity.getResources()), null, null, null);
		button.setCompoundDrawablePadding((int) activity.getResources().getDimension(R.dimen.np__share_kit_button_image_padding));
		button.setOnClickListener(new ShareItemClickListener(this, item));
		return button;
	}
	
}
