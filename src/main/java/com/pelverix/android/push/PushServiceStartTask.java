/*
 * Background task that reads the API client's request parameters and starts NextpeerPushService
 * with a PollConfig built from them. It then marks the game side ready so a later RefreshEvent can
 * bind.
 */
package com.pelverix.android.push;

import android.content.Context;

import com.pelverix.android.NextpeerPushService;
import com.pelverix.android.api.ApiClient;

import java.util.Map;

final class PushServiceStartTask implements Runnable {
	final BadgeService manager;
	final Context context;
	
	PushServiceStartTask(BadgeService manager, Context context) {
		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public final void run() {
		final Map<String, Map<String, Object>> parameters = ApiClient.getInstance().getRequestParams();
		PollConfig pollConfig = new PollConfig(parameters);
		NextpeerPushService.startService(context, pollConfig);
		manager.gameFetchReady = true;
	}
}
