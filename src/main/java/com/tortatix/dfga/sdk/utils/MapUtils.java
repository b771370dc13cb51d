/*
 * Converts a parameter map into an org.json object so it can be nested inside an event line.
 */
package com.tortatix.dfga.sdk.utils;

import java.util.Map;

import org.json.JSONObject;

public class MapUtils {

    /**
     * Makes a JSONObject of a String map; a missing value becomes JSON null.
     */
    public static JSONObject toJSONObject(Map<String, String> map) {
        return new JSONObject(map);
    }
}
