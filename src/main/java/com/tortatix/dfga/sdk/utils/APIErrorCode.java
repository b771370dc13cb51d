/*
 * Result codes that ParamsChecker.check returns, where API_OK means every parameter passed.
 */
package com.tortatix.dfga.sdk.utils;

public class APIErrorCode {

    public static final int API_OK = 0;
    /** A parameter name is empty or not made of letters, digits and underscores. */
    public static final int API_INVALID_KEY = 1;
    /** A parameter has no value. */
    public static final int API_INVALID_VALUE = 2;
}
