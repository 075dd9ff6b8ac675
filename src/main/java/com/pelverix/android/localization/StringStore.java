package com.pelverix.android.localization;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelverix.android.open.NPLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of the {@link StringStorage} interface.
 *
 */
public final class StringStore implements StringStorage
{
	/** The context to read the string from */
    private final Context context;
	
	/** The Gson object to use in parsing/writing the strings */
    private final Gson gson;
	
	/** The file path of Nextpeer's strings */
	private final String stringsFilePath;
	
	/** The raw resource id for the baseline strings */
	private final int stringsRawRes;
	
	/** The file path of Nextpeer's countries */
	private final String countriesFilePath;
	
	/** The raw resource id for the baseline countries */
	private final int countriesRawRes;

	public StringStore(Context c, String stringsPath, int stringsRes, String countriesPath, int countriesRes)
	{
		this.context = c;
		this.stringsFilePath = stringsPath;
		this.stringsRawRes = stringsRes;
		this.countriesFilePath = countriesPath;
		this.countriesRawRes = countriesRes;
		this.gson = new Gson();
	}
	
	/**
	 * Load a raw string resource.
	 * @param resId The id of the file to read from.
	 * @return A string map containing the raw strings.
	 */
	private Map<String, String> loadRawStrings(int resId)
	{
		Map<String, String> result = null;
		InputStream stream = null;
		
		try
		{
			// Only Resources.NotFoundException is caught. It yields an empty map, so callers can
			// merge into the result without a null check.
			stream = this.context.getResources().openRawResource(resId);
            InputStreamReader reader = new InputStreamReader(stream);
            JsonElement jsonElement = JsonParser.parseReader(reader);
            String returnValue = jsonElement.toString();
            result = parseStrings(returnValue);
		}
		catch (Resources.NotFoundException e)
		{
			NPLog.e("Failed to read baseline strings from raw reasource " + resId + ": " + e);
			result = new HashMap<String, String>();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					NPLog.e("Failed to close raw resource stream: " + e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Load the strings file and return it as a map.
	 * @return The strings file as a map.
	 */
    private Map<String, String> loadStringsFile(String filePath)
    {
    	Map<String, String> result = null;
        File jsonFile = new File(filePath);
        // A missing file is the first-run case and gives an empty, mutable map rather than null.
        if (jsonFile.exists() == false)
        {
            result = new HashMap<String, String>();
        }
        else
        {
            FileReader reader = null;
            try
            {
                reader = new FileReader(filePath);
                JsonElement jsonElement = JsonParser.parseReader(reader);
                String returnValue = jsonElement.toString();
                result = parseStrings(returnValue);
            } 
            catch (FileNotFoundException e)
            {
                NPLog.e("Cant find Nextpeer strings file - " + this.stringsFilePath + ", Exception - " + e.getMessage());
                result = new HashMap<String, String>();
            } 
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                        NPLog.e("Failed to close file stream: " + e);
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Write the strings map to file.
     * @param strings The strings map to write.
     */
    private void saveStringsFile(Map<String, String> strings, String filePath)
    {
        String jsonString;
        // saveStrings and saveCountries always pass a non-null map here.
        if (strings == null)
        {
            // A missing map is written as a JSON null
            StringWriter stringWriter = new StringWriter();
            this.gson.toJson(JsonNull.INSTANCE, stringWriter);
            jsonString = stringWriter.toString();
        }
        else
        {
            jsonString = this.gson.toJson(strings, strings.getClass());
        }

        FileWriter writer = null;
        try
        {
            // FileWriter replaces the previous contents. An IOException is only logged, so callers
            // cannot tell that the save failed.
            writer = new FileWriter(filePath);
            writer.write(jsonString);
            writer.flush();
        } 
        catch (IOException e)
        {
            NPLog.e( "Failed to write Nextpeer strings to file - " + this.stringsFilePath + ", Exception - " + e.getMessage());
        } 
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                } 
                catch (IOException e)
                {
                    NPLog.e("Failed to close Nextpeer strings file, " + e);
                }
            }
        }
    }

	/**
	 * Parse a string map into a strings map.
	 * @param jsonString The string map to parse.
	 * @return A strings map.
	 */
    private static HashMap<String, String> parseStrings(String jsonString)
    {
        JsonElement jelem = JsonParser.parseString( jsonString);
        // The parsed element must be a JsonObject, otherwise this cast throws ClassCastException.
        JsonObject jobj = (JsonObject) jelem;
        Iterator<Map.Entry<String,JsonElement>> iterator = jobj.entrySet().iterator();
        	
        HashMap<String, String> map = new HashMap<String, String>();
        
        while(iterator.hasNext())
        {
        	Map.Entry<String,JsonElement> ent = iterator.next();
        	String key = ent.getKey();
        	JsonElement stringElem = ent.getValue();
        	String val = stringElem.getAsString();
        	// A key that appears twice keeps the later entry's value.
        	map.put(key , val);
        }
        
        return map;
    }
    
	@Override
	public Map<String, String> getStrings()
	{
		// The baseline resource is loaded first and the saved file is laid on top, so a key in
		// both takes the file's value. Example: baseline {a:1, b:2} with file {b:3} gives {a:1,
		// b:3}.
		Map<String,String> map = loadRawStrings(this.stringsRawRes);
		map.putAll(loadStringsFile(this.stringsFilePath));
		return map;
	}

	@Override
	public void saveStrings(Map<String, String> strings)
	{
        // The update merges into the saved file only, never the baseline, so saved keys missing
        // from the update are kept. A null map makes putAll throw.
        Map<String, String> loaded = loadStringsFile(this.stringsFilePath);
        loaded.putAll(strings);
        saveStringsFile(loaded, this.stringsFilePath);
	}
	
    @Override
    public Map<String, String> getCountries()
    {
        // Same layering as getStrings: file values override baseline values.
        Map<String, String> map = loadRawStrings(this.countriesRawRes);
        map.putAll(loadStringsFile(this.countriesFilePath));
        return map;
    }

    @Override
    public void saveCountries(Map<String, String> countries)
    {
        // Same merge as saveStrings: the saved countries file is kept and updated keys replace it.
        Map<String, String> loaded = loadStringsFile(this.countriesFilePath);
        loaded.putAll(countries);
        saveStringsFile(loaded, this.countriesFilePath);
    }
}
