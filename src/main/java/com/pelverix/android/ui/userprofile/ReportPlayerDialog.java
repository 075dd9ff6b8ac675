/*
 * Shows a fixed-size dialog in which the user picks one reason from the profile's flag options and
 * reports a player. The reason buttons come from the current user settings, and the report button
 * is added as the list footer. ReasonSelectedListener and clearSelection share the selectedButton,
 * selectedReason and reportButton state. The report button is selected exactly while a reason
 * button is highlighted, and ReportClickListener sends a report only then. The target user id
 * arrives in the arguments under BUNDLE_KEY_USER_ID and is kept across recreation through the
 * saved state.
 */
package com.pelverix.android.ui.userprofile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings.FlagOption;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

import java.util.List;

/**
 * This dialog lets the user report another player by choosing a reason.
 *
 */
public final class ReportPlayerDialog extends BaseDialogFragment {
	
	/** The close button. */
	private ImageButton closeButton;
	
	/** The title view. */
	private TextView titleView;
	
	/** The description view. */
	private TextView descriptionView;
	
	/** The list of reasons buttons. */
	private ListView reasonList;
	
	/** The report button. */
	NPButton reportButton;
	
	/** The reason adapter. */
	private ReportReasonAdapter reasonAdapter;
		
	/** The selected flag reason. */
	FlagOption selectedReason;
	
	/** The selected button. */
	Button selectedButton;
	
	/** The user id. */
	String userId;
	
	/**
	 * Deselects the given button, if there is one, and forgets the tracked selection. When nothing
	 * is selected afterwards, the report button returns to its red-text, light-grey inactive look
	 * and is unselected, which blocks ReportClickListener. Passing null when nothing is selected
	 * still resets the report button.
	 */
	void clearSelection(final Button selectedButton) {
		if (selectedButton != null) {
			selectedButton.setSelected(false);
			selectedButton.setTextColor(getResources().getColor(R.color.np__report_player_button_inactive_text_color));
			// The tracked selection is cleared even when the argument is not the tracked button,
			// so the check below always resets the report button after a deselect.
			this.selectedButton = null;
		}
		if (this.selectedButton == null) {
			reportButton.setTextColor(getResources().getColor(R.color.np__palette_red));
			reportButton.setColor(getResources().getColor(R.color.np__grey_super_light));
			reportButton.setSelected(false);
		}
	}
	
	@Override
	protected final String getScreenName() {
		return "ReportPlayer";
	}

    //----------------------------------------------------------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------------------------------------------------------
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME removes the standard dialog frame; the look comes from the report-player
        // theme.
        setStyle(STYLE_NO_FRAME, R.style.NP___ReportPlayer_Dialog);       
    }

    /**
     * The lint suppression covers the footer layout inflated with a null parent below.
     */
    @SuppressLint("InflateParams")
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	final Bundle arguments = getArguments();
    	if (arguments != null && arguments.containsKey("BUNDLE_KEY_USER_ID")) {
    		userId = arguments.getString("BUNDLE_KEY_USER_ID");
    	}
    	// Saved state is read second, so after recreation it overrides the argument with the id
    	// that onSaveInstanceState stored.
    	if (savedInstanceState != null) {
    		userId = savedInstanceState.getString("user-id");
    	}
    	
    	View view = inflater.inflate(R.layout.np__dialog_report_user, container, false);
    	
    	titleView = (TextView) view.findViewById(R.id.np__report_player_action_bar_title);
    	titleView.setText(LocalizedStrings.getStringById(R.string.np__string_service_report_player_title_key));
    	
    	descriptionView = (TextView) view.findViewById(R.id.np__report_player_description);
    	descriptionView.setText(LocalizedStrings.getStringById(R.string.np__string_service_report_player_description_key));
    	
    	closeButton = (ImageButton) view.findViewById(R.id.np__report_player_close_button);
    	closeButton.setOnClickListener(new CancelClickListener(this));
    	
    	reasonList = (ListView) view.findViewById(R.id.np__report_player_buttons_list);
    	LayoutInflater listItemInflater = getActivity().getLayoutInflater();
    	// This layout is inflated without a parent because addFooterView attaches it to the list.
    	LinearLayout reportButtonView = (LinearLayout) listItemInflater.inflate(R.layout.np__layout_report_player_button, null);
    	reportButton = (NPButton) reportButtonView.findViewById(R.id.np__report_player_report_button);
    	reportButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_report_player_button_report_key));
    	reportButton.setOnClickListener(new ReportClickListener(this));
    	// The footer is added before setAdapter; on Android versions before 4.4, calling
    	// addFooterView after an adapter is set throws.
    	reasonList.addFooterView(reportButtonView);
    	reasonAdapter = new ReportReasonAdapter(getActivity(), new ReasonSelectedListener(this));
    	reasonList.setAdapter(reasonAdapter);
    	// Needs a loaded user profile with flag-opponent settings. The chain has no null checks,
    	// so any missing level throws NullPointerException.
    	List<FlagOption> options = UserManager.getInstance().getUserProfile().screenSettings.flagOpponent.flagOptions;
    	reasonAdapter.replaceAll(options);
    	
    	final int width = getResources().getDimensionPixelSize(R.dimen.np__report_player_dialog_width);
    	final int height = getResources().getDimensionPixelSize(R.dimen.np__report_player_dialog_height);
    	// Sets the dialog window to the fixed width and height read from dimension resources.
    	getDialog().getWindow().setLayout(width, height);
    	
    	// Passes the inflated layout as the container argument to the base implementation and
    	// returns what it builds.
    	return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    public final void onResume() {
    	super.onResume();
    	Analytics.logEvent("NPA_REPORT_PLAYER_DISPLAYED");
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    	outState.putString("user-id", userId);
    	super.onSaveInstanceState(outState);
    }

    //----------------------------------------------------------------------------------------------------------------
    // Helper Methods
    //----------------------------------------------------------------------------------------------------------------

	@Override
	protected final void applyBackground(View view) {
		// No background is applied to this dialog.
	}

}
