package com.pelverix.android.ui.userprofile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * This is an array adapter that is capable of displaying icons in addition to text.<br>
 * NOTE : This is a little hacky. It works only with TextView layouts(meaning that this can't work with list_item_2, for example.)
 */
public final class MappedArrayAdapter<T> extends ArrayAdapter<T>
{
	/**
	 * Supplies the label and optional icon for each item; a null icon leaves the row's compound
	 * drawables unchanged.
	 */
	public interface ItemMapper<T>
	{
		String getLabel(T item);
		
		Drawable getIcon(T item);
	}
	
	// Private members
	private ItemMapper<T> mapper;
	
	/**
	 * A null itemMapper falls back to plain ArrayAdapter rendering.
	 */
	public MappedArrayAdapter(final Context context, final int resource, final List<T> objects, final ItemMapper<T> itemMapper)
	{
		super(context, resource, objects);
		mapper = itemMapper;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getDropDownView(final int position, final View convertView, final ViewGroup parent)
	{
		// The dropdown reuses getView so popup rows get the same label and icon.
		return getView(position, convertView, parent);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View result;
		if (null == mapper)
		{
			result = super.getView(position, convertView, parent);
		} else {
			// Get the default result.
			TextView textView = (TextView)super.getView(position, convertView, parent);
			result = textView;
			
			// Set the text and the icon on the text view.
			textView.setText(mapper.getLabel(getItem(position)));
			Drawable icon = mapper.getIcon(getItem(position));
			if (null != icon)
			{
				// The icon goes on the left at its intrinsic size.
				textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			}
		}
		
		return result;
	}
}
