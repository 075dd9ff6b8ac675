/*
 * Shows ImageSource items as circular avatars. getView reuses a cell through its view holder,
 * attaches a new AvatarClickListener for that position, and loads the item's URL through
 * ImageLoader. The listener writes the package-visible selection fields, and getSelectedItem reads
 * them.
 */
package com.pelverix.android.ui.elements;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.ui.credentials.ImageSource;

import java.util.ArrayList;
import java.util.List;

public final class AvatarPickerAdapter extends ArrayAdapter<ImageSource> 
{

	private final int layoutResId;
	/**
	 * Starts at 0, so getSelectedItem returns the first item before any tap. On an empty list it
	 * throws IndexOutOfBoundsException.
	 */
	int selectedPosition;
	private List<ImageSource> items = new ArrayList<ImageSource>();
	final Context context;
	NPCircularImageView selectedView = null;

	public AvatarPickerAdapter(Context context, int layoutResourceId, List<ImageSource> items) 
	{
		super(context, layoutResourceId, items);
		this.layoutResId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	public final ImageSource getSelectedItem()
	{
		return this.items.get(this.selectedPosition);
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) 
	{
		AvatarViewHolder holder = null;

		if (view == null) 
		{
			// The context must be an Activity, or this cast throws ClassCastException.
			view = ((Activity) context).getLayoutInflater().inflate(layoutResId, viewGroup, false);
			holder = new AvatarViewHolder();
			holder.avatar = (NPCircularImageView) view.findViewById(R.id.np__credentials_signup_select_avatar_picture);
			view.setTag(holder);
		} 
		else
		{
			holder = (AvatarViewHolder) view.getTag();
		}

		// A recycled cell may now show a different position, so the listener is replaced with one
		// for i.
		holder.avatar.setOnClickListener(new AvatarClickListener(this, i));

		ImageLoader.getInstance().load(this.items.get(i).getUrl(), holder.avatar, ImageLoader.ScaleMode.FIT_CENTER);

		return view;
	}

	static final class AvatarViewHolder 
	{
		NPCircularImageView avatar;
	}
}
