package com.pelverix.android.ui.elements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelverix.android.R;

/**
 * Helper class for showing SDK-branded toasts.
 */
public final class ToastHelper {

	// Nested classes

	/**
	 * Constants class for allowing the SDK to specify
	 * the correct toast type to show.
	 *
	 */
	public final static class ToastType {

		/**
		 * Constant for a buddy-linked toast.
		 * This type will display the "Buddies" tab
		 * icon in the layout.
		 */
		public final static int TYPE_BUDDIES = 1;

		/**
		 * Constant for a challenge-linked toast.
		 * This type will display the "Challenges" tab
		 * icon in the layout.
		 */
		public final static int TYPE_CHALLENGES = 2;

		/**
		 * Constant for a generic toast.
		 * This type will display no icon in the layout.
		 */
		public final static int TYPE_OTHER = 3;

		/**
		 * Get all toast types.
		 * @return a copy of the toast type constants.
		 */
		public final static int[] getValues() {
			// Returns a copy, so callers can't modify the shared array.
			return VALUES.clone();
		}

		// Member variables

		private static final int[] VALUES = {
				TYPE_BUDDIES, TYPE_CHALLENGES, TYPE_OTHER
		};

		// Clients are not allowed
		// to instantiate this class.

		protected ToastType() {

		}
	}

	// Static methods

	/**
	 * Show an untitled toast message.
	 * @param context the current context (either activity or application).
	 * @param what the type of toast to be shown.
	 * The correct icon will be displayed inside the toast.
	 * @param msg the main message of the toast.
	 */
	public final static void showToast(final Context context, final int what, final String msg) {
		ToastHelper.showToast(context, what, null, msg);
	}

	/**
	 * Show a toast message.
	 * @param context the current context (either activity or application).
	 * @param what the type of toast to be shown.
	 * The correct icon will be displayed inside the toast.
	 * @param title the title of the toast.
	 * Passing null or empty will make the
	 * layout not show the toast title.
	 * @param msg the main message of the toast.
	 */
	@SuppressLint("InflateParams")
	public final static void showToast(final Context context, final int what, final String title, final String msg) {
		if (context == null) {
			return;
		}
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		final View view = inflater.inflate(R.layout.np__layout_toast, null);
		if (view == null) {
			return;
		}
		final TextView titleView = (TextView) view.findViewById(R.id.np__toast_title);
		// An empty or null title hides the title view instead of showing blank space.
		if (titleView != null) { // Set the title
			if (!TextUtils.isEmpty(title)) {
				// Apply the markup for dynamic strings.
				titleView.setText(MarkupParser.parse(title));
			} else { // Hide the title
				titleView.setVisibility(View.GONE);
			}
		}
		final TextView textView = (TextView) view.findViewById(R.id.np__toast_text);
		if (textView != null) { // Set the message
			if (!TextUtils.isEmpty(msg)) {
				textView.setText(MarkupParser.parse(msg));
			} else { // Hide the message
				textView.setVisibility(View.GONE);
			}
		}
		final ImageView iconView = (ImageView) view.findViewById(R.id.np__toast_image);
		if (iconView != null) { // Set the correct icon
			final int iconResId;
			switch (what) {
			case ToastType.TYPE_BUDDIES:
				iconResId = R.drawable.np__ic_tab_bar_buddies_on;
				break;
			case ToastType.TYPE_CHALLENGES:
				iconResId = R.drawable.np__ic_tab_bar_challenges_on;
				break;
			case ToastType.TYPE_OTHER:
			default:
				iconResId = 0;
				break;
			}
			// TYPE_OTHER and unknown types map to 0 and hide the icon.
			if (iconResId <= 0) {
				iconView.setVisibility(View.GONE); // No icon
			}
			else
			{
				iconView.setImageResource(iconResId);
			}
		}
		// A custom view with long duration, pinned to the top edge.
		final Toast toast = new Toast(context);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
}
