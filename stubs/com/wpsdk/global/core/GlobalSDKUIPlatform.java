// Stand-in for the outside game SDK: sign-in, billing, share and web-page calls.
// Guests sign in locally, billing always answers unpaid, and pages never open by themselves.
package com.wpsdk.global.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wpsdk.gateway.core.bean.Product;
import com.wpsdk.global.core.bean.ActivityBean;
import com.wpsdk.global.core.bean.RoleInfo;
import com.wpsdk.global.core.bean.UserInfo;
import com.wpsdk.global.share.factory.ShareObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class GlobalSDKUIPlatform extends GlobalSDKGamePlatform {
    private static final GlobalSDKUIPlatform INSTANCE = new GlobalSDKUIPlatform();

    private IGlobalSdkAPICallback.ILoginCallback loginCallback;
    private IGlobalSdkAPICallback.ILogoutCallback logoutCallback;
    /**
     * Empty while signed out, so getUserInfo then gives a UserInfo whose uid is the empty string.
     */
    private String openId = "";
    private final Map<String, String> store = new HashMap<>();
    private IGlobalSdkAPICallback.IGetActivityDetailCallback openPage;

    protected GlobalSDKUIPlatform() {
    }

    public static GlobalSDKUIPlatform getInstance() {
        return INSTANCE;
    }

    /** Test hook: makes the store know a product, as a test's own setup. */
    public void addProduct(String productId, String symbolPrice) {
        store.put(productId, symbolPrice);
    }

    /** Test hook: the callback of the last page getActivityDetails opened, or null. */
    public IGlobalSdkAPICallback.IGetActivityDetailCallback getOpenPage() {
        return openPage;
    }

    public void setNavigationBarVisibility(boolean visible) {
        log("setNavigationBarVisibility", visible);
    }

    public void initSdk(Activity activity, IGlobalSdkAPICallback.IInitCallback initCallback,
                        IGlobalSdkAPICallback.ILoginCallback loginCallback,
                        IGlobalSdkAPICallback.ILogoutCallback logoutCallback) {
        log("initSdk");
        this.loginCallback = loginCallback;
        this.logoutCallback = logoutCallback;
        initCallback.finish();
    }

    /** Signs in a new guest with a fresh openId and token. */
    public void loginBySdkView(Activity activity) {
        openId = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        log("loginBySdkView", openId);
        // initSdk must run first, because loginCallback and logoutCallback stay null until it does
        // and these calls would throw.
        loginCallback.onLoginSuccess(openId, token, "guest");
    }

    public UserInfo getUserInfo(Context context) {
        log("getUserInfo", openId);
        return new UserInfo(openId);
    }

    public void logout(Activity activity) {
        log("logout", openId);
        String old = openId;
        openId = "";
        logoutCallback.onLogoutSuccess(old);
    }

    /** The billing stand-in never takes money: every order answers onPayFail. */
    public void gameAddCash(Activity activity, String productId, String orderNum, String roleId, String serverId,
                            String payCbUrl, String ext, IGlobalSdkAPICallback.IPayCallback callback) {
        log("gameAddCash", productId, orderNum, roleId, serverId, payCbUrl, ext);
        callback.onPayFail(-1, "billing unavailable");
    }

    public void getProductList(Activity activity, List<String> productIds, IGlobalSdkAPICallback.IGetProductsCallback callback) {
        log("getProductList", productIds);
        List<Product> found = new ArrayList<>();
        for (String id : productIds) {
            // Ids never passed to addProduct are left out silently, and onQueryFail is never
            // called.
            if (store.containsKey(id)) {
                found.add(new Product(id, store.get(id)));
            }
        }
        callback.onQuerySuccess(found);
    }

    public void translateBySdk(Activity activity, String text, IGlobalSdkAPICallback.ITranslateCallback callback) {
        log("translateBySdk", text);
        // Answers with the input text unchanged.
        callback.onSuccess(text);
    }

    public void getActivityList(Activity activity, RoleInfo roleInfo, IGlobalSdkAPICallback.IGetActivityListCallback callback) {
        log("getActivityList", roleInfo);
        callback.onSuccess(new ArrayList<ActivityBean>());
    }

    /** Keeps the callback as the open page's; the page answers only when a test acts for it. */
    public void getActivityDetails(Activity activity, RoleInfo roleInfo, ActivityBean bean,
                                   IGlobalSdkAPICallback.IGetActivityDetailCallback callback) {
        log("getActivityDetails", roleInfo);
        // Only the latest callback is kept, and a second call replaces the first page's callback.
        openPage = callback;
    }

    public void shareOtherPlatforms(Activity activity, ShareObj shareObj, IGlobalSdkAPICallback.IShareCallback callback) {
        log("shareOtherPlatforms", shareObj.getSharePlatform(), shareObj.getShareType(), shareObj.getImgUri());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareObj.getImgUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        // Success is reported as soon as startActivity returns, before anything is shared.
        // startActivity throws ActivityNotFoundException if no app takes ACTION_SEND.
        callback.onShareSuccess();
    }

    public void openUrlByGame(Activity activity, String url, boolean inGame) {
        log("openUrlByGame", url, inGame);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The stand-in has no user center page. */
    public void openUserCenterBySdkView(Activity activity, IGlobalSdkAPICallback.IOpenUserCenterCallback callback) {
        log("openUserCenterBySdkView");
        callback.onOpenFail();
    }

    public void setLanguage(Activity activity, Locale locale) {
        log("setLanguage", locale);
    }

    public void onCreate(Activity activity, Intent intent) {
        log("onCreate", intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onPause(Context context) {
        log("onPause");
    }

    public void onResume(Context context) {
        log("onResume");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", intent);
    }
}
