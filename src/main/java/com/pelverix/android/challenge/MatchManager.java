package com.pelverix.android.challenge;

import com.pelverix.android.account.Backend;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that caches the match list and routes create, archive and fetch requests to the API
 * client.
 */
public final class MatchManager
{
	public interface ArchiveCallback
	{
		public void onResult(boolean success);
	}
	
	public interface MatchCallback<T extends Holder<?>>
	{
		public void onSuccess(T holder);
		public void onFailure();
	}
	
	private static MatchManager instance = null;
	
	/*Whether the local matches must be refetched from the server*/
	boolean needsRefresh = true;
	/*Whether fetch matches request in the air*/
	boolean fetching = false;
	final List<Match> matches = new ArrayList<Match>();
	
	private MatchManager()
	{
		// Registers an event listener that clears the cache on bus events and marks it stale on
		// post likes.
		de.greenrobot.event.EventBus.getDefault().register(new MatchEventListener(this));
	}

	/**
	 * Must run before getInstance; repeated calls keep the first instance.
	 */
	public static void initialize()
	{
		if(instance == null)
		{
			instance = new MatchManager();
		}
	}
	
	/**
	 * Clears the cached list before parsing, so a parse failure leaves it empty rather than stale.
	 */
	final boolean parseMatches(Response response)
	{
		this.matches.clear();
		
		MatchesResponse responseItem;
		try
		{
			responseItem = response.getAs(MatchesResponse.class);
		}
		catch (ResponseException e)
		{
			NPLog.e("Fetch matches failed to parse response with error: " + e.getMessage());
			
			return false;
		}
		
		// A response without a matches list is treated as a parse failure.
		if (responseItem.getMatches() == null)
		{
			NPLog.e("Fetch matches response has no matches list");
			
			return false;
		}
		
		for (MatchItem matchItem : responseItem.getMatches())
		{
			this.matches.add(matchItem);
		}
		
		return true;
	}
	
	public static MatchManager getInstance()
	{
		if (instance == null)
		{
			// Only logs; callers still get null when initialize was never called.
			NPLog.sendErrorToConsoleInAnyCase("Tried to access " + MatchManager.class.getSimpleName()
					+ " without initialize it first");
		}
		
		return instance;
	}

	/**
	 * Request to create new random match.
	 * @param maxUsers		Max users in the match
	 * @param callback 		A callback for the creation result
	 */
	public final void createRandomMatch(int maxUsers, MatchCallback<MatchIdHolder> callback)
	{
		// When the backend is unavailable the callback fails at once with no request sent.
		if (!Backend.getInstance().getFacade().isAvailable())
		{
			callback.onFailure();
		}
		else
		{
			ApiClient.getInstance().requestRandomMatch(maxUsers, new CreateRandomMatchCallback(this, callback));
		}
	}
	
	public final void archiveMatch(int matchId, ArchiveCallback callback)
	{
		ApiClient.getInstance().archiveMatch(matchId, new ArchiveMatchCallback(this, callback));
	}
	
	/**
	 * Request to create new match.
	 * @param callback 		A callback for the creation result
	 */
	public final void createMatch(List<String> friendIds, int friendsCount, Integer expirationDuration, String customData, MatchCallback<MatchIdHolder> callback)
	{
		if (!Backend.getInstance().getFacade().isAvailable())
		{
			callback.onFailure();
		}
		else
		{
			ApiClient.getInstance().createMatch(friendIds, friendsCount, expirationDuration, customData, new CreateMatchCallback(this, callback));
		}
	}
	
	/**
	 * Fetch the matches.
	 * @param fetchAnyway 	Whether to return the current local matches if no data changed (set to false), or refetch from server anyway (set to true).
	 * @param callback 		A callback for the fetch result; not called while another fetch is in progress.
	 */
	public final void fetchMatches(boolean fetchAnyway, MatchCallback<MatchListHolder> callback)
	{
		// Serves the cached list only when no refetch was forced and nothing invalidated it.
		if (!fetchAnyway && !this.needsRefresh)
		{
			callback.onSuccess(new MatchListHolder(this.matches));
		}
		else if (!Backend.getInstance().getFacade().isAvailable())
		{
			// An unavailable backend is reported as success with a null holder, not as failure.
			callback.onSuccess(null);
		}
		else if (!this.fetching)
		{
			this.fetching = true;
			ApiClient.getInstance().fetchMatch(new FetchMatchesCallback(this, callback));
		}
	}

	public final void invalidate()
	{
		this.needsRefresh = true;
	}
}
