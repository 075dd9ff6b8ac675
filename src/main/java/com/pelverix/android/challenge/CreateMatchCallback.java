/*
 * Handles the reply to MatchManager.createMatch by reading the new match id and passing it to the
 * caller in a MatchIdHolder, or reporting failure when the request fails or the id cannot be read.
 */
package com.pelverix.android.challenge;

import android.text.TextUtils;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

final class CreateMatchCallback extends ApiCallback
{
	final MatchManager manager;
	final MatchManager.MatchCallback callback;
	
	CreateMatchCallback(MatchManager manager, MatchManager.MatchCallback callback)
	{
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onFailure(Throwable e, String error, Integer statusCode)
	{
		NPLog.d("Failed to create match");

		if (this.callback != null)
		{
			this.callback.onFailure();
		}
	}

	@Override
	public void onSuccess(Response response)
	{
		NPLog.d("Match created successfully");
		String matchId = null;
		
		try
		{
			matchId = response.getString("matchId");
		}
		catch (ResponseException e)
		{
			NPLog.e("Create matches failed to parse response with error: " + e.getMessage());
			
			if (this.callback != null)
			{
				this.callback.onFailure();
			}
			
			// Return so that a parse failure does not also reach the success branch below.
			return;
		}
		
		// TextUtils.isEmpty is true for null or an empty string, so onSuccess is only reached with
		// a non-empty id.
		if (this.callback != null && !TextUtils.isEmpty(matchId))
		{
			this.callback.onSuccess(new MatchIdHolder(matchId));
		}
	}
}
