package com.pelverix.android.ui.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.elements.ImagePickerAdapter;

import java.util.List;

/**
 * A dialog that holds the grid images to choose from.
 */
public final class SelectMomentDialog extends BaseDialogFragment { 
	
	private TextView titleView;
	private ImageButton doneButton;
	private ImageButton backButton;
	private GridView momentGrid;
	/**
	 * Package-visible so MomentPickerApproveListener can read the selected item.
	 */
	ImagePickerAdapter momentAdapter;
	/**
	 * May be null; in that case approving only logs the event and closes the dialog.
	 */
	MomentSelectListener listener;
	/**
	 * Must be set through setMoments before the view is created; it is passed to the adapter as it
	 * is.
	 */
	private List<String> moments;
	
	/**
	 * Interface for listening to moment select events.
	 */
	public interface MomentSelectListener {
		/**
		 * Called when a moment was selected.
		 * @param momentFileUrl URL to the moment file selected by the user.
		 */
		void onMomentSelected(String momentFileUrl);
	}
	
	@Override
	protected final String getScreenName() {
		return "SelectMoment";
	}

	/**
	 * Set the listener to receive a callback when the moment is selected.
	 * @param listener Listener to receive the callback.
	 */
	public final void setListener(final MomentSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Set the moments to show.
	 * @param moments Url to the moments.
	 */
	public final void setMoments(final List<String> moments) {
		// Stored without copying; SelectMomentClickListener passes a fresh list built from the
		// queue.
		this.moments = moments;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
								   final ViewGroup container,
	                               final Bundle savedInstanceState) {
		final View dialogRoot = inflater.inflate(R.layout.np__dialog_game_stream_post_select_picture, container, false);
		
		this.titleView = (TextView) dialogRoot.findViewById(R.id.np__dialog_action_bar_title);
		this.titleView.setText(LocalizedStrings.getStringById(R.string.np__string_service_post_share_moment_picker_title_label_key));
		this.doneButton = (ImageButton) dialogRoot.findViewById(R.id.np__dialog_action_bar_right_button);
		// The right action bar button is used as the done button and must be made visible here.
		this.doneButton.setVisibility(View.VISIBLE);
		
		this.backButton = (ImageButton) dialogRoot.findViewById(R.id.np__dialog_action_bar_back_button);
		
		this.doneButton.setOnClickListener(new MomentPickerApproveListener(this));
		this.backButton.setOnClickListener(new MomentPickerCancelListener(this));
		
		this.momentGrid = (GridView) dialogRoot.findViewById(R.id.np__gamestream_post_select_moment_gridView);
		
		// The adapter is built from the list held at view creation; assigning moments again
		// afterwards does not replace it.
		this.momentAdapter = new ImagePickerAdapter(getActivity(), R.layout.np__layout_grid_image_item, this.moments);
		
		this.momentGrid.setAdapter(this.momentAdapter);
		
		return super.onCreateView(inflater, (ViewGroup) dialogRoot, savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public final void onResume() {
		// Log that the moment picker was displayed.
		Analytics.logEvent("NPA_POST_MOMENT_PICKER_DISPLAYED");

		// Unlike the other dialogs here, the event is logged before super.onResume.
		super.onResume();
	}
}
