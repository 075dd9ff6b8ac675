/*
 * Contract for a client that polls for push messages. Callers supply a ParameterGenerator that
 * builds each request body, and results come back through FetchCallback tagged with the GAME or
 * USER target.
 */
package com.pelverix.android.push;

import java.util.Map;

public interface FetchClient {
    
    public static interface ParameterGenerator {
        /**
         * Receives the per-request arguments map and returns the serialized request body.
         */
        String generate(Map<String, Object> params);
    }

	public static interface FetchCallback {
        void onPushMessageReceived(String message);
        void onRequestFailed(FetchError error, FetchTarget target);
        void onConnectionFailed(FetchTarget target);
        void onAuthorizationFailed();
    }
    
    public static enum FetchError {
        RESPONSE_PARSE_ERROR,
        BAD_REQUEST,
        UNKNOWN_ERROR_CODE,
        SERVER_ERROR
}
    
    public static enum FetchTarget {
        GAME,
        USER
    }

    /**
     * Stops the requests loop
     */
    void stop();

    void setParameterGenerator(ParameterGenerator latestMessageIdGenerator);
    
    /**
     * Is the client running and fetching data
     * @return is running and fetching
     */
    boolean isRunning();
}
