package com.pelverix.android.common.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;

public final class MapValues {
    
    /**
     * Not used by the methods shown here.
     */
    private static int counter = 0;
            
    /**
     * Extract a value set by the given key as {@link Integer}. If the associated value is not of 
     * type {@link Number} we will atempt to parse the {@link String} value using {@link NumberFormat#parse(String)}.
     * If the value is of type number we will return {@link Number#intValue()}.
     * @param map the map to extract from
     * @param key the key under which the value is associated
     * @return the matching {@link Integer} or null if no value found.
     */
    public static Integer getInteger(Map<?, ?> map, Object key) {
        
        Number n = parseNumber(map, key);
        
        if (n == null) {
            
            return null;
        }
        
        if (n instanceof Integer) {
            
            return (Integer) n;
        }
        
        // Other numbers are truncated, e.g. 3.9 gives 3 and a Long beyond int range wraps.
        return n.intValue();
    }
    
    /**
     * Returns null for a null map, missing key, a type other than Number or String, or a string
     * that cannot be parsed.
     */
    private static Number parseNumber(Map<?, ?> map, Object key) {
        
        if (map == null) {
            
            return null;
        }
        
        Object temp = map.get(key);
        
        if (temp == null) {
            
            return null;
        }
        
        if (temp instanceof Number) {
            
            return (Number) temp;
        }
        
        if (temp instanceof String) {
            
            try {
                
                // Uses the default locale, so "1,5" may parse as 1.5 or 15; parsing stops at the
                // first invalid character, e.g. "12abc" gives 12.
                return NumberFormat.getInstance().parse((String) temp);
            }
            catch (ParseException e) {
                
                System.out.println("INFO: Exception: " + e);
            }
        }
        
        return null;
    }
}
