package com.tortatix.dfga.sdk.utils;

public class a_2 {

    /** Parameter name that marks an event as coming from a web page. */
    public static final String a = "isWebView";
}
