/*
 * Robolectric tests that push JSON messages through WebViewInterface.postMessage and check what
 * reaches the SDK's log. EventManager lines are parsed back from their "event:" prefix, and other
 * messages are matched exactly. A track message becomes one event with the page's params plus
 * isWebView set to "true". A bad parameter name is logged, but the event still goes on. Empty,
 * untyped or other-typed messages record nothing.
 */
package com.tortatix.dfga.sdk.utils.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.tortatix.dfga.sdk.utils.APIErrorCode;

@RunWith(RobolectricTestRunner.class)
public class WebViewInterfaceTest {

    /**
     * Collects every EventManager line under the DfgaSdk tag in log order, stripping the prefix
     * before parsing.
     */
    private static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DfgaSdk")) {
            if (item.msg.startsWith("event:")) {
                events.add(new JSONObject(item.msg.substring("event:".length())));
            }
        }
        return events;
    }

    /**
     * Matches exactly, so the error code must be part of the compared text.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DfgaSdk")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trackReachesEventManagerMarkedAsWebPage() throws Exception {
        new WebViewInterface().postMessage("{\"type\":\"track\",\"data\":"
                + "{\"eventKey\":\"level_up\",\"params\":{\"level\":\"3\"}}}");
        // No params sent: the mark is still added.
        new WebViewInterface().postMessage("{\"type\":\"track\",\"data\":{\"eventKey\":\"open\"}}");

        List<JSONObject> events = events();
        assertEquals(2, events.size());
        JSONObject first = events.get(0);
        assertEquals("track", first.getString("type"));
        assertEquals("level_up", first.getString("event"));
        assertEquals("3", first.getJSONObject("params").getString("level"));
        assertEquals("true", first.getJSONObject("params").getString("isWebView"));
        // Any positive timestamp passes, since the clock is not controlled here.
        assertTrue(first.getLong("time") > 0);
        assertEquals("open", events.get(1).getString("event"));
        assertEquals("true", events.get(1).getJSONObject("params").getString("isWebView"));
        // Valid params must leave no key error in the log.
        assertFalse(logged("invalid key and parameters!: " + APIErrorCode.API_INVALID_KEY));
    }

    @Test
    public void badKeyIsLoggedAndEventStillGoesOn() throws Exception {
        new WebViewInterface().postMessage("{\"type\":\"track\",\"data\":"
                + "{\"eventKey\":\"buy\",\"params\":{\"item id\":\"7\"}}}");

        assertTrue(logged("invalid key and parameters!: " + APIErrorCode.API_INVALID_KEY));
        List<JSONObject> events = events();
        assertEquals(1, events.size());
        // The key containing a space keeps its value in the recorded params.
        assertEquals("7", events.get(0).getJSONObject("params").getString("item id"));
    }

    @Test
    public void emptyOrUntypedOrOtherMessagesRecordNothing() throws Exception {
        // Every message carries the same valid data, so only the envelope decides whether an event
        // is recorded.
        String data = "\"data\":{\"eventKey\":\"e\",\"params\":{\"a\":\"1\"}}";
        new WebViewInterface().postMessage("");
        new WebViewInterface().postMessage(null);
        new WebViewInterface().postMessage("{\"type\":\"\"," + data + "}");
        new WebViewInterface().postMessage("{" + data + "}");
        new WebViewInterface().postMessage("{\"type\":\"share\"," + data + "}");

        assertEquals(0, events().size());
        assertTrue(logged("Empty message!"));
        // Expected for the message with no type member; what the other messages log is not
        // checked.
        assertTrue(logged("Empty messageType:null"));
    }
}
