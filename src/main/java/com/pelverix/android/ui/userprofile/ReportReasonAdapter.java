/*
 * List adapter that turns each FlagOption into a full-width report button. Each button's click
 * goes through its own ReportReasonClickListener to the ReasonListener given in the constructor.
 * The tapped button and its reason are passed along together.
 */
package com.pelverix.android.ui.userprofile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.pelverix.android.R;
import com.pelverix.android.ui.elements.TileAdapter;
import com.pelverix.android.profile.UserSettings.FlagOption;

public final class ReportReasonAdapter extends TileAdapter<FlagOption> {

	public static interface ReasonListener {
		void onReasonSelected(Button sender, FlagOption reason);
	}
	
	private final Activity activity;
	
	final ReasonListener listener;
	
	public ReportReasonAdapter(Activity activity, ReasonListener listener) {
		super(false, activity);
		this.activity = activity;
		this.listener = listener;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//create the reason item in the list
		final FlagOption reason = getItem(position);
		// convertView is ignored, so each call builds a new Button.
		final Button button = new Button(activity);
		button.setText(reason.text);
		// setBackground only exists from API 16 (Jelly Bean). Older devices use
		// setBackgroundDrawable, and @SuppressLint("NewApi") hides the lint warning on the guarded
		// call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.np__report_user_button_selector));
		}
		else {
			button.setBackground(activity.getResources().getDrawable(R.drawable.np__report_user_button_selector));
		}
		button.setTextColor(activity.getResources().getColor(R.color.np__report_player_button_inactive_text_color));
		// getDimension returns pixels as a float, and the cast drops the fraction: 48.7 becomes
		// 48.
		final int buttonHeight = (int) activity.getResources().getDimension(R.dimen.np__report_player_button_height);
		
		// List children need AbsListView.LayoutParams. The button fills the width at a fixed
		// height.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, buttonHeight);
		button.setLayoutParams(layoutParams);
		button.setOnClickListener(new ReportReasonClickListener(this, button, reason));
		return button;
	}
}
