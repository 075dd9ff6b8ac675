package com.pelverix.android.ui.tournaments;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelverix.android.R;
import com.pelverix.android.open.ui.NPCircleButton;

/**
 * A single game mode circle button
 *
 */
public final class NPTournamentModeButtonView extends LinearLayout {
	
	private int diameter;
	private int paddingLeft;
	private int paddingTop;
	private String text;
	private int color;
	private NPCircleButton button;
	
	/**
	 * Constructor
	 * 
	 * @param context the current context
	 * @param diameter the diameter for the circle button
	 * @param paddingLeft the padding left of this view
	 * @param paddingTop the padding top of this view
	 * @param color the color of the circle button
	 * @param text the title of the circle button
	 */
	public NPTournamentModeButtonView(Context context, final int diameter, final int paddingLeft, final int paddingTop, final int color, final String text) {
		// Passing null attributes means this view is built only in code, never from XML.
		super(context, null);
		
		this.diameter = diameter;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.color = color;
		this.text = text;
		
		// Inflate this view
		inflate(context, R.layout.np__layout_game_mode_item, this);
		
		// Right and bottom padding are always zero.
		setPadding(this.paddingLeft, this.paddingTop, 0, 0);
		
		// Find the mode circle button
		button = (NPCircleButton) findViewById(R.id.np__game_mode_item_button);
		// Diameter is set before the text so the later text size fit uses the final size.
		button.setDiameter(this.diameter);
		
		// Update the colors and the title of the button
		button.setColor(this.color);
		button.setText(this.text);
		// Must follow setText so the size is fitted to the current title.
		button.adjustTextSize();
	}

	/* (non-Javadoc)
	 * @see android.view.View#setOnClickListener(android.view.View.OnClickListener)
	 */
	@Override
	public final void setOnClickListener(View.OnClickListener listener) {
		// Clicks go to the inner circle button, so taps on the surrounding padding are not
		// handled.
		button.setOnClickListener(listener);
	}

}
