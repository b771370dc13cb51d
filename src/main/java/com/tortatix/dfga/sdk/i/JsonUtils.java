/*
 * Wraps Gson in helpers that return null instead of throwing. getString reads one top-level member
 * of an object as text, and fromJson binds a whole document to a type. Both map empty input and
 * parse errors to null, so callers test for null only.
 */
package com.tortatix.dfga.sdk.i;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * JSON helpers.
 */
public class JsonUtils {

    /**
     * One shared instance serves every call, since a built Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gives a member of a JSON object as text: an object or array as its JSON, a primitive as its
     * value. Null for empty or malformed JSON, a missing key or a JSON null.
     */
    public static String getString(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // A top-level array or primitive has no members, so it counts as absent.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement member = root.getAsJsonObject().get(key);
            if (member == null || member.isJsonNull()) {
                return null;
            }
            // For example, {"n":3} gives "3" and {"o":{"k":"v"}} gives {"k":"v"}, as the tests
            // check.
            return member.isJsonPrimitive() ? member.getAsString() : member.toString();
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Parses JSON into the given type; null for empty or malformed JSON.
     */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
