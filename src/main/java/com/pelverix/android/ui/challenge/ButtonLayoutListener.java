/*
 * Fills the tournament selector's grid with one colored button per tournament once the grid's size
 * is known. It spaces the buttons evenly and cycles through a resource array of colors.
 */
package com.pelverix.android.ui.challenge;

import com.pelverix.android.R;
import com.pelverix.android.model.Tournament;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.tournaments.NPTournamentModeButtonView;

final class ButtonLayoutListener implements BaseDialogFragment.OnLayoutSizeListener {
	final TournamentSelectorDialog owner;
	final int buttonSize;
	
	ButtonLayoutListener(TournamentSelectorDialog owner, int buttonSize) {
		this.owner = owner;
		this.buttonSize = buttonSize;
	}
	
    @Override
    public void onLayoutSize(int width, int height) {
        // The horizontal gap splits the leftover width into columnCount + 1 equal spaces. For
        // example, a width of 600 with two 200px columns gives (600 - 400) / 3 = 66 after integer
        // division.
        final int gap = ((width - (buttonSize * owner.gridLayout.getColumnCount())) / (owner.gridLayout.getColumnCount() + 1));
        // At most three rows are taken into account for the vertical gap.
        final int gapYdp = ((height - (buttonSize * Math.min(owner.gridLayout.getRowCount(), 3))) / (Math.min(owner.gridLayout.getRowCount(), 3) + 1));
        
        // Create the game mode buttons themselves.
        int arrayIndex = 0;
        int[] colors = owner.getResources().getIntArray(R.array.np__game_mode_button_color);
        for (Tournament tournament : owner.tournaments) {
            // Resetting before reading keeps the index in range, so with four colors the fifth
            // tournament reuses the first color.
            if (colors.length == arrayIndex) {
                // If colors are ended, iterate from beginning.
                arrayIndex = 0;
            }
            
            int color = colors[arrayIndex];
            
            final NPTournamentModeButtonView buttonView = new NPTournamentModeButtonView(owner.getActivity(), buttonSize, gap, gapYdp, color, tournament.getName());
            buttonView.setOnClickListener(new TournamentClickListener(owner, tournament));

            // Buttons are added in tournament order, and the row and column counts set by the
            // dialog decide where each one lands.
            owner.gridLayout.addView(buttonView);
            
            ++arrayIndex;
        }
    }
}
