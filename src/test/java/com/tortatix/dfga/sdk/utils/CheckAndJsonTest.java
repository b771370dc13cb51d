package com.tortatix.dfga.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.a.g;

@RunWith(RobolectricTestRunner.class)
public class CheckAndJsonTest {

    private static int check(String key, String value) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key, value);
        return j.a("track", params);
    }

    @Test
    public void checkAcceptsWordKeysWithValuesAndAnswersFirstFault() {
        assertEquals(APIErrorCode.API_OK, check("Level_2", ""));
        assertEquals(APIErrorCode.API_INVALID_KEY, check("", "1"));
        assertEquals(APIErrorCode.API_INVALID_KEY, check("a-b", "1"));
        assertEquals(APIErrorCode.API_INVALID_KEY, check("a b", "1"));
        assertEquals(APIErrorCode.API_INVALID_VALUE, check("a", null));

        Map<String, String> params = new LinkedHashMap<>();
        params.put("ok", "1");
        params.put("a", null);
        params.put("a b", "1");
        assertEquals(APIErrorCode.API_INVALID_VALUE, j.a("track", params));
    }

    @Test
    public void memberAsTextOrNull() {
        String json = "{\"s\":\"x\",\"n\":3,\"o\":{\"k\":\"v\"},\"z\":null}";
        assertEquals("x", com.tortatix.dfga.sdk.i.d.a(json, "s"));
        assertEquals("3", com.tortatix.dfga.sdk.i.d.a(json, "n"));
        assertEquals("{\"k\":\"v\"}", com.tortatix.dfga.sdk.i.d.a(json, "o"));
        assertNull(com.tortatix.dfga.sdk.i.d.a(json, "z"));
        assertNull(com.tortatix.dfga.sdk.i.d.a(json, "missing"));
        assertNull(com.tortatix.dfga.sdk.i.d.a("", "s"));
        assertNull(com.tortatix.dfga.sdk.i.d.a("{\"s\":", "s"));
    }

    @Test
    public void parsesArgsOrNull() {
        g args = com.tortatix.dfga.sdk.i.d.a("{\"eventKey\":\"e\",\"params\":{\"a\":\"1\"}}",
                new TypeToken<g>() {
                });
        assertEquals("e", args.b());
        assertEquals("1", args.a().get("a"));
        assertNull(com.tortatix.dfga.sdk.i.d.a("", new TypeToken<g>() {
        }));
        assertNull(com.tortatix.dfga.sdk.i.d.a("{\"eventKey\":", new TypeToken<g>() {
        }));
    }
}
