/*
 * Turns an event into one JSON log line with type, event, params and time. The line goes through
 * LogUtils with the prefix "event:", which the web tests parse back.
 */
package com.tortatix.dfga.sdk.d;

import org.json.JSONException;
import org.json.JSONObject;

import com.tortatix.dfga.sdk.utils.LogUtils;

/**
 * The event manager. This build has no collection server: each event is written to the SDK's log
 * as one JSON line.
 */
public class EventManager {

    /**
     * Built eagerly. The class keeps no state between calls, so every caller shares it freely.
     */
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String type, JSONObject params, String eventKey) {
        JSONObject line = new JSONObject();
        try {
            line.put("type", type);
            line.put("event", eventKey);
            line.put("params", params);
            // Stamped here, at the moment of recording, in wall-clock milliseconds.
            line.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // A failed put drops the whole event, so no partial line is ever logged.
            LogUtils.e("event not recorded:", e.getMessage());
            return;
        }
        LogUtils.d("event:" + line);
    }
}
