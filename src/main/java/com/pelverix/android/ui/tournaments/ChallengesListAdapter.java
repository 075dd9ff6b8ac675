package com.pelverix.android.ui.tournaments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.challenge.Match;
import com.pelverix.android.challenge.MatchStatus;
import com.pelverix.android.ui.elements.TileAdapter;

/**
 * Orders challenges as waiting for my move, then completed or expired, then the rest; each group
 * newest first.
 */
final class ChallengesListAdapter extends TileAdapter {

	public ChallengesListAdapter(Context context) {
		super(true, context);
	}

	@Override
	protected final int compareItems(Object object1, Object object2) {
		
		// Compare the two objects
		Match item1 = (Match)object1;
		Match item2 = (Match)object2;
		
		// The items are first compared by their status: items that are waiting for my move come first,
		// then completed (or expired) matches and at the end the rest.
		// If the items have the same status, then the created time is compared
		final boolean matchWaitingForMyMove1 = ChallengeStatus.isWaitingForMyMove(item1);
		final boolean matchWaitingForMyMove2 = ChallengeStatus.isWaitingForMyMove(item2);

		int result = 0;
		// item2 is compared to item1, so larger creation times sort first.
		if (matchWaitingForMyMove1 && matchWaitingForMyMove2) {

			// Both of the items that are compared are waiting for my move - compare the created times
			result = Long.valueOf(item2.getTimeCreated()).compareTo(Long.valueOf(item1.getTimeCreated()));
		}
		else if (matchWaitingForMyMove1) {

			// Only the first item is waiting for my move, so it comes first
			result = -1;
		}
		else if (matchWaitingForMyMove2) {

			// Only the second item is waiting for my move, so it comes first
			result = 1;
		}
		else if (isFinished(item1) && isFinished(item2)) {

			// Both of the items are finished - compare the created times
			result = Long.valueOf(item2.getTimeCreated()).compareTo(Long.valueOf(item1.getTimeCreated()));
		}
		else if (isFinished(item1)) {

			// Only the first item is finished, so it comes first
			result = -1;
		}
		else if (isFinished(item2)) {

			// Only the second item is finished, so it comes first
			result = 1;
		}
		else {
			result = Long.valueOf(item2.getTimeCreated()).compareTo(Long.valueOf(item1.getTimeCreated()));
		}

		return result;
	}

	private static boolean isFinished(Match match) {
		// Completed or past expiration both count as finished.
		return match.getStatus().equals(MatchStatus.COMPLETED) || ChallengeStatus.isExpired(match);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		final Match match = (Match) getItem(position);
		
		if (null == convertView) {
			convertView = getInflater(parent).inflate(R.layout.np__layout_challenges_list_item, parent, false);
		}
		// A new holder is built on every call, so the child views are looked up again each time.
		new ChallengeListItemHolder(convertView).bind(match, parent.getResources());
		
		// Let the tile adapter finish preparing the row
		return super.getView(position, convertView, parent);
	}
}
