/*
 * Spinner adapter for the profile editor whose last string is never listed as a choice but serves
 * as a hint while it is the selected value; other rows get the palette's dark blue text.
 */
package com.pelverix.android.ui.userprofile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelverix.android.R;

final class ProfileSpinnerAdapter extends ArrayAdapter<String> {
	
	final EditUserProfileFragment fragment;
	
	/* package */ProfileSpinnerAdapter(final EditUserProfileFragment fragment, final Context context, final int resource, final String[] objects) {
		super(context, resource, objects);
		
		this.fragment = fragment;
	}
	
	@Override
	public final int getCount() {
		// With four strings, getCount returns 3, so the dropdown lists indices 0 to 2 and index 3
		// stays out of the choices.
		return super.getCount() - 1; // We do that to hide last item
	}
	
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		
		final TextView textView = (TextView) view.findViewById(R.id.np__user_profile_spinner_text);
		
		// position equals getCount only for the hidden last item (index 3 of 4 strings), which is
		// rendered only while it is the selection shown in the closed spinner.
		if (position == getCount()) {
			
			textView.setText(""); // Hide the selected text
			textView.setHint(getItem(getCount())); // The hidden last item is shown as a hint
		} else {
			textView.setTextColor(fragment.getResources().getColor(R.color.np__palette_dark_blue));
		}
		
		return view;
	}
}
