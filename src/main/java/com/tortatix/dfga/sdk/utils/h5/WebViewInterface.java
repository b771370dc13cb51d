/*
 * Takes JSON messages posted by page script through a WebView bridge and turns "track" messages
 * into recorded events. postMessage reads the "type" and "data" strings, parses data into ApiArgs
 * with a Gson TypeToken, and for "track" with parsed args validates the params with ParamsChecker
 * before handing them and the event key to EventManager.
 */
package com.tortatix.dfga.sdk.utils.h5;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.a.ApiArgs;
import com.tortatix.dfga.sdk.d.EventManager;
import com.tortatix.dfga.sdk.i.JsonUtils;
import com.tortatix.dfga.sdk.utils.APIErrorCode;
import com.tortatix.dfga.sdk.utils.Constants;
import com.tortatix.dfga.sdk.utils.IProguard;
import com.tortatix.dfga.sdk.utils.LogUtils;
import com.tortatix.dfga.sdk.utils.MapUtils;
import com.tortatix.dfga.sdk.utils.ParamsChecker;

class WebViewInterface implements IProguard {

    public WebViewInterface() {
        super();
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the JSON parsing.
        if (TextUtils.isEmpty(message)) {
            LogUtils.d("Empty message!");
            return;
        }

        LogUtils.d("message:" + message);
        String messageType = JsonUtils.getString(message, "type");
        String data = JsonUtils.getString(message, "data");
        if (TextUtils.isEmpty(messageType)) {
            LogUtils.e("Empty messageType:", messageType);
            return;
        }
        // Parsing happens before the type switch, so it runs even for types that are then dropped.
        ApiArgs apiArgs = JsonUtils.fromJson(data, new TypeToken<ApiArgs>() {
        });
        // Only "track" has a case; any other type falls out of the switch with nothing recorded.
        switch (messageType) {
            case "track":
                boolean isWebViewData = true;
                if (apiArgs != null) {
                    // Every event from this bridge is marked "true" under IS_WEBVIEW before checking.
                    apiArgs.getParams().put(Constants.IS_WEBVIEW, String.valueOf(isWebViewData));
                    int errorCode = ParamsChecker.check(messageType, apiArgs.getParams());
                    // A failed check is only logged; the event is still recorded with the same
                    // params.
                    if (APIErrorCode.API_OK != errorCode) { // 客户端数据校验
                        LogUtils.e("invalid key and parameters!: " + errorCode);
                    }
                    EventManager.getInstance().recordEvent(messageType,
                            MapUtils.toJSONObject(apiArgs.getParams()),
                            apiArgs.getEventKey());
                }
        }
    }
}
