package com.pelverix.android.challenge;

import com.pelverix.android.event.SessionResetEvent;
import com.pelverix.android.event.PostLikedEvent;

/**
 * Applies bus events to the manager's cache flags.
 */
public final class MatchEventListener
{
	final MatchManager manager;
	
	MatchEventListener(MatchManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Clears the match list and marks it for refetch.
	 * @param eventBus
	 */
	public void onEvent(SessionResetEvent eventBus)
	{
		// Also resets the fetching flag so a later fetch is not blocked by a request that was in
		// flight.
		this.manager.matches.clear();
		this.manager.needsRefresh = true;
		this.manager.fetching = false;
	}
	
	public void onEvent(PostLikedEvent postLikedEvent)
	{
		// Marks the match list for refetch.
		this.manager.needsRefresh = true;
	}
}
