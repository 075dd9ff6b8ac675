/*
 * Shows the user's supported tournaments as a grid of buttons and reports the chosen one through
 * its listener. onCreateView inflates the layout, wires the back button, sizes the grid from the
 * tournament count and picks a button size. It then defers button creation to ButtonLayoutListener
 * until the grid is measured. That listener and the click listeners read gridLayout, tournaments
 * and listener directly, so those fields are package-visible and must be set before layout
 * completes.
 */
package com.pelverix.android.ui.challenge;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.model.Tournament;
import com.pelverix.android.open.ui.NPGridLayout;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

import java.util.List;

/**
 * Dialog that lets the user pick one of the tournaments (game modes) he supports.
 */
public final class TournamentSelectorDialog extends BaseDialogFragment {
	NPGridLayout gridLayout;
	private ImageButton backButton;
	private TextView titleView;
	List<Tournament> tournaments;
	/**
	 * Null when the dialog is created through the no-argument constructor; tournament taps then do
	 * nothing beyond logging.
	 */
	final TournamentSelectedListener listener;
	
	public TournamentSelectorDialog() {
		this(null);
	}
	
	public TournamentSelectorDialog(TournamentSelectedListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected String getScreenName() {
	    return "TournamentSelector";
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View gameModeView = inflater.inflate(R.layout.np__dialog_game_mode, container, false);
		titleView = (TextView) gameModeView.findViewById(R.id.np__game_mode_action_bar_title);
		titleView.setText(LocalizedStrings.getStringById(R.string.np__string_service_game_mode_title_key));
		backButton = (ImageButton) gameModeView.findViewById(R.id.np__game_mode_back_button);
		backButton.setOnClickListener(new BackClickListener(this));
		
		gridLayout = ((NPGridLayout) gameModeView.findViewById(R.id.np__game_mode_grid));
		
		// Get the tournaments user supports
		tournaments = UserManager.getInstance().getUserProfile().gameDetails.getSupportedTournaments();
		// With a null list the grid stays empty and no layout listener is registered, leaving only
		// the title and the back button.
		if (tournaments == null) {
			Log.e("Nextpeer", "Failed to parse the user profile. NextpeerListener's onSupportsTournament method returned 'false' value to all available tournaments");
		} else {
    		int count = tournaments.size();
    		
			// Update the columns and rows count.
			if (count > 3) {
				// Above three tournaments, two columns are used and the row count rounds up, so
				// five tournaments give 2 columns and 3 rows. Three or fewer get one column, with
				// one row each.
				gridLayout.setColumnCount(2);
				int rowCount = count % 2 == 0 ? count / 2 : ( count / 2 + 1);
				gridLayout.setRowCount(rowCount);
			} else {
				gridLayout.setColumnCount(1);
				gridLayout.setRowCount(count);
			}
			
			gridLayout.setUseDefaultMargins(false);
			// Align children by their bounds
			gridLayout.setAlignmentMode(0);
			gridLayout.setRowOrderPreserved(false);
			
			int buttonSize;
			// Button size shrinks in three steps as the count grows: two or fewer, exactly three,
			// or four and more.
			if (count <= 2) {
				buttonSize = (int) getResources().getDimension(R.dimen.np__game_mode_2_or_less_buttons_mode_button_size);
			} else if (count == 3) {
				buttonSize = (int) getResources().getDimension(R.dimen.np__game_mode_3_buttons_mode_button_size);
			} else {
				buttonSize = (int) getResources().getDimension(R.dimen.np__game_mode_4_or_more_buttons_mode_button_size);
			}
			
			// Place the game mode buttons inside the grid.
			awaitLayout(gridLayout, new ButtonLayoutListener(this, buttonSize));
		}
		
		return super.onCreateView(inflater, (ViewGroup) gameModeView, savedInstanceState);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    Analytics.trackEvent("NPA_TOURNAMENT_SELECTION_DISPLAY");
	}

	/**
	 * Receives events when a user taps on a game mode button.
	 */
	public interface TournamentSelectedListener {
		void onTournamentSelected(TournamentSelectorDialog caller, Tournament item);
	}
}
