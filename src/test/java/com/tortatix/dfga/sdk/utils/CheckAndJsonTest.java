/*
 * Unit tests of ParamsChecker's result codes and of the JsonUtils helpers, including binding
 * ApiArgs. They run under Robolectric because JsonUtils calls android.text.TextUtils.
 */
package com.tortatix.dfga.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.a.ApiArgs;
import com.tortatix.dfga.sdk.i.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class CheckAndJsonTest {

    /**
     * Wraps one key and value in a map, so each case checks a single parameter.
     */
    private static int check(String key, String value) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key, value);
        return ParamsChecker.check("track", params);
    }

    @Test
    public void checkAcceptsWordKeysWithValuesAndAnswersFirstFault() {
        // An empty value still counts as a value; only null fails.
        assertEquals(APIErrorCode.API_OK, check("Level_2", ""));
        assertEquals(APIErrorCode.API_INVALID_KEY, check("", "1"));
        assertEquals(APIErrorCode.API_INVALID_KEY, check("a-b", "1"));
        assertEquals(APIErrorCode.API_INVALID_KEY, check("a b", "1"));
        assertEquals(APIErrorCode.API_INVALID_VALUE, check("a", null));

        // LinkedHashMap keeps insertion order, so the null value at "a" is met before the bad key
        // "a b" and decides the code.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ok", "1");
        params.put("a", null);
        params.put("a b", "1");
        assertEquals(APIErrorCode.API_INVALID_VALUE, ParamsChecker.check("track", params));
    }

    @Test
    public void memberAsTextOrNull() {
        // Covers a string, a number, an object and a JSON null. Below it come a missing key, empty
        // input and truncated JSON.
        String json = "{\"s\":\"x\",\"n\":3,\"o\":{\"k\":\"v\"},\"z\":null}";
        assertEquals("x", JsonUtils.getString(json, "s"));
        assertEquals("3", JsonUtils.getString(json, "n"));
        assertEquals("{\"k\":\"v\"}", JsonUtils.getString(json, "o"));
        assertNull(JsonUtils.getString(json, "z"));
        assertNull(JsonUtils.getString(json, "missing"));
        assertNull(JsonUtils.getString("", "s"));
        assertNull(JsonUtils.getString("{\"s\":", "s"));
    }

    @Test
    public void parsesArgsOrNull() {
        // The anonymous TypeToken subclass carries ApiArgs as Gson's target type.
        ApiArgs args = JsonUtils.fromJson("{\"eventKey\":\"e\",\"params\":{\"a\":\"1\"}}",
                new TypeToken<ApiArgs>() {
                });
        assertEquals("e", args.getEventKey());
        assertEquals("1", args.getParams().get("a"));
        assertNull(JsonUtils.fromJson("", new TypeToken<ApiArgs>() {
        }));
        assertNull(JsonUtils.fromJson("{\"eventKey\":", new TypeToken<ApiArgs>() {
        }));
    }
}
