/*
 * Walks the parameters in the map's own iteration order and checks each name before its value. It
 * stops at the first failing entry, so only one code is ever reported.
 */
package com.tortatix.dfga.sdk.utils;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks a call's parameters before the event is passed on.
 */
public class ParamsChecker {

    /**
     * Whole-string match: "Level_2" passes, while "", "a-b" and "a b" fail.
     */
    private static final Pattern KEY = Pattern.compile("[A-Za-z0-9_]+");

    /**
     * Answers API_OK, or the code of the first parameter at fault.
     */
    public static int check(String type, Map<String, String> params) {
        // type is not consulted. An empty map yields API_OK.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || !KEY.matcher(entry.getKey()).matches()) {
                return APIErrorCode.API_INVALID_KEY;
            }
            if (entry.getValue() == null) {
                return APIErrorCode.API_INVALID_VALUE;
            }
        }
        return APIErrorCode.API_OK;
    }
}
