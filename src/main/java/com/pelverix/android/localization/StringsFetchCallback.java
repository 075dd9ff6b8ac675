/*
 * Processes the reply to the client-strings request sent by StringService's constructor. It saves
 * the "strings" and "countries" maps through the service's store and reloads the service's
 * in-memory copies. It then records the server's "currentTime" as the session label. Each of the
 * three sections has its own try block, so a parse error in one still lets the others run.
 */
package com.pelverix.android.localization;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.open.NPLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An API callback used to fetch the strings of the SDK.
 * 
 */
final class StringsFetchCallback extends ApiCallback
{
    final StringService service;
    
    StringsFetchCallback(StringService service)
    {
        this.service = service;
    }
    
    @Override
    public void onFailure(Throwable error, String content, Integer statusCode)
    {
        // Failure only logs, and the strings already loaded from the store stay in use.
        NPLog.d("Failed to fetch strings.");
    }

    @Override
    public void onSuccess(Response response)
    {
        NPLog.d("Get client strings ended successfully.");
        
        // Strings 
        try
        {
            Map<String, Object> map = response.getMap("strings");
            // A missing map skips both saving and refreshing, leaving the stored strings
            // unchanged.
            if (null != map)
            {
                Map<String, String> strings = new HashMap<String, String>();
                Set<Map.Entry<String, Object>> entries = map.entrySet();
                for (Map.Entry<String, Object> entry : entries)
                {
                    // Values must be strings; otherwise this cast throws ClassCastException, which
                    // the ResponseException handler does not catch.
                    strings.put(entry.getKey(), (String) entry.getValue());
                }
                // Saving must come before refreshing, because refreshStrings rebuilds the map from
                // the store: raw defaults first, then the saved file, which now includes these
                // values.
                service.store.saveStrings(strings);
                service.refreshStrings();
            }
        }
        catch (ResponseException e)
        {
            NPLog.e("Get strings failed to parse string response with error: " + e.getMessage());
        }         
        
        // Countries 
        try
        {
            Map<String, Object> map = response.getMap("countries");
            if (null != map)
            {
                Map<String, String> countries = new HashMap<String, String>();
                Set<Map.Entry<String, Object>> entries = map.entrySet();
                for (Map.Entry<String, Object> entry : entries)
                {
                    countries.put(entry.getKey(), (String) entry.getValue());
                }
                service.store.saveCountries(countries);
                // refreshCountries adds or overwrites entries in the cities map without clearing
                // it first, so keys missing from this reply keep their earlier values.
                service.refreshCountries();
            }
        }
        catch (ResponseException e)
        {
            NPLog.e("Get countries failed to parse response with error: " + e.getMessage());
        }
        
        // currentTime
        try
        {
            String cacheTime = response.getString("currentTime");

            final GameSettings settings = GameSettings.getInstance();
            // StringService's constructor reads this label back as the cacheTime for its strings
            // request.
            settings.setSessionLabel(cacheTime);
        }
        catch (ResponseException e)
        {
            NPLog.e("Get Strings failed to parse cacheTime response with error: " + e.getMessage());
        }
    }
}
