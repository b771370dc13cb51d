package com.tortatix.dfga.sdk.d;

import org.json.JSONException;
import org.json.JSONObject;

import com.tortatix.dfga.sdk.utils.k;

/**
 * The event manager. This build has no collection server: each event is written to the SDK's log
 * as one JSON line.
 */
public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(String type, JSONObject params, String eventKey) {
        JSONObject line = new JSONObject();
        try {
            line.put("type", type);
            line.put("event", eventKey);
            line.put("params", params);
            line.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            k.a("event not recorded:", e.getMessage());
            return;
        }
        k.b("event:" + line);
    }
}
