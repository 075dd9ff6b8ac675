package com.pelverix.android.ui.elements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelverix.android.R;
import com.pelverix.android.open.ui.NPImageView;
import com.pelverix.android.ui.dialogs.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of image file paths. Paths that are null or can't be decoded are dropped from the
 * list once the pass that binds them ends.
 */
public final class ImagePickerAdapter extends ArrayAdapter<String> 
{

	private Context context;
	private int layoutResId;
	/**
	 * Starts at 0 and is updated by ImageClickListener on each click.
	 */
	int selectedPosition;
	private List<String> items = new ArrayList<String>();
	NPImageView selectedView = null;

	public ImagePickerAdapter(Context context, int layoutResourceId, List<String> items) 
	{
		super(context, layoutResourceId, items);
		this.layoutResId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	/**
	 * Posted, so the list does not shrink during the layout pass that is binding its views.
	 */
	private void removeItem(final String item)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				ImagePickerAdapter.this.remove(item);
				ImagePickerAdapter.this.notifyDataSetChanged();
			}
		});
	}

	public final String getSelectedItem()
	{
		return this.items.get(this.selectedPosition);
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) 
	{
		ImageViewHolder holder = null;

		if (view == null) 
		{
			view = ((Activity) context).getLayoutInflater().inflate(layoutResId, viewGroup, false);
			holder = new ImageViewHolder();
			holder.image = (NPImageView) view.findViewById(R.id.np__grid_raw_image);
			view.setTag(holder);
		} 
		else 
		{
			holder = (ImageViewHolder) view.getTag();
		}
		
		// Replaced on every bind, so a recycled view reports the position it is currently showing.
		holder.image.setOnClickListener(new ImageClickListener(this, i));
		
		String item = this.items.get(i);

		if (item == null)
		{
			// The removal is posted; once it runs, the grid rebinds with one item fewer.
			this.removeItem(item);
		}
		else
		{
			// Decodes a bitmap sampled for the gallery item size from its dimension resource, not
			// at full resolution.
			final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(new File(item),
					(int) context.getResources().getDimension(R.dimen.np__widget_gallery_item_size));
			
			if (bitmap == null) 
			{
				// Bitmap could not be decoded, remove it from the list.
				holder.image.setImageBitmap(null);
				this.removeItem(item);
			} 
			else 
			{
				holder.image.setImageBitmap(bitmap);
			}
		}

		return view;
	}

	static final class ImageViewHolder 
	{
		NPImageView image;
	}
}
