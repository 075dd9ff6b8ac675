/*
 * Reports the outcome of an archive request from MatchManager.archiveMatch to the caller as a
 * boolean; a success also marks the manager's cached match list stale.
 */
package com.pelverix.android.challenge;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

final class ArchiveMatchCallback extends ApiCallback
{
	final MatchManager manager;
	final MatchManager.ArchiveCallback callback;

	ArchiveMatchCallback(MatchManager manager, MatchManager.ArchiveCallback callback)
	{
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onFailure(Throwable e, String error, Integer statusCode)
	{
		NPLog.d("Failed to archive match");

		// The caller's callback may be null, in which case a failure is only logged.
		if (this.callback != null)
		{
			this.callback.onResult(false);
		}
	}

	@Override
	public void onSuccess(Response response)
	{
		// Invalidate current matches so that next time the challenges will be refetched
		this.manager.needsRefresh = true;
		
		NPLog.d("Match archived successfully");

		if (this.callback != null)
		{
			this.callback.onResult(true);
		}
	}
}
