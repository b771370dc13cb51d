package com.tortatix.dfga.sdk.utils;

import java.util.Map;

import org.json.JSONObject;

public class d {

    /**
     * Makes a JSONObject of a String map; a missing value becomes JSON null.
     */
    public static JSONObject a(Map<String, String> map) {
        return new JSONObject(map);
    }
}
