/*
 * Shared parameter name, whose value the web test expects to be "true" on page events.
 */
package com.tortatix.dfga.sdk.utils;

public class Constants {

    /** Parameter name that marks an event as coming from a web page. */
    public static final String IS_WEBVIEW = "isWebView";
}
