/*
 * Handles the reply to a city-list request started by StringService.fetchCities. On either outcome
 * it clears the service's citiesRequest, so a later fetch does not cancel a request that has
 * already ended. On success it reads the "cities" list and hands it to the caller's callback.
 */
package com.pelverix.android.localization;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;

import java.util.List;

/**
 * An API callback used to fetch the list of cities from a country.
 * 
 */
final class CitiesFetchCallback extends ApiCallback
{
    final StringService.CitiesCallback callback;
    final StringService service;
    
    CitiesFetchCallback(StringService service, StringService.CitiesCallback callback)
    {
        this.service = service;
        this.callback = callback;
    }
    
    @Override
    public void onFailure(Throwable error, String content, Integer statusCode)
    {
        NPLog.d("Failed to fetch cities list.");
        this.service.citiesRequest = null;
    }

    @Override
    public void onSuccess(Response response)
    {
        NPLog.d("Get Cities ended successfully.");
        this.service.citiesRequest = null;
        List<String> cities = null;
        try
        {
            cities = response.getList("cities");
        }
        catch (ResponseException e)
        {
            NPLog.e("Get countries failed to parse response with error: " + e.getMessage());
            // When the response can't be parsed, the caller's callback is never invoked, so it
            // receives no result at all.
            return;
        }
        // A null callback is allowed, and the parsed list is then dropped.
        if (null != this.callback)
        {
            this.callback.onCitiesLoaded(cities);
        }
    }
}
