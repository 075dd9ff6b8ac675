package com.pelverix.android.localization;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.pelverix.android.R;
import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.open.NPLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Service for managing strings in the SDK.
 *
 */
public final class StringService
{
	/** Holds an instance of this class (singleton) */
    private static StringService instance = null;
	
    /** Holds the strings map, key to localized value */
    private final Map<String, String> strings;

    /** Holds the countries loaded from the store, keyed by the country key */
    private final Map<String, LocalizedString> cities;
    
    /** A reference to the currently running request to get the list of cities */
    CancellableRequest citiesRequest = null;
    
   	/** The resources of the context */
   	private final Resources resources;
   	
    /** The store to manage the strings in */
    final StringStorage store;
    
    /**
	 * Hide the constructor (singleton).
	 */
    private StringService(Context context)
    {
        // Both maps must exist before the refresh calls below fill them from the store.
        this.strings = new HashMap<String, String>();
        this.cities = new HashMap<String, LocalizedString>();
        this.store = new StringStore(
        		context, 
        		context.getFilesDir() + "np__strings.json", R.raw.nplocalstrings, 
        		context.getFilesDir() + "np__countries.json", R.raw.npcountries);
        
        // Cached strings are loaded first, so lookups work before the fetch at the end of the
        // constructor answers.
        refreshStrings();
        refreshCountries();

        this.resources = context.getResources();

        // The session label is sent as the cache time. StringsFetchCallback stores the server's
        // currentTime there for the next request.
        final String cacheTime = GameSettings.getInstance().getSessionLabel();
        // The device locale
        final Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Clean language
        if(TextUtils.isEmpty(language) == false)
        {
            if(language.length() == 2)
            {
                // Java's Locale still reports the legacy codes iw, in and ji, so they are mapped
                // to the current ISO codes he, id and yi.
                if(language.equalsIgnoreCase("IW"))
                {
                    language = "he";
                }
                else if(language.equalsIgnoreCase("IN"))
                {
                    language = "id";
                }
                else if(language.equalsIgnoreCase("JI"))
                {
                    language = "yi";
                }
                else
                {
                    language = language.toLowerCase(locale);
                }
            }
            else
            {
                // A language code whose length is not two, such as a three-letter code, falls back
                // to English.
                language = "en";
            }
        }
        else
        {
            language = "en";
        }
        
        // Send fetch request for strings
        ApiClient.getInstance().getClientStrings(cacheTime, language, new StringsFetchCallback(this));
    }
	
	/**
	 * Return an instance to the string service.
	 * @return An instance to the string service.
	 */
    public static StringService getInstance() 
	{
        // This never creates the instance. Before init it logs and returns null.
        if (null == instance)
        {
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + StringService.class.getSimpleName() + " without initialize it first");
        }

        return instance;
	}
	
	/**
	 * Initialize the {@link StringService} singleton
	 * @param c The context to work with.
	 */
	public static void init(Context c)
	{
		// Later calls are ignored, so the context from the first call is the one kept.
		if (null == instance)
        {
            instance = new StringService(c);
        }
	}

	/**
	 * Loads the strings from the string storage. 
	 */
	void refreshStrings()
	{
		this.strings.clear();
		this.strings.putAll(this.store.getStrings());
	}

	/**
     * Loads the countries from the string storage. 
     */
    void refreshCountries()
    {
        Map<String, String> countries = this.store.getCountries();
        for (Map.Entry<String, String> entry : countries.entrySet())
        {
            // Entries are added or replaced but never removed, so a country dropped from the store
            // stays in the map.
            this.cities.put(entry.getKey(), new LocalizedStringEntry(entry.getKey(), entry.getValue().toString()));
        }
    }
	
	/**
	 * Return the localized string with the provided id and string format.
	 * @param resId The id of the string.
	 * @param formatArgs The format args of the string.
	 * @return The localized string with the provided id and string format.
	 */
    public String getFormattedString(int resId, Object ... formatArgs)
    {
    	// The text is formatted before lookup, so the formatted result is the key. Example: "Hello
    	// %s" with "Ann" looks up "Hello Ann".
    	String formattedString = this.resources.getString(resId, formatArgs);
    	return lookup(formattedString);
    }
    
    /**
     * Get string value from the key
     * @param resName The name of the resId
     */
    public String lookup(String resName)
    {
        String result = "";
        // An unknown key is logged and handed back unchanged as the result.
        if (this.strings.containsKey(resName))
        {
            result = this.strings.get(resName);
        }
        else
        {
            NPLog.e("String service - the key - " + resName + " doesn't exist");
            result = resName;
        }
        return result;
    }
	
    /**
     * Fetch the cities list of the provided country.
     * @param cacheTime The minimum time from which to get updates from.
     * @param countryCode The country code to get the cities of.
     * @param callback The callback to notify once the operation completes/
     */
    public void fetchCities(String cacheTime, String countryCode, CitiesCallback callback)
    {
        // Only one city request is kept at a time, and a new call cancels the pending one first.
        if (this.citiesRequest != null)
        {
            this.citiesRequest.cancel();
            this.citiesRequest = null;
        }
        this.citiesRequest = ApiClient.getInstance().fetchCity(cacheTime, countryCode, 
                new CitiesFetchCallback(this, callback));
    }
    
    /**
     * Returns the countries map held by the service.
     * @return The countries map held by the service.
     */
    public Map<String, LocalizedString> getCities()
    {
        // This returns the live map, which refreshCountries keeps changing.
        return this.cities;
    }

    /**
     * A callback to be notified once the list of cities has been loaded.
     *
     */
    public interface CitiesCallback
    {
        public void onCitiesLoaded(List<String> result);
    }
}
