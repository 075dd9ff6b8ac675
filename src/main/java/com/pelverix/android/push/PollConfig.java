/*
 * Holds the request parameters for the push service together with fixed polling settings: a poll
 * timeout of 3600, five retries, a backoff count of three and a retry delay of 60. There are no
 * setters, so only the parameters vary between instances.
 */
package com.pelverix.android.push;

import java.util.Map;

public final class PollConfig {
    private final int pollTimeout = 3600;
    private final int maxRetries = 5;
    private final int backoffCount = 3;
    private final int retryDelay = 60;
    private final Map<String, Map<String, Object>> parameters;
    
    public PollConfig(Map<String, Map<String, Object>> parameters) {
    	this.parameters = parameters;
    }

    public final int getPollTimeout() {
        return pollTimeout;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final int getBackoffCount() {
        return backoffCount;
    }

    public final int getRetryDelay() {
        return retryDelay;
    }
    
    public final Map<String, Map<String, Object>> getParameters() {
        return parameters;
    }
}
