/*
 * Completes a fetch started by MatchManager.fetchMatches: parseMatches refills the manager's
 * shared match list, and the caller then gets either that list or a failure.
 */
package com.pelverix.android.challenge;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

final class FetchMatchesCallback extends ApiCallback
{
	final MatchManager manager;
	final MatchManager.MatchCallback callback;
	
	FetchMatchesCallback(MatchManager manager, MatchManager.MatchCallback callback)
	{
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onFailure(Throwable e, String error, Integer statusCode)
	{
		NPLog.d("Failed to fetch matches");

		// fetching is cleared on every outcome so the next fetchMatches call can send a request,
		// since fetchMatches sends nothing while it is true.
		this.manager.fetching = false;
		if (this.callback != null)
		{
			this.callback.onFailure();
		}
	}

	@Override
	public void onSuccess(Response response)
	{
		NPLog.d("Fetch matches ended successfully.");

		boolean result = this.manager.parseMatches(response);
		if (!result)
		{
			if (this.callback != null)
			{
				this.callback.onFailure();
			}

			this.manager.fetching = false;
			return;
		}
		
		if (this.callback != null)
		{
			// The holder wraps the manager's own list rather than a copy, so a later parse that
			// clears that list changes what callers hold.
			this.callback.onSuccess(new MatchListHolder(this.manager.matches));
		}

		// Now the match list is up to date.
		this.manager.needsRefresh = false;
		this.manager.fetching = false;
	}
}
