package com.pelverix.android.api;

/**
 * Each request ends in exactly one of these two methods, chosen by the connector's result.
 */
public abstract class ApiCallback {
    
    /**
     * Method to be called on a successful result from the backend.
     * @param response the response from the backend.
     */
    public abstract void onSuccess(Response response);
    
    /**
     * Method to be called on a fail result from the backend.
     */
    public abstract void onFailure(Throwable cause, String message, Integer statusCode);
}
