// Stand-in for the outside game SDK: tracking, help, permission and push calls.
// Nothing leaves the device; each call writes one log line.
package com.wpsdk.global.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalSDKGamePlatform {
    private static final GlobalSDKGamePlatform INSTANCE = new GlobalSDKGamePlatform();
    private static final int PERMISSION_REQUEST_CODE = 7301;

    /**
     * Protected so GlobalSDKUIPlatform can extend it. Its INSTANCE is a different object from the
     * one GlobalSDKUIPlatform.getInstance returns, and only that subclass holds state.
     */
    protected GlobalSDKGamePlatform() {
    }

    public static GlobalSDKGamePlatform getInstance() {
        return INSTANCE;
    }

    protected static void log(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (Object a : args) {
            sb.append(' ').append(a instanceof Object[] ? Arrays.toString((Object[]) a) : String.valueOf(a));
        }
        Log.i("GlobalSDK", sb.toString());
    }

    public void trackEventRoleCreate(Activity activity, String roleId, String serverId, String vip, String level, String ip, String port) {
        log("trackEventRoleCreate", roleId, serverId, vip, level, ip, port);
    }

    public void trackEventRoleLogin(Activity activity, String roleId, String serverId, String vip, String level, String ip, String port) {
        log("trackEventRoleLogin", roleId, serverId, vip, level, ip, port);
    }

    public void trackEventRoleLoginError(Activity activity, String roleId, String serverId, String vip, String level, String ip, String port) {
        log("trackEventRoleLoginError", roleId, serverId, vip, level, ip, port);
    }

    public void trackEventRoleUpdate(Activity activity, String roleId, String serverId, String vip, String level) {
        log("trackEventRoleUpdate", roleId, serverId, vip, level);
    }

    public void trackEventRoleLogout(Activity activity, String roleId, String serverId, String vip, String level) {
        log("trackEventRoleLogout", roleId, serverId, vip, level);
    }

    public void sdkTrackEvent(Activity activity, String eventName, Map<String, Object> params) {
        log("sdkTrackEvent", eventName, params);
    }

    public void trackEventAD(Activity activity, String eventName, Map<String, Object> params) {
        log("trackEventAD", eventName, params);
    }

    public void trackGameResReqEvent(Activity activity, String status, String url, String errorCode) {
        log("trackGameResReqEvent", status, url, errorCode);
    }

    public void trackGameUpdateAssetEvent(Activity activity, String status, String url, String errorCode) {
        log("trackGameUpdateAssetEvent", status, url, errorCode);
    }

    public void trackGameResDecEvent(Activity activity, String status, String errorCode) {
        log("trackGameResDecEvent", status, errorCode);
    }

    public void trackGameGetServerListEvent(Activity activity, String status, String url, String errorCode) {
        log("trackGameGetServerListEvent", status, url, errorCode);
    }

    public void registerSdkPush(Activity activity, String roleId, String serverId) {
        log("registerSdkPush", roleId, serverId);
    }

    /** The stand-in has no help page, so the open always fails. */
    public void openAIHelpElva(Activity activity, String userAccountId, String userName, String serverId,
                               IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        log("openAIHelpElva", userAccountId, userName, serverId);
        callback.onOpenFail();
    }

    /**
     * Asks the activity for the given permissions not yet granted and answers at once: granted ones
     * as allow, the others as disallow and asks.
     */
    public void requestPermission(Activity activity, boolean force, String[] desc, LinkedHashMap<String, String> perms,
                                  IGlobalSdkAPICallback.IPermissionCallback callback) {
        log("requestPermission", force, desc, perms);
        List<String> allow = new ArrayList<>();
        List<String> disallow = new ArrayList<>();
        // Keys are visited in the map's insertion order, and its values are never read.
        for (String p : perms.keySet()) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                allow.add(p);
            } else {
                disallow.add(p);
            }
        }
        if (!disallow.isEmpty()) {
            // The system's answer to this request goes to the activity's
            // onRequestPermissionsResult with code 7301, not to the callback. The callback below
            // has already run with the state from before the dialog, and its asks list is a copy
            // of disallow.
            ActivityCompat.requestPermissions(activity, disallow.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
        callback.onPermissionResult(allow, disallow, new ArrayList<>(disallow));
    }
}
