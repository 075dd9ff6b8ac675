/*
 * Runs two long-poll threads that share one OkHttpClient: one for user fetch and one for game
 * fetch. Their results go through a FetchCallbackAdapter to the caller's callback. The first
 * setParameterGenerator call starts polling, later calls swap the generator on both threads, and
 * stop halts both. Those two methods are synchronized, so a start, swap or stop never interleaves
 * with another.
 */
package com.pelverix.android.push;

import com.squareup.okhttp.OkHttpClient;
import com.pelverix.android.open.NPLog;

import java.util.concurrent.TimeUnit;

public final class FetchController implements FetchClient {
	private volatile boolean running = false;
	private volatile PollThread userFetcher;
	private volatile PollThread gameFetcher;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final PollThread.PollListener listener;
    private volatile ParameterGenerator parameterGenerator;

    private String baseUrl;
    
    public FetchController(String baseUrl, int pollTimeoutSeconds, int readTimeout, FetchCallback callback){
    	// pollTimeoutSeconds becomes the connect timeout and readTimeout the read timeout, both in
    	// seconds.
    	httpClient.setConnectTimeout(pollTimeoutSeconds, TimeUnit.SECONDS);
    	httpClient.setReadTimeout(readTimeout, TimeUnit.SECONDS);
    	httpClient.getRetryOnConnectionFailure();
    	
    	this.baseUrl = baseUrl;
    	this.listener = new FetchCallbackAdapter(this, callback);
    }

    @Override
    public final synchronized void stop() {
        // A second call, or a call before start, does nothing because running is false.
        if (running) {
            userFetcher.stopPolling();
            gameFetcher.stopPolling();
            userFetcher = null;
            gameFetcher = null;

            running = false;
        }
    }

    @Override
    public final synchronized void setParameterGenerator(ParameterGenerator parameterGenerator) {
        this.parameterGenerator = parameterGenerator;

        if (running) {
            NPLog.i("Updating request generator");

            userFetcher.setParameterGenerator(this.parameterGenerator);
            gameFetcher.setParameterGenerator(this.parameterGenerator);
        }

        if (!running) {
            if (this.parameterGenerator == null) {
                throw new IllegalArgumentException("must set parameter generator");
            }

        	userFetcher = new PollThread(baseUrl + "/v3/user/fetch", httpClient, listener, this.parameterGenerator, FetchTarget.USER);
            gameFetcher = new PollThread(baseUrl + "/v3/game/fetch", httpClient, listener, this.parameterGenerator, FetchTarget.GAME);
        	
            userFetcher.start();
            gameFetcher.start();

			running = true;
        }

    }

	@Override
	public final boolean isRunning() {
		return running;
	}

	
}
