/*
 * Holds the event name and parameter map that Gson binds from a page's JSON. getParams replaces a
 * missing map with an empty mutable one, so callers can read or add entries without a null check.
 */
package com.tortatix.dfga.sdk.a;

import java.util.HashMap;
import java.util.Map;

import com.tortatix.dfga.sdk.utils.IProguard;

/**
 * One call's arguments as a page sends them: {"eventKey":..., "params":{...}}.
 */
public class ApiArgs implements IProguard {

    private String eventKey;
    private Map<String, String> params;

    /** The parameters; created on first access when the page sent none. */
    public Map<String, String> getParams() {
        if (params == null) {
            // The new map is stored, so every later call returns this same map.
            params = new HashMap<>();
        }
        return params;
    }

    /** The event's name. */
    public String getEventKey() {
        return eventKey;
    }
}
