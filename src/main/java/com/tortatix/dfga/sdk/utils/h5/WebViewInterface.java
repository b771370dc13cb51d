package com.tortatix.dfga.sdk.utils.h5;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.a.g;
import com.tortatix.dfga.sdk.i.d;
import com.tortatix.dfga.sdk.utils.APIErrorCode;
import com.tortatix.dfga.sdk.utils.IProguard;
import com.tortatix.dfga.sdk.utils.a_2;
import com.tortatix.dfga.sdk.utils.j;
import com.tortatix.dfga.sdk.utils.k;

class WebViewInterface implements IProguard {

    public WebViewInterface() {
        super();
    }

    /**
     * Exposed to page JavaScript; the message is read for its "type" and "data" fields, and empty
     * input is only logged.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            k.b("Empty message!");
            return;
        }

        k.b("message:" + message);
        String messageType = d.a(message, "type");
        String data = d.a(message, "data");
        if (TextUtils.isEmpty(messageType)) {
            k.a("Empty messageType:", messageType);
            return;
        }
        g apiArgs = d.a(data, new TypeToken<g>() {
        });
        // Only "track" is handled; any other type is parsed and then dropped.
        switch (messageType) {
            case "track":
                boolean isWebViewData = true;
                if (apiArgs != null) {
                    // Every event from this bridge is marked "true" under a_2.a before checking.
                    apiArgs.a().put(a_2.a, String.valueOf(isWebViewData));
                    int errorCode = j.a(messageType, apiArgs.a());
                    // A failed check is only logged; the event is still passed on below.
                    if (APIErrorCode.API_OK != errorCode) { // 客户端数据校验
                        k.e("invalid key and parameters!: " + errorCode);
                    }
                    com.tortatix.dfga.sdk.d.d.a().a(messageType,
                            com.tortatix.dfga.sdk.utils.d.a(apiArgs.a()),
                            apiArgs.b());
                }
        }
    }
}
