package com.pelverix.android.ui.tournaments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.ui.elements.TileAdapter;

/**
 * Adapter which populates players with results in the page.
 */
final class ResultsListAdapter extends TileAdapter<ResultPlayerItem> {

    /**
     * Tells if the static mode was already read from the provider.
     */
    private boolean initialized = false;

    /**
     * A provider of data on whether this list should be in static mode or not (picks the score-not-available text)
     */
    private final StaticModeProvider modeProvider;

    /**
     * Whether this list shows static challenge results; selects which text is shown when a score is not available.
     */
    private boolean staticMode = false;

    public ResultsListAdapter(final Context context, final StaticModeProvider modeProvider) {
        super(false, context);
        this.modeProvider = modeProvider;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        final ResultPlayerItem player = getItem(position);

        // Inflate the view that represents a single player result, if required
        if (convertView == null) {

            convertView = getInflater(parent).inflate(R.layout.np__layout_results_list_item, parent, false);
        }

        // Check the static mode.
        if ((!initialized) && (modeProvider != null)) {

            // The mode is read once, on the first getView, and cached; later provider changes are
            // ignored. A null provider keeps staticMode false.
            initialized = true;
            staticMode = modeProvider.isStaticMode();
        }

        // Create and bind the holder
        final ResultPlayerViewHolder holder = new ResultPlayerViewHolder(convertView);
        // Positions are shown from 1, so list index 0 displays as 1.
        holder.bind(player, staticMode, parent.getContext(), position + 1);

        return super.getView(position, convertView, parent);
    }

    /**
     * Defines the way this adapter gets details about whether it is in static mode or not.
     */
    public interface StaticModeProvider {

        /**
         * Gets the static mode of this adapter.
         *
         * @return Static mode.
         */
        public boolean isStaticMode();
    }

}
