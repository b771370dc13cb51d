/*
 * Bridges calls from the Unity game to Android services and to the global game SDK (login,
 * payment, sharing, event tracking, activity popups, voice clips, screen recording and gallery
 * saves). A call enters through the static jniCall as a function name plus a string argument,
 * doCall wraps both in a Message for the Handler built in init, and handleMessage passes them to
 * onFuncCall, which dispatches by name on the UI thread. Results go back asynchronously through
 * UnityPlayer.UnitySendMessage to the game objects "AndroidHelper" and "PlatformListener". Role
 * and server details are kept in static fields written by the role handlers and read by later SDK
 * calls. init must run first, because it sets instance, the activity, the SDK callbacks and the
 * Handler that every later call depends on.
 */
package com.wm.shh.zx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.pwrd.pwr.R;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.unity3d.player.UnityPlayer;
import com.tortatix.pwim.UnityPlayerActivity;
import com.tortatix.pwim.notification.NotificationService;
import com.wpsdk.gateway.core.bean.Product;
import com.wpsdk.global.core.GlobalSDKGamePlatform;
import com.wpsdk.global.core.GlobalSDKUIPlatform;
import com.wpsdk.global.core.IGlobalSdkAPICallback;
import com.wpsdk.global.core.bean.ActivityBean;
import com.wpsdk.global.core.bean.RoleInfo;
import com.wpsdk.global.share.factory.ShareObj;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold the activity and the role details shared across calls, while instance fields
 * hold recorder, player and loading-guard state; the game side reaches only the object that init
 * stored in instance.
 */
public class SDKService
{
    /**
     * handleMessage acts only on messages whose what equals this value and ignores any other.
     */
    public static final int MSG_FUNC_CALL = 301; // handler 消息号

    public static final String TAG = "SDKService";
    /**
     * Bundle key under which doCall stores the argument string and handleMessage reads it back.
     */
    public static final String ParamJson = "paramJson";
    /**
     * Bundle key for the function name. The parameter names in jniCall and doCall shadow this
     * constant, so doCall must qualify it as SDKService.FunctionName.
     */
    public static final String FunctionName = "FunctionName";

    /**
     * Set once in init. Many methods cast it to UnityPlayerActivity, so the activity passed to
     * init must be of that type for those calls to work.
     */
    private static Activity unity3DActivity;
    /**
     * Assigned at the start of init. jniCall and the Handler both route through it, so a call that
     * arrives before init throws a NullPointerException.
     */
    public static SDKService instance;
    /**
     * Created near the end of init, after the SDK, PlatformHelper and InitCos set-up, so doCall
     * only works once init has got that far.
     */
    public Handler handler = null;

    /**
     * Shared role context. OnRoleCreat, OnRoleLogin, roleEnterGame and ShowAdsPicture overwrite
     * it, and roleLogout and the activity popups read it.
     */
    public static String serverName = "";
    public static String serverID = "";
    public static String roleId = "";
    public static String roleName = "";
    /**
     * Level kept as a string. OnRoleCreat resets it to "0" and OnRoleLogin and ShowAdsPicture take
     * it from the "lv" key.
     */
    public static String level = "";
    /**
     * Only ShowActivity writes this, taking the text after the first '#'.
     */
    public static String roleinfo = "";
    /**
     * Has no initial value, so it stays null until onAccountLogin stores a "UserID".
     */
    public static String userId;

    private static final int ACTIVITY_APPID = 0;
    private static final String ACTIVITY_APPKEY = "YOUR_ACTIVITY_APPKEY";
    private static final int COMMON_APPID = 0;
    private static final String COMMON_APPKEY = "YOUR_COMMON_APPKEY";

    /**
     * Filled with the real display size in init, on Lollipop and later only.
     */
    public DisplayMetrics metrics;
    /**
     * createVirtualDisplay and finishScreenRecord use this projection, so it must be set before
     * startRecord runs.
     */
    public MediaProjection mediaProjection;
    public MediaProjectionManager mediaProjectionManager;
    /**
     * Created in init on Lollipop and later. It is reused across recordings: finishScreenRecord
     * resets it instead of releasing it.
     */
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    /**
     * Set through setConfig; initRecorder rounds the width and height down to even numbers before
     * use.
     */
    private int screenWidth;
    private int screenHeight;
    private int screenDpi;
    /**
     * Timestamped file name chosen in initRecorder and used again by finishScreenRecord to find
     * the finished video.
     */
    private String videoName;
    /**
     * Request code with which startScreenCapture launches the screen-capture consent screen, so
     * that this result can be told apart from the image-picking results.
     */
    public static final int RECORD_REQUEST_CODE = 15001;

    /**
     * Non-null only while a voice clip is loaded. TheVoiceStartPlay replaces it and
     * TheVoiceStopPlay or a failed start sets it back to null.
     */
    private MediaPlayer mVoiceMediaPlayer = null;
    private MediaRecorder mVoiceMediaRecorder = null;
    /**
     * Becomes true only after MediaRecorder.start succeeds; TheVoiceStartRecord checks it to
     * decide whether to release a half-built recorder.
     */
    private boolean mIsVoiceRecording = false;
    private boolean mIsVoicePlaying = false;
    /**
     * Screen-recording guard: beginScreenRecord sets it and refuses to start while it is true, and
     * stopScreenRecord clears it.
     */
    public boolean isRecording = false;

    /**
     * Each of these four flags guards one activity popup against a second request. It is set
     * before the SDK call and cleared from that call's callbacks; if no callback fires, the popup
     * method keeps returning "0".
     */
    private boolean mIsCashBoxLoading = false;
    private boolean mIsRefineGiftLoading = false;
    private boolean mIsJingXuanLoading = false;
    private boolean mIsReturnBackLoading = false;

    /**
     * Static entry point for the game side. It only logs and forwards to the live instance, so it
     * can be called from any thread; the real work happens later on the UI thread.
     */
    public static void jniCall(String FunctionName, String paramJson)
    {
        Log.d(TAG, "jniCall:" + FunctionName + ", paramJson:" + paramJson);
        // 生成消息
        instance.doCall(FunctionName, paramJson);
    }

    /**
     * Carries the call across threads by packing both strings into a Bundle on a new Message.
     * sendMessage queues it on the Handler's Looper, so calls are handled in the order they
     * arrive.
     */
    private void doCall(String FunctionName, String paramJson)
    {
        // 生成消息，使用Handler机制切换到主线程！
        Message msg = new Message();
        msg.what = MSG_FUNC_CALL;
        Bundle data = new Bundle();
        data.putString(ParamJson, paramJson);
        data.putString(SDKService.FunctionName, FunctionName);
        msg.setData(data);
        // 发送消息
        handler.sendMessage(msg);
    }

    public void init( Activity activity)
    {
        // instance is assigned first so that jniCall and the SDK callbacks registered below can
        // reach this object.
        instance = this;
        unity3DActivity = activity;

        //初始化融合SDK
        initSDK();

        // PlatformHelper is initialised with the activity before its channel, MAC and media ID
        // values are logged on the next line.
        PlatformHelper.getInstance().init(unity3DActivity);
        Log.e(TAG, "channelId = " + PlatformHelper.getInstance().getChannel() + ";channelName = " + PlatformHelper.getInstance().getChannelName() + ";mac = " + PlatformHelper.getInstance().getLocalMacAddress() + ";PwrdID = " + PlatformHelper.getInstance().GetMediaID());

        // Taken from the application context. IsWifiEnable treats a null manager as Wi-Fi off.
        mWifiManager = (WifiManager) unity3DActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        InitCos(activity);

        // 初始化Handler,以便能够进行线程切换
        handler = new Handler()
        {//必须重载handleMessage事件
            // Runs on the thread whose Looper the no-argument Handler constructor picked up, which
            // is the thread that called init; init must therefore run on a thread with a Looper,
            // such as the main thread.
            public void handleMessage(Message msg)
            {
                // Catching Throwable keeps a failing call from escaping into the Looper and ending
                // the thread's message loop; the error is only printed.
                try
                {

                    // 消息号
                    switch (msg.what)
                    {
                        case MSG_FUNC_CALL:
                        {
                            Bundle data = msg.getData();
                            // These are the same keys doCall writes into the Bundle, so the two
                            // must stay in step.
                            String FunctionName = data.getString(SDKService.FunctionName);
                            // getString returns null for a missing key; a null name or argument
                            // then makes onFuncCall fail when it dereferences the value.
                            String paramJson = data.getString(SDKService.ParamJson);
                            // 调用实际的操作
                            instance.onFuncCall(FunctionName, paramJson);
                            break;
                        }
                    }
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        };

        // Screen recording relies on MediaProjection, which exists only from Lollipop on, so the
        // recorder and the display metrics are prepared only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mediaRecorder = new MediaRecorder();

            metrics = new DisplayMetrics();
            unity3DActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }

    }

    /**
     * Falls back to "1.0.0" when the package lookup throws NameNotFoundException; otherwise it
     * returns the manifest's versionName as it is.
     */
    private String getVersionName()
    {
        String v = "1.0.0";
        try
        {
            PackageInfo pinfo = unity3DActivity.getPackageManager().getPackageInfo(unity3DActivity.getPackageName(), 0);
            v = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Registers the three SDK callback groups in one initSdk call. A successful login sends openId
     * and token joined by a tab to AndroidHelper.onLogin; for example openId "u1" and token "t9"
     * become "u1\tt9". A successful logout sends "succeed" to OnSDKLogout. Login failure, cancel,
     * privacy refusal, logout failure and init completion are not reported to the game.
     */
    public void initSDK()
    {
        Log.d(TAG, "init SDK");
        // The navigation-bar setting is applied before initSdk, so the SDK's own views start with
        // it in place.
        GlobalSDKUIPlatform.getInstance().setNavigationBarVisibility(true);
        GlobalSDKUIPlatform.getInstance().initSdk(
                unity3DActivity,
                new IGlobalSdkAPICallback.IInitCallback()
                {
                    //sdk初始化成功回调
                    @Override
                    public void finish()
                    {
                    }
                },
                new IGlobalSdkAPICallback.ILoginCallback()
                {
                    //登录成功回调
                    @Override
                    public void onLoginSuccess(String openId, String token, String type)
                    {
                        // The game must split on the tab character, so neither openId nor token
                        // may contain a tab for the split to stay correct.
                        UnityPlayer.UnitySendMessage("AndroidHelper", "onLogin", openId + "\t" + token);

                    }

                    //登录未完成取消回调
                    @Override
                    public void onLoginCancel()
                    {
                    }

                    //登录失败回调
                    @Override
                    public void onLoginFail(int i, String s, String msg)
                    {
                    }

                    @Override
                    public void onDisagreePrivacy() {
                    }
                },
                new IGlobalSdkAPICallback.ILogoutCallback()
                {
                    @Override
                    public void onLogoutSuccess(String s)
                    {
                        // Only this outcome is reported; a failed logout leaves the game waiting
                        // with no message.
                        UnityPlayer.UnitySendMessage("AndroidHelper", "OnSDKLogout", "succeed");
                    }

                    @Override
                    public void onLogoutFail(int i, String s)
                    {
                    }
                }
        );
        Log.d(TAG, "init  SDK--end");
    }

    /**
     * Dispatches one game call by name. Both arguments are captured in a Runnable that is posted
     * to the UI thread, because dialogs, intents and SDK views must be started from there.
     */
    public void onFuncCall(final String func, final String paramJson)
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                // paramJson must not be null: this log line dereferences it before any dispatch
                // happens.
                Log.d(TAG, "----onFuncCall: func=" + func + "  -----paramJson:" + paramJson.toString());
                // Most names are compared with equals, but the block from OpenSurvey to
                // StopScreenRecord uses endsWith, so a prefixed name such as "X.CopyToClipboard"
                // still matches. The first match in the chain wins. CheckCameraPermmision and
                // CheckStorePermmision drop their boolean result, ShowJingXuan and ShowReturnBack
                // ignore paramJson, and OnRoleReconnect does nothing.
                if (func.equals("doLogin"))
                    doLogin();
                else if (func.equals("doLogout"))
                    doLogout();
                else if (func.equals("doPay"))
                    doPay(paramJson);
                else if (func.equals("showQuit"))
                    showQuit(paramJson);
                else if (func.equals("notification"))
                    NotificationService.showNotification(paramJson);
                else if (func.equals("cleanNotification"))
                    NotificationService.cleanAll();
                else if (func.equals("pickImage"))
                    pickImage(paramJson);
                else if (func.equals("pickImageOnly"))
                    pickImageOnly(paramJson);
                else if (func.equals("ShareMoments"))
                    ShareMoments(paramJson);
                else if (func.equals("ShareWeiChat"))
                    ShareWeiChat(paramJson);
                else if (func.equals("ShareWeiBo"))
                    ShareWeiBo(paramJson);
                else if (func.equals("ShareQQZone"))
                    ShareQQZone(paramJson);
                else if (func.equals("ShareFacebook"))
                    ShareFacebook(paramJson);
                else if (func.equals("ShareLine"))
                    ShareLine(paramJson);
                else if (func.equals("ShareInstagram"))
                    ShareInstagram(paramJson);
                else if (func.equals("ShareVK"))
                    ShareVK(paramJson);
                else if (func.equals("RecordEvent"))
                    RecordEvent(paramJson);
                else if (func.equals("SaveImageToGallery"))
                    SaveImageToGallery(unity3DActivity, paramJson);
                else if (func.equals("OnRoleCreat"))
                    OnRoleCreat(paramJson);
                else if (func.equals("OnRoleLogin"))
                    OnRoleLogin(paramJson);
                else if (func.equals("OnRoleLevelUp"))
                    OnRoleLevelUp(paramJson);
                else if (func.endsWith("OpenSurvey"))
                    OpenSurvey(paramJson);
                else if (func.endsWith("CopyToClipboard"))
                    CopyToClipboard(paramJson);
                else if (func.endsWith("seeQRCode"))
                   seeQRCode();
                else if (func.endsWith("AnchorDoStart"))
                    AnchorDoStart(paramJson);
                else if (func.endsWith("AnchorDoStop"))
                    AnchorDoStop();
                else if (func.endsWith("AnchorDoStartByRoomId"))
                    AnchorDoStartByRoomId(paramJson);
                else if (func.endsWith("AnchorGetRoomList"))
                    AnchorGetRoomList(paramJson);
                else if (func.endsWith("AnchorSendChat"))
                    AnchorSendChat(paramJson);
                else if (func.endsWith("AnchorSendGift"))
                    AnchorSendGift(paramJson);
                else if (func.endsWith("IsWifiEnable"))
                    IsWifiEnable();
                else if (func.endsWith("OpenWifiSetting"))
                    OpenWifiSetting();
                else if (func.endsWith("TheVoiceStartRecord"))
                    TheVoiceStartRecord(paramJson);
                else if (func.endsWith("TheVoiceStopRecord"))
                    TheVoiceStopRecord();
                else if (func.endsWith("TheVoiceStartPlay"))
                    TheVoiceStartPlay(paramJson);
                else if (func.endsWith("TheVoiceStopPlay"))
                    TheVoiceStopPlay();
                else if (func.endsWith("TheVoicePausePlay"))
                    TheVoicePausePlay();
                else if (func.endsWith("TheVoiceContinuePlay"))
                    TheVoiceContinuePlay();
                else if (func.endsWith("TheVoiceGetDuration"))
                    TheVoiceGetDuration();
                else if (func.endsWith("CosUpload"))
                    CosUpload(paramJson);
                else if (func.endsWith("CosDownload"))
                    CosDownload(paramJson);
                else if (func.endsWith("CosDeleteFile"))
                    CosDeleteFile(paramJson);
                else if (func.endsWith("CosCreateDir"))
                    CosCreateDir(paramJson);
                else if (func.endsWith("CosDeleteDir"))
                    CosDeleteDir(paramJson);
                else if (func.endsWith("BeginScreenRecord"))
                    beginScreenRecord();
                else if (func.endsWith("StopScreenRecord"))
                    stopScreenRecord();
                else if (func.equals("OnRoleLogout"))
                    roleLogout();
                else if (func.equals("OnRoleReconnect"))
                {
                }
                else if (func.equals("enterUserCenter"))
                    enterUserCenter();
                else if (func.equals("ShowActivity"))
                    ShowActivity(paramJson);
                else if (func.equals("CheckCameraPermmision"))
                    CheckCameraPermmision();
                else if (func.equals("CheckStorePermmision"))
                    CheckStorePermmision();
                else if (func.equals("DoScanMediaPath"))
                    DoScanMediaPath(unity3DActivity, paramJson);
                else if (func.equals("ShowContact"))
                    ShowContact(paramJson);
                else if (func.equals("SetSDKLanguage"))
                    SetSDKLanguage(paramJson);
                else if (func.equals("ShowRefineGiftBag"))
                    ShowRefineGiftBag(paramJson);
                else if (func.equals("GetProductsInfo"))
                    GetProductsInfo(paramJson);
                else if (func.equals("ShowJingXuan"))
                    ShowJingXuan("");
                else if (func.equals("ShowReturnBack"))
                    ShowReturnBack("");
                else if (func.equals("openAIHelp"))
                    OpenAIHelp(paramJson);
                else if (func.equals("getStoragePermission"))
                    GetStoragePermission();
                else if (func.equals("OpenUrl"))
                    OpenUrl(paramJson);
                else if (func.equals("translateBySDK"))
                    TranslateByGlobalSDK(paramJson);
                else if(func.equals("showAdsPicture"))
                    ShowAdsPicture(paramJson);
                else if (func.equals("ShareTwitter"))
                    ShareTwitter(paramJson);
                else {
                    // An unknown name is only logged; the game receives no reply for it.
                    Log.e(TAG, "error jni call: func=" + func);
                }
            }
        };
        // When the Handler's Looper is the main thread, runOnUiThread runs the Runnable at once
        // instead of queueing it.
        unity3DActivity.runOnUiThread(r);
    }

    /**
     * Copies the raw argument string as it is, without parsing it. It uses the legacy setText of
     * the text ClipboardManager.
     */
    public void CopyToClipboard(String str){
        ClipboardManager cmb = (ClipboardManager) unity3DActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str);
    }

    /**
     * Reads the three keys one by one into the static fields, so a missing key throws after the
     * earlier fields are already overwritten. roleName is left untouched and level is reset to
     * "0".
     */
    private void OnRoleCreat(String paramJson)
    {
        try
        {
            JSONObject obj = new JSONObject(paramJson);
            serverName = obj.getString("gameServerName");
            serverID = obj.getString("gameServerId");
            roleId = obj.getString("roleId");
            level = "0";
        } catch (Throwable e)
        {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stores all five role fields, then registers push for roleId and serverID and gives the same
     * values to the activity's survey set-up. A missing key throws JSONException partway through,
     * which leaves the earlier fields updated and skips the push registration.
     */
    private void OnRoleLogin( String paramJson)
    {
        try
        {
            JSONObject obj = new JSONObject(paramJson);
            serverName = obj.getString("gameServerName");
            serverID = obj.getString("gameServerId");
            roleId = obj.getString("roleId");
            level = obj.getString("lv");
            roleName = obj.getString("roleName");
            GlobalSDKGamePlatform.getInstance().registerSdkPush(unity3DActivity,roleId,serverID);
            ((UnityPlayerActivity)unity3DActivity).SetUserInfoForSurvey(serverID, serverName, roleId, roleName, level);
        } catch (JSONException e2)
        {
            e2.printStackTrace();
        }

    }

    private void OnRoleLevelUp(String paramJson)
    {
        try
        {
            new JSONObject(paramJson);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports a role logout using the stored roleId, serverID and level, always with vip "0"; the
     * values come from the last OnRoleCreat, OnRoleLogin or ShowAdsPicture call.
     */
    public void roleLogout()
    {
        GlobalSDKUIPlatform.getInstance().trackEventRoleLogout(unity3DActivity, roleId, serverID, "0", level);
    }

    /**
     * Reads "EventName" and picks a tracker from it. The role events need the lowercase keys
     * roleid, serverid, vip and level, and the create, login and login-error events also need ip
     * and port. A missing key throws JSONException, so that event is not sent at all.
     */
    private void RecordEvent(String paramJson)
    {
        try
        {
            JSONObject config = new JSONObject(paramJson);
            String eventName = config.getString("EventName");

            Log.e(TAG,  eventName);
            if (eventName.equals("roleCreateSuccess"))
                GlobalSDKGamePlatform.getInstance().trackEventRoleCreate(unity3DActivity, config.getString("roleid"), config.getString("serverid"), config.getString("vip"), config.getString("level"), config.getString("ip"), config.getString("port"));
            else if (eventName.equals("roleLoginSuccess"))
                GlobalSDKGamePlatform.getInstance().trackEventRoleLogin(unity3DActivity, config.getString("roleid"), config.getString("serverid"), config.getString("vip"), config.getString("level"), config.getString("ip"), config.getString("port"));
            else if (eventName.equals("roleLevelUp"))
                GlobalSDKGamePlatform.getInstance().trackEventRoleUpdate(unity3DActivity, config.getString("roleid"), config.getString("serverid"), config.getString("vip"), config.getString("level"));
            else if (eventName.equals("roleLogout"))
                GlobalSDKGamePlatform.getInstance().trackEventRoleLogout(unity3DActivity, config.getString("roleid"), config.getString("serverid"), config.getString("vip"), config.getString("level"));
            else if (eventName.equals("gameBeginCG") || eventName.equals("gameSkipCG") || eventName.equals("gameEndCG"))
            {
                // The three CG events are sent under their own names with no parameters.
                GlobalSDKGamePlatform.getInstance().sdkTrackEvent(unity3DActivity, eventName, null);
            }
            else if (eventName.equals("gameResReqBegin"))
            {
                // Each resource, update, decryption and server-list event is split into a begin,
                // success or error stage, and the stage is passed as a literal string taken from
                // the event-name suffix.
                GlobalSDKGamePlatform.getInstance().trackGameResReqEvent(unity3DActivity, "begin", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("gameResReqSuccess"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameResReqEvent(unity3DActivity, "success", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("gameResReqError"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameResReqEvent(unity3DActivity, "error", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("gameResUpdateBegin"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameUpdateAssetEvent(unity3DActivity, "begin", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("gameResUpdateSuccess"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameUpdateAssetEvent(unity3DActivity, "success", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("gameResUpdateError"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameUpdateAssetEvent(unity3DActivity, "error", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("gameResDecBegin"))
            {
                // Decryption events pass only errorCode; they need no url key.
                GlobalSDKGamePlatform.getInstance().trackGameResDecEvent(unity3DActivity, "begin", config.getString("errorCode"));
            }
            else if (eventName.equals("gameResDecSuccess"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameResDecEvent(unity3DActivity, "success", config.getString("errorCode"));
            }
            else if (eventName.equals("gameResDecError"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameResDecEvent(unity3DActivity, "error", config.getString("errorCode"));
            }
            else if (eventName.equals("getServreListBegin"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameGetServerListEvent(unity3DActivity, "begin", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("getServreListSuccess"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameGetServerListEvent(unity3DActivity, "success", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("getServreListError"))
            {
                GlobalSDKGamePlatform.getInstance().trackGameGetServerListEvent(unity3DActivity, "error", config.getString("url"), config.getString("errorCode"));
            }
            else if (eventName.equals("roleLoginError"))
            {
                GlobalSDKGamePlatform.getInstance().trackEventRoleLoginError(unity3DActivity, config.getString("roleid"), config.getString("serverid"), config.getString("vip"), config.getString("level"), config.getString("ip"), config.getString("port"));
            }
            else if (eventName.equals("roleReconnection"))
            {
                // The "Lev" value is read and discarded, so a reconnection event that lacks this
                // key throws and is not tracked.
                config.getString("Lev");
                GlobalSDKGamePlatform.getInstance().sdkTrackEvent(unity3DActivity, eventName, null);
                Log.e(TAG, "Do::" + config.getString("EventName"));
            }
            else if (eventName.equals("payuser_9.99")
            || eventName.equals("payuser_64.99")
            || eventName.equals("payuser_199.99")
            || eventName.equals("payuser_899.99"))
            {
                // The four listed purchase-tier names go to the ad tracker with null parameters.
                GlobalSDKGamePlatform.getInstance().trackEventAD(unity3DActivity, eventName, null);
            }
            else
            {

                // Any other name is passed straight to the ad tracker with an empty map instead of
                // null.
                HashMap<String, Object> params = new HashMap<>();
                GlobalSDKGamePlatform.getInstance().trackEventAD(unity3DActivity, eventName, params);
            }
        } catch (JSONException e2)
        {
            e2.printStackTrace();
        }
    }

    /**
     * Appends ".jpg" to the given name (for example "avatar" becomes "avatar.jpg") and stores it
     * in the activity class's static TMP_PATH before starting the picker, so the result handling
     * can use it.
     */
    private void pickImageOnly(String filename)
    {
        UnityPlayerActivity.TMP_PATH = filename + ".jpg";
        startPickImage();
    }

    /**
     * Opens the system image picker. NOT_CROP_RESULT_CODE as the request code lets the activity
     * tell this result apart from the album flow; if no app can pick images,
     * ActivityNotFoundException is caught and logged.
     */
    public void startPickImage()
    {
        Log.e(TAG, "startPickImage");
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            unity3DActivity.startActivityForResult(intent, UnityPlayerActivity.NOT_CROP_RESULT_CODE);
        } catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as pickImageOnly, but starts the album flow, whose result carries
     * START_ALBUM_REQUESTCODE.
     */
    private void pickImage(String filename)
    {
        UnityPlayerActivity.TMP_PATH = filename + ".jpg";
        startAlbum();
    }

    // 取图
    public void startAlbum()
    {
        // Catches every Exception, not only ActivityNotFoundException, so any launch failure is
        // just printed.
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            unity3DActivity.startActivityForResult(intent, UnityPlayerActivity.START_ALBUM_REQUESTCODE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 拍照
    public void startCapture()
    {

        // The capture target is TMP_PATH inside the app's internal files directory, so TMP_PATH
        // must already be set, as pickImage and pickImageOnly do. The camera app gets the target
        // through EXTRA_OUTPUT as a file Uri, and any launch failure is printed.
        try
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(unity3DActivity.getApplicationContext().getFilesDir().getAbsolutePath() + "/", UnityPlayerActivity.TMP_PATH);
            Uri photoUri = Uri.fromFile(f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            unity3DActivity.startActivityForResult(intent, UnityPlayerActivity.CAMERA_WITH_DATA);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Opens the SDK login view; the result comes back through the ILoginCallback that initSDK
     * registered.
     */
    public void doLogin()
    {

        GlobalSDKUIPlatform.getInstance().loginBySdkView(unity3DActivity);
    }

    /**
     * All six keys must be present; a missing key stops the payment before the SDK is called, and
     * the game gets no message. Each outcome sends an empty string to PlatformListener, so the
     * failure code and message are not passed on.
     */
    private void doPay(String paramJson)
    {
        try
        {
            JSONObject config = new JSONObject(paramJson);
            String roleId = config.getString("roleId");
            String serverId = config.getString("serverId");
            String orderNum = config.getString("orderNum");
            String productId = config.getString("productId");
            String payCbUrl = config.getString("payCbUrl");
            String ext = config.getString("ext");

            GlobalSDKUIPlatform.getInstance().gameAddCash(unity3DActivity, productId, orderNum, roleId, serverId, payCbUrl, ext, new IGlobalSdkAPICallback.IPayCallback()
            {
                @Override
                public void onPayCancel()
                {
                    UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPayCancel", "");
                }

                @Override
                public void onPaySuccess()
                {
                    UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPaySuccess", "");
                }

                @Override
                public void onPayFail(int code, String msg)
                {
                    UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPayFail", "");

                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The result arrives through the ILogoutCallback registered in initSDK, and only success is
     * forwarded.
     */
    private void doLogout()
    {
        GlobalSDKUIPlatform.getInstance().logout(unity3DActivity);
    }

    /**
     * Builds a two-button quit dialog from resource strings; paramJson is ignored. The positive
     * button dismisses the dialog and finishes the activity, and the negative one only dismisses
     * it.
     */
    public void showQuit(String paramJson)
    {
        String title = unity3DActivity.getResources().getString(R.string.exit_title);
        String msg = unity3DActivity.getResources().getString(R.string.exit_info);
        String ok = unity3DActivity.getResources().getString(R.string.exit_ok);
        String cancel = unity3DActivity.getResources().getString(R.string.exit_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(unity3DActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                unity3DActivity.finish();
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Thin forwarders: each onX hands its argument to the matching onXCallback, which sends it to
     * the game through unity3dCallback under a fixed function name.
     */
    public void onLogin(String paramJson)
    {
        onLoginCallback(paramJson);
    }

    public void onLogout(String paramJson)
    {

        onLogoutCallback(paramJson);
    }

    /**
     * An exit is reported to the game the same way as a logout, with the function name "onLogout".
     */
    public void onExit(String paramJson)
    {
        onExitCallback(paramJson);
    }


    public void onChangeAccount(String paramJson)
    {
        onChangeAccountCallback(paramJson);
    }

    /**
     * The game always receives "1" for a payment, whatever the content of the JSON object.
     */
    public void onPay(JSONObject paramJson)
    {
        onPayCallback(paramJson);
    }

    /**
     * Only checks that the argument parses as JSON; nothing is forwarded.
     */
    public void onPaymentGoodInfoList(String paramJson)
    {
        onPaymentGoodInfoListCallback(paramJson);
    }

    public void onLoginCallback(String paramJson)
    {
        unity3dCallback("onLogin", paramJson);
    }

    public void onLogoutCallback(String paramJson)
    {
        unity3dCallback("onLogout", paramJson);
    }

    public void onExitCallback(String paramJson)
    {
        onLogoutCallback(paramJson);
    }


    public void onChangeAccountCallback(String paramJson)
    {
        unity3dCallback("onChangeAccount", paramJson);
    }

    /**
     * Ignores the object passed in and always sends "1".
     */
    public void onPayCallback(JSONObject paramJson)
    {
        unity3dCallback("onPay", "1");
    }

    public void onPaymentGoodInfoListCallback(String paramJson)
    {
        try
        {
            new JSONObject(paramJson);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the call in a JSON envelope for AndroidHelper.OnCallResult. The argument is stored as
     * a string, not as nested JSON, so func "onLogin" with paramJson {"a":1} is sent as
     * {"func":"onLogin","json":"{\"a\":1}"}. Any error, including a failure inside
     * UnitySendMessage, is caught and logged.
     */
    public static void unity3dCallback(String func, String paramJson)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("func", func);
            obj.put("json", paramJson);
            Log.d(TAG, "Send message to Unity3D, " + obj.toString());
            UnityPlayer.UnitySendMessage("AndroidHelper", "OnCallResult", obj.toString());
        } catch (Throwable e)
        {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 记录角色进入游戏的服务器与角色信息。
     *
     * @param paramJson
     * 角色信息 AccountId,RoleLevel,ServerName,ServerId
     */
    public String roleEnterGame(String paramJson)
    {
        try
        {
            // All four keys are read into locals before any static field changes, so a missing key
            // leaves the stored role untouched. RoleLevel is required but not stored, and the
            // method returns "" in every case.
            JSONObject config = new JSONObject(paramJson);
            String id = config.getString("AccountId");
            String level = config.getString("RoleLevel");
            String serverName = config.getString("ServerName");
            String serverId = config.getString("ServerId");

            SDKService.serverName = serverName;
            SDKService.serverID = serverId;
            SDKService.roleId = id;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    public String onAccountLogin(String paramJson)
    {
        try
        {
            // Both keys are read before either is stored, so a missing key changes nothing. This
            // is the only place userId is set.
            JSONObject config = new JSONObject(paramJson);
            String serverId = config.getString("ServerID");
            String userId = config.getString("UserID");
            SDKService.serverID = serverId;
            SDKService.userId = userId;
        } catch (JSONException e)
        {

            e.printStackTrace();
        }

        return "";

    }

    /**
     * 角色创建回调
     */
    public String onRoleCreate(String paramJson)
    {



        return "";
    }

    /**
     * Opens the update URL in a browser, preferring the one GetUpdateBrowser names and falling
     * back to a plain VIEW intent, then finishes the activity so the game closes once the browser
     * has it.
     */
    public void showUpdate(String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = GetUpdateBrowser(uri);
        if (null == intent)
        {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        unity3DActivity.startActivity(intent);
        unity3DActivity.finish();
    }

    /**
     * Returns an explicit intent aimed at one browsable handler, or null when there is no
     * PackageManager or no handler.
     */
    private Intent GetUpdateBrowser(Uri uri)
    {
        PackageManager packageManager = unity3DActivity.getPackageManager();
        if (null == packageManager)
        {
            return null;
        }
        Intent intent =
                new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(uri);

        List<ResolveInfo> lists = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // The loop keeps entries whose priority and isDefault match the first entry. That entry
        // always matches itself, so the activity finally chosen is the first one resolved; for
        // example [A(0,default), B(0,default), C(-1)] drops C and picks A.
        if (lists != null && lists.size() > 0)
        {
            ResolveInfo applicationInfo = lists.get(0);
            Iterator<ResolveInfo> iterator = lists.iterator();
            while (iterator.hasNext())
            {
                ResolveInfo element = iterator.next();
                if (applicationInfo.priority == element.priority
                        && applicationInfo.isDefault == element.isDefault)
                {
                    continue;
                }
                iterator.remove();
            }

            if (lists != null && lists.size() > 0)
            {
                ResolveInfo info = lists.get(0);
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                return intent;
            }
        }
        return null;
    }

    //id = 1朋友圈 id = 2 微信好友  id = 3 微博  id = 4 QQ空间 id = 5 FB  id = 6 Line  id = 7 Instagram  id = 8 VK  id = 9 Twitter
    public void SaveShareImage(int id, String path, String content)
    {
        // Prepares the image and shares it through the SDK for ids 5, 7, 8 and 9; the other ids
        // get the image ready but share nothing. It returns silently without storage permission.
        // decodeFile returns null for an unreadable file, and the following getWidth then throws a
        // NullPointerException that the IOException handlers do not catch.
        try
        {
            if (!CheckStorePermmision())
                return;

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Only widths strictly above 2000 are halved in both dimensions, for example 2400x1350
            // becomes 1200x675 and is written as JPEG quality 90 to share.jpg; a 2000-pixel-wide
            // image is shared at full size.
            if (width > 2000)
            {
                File myCaptureFile = new File(unity3DActivity.getFilesDir().getPath(), "share.jpg");
                if (myCaptureFile.exists())
                {
                    myCaptureFile.delete();
                }
                FileOutputStream bos = new FileOutputStream(myCaptureFile);
                int NW = width / 2;
                int NH = height / 2;
                Bitmap NBitmap = Bitmap.createScaledBitmap(bitmap, NW, NH, true);
                NBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
                bos.close();
                path = unity3DActivity.getFilesDir().getPath() + "/share.jpg";
            }

            File take = new File(path);

            // The authority must match a FileProvider declared for the package with this suffix,
            // or getUriForFile throws IllegalArgumentException, and that exception is not caught
            // here.
            Uri u = FileProvider.getUriForFile(this.unity3DActivity, this.unity3DActivity.getPackageName() + ".globalSDK.fileProvider", take);

            /* =========================================以下是调用第三方接口SDK的分享接口示例==================================*/
            if (id == 5)
            {
                // Share type 2 is the image type, as marked here, and the next three branches use
                // the same value. All four branches leave their share callbacks empty, so the game
                // never learns the outcome.
                ShareObj shareObj = new ShareObj.Builder()
                        .setSharePlatform(1) // Facebook
                        .setShareType(2) // 图片
                        .setImgUri(u)
                        .build();
                GlobalSDKUIPlatform.getInstance().shareOtherPlatforms(this.unity3DActivity,
                        shareObj,
                        new IGlobalSdkAPICallback.IShareCallback()
                        {
                            @Override
                            public void onShareSuccess()
                            {

                            }

                            @Override
                            public void onShareFail()
                            {

                            }

                            @Override
                            public void onShareCancel()
                            {

                            }
                        });
            }
            else if (id == 7)
            {
                ShareObj shareObj = new ShareObj.Builder()
                        .setSharePlatform(16) // Instagram
                        .setShareType(2)
                        .setImgUri(u)
                        .build();
                GlobalSDKUIPlatform.getInstance().shareOtherPlatforms(this.unity3DActivity,
                        shareObj,
                        new IGlobalSdkAPICallback.IShareCallback()
                        {
                            @Override
                            public void onShareSuccess()
                            {

                            }

                            @Override
                            public void onShareFail()
                            {

                            }

                            @Override
                            public void onShareCancel()
                            {

                            }
                        });
            }
            else if (id == 8)
            {
                ShareObj shareObj = new ShareObj.Builder()
                        .setSharePlatform(9) // VK
                        .setShareType(2)
                        .setImgUri(u)
                        .build();
                GlobalSDKUIPlatform.getInstance().shareOtherPlatforms(this.unity3DActivity,
                        shareObj,
                        new IGlobalSdkAPICallback.IShareCallback()
                        {
                            @Override
                            public void onShareSuccess()
                            {

                            }

                            @Override
                            public void onShareFail()
                            {

                            }

                            @Override
                            public void onShareCancel()
                            {

                            }
                        });
            }
            else  if (id == 9)
            {
                ShareObj shareObj = new ShareObj.Builder()
                        .setSharePlatform(3) // Twitter
                        .setShareType(2)
                        .setImgUri(u)
                        .build();
                GlobalSDKUIPlatform.getInstance().shareOtherPlatforms(this.unity3DActivity,
                        shareObj,
                        new IGlobalSdkAPICallback.IShareCallback()
                        {
                            @Override
                            public void onShareSuccess()
                            {

                            }

                            @Override
                            public void onShareFail()
                            {

                            }

                            @Override
                            public void onShareCancel()
                            {

                            }
                        });
            }
            /* =========================================以上是调用第三方接口SDK的分享接口示例==================================*/
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Takes the text before the first '#' as the image path; "a.png#caption" gives "a.png". The
     * length check matters because an input made only of '#' characters splits into an empty
     * array.
     */
    public void ShareMoments(String paramJson)
    {
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            SaveShareImage(1, path, "");
        }
    }

    /**
     * Same path extraction as ShareMoments, sharing with id 2.
     */
    public void ShareWeiChat(String paramJson)
    {
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            SaveShareImage(2, path, "");
        }
    }

    /**
     * Same path extraction as ShareMoments, sharing with id 3.
     */
    public void ShareWeiBo(String paramJson)
    {
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            SaveShareImage(3, path, "");
        }
    }

    /**
     * Same path extraction as ShareMoments, sharing with id 4.
     */
    public void ShareQQZone(String paramJson)
    {
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            SaveShareImage(4, path, "");
        }
    }
    /**
     * Logs the raw argument and the extracted path, then shares with id 5.
     */
    public void ShareFacebook(String paramJson)
    {
        Log.e(TAG, "ShareFacebook paramJson = " + paramJson);
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            Log.e(TAG, "ShareFacebook paramJson = " + path);
            SaveShareImage(5, path, "");
        }
    }
    /**
     * Same path extraction, sharing with id 6, which SaveShareImage prepares but does not share.
     */
    public void ShareLine(String paramJson)
    {
        Log.e(TAG, "ShareLine paramJson = " + paramJson);
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            Log.e(TAG, "ShareLine paramJson = " + path);
            SaveShareImage(6, path, "");
        }
    }

    /**
     * Same path extraction, sharing with id 7.
     */
    public void ShareInstagram(String paramJson)
    {
        Log.e(TAG, "ShareInstagram paramJson = " + paramJson);
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            Log.e(TAG, "ShareInstagram paramJson = " + path);
            SaveShareImage(7, path, "");
        }
    }

    /**
     * Same path extraction, sharing with id 8.
     */
    public void ShareVK(String paramJson)
    {
        Log.e(TAG, "ShareInstagram paramJson = " + paramJson);
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            Log.e(TAG, "ShareInstagram paramJson = " + path);
            SaveShareImage(8, path, "");
        }
    }

    /**
     * Same path extraction, sharing with id 9.
     */
    public void ShareTwitter(String paramJson)
    {
        Log.e(TAG, "ShareInstagram paramJson = " + paramJson);
        String[] arg = paramJson.split("#");
        if (arg.length > 0)
        {
            String path = arg[0];
            Log.e(TAG, "ShareInstagram paramJson = " + path);
            SaveShareImage(9, path, "");
        }
    }

    /**
     * Appends the current time in milliseconds to the type, so "img" at 12345 ms gives "img12345";
     * a null type gives just the digits.
     */
    private String buildTransaction(final String type)
    {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Re-encodes the file as a new PNG named after the current millisecond and adds it to the
     * gallery. From Q on this goes through a MediaStore insert under Pictures and needs no
     * permission; before Q it needs storage permission, writes to the root of external storage and
     * broadcasts a media scan. An unreadable file makes decodeFile return null and the next
     * dereference throw.
     */
    public void SaveImageToGallery(Context context, String filename)
    {
        // 首先保存图片
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            String fileName = System.currentTimeMillis() + ".png";
            ContentResolver resolver = context.getContentResolver();
            ContentValues insertImages = new ContentValues();
            insertImages.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
            insertImages.put(MediaStore.Images.Media.DISPLAY_NAME,fileName);
            insertImages.put(MediaStore.Images.Media.MIME_TYPE,"image/png");
            insertImages.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
            insertImages.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insertImages);
            OutputStream os = null;
            // If MediaStore refuses the row, the method returns before writing, and the game gets
            // no callback.
            if (insertUri == null) return;
            try {
                os = resolver.openOutputStream(insertUri);
                // 压缩并保存图片
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (FileNotFoundException e){
                e.printStackTrace();
            } finally {
                try{
                    // Success is reported whenever the stream opened and closed, even if compress
                    // returned false.
                    if ( os != null ) {
                        os.flush();
                        os.close();
                        Log.i("SaveImageToGallery", "Success");
                        UnityPlayer.UnitySendMessage("PlatformListener", "OnSaveImageToGallery", "");
                    }

                }catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }else {
            if (!CheckStorePermmision()){
                Log.i("SaveImageToGallery", "Permmision failed");
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            String fileName = System.currentTimeMillis() + ".png";
            // The file goes to the root of external storage, not into a Pictures folder.
            File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/", fileName);
            FileOutputStream os = null;
            try
            {
                os = new FileOutputStream(myCaptureFile);
                // 压缩并保存图片
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                // 发送广播通知更新媒体库
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(myCaptureFile));
                context.sendBroadcast(scanIntent);
            }catch (IOException e)
            {
                e.printStackTrace();
            }finally {
                try{
                    if ( os != null ) {
                        os.close();
                        Log.i("SaveImageToGallery", "Success");
                        UnityPlayer.UnitySendMessage("PlatformListener", "OnSaveImageToGallery", "");
                    }

                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static and depends on the activity set by init; it builds a new UploadManager for each call.
     * On success it sends the uploaded fileId to AndroidHelper, and on failure the error message.
     */
    public static void UTUpdloadPic(String appId, String path, String bucket, String fileID, String sign)
    {
        UploadManager ALL_Manager = new UploadManager(unity3DActivity
                , appId
                , Const.FileType.Photo, "qcloudphoto");
        PhotoUploadTask photoUploadTask = new PhotoUploadTask(path, new com.tencent.upload.task.IUploadTaskListener()
        {
            @Override
            public void onUploadSucceed(FileInfo result)
            {
                Log.i("TecentUT", "upload succeed: " + result.url);
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicUploadSuccess", result.fileId);
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMessage)
            {
                Log.i("TecentUT", "上传结果:失败! ret:" + errorCode + " msg:" + errorMessage);
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicUploadFailed", errorMessage);
            }

            @Override
            public void onUploadProgress(long total, long current)
            {
                // The percentage is computed in float: 512 of 2048 bytes gives 25. With total 0
                // the division yields Infinity, or NaN when current is also 0, and the long cast
                // turns these into Long.MAX_VALUE or 0.
                float result = (current * 100L) / (total * 1.0f);
                long progress = (long) result;
                Log.i("TecentUT", "上传进度: " + progress + "%");
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state)
            {
            }

        });
        Log.i("TecentUT", "after new task: " + path);
        photoUploadTask.setBucket(bucket);
        photoUploadTask.setFileId(fileID);
        photoUploadTask.setAuth(sign);
        ALL_Manager.upload(photoUploadTask);
    }

    /**
     * Deletes a stored photo by bucket and fileId, using a fresh UploadManager and sendCommand
     * rather than upload; both outcomes are reported to AndroidHelper.
     */
    public static void UTDlePic(String appId, String fileID, String bucket, String sign)
    {
        UploadManager ALL_Manager = new UploadManager(unity3DActivity
                , appId
                , Const.FileType.Photo, "qcloudphoto");
        FileDeleteTask fileDeleteTask = new FileDeleteTask(bucket, Const.FileType.Photo, fileID, new FileDeleteTask.IListener()
        {
            @Override
            public void onSuccess(Void result)
            {
                Log.e("TecentUT", "删除结果:成功!");
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicDelSuccess", "");
            }

            @Override
            public void onFailure(int ret, String msg)
            {
                Log.e("TecentUT", "删除结果:失败! ret:" + ret + " msg:" + msg);
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicDelFailed", msg);
            }
        });
        fileDeleteTask.setAuth(sign);
        ALL_Manager.sendCommand(fileDeleteTask);
    }

    public void OpenSurvey(String paramJson)
    {
        ((UnityPlayerActivity) unity3DActivity).OpenSurvey(paramJson);
    }

    /**
     * Set in init. Before init it is null, which IsWifiEnable reports as "0".
     */
    private WifiManager mWifiManager;
    /**
     * Replies to AndroidHelper.OnWifiEnable with "1" or "0" instead of returning a value, because
     * game calls arrive without a return channel.
     */
    public void IsWifiEnable()
    {
        boolean  enable = false;
        if (mWifiManager != null && mWifiManager.isWifiEnabled())
            enable = true;
        UnityPlayer.UnitySendMessage("AndroidHelper", "OnWifiEnable", enable ? "1" :"0");

    }
    /**
     * Opens the system Wi-Fi settings screen; it does nothing if no activity is set.
     */
    public void OpenWifiSetting()
    {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (unity3DActivity != null) {
            unity3DActivity.startActivity(intent);
        }

    }
    /**
     * Each check returns what the activity's CheckMyPerssion reports for the named permission, and
     * callers here give up when it is false.
     */
    public boolean CheckMicPermmision()
    {
        return ((UnityPlayerActivity) unity3DActivity).CheckMyPerssion("android.permission.RECORD_AUDIO");
    }
    public boolean CheckStorePermmision()
    {
        return ((UnityPlayerActivity) unity3DActivity).CheckMyPerssion("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public boolean CheckCameraPermmision()
    {
        return ((UnityPlayerActivity) unity3DActivity).CheckMyPerssion("android.permission.CAMERA");
    }

    /**
     * Sends an ad event with an empty, non-null parameter map.
     */
    public void AustomAdEvent(String eventName)
    {

        HashMap<String, Object> eventParams = new HashMap<String, Object>();

        GlobalSDKUIPlatform.getInstance().trackEventAD(unity3DActivity, eventName, eventParams);

    }


    /**
     * Sends the caller's map through unchanged.
     */
    public void AustomAdEvent(String eventName, HashMap<String, Object> eventParams)
    {
        GlobalSDKUIPlatform.getInstance().trackEventAD(unity3DActivity, eventName, eventParams);

    }

    /**
     * Behaves like the one-argument AustomAdEvent.
     */
    public void AustomAdEventWithParam(String eventName)
    {

        HashMap<String, Object> eventParams = new HashMap<String, Object>();

        GlobalSDKUIPlatform.getInstance().trackEventAD(unity3DActivity, eventName, eventParams);
    }

    /**
     * Only asks for consent: a MediaProjection exists only after the user accepts the screen that
     * opens with RECORD_REQUEST_CODE, so recording cannot start here.
     */
    private void startScreenCapture(){
        if (!CheckMicPermmision())
            return;
        if (!CheckStorePermmision())
            return;
        mediaProjectionManager = (MediaProjectionManager) unity3DActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        unity3DActivity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
    }

    /**
     * Stores the capture size and density; initRecorder later rounds the size down to even
     * numbers.
     */
    public void setConfig(int width, int height, int dpi) {
        screenWidth = width;
        screenHeight = height;
        screenDpi = dpi;
    }

    /**
     * The order matters: initRecorder prepares the recorder and so makes its input surface
     * available, createVirtualDisplay mirrors the screen onto that surface, and only then does
     * start begin encoding. It returns false without either permission.
     */
    public boolean startRecord() {
        if (!CheckMicPermmision())
            return false;
        if (!CheckStorePermmision())
            return false;
        initRecorder();
        createVirtualDisplay();
        mediaRecorder.start();
        return true;
    }

    /**
     * AUTO_MIRROR copies the default display's contents onto the recorder's surface at the
     * configured size and density.
     */
    private void createVirtualDisplay() {
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", screenWidth, screenHeight, screenDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
    }

    /**
     * MediaRecorder needs its sources set before the output format, and the format before the
     * file, size and encoders, or the calls throw IllegalStateException. The file goes to the
     * app's Movies directory under a millisecond name. A failed prepare is only printed, and the
     * later start then throws.
     */
    private void initRecorder() {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        videoName = System.currentTimeMillis() + ".mp4";
        mediaRecorder.setOutputFile(getSaveDirectory() + "/" + videoName);
        // 宽高取偶数
        screenWidth = screenWidth / 2 * 2;
        screenHeight = screenHeight / 2 * 2;
        mediaRecorder.setVideoSize(screenWidth, screenHeight);

        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 is 5,242,880 bits per second, at 30 frames per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);

        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses a second start while isRecording is set. The flag is set as soon as the consent
     * screen opens, not when frames start, so stopScreenRecord has to be called to clear it even
     * if the user declines.
     */
    public void beginScreenRecord()
    {
        if(!CheckMicPermmision()
        || !CheckStorePermmision() || isRecording)
            return;
        startScreenCapture();
        isRecording = true;
    }
    public void stopScreenRecord()
    {
        Log.e(TAG, "stopScreenRecord");
        // From Q on the activity's StopScreenRecorder does the stopping, and the flag is cleared
        // whether or not that call happens.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            UnityPlayerActivity unityPlayerActivity = (UnityPlayerActivity) unity3DActivity;
            if (unityPlayerActivity != null && isRecording) {
                Log.e(TAG, "stopScreenRecord, invoke stop");
                unityPlayerActivity.StopScreenRecorder();
            }
            instance.isRecording = false;
        }else {
            if(mediaRecorder == null){
                Log.e(TAG,  "stopScreenRecord mediaRecorder is null");
                return;
            }
            // The flag is cleared before finishScreenRecord so a repeated stop call does nothing.
            if (isRecording) {
                isRecording = false;
                finishScreenRecord();
            }
        }
    }

    /**
     * Stops the recorder and the projection and adds the video to the media store: before Q from
     * stopScreenRecord, from Q on when ScreenRecorderService is stopped.
     */
    public void finishScreenRecord()
    {
        // Stops and resets the recorder so it can be configured again, then stops the projection
        // and releases the display before publishing the file. Any exception, such as stop failing
        // because nothing was recorded, skips every later step, including the MediaStore insert.
        try {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaProjection.stop();
            virtualDisplay.release();
            insertVideoToMediaStore(getSaveDirectory() + "/" + videoName);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the app-specific external Movies directory. getExternalFilesDir returns null when
     * shared storage is unavailable, and the getAbsolutePath call then throws.
     */
    public String getSaveDirectory() {
        Log.e(TAG, "getSaveDirectory 1111111");
        return unity3DActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    public void insertVideoToMediaStore(String filePath) {
        Log.e(TAG, "insertVideoToMediaStore filePath = " + filePath);
        ContentValues values = new ContentValues();
        // From Q on, MediaStore refuses a DATA path: the video is copied into a new Movies entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The file is copied, not moved: the original under getSaveDirectory stays on disk.
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/");
            values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(filePath).getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            Uri uri = unity3DActivity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream os = unity3DActivity.getContentResolver().openOutputStream(uri)) {
                Files.copy(new File(filePath).toPath(), os);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        // Before Q the row simply points at the existing file through its DATA path.
        values.put(MediaStore.Video.Media.DATA, filePath);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        unity3DActivity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void TheVoiceStartRecord(String path)
    {
        // 没有录音权限时回调错误
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Without the microphone permission the game gets an empty OnTheVoiceRecordError and
            // no recorder is created.
            boolean hasRecordPerssion = unity3DActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!hasRecordPerssion) {
                // Error 回调
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnTheVoiceRecordError", "");
                return;
            }
        }

        // Stopping first makes sure only one voice recorder exists; an older one is released
        // before it is replaced.
        TheVoiceStopRecord();
        mVoiceMediaRecorder = new MediaRecorder();
        try
        {
            // The setters follow MediaRecorder's required order: source, output format, output
            // file, encoder, then prepare and start.
            mVoiceMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mVoiceMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mVoiceMediaRecorder.setOutputFile(path);
            mVoiceMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mVoiceMediaRecorder.prepare();
            mVoiceMediaRecorder.start();
            mIsVoiceRecording = true;

            Log.i("TheVoiceStartRecord", "TheVoiceStartRecord path is: " + path);
        }
        catch (IOException e)
        {
            Log.e(TAG, e.toString());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        // On any failure the half-built recorder is released and cleared so the next start begins
        // clean. A successful start sends nothing to the game.
        if (!mIsVoiceRecording) {
            mVoiceMediaRecorder.release();
            mVoiceMediaRecorder = null;
        }

    }

    private void TheVoiceStopRecord()
    {
        // Calling this without an active recorder does nothing, which lets TheVoiceStartRecord
        // call it unconditionally.
        if (mVoiceMediaRecorder == null) {
            return;
        }
        mIsVoiceRecording = false;

        try {
            // stop throws a RuntimeException when no valid audio was captured, for example when it
            // is called right after start; it is caught so the recorder is still released.
            mVoiceMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
        }
        mVoiceMediaRecorder.release();
        mVoiceMediaRecorder = null;
        Log.i("TheVoiceStopRecord", "TheVoiceStopRecord is stop ");
    }

    /**
     * Releases any previous player, attaches the listeners, then prepares synchronously and
     * starts. On failure the new player is released and set to null, so the field never holds a
     * player that is not playing.
     */
    private void TheVoiceStartPlay(String path) {
        if (mVoiceMediaPlayer != null) {
            mVoiceMediaPlayer.release();
            mIsVoicePlaying = false;
        }
        mVoiceMediaPlayer = new MediaPlayer();
        // The listeners must be attached to the new player before prepare so that errors during
        // loading are reported.
        TheVoiceSetMediaPlayerListener();
        try {
            mVoiceMediaPlayer.setDataSource(path);
            mVoiceMediaPlayer.prepare();
            mVoiceMediaPlayer.start();
            mIsVoicePlaying = true;
        }
        catch (IOException e)
        {
            Log.e(TAG, "\u00b2\u00a5\u00b7\u00c5\u00ca\u00a7\u00b0\u00dc");
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        if (!mIsVoicePlaying) {
            mVoiceMediaPlayer.release();
            mVoiceMediaPlayer = null;
        }
    }

    /**
     * Does nothing without a player. Otherwise it stops and releases the player, so a later
     * continue or pause is a no-op until the next start.
     */
    private void TheVoiceStopPlay() {
        if (mVoiceMediaPlayer == null) {
            return;
        }
        mIsVoicePlaying = false;

        mVoiceMediaPlayer.stop();
        mVoiceMediaPlayer.release();
        mVoiceMediaPlayer = null;
    }

    /**
     * Applies to the current player only; a new TheVoiceStartPlay creates a player without
     * looping.
     */
    private void TheVoiceSetLooping(boolean isLooping) {
        if (mVoiceMediaPlayer == null) {
            return;
        }
        mVoiceMediaPlayer.setLooping(isLooping);
    }

    private void TheVoicePausePlay() {
        if (mVoiceMediaPlayer == null) {
            return;
        }
        // Keeps the position, so TheVoiceContinuePlay resumes from the same point.
        mVoiceMediaPlayer.pause();
    }

    private void TheVoiceContinuePlay() {
        if (mVoiceMediaPlayer == null) {
            return;
        }
        // start after pause resumes playback from where it stopped.
        mVoiceMediaPlayer.start();
    }
    /**
     * Position in milliseconds, or 0 when no clip is loaded.
     */
    private int TheVoiceGetCurrentPosition() {
        if (mVoiceMediaPlayer == null) {
            return 0;
        }
        return mVoiceMediaPlayer.getCurrentPosition();
    }
    /**
     * Sends the duration in milliseconds as a decimal string, for example 3500 becomes "3500".
     * With no player it sends nothing, so the game receives no reply.
     */
    private void TheVoiceGetDuration() {
        if (mVoiceMediaPlayer == null) {
            return;
        }
        int duration =  mVoiceMediaPlayer.getDuration();
        UnityPlayer.UnitySendMessage("AndroidHelper", "OnTheVoicePlayerGetDuration", duration + "");

    }

    /**
     * Installs both listeners on the current player; it must run after the player is created,
     * because each setter does nothing when the field is null.
     */
    private void TheVoiceSetMediaPlayerListener()
    {
        TheVoiceSetOnPlayerCompletionListener();
        TheVoiceSetOnPlayerErrorListener();
    }
    /**
     * The player is not released on completion; it stays in the field until the next start or
     * stop.
     */
    private void TheVoiceSetOnPlayerCompletionListener()
    {
        if (mVoiceMediaPlayer == null) {
            return;
        }

        mVoiceMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer player)
            {
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnTheVoicePlayerComplete", "");
            }
        });
    }

    private void TheVoiceSetOnPlayerErrorListener()
    {
        if (mVoiceMediaPlayer == null) {
            return;
        }

        // The error is sent as JSON, for example what 1 and extra -1004 give
        // {"what":1,"extra":-1004}. Returning false means MediaPlayer also calls the completion
        // listener afterwards, so the game receives OnTheVoicePlayerComplete as well.
        mVoiceMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            // param2 what: MEDIA_ERROR_UNKNOWN or MEDIA_ERROR_SERVER_DIED
            // param3 extra: MEDIA_ERROR_IO or MEDIA_ERROR_MALFORMED or MEDIA_ERROR_UNSUPPORTED or MEDIA_ERROR_TIMED_OUT
            @Override
            public boolean onError(MediaPlayer player, int what, int extra)
            {
                // Error 回调
                JSONObject err = new JSONObject();
                try
                {
                    err.put("what", what);
                    err.put("extra", extra);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                UnityPlayer.UnitySendMessage("AndroidHelper", "OnTheVoicePlayerError", err.toString());

                return false;
            }
        });
    }

    //=========================Cos===============================//
    void InitCos(Context context)
    {

    }

    public void CosUpload(String paramJson)
    {
    }

    public void CosDownload(String paramJson)
    {
    }

    public void CosCreateDir(String paramJson)
    {
    }

    public void CosDeleteFile(String paramJson)
    {
    }

    public void CosDeleteDir(String paramJson)
    {
    }
    //============================================================//

    public void enterUserCenter()
    {
        // Opens the SDK user center. Both callbacks are empty, so the game is not told whether it
        // opened.
        GlobalSDKUIPlatform.getInstance().openUserCenterBySdkView(this.unity3DActivity, new IGlobalSdkAPICallback.IOpenUserCenterCallback()
        {
            @Override
            public void onOpenSuccess()
            {

            }
            @Override
            public void onOpenFail()
            {

            }
        });
    }

    /**
     * Stores the second '#'-separated part in roleinfo; for example "x#abc" gives "abc". With only
     * one part, roleinfo keeps its previous value.
     */
    void ShowActivity(final String paramJson)
    {
        String[] arg = paramJson.split("#");
        if (arg.length > 1)
        {
            roleinfo = arg[1];
        }

    }

    /**
     * Declares the same four callbacks as the upload library's listener. UTUpdloadPic names the
     * library type in full, because this nested name would otherwise shadow the import.
     */
    public interface IUploadTaskListener {

        /**
         * 上传成功回调
         * @param result
         */
        void onUploadSucceed(FileInfo result);

        /**
         * 上传失败回调
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onUploadFailed(int errorCode, String errorMessage);

        /**
         * 上传进度回调
         * @param total 上传总字节数
         * @param current 当前上传的字节数
         */
        void onUploadProgress(long total, long current);

        /**
         * 上传任务状态变化回调
         * @param state 状态
         */
        void onUploadStateChange(ITask.TaskState state);
    }

    /**
     * Works like SaveImageToGallery but reports to OnScanMediaPathComplete. The given file is
     * copied into a new timestamped PNG rather than scanned in place, and the same null-bitmap and
     * no-permission behaviour applies.
     */
    private void DoScanMediaPath(Context context, String filename){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            String fileName = System.currentTimeMillis() + ".png";
            ContentResolver resolver = context.getContentResolver();
            ContentValues insertImages = new ContentValues();
            insertImages.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
            insertImages.put(MediaStore.Images.Media.DISPLAY_NAME,fileName);
            insertImages.put(MediaStore.Images.Media.MIME_TYPE,"image/png");
            insertImages.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
            insertImages.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insertImages);
            OutputStream os = null;
            if (insertUri == null) return;
            try {
                os = resolver.openOutputStream(insertUri);
                // 压缩并保存图片
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (FileNotFoundException e){
                e.printStackTrace();
            } finally {
                try{
                    if ( os != null ) {
                        os.flush();
                        os.close();
                        Log.i("OnScanMediaPathComplete", "Success");
                        UnityPlayer.UnitySendMessage("PlatformListener", "OnScanMediaPathComplete", "");
                    }

                }catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }else {
            if (!CheckStorePermmision()){
                Log.i("DoScanMediaPath", "Permmision failed");
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            String fileName = System.currentTimeMillis() + ".png";
            File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/", fileName);
            FileOutputStream os = null;
            try
            {
                os = new FileOutputStream(myCaptureFile);
                // 压缩并保存图片
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                // 发送广播通知更新媒体库
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(myCaptureFile));
                context.sendBroadcast(scanIntent);
            }catch (IOException e)
            {
                e.printStackTrace();
            }finally {
                try{
                    if ( os != null ) {
                        os.close();
                        Log.i("OnScanMediaPathComplete", "Success");
                        UnityPlayer.UnitySendMessage("PlatformListener", "OnScanMediaPathComplete", "");
                    }

                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads roleName, gameServerId and roleId, unlike OpenAIHelp, which expects serverId and calls
     * the game platform instead of the UI platform. Any missing key skips the call.
     */
    private void ShowContact(String paramJson)
    {
        try
        {
            JSONObject config = new JSONObject(paramJson);
            String userName = config.getString("roleName");
            String gameServerId = config.getString("gameServerId");
            String userAccountId = config.getString("roleId");
            GlobalSDKUIPlatform.getInstance().openAIHelpElva(unity3DActivity, userAccountId, userName, gameServerId, new IGlobalSdkAPICallback.IOpenAIHelpCallback() {
                @Override
                public void onOpenSuccess() {
                }

                @Override
                public void onOpenFail() {
                }

            });

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Only exact uppercase codes match: "ZH" maps to simplified Chinese, six others to plain
     * language locales, and anything else, including "zh", falls back to English.
     */
    private void SetSDKLanguage(String language)
    {
        Locale locale = null;
        if(language.equals("ZH"))
        {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        else if(language.equals("PT"))
        {
            locale =  new Locale("pt");
        }
        else if(language.equals("ES"))
        {
            locale =  new Locale("es");
        }
        else if(language.equals("FR"))
        {
            locale =  new Locale("fr");
        }
        else if(language.equals("DE"))
        {
            locale =  new Locale("de");
        }
        else if(language.equals("RU"))
        {
            locale =  new Locale("ru");
        }
        else if(language.equals("TH"))
        {
            locale =  new Locale("th");
        }
        else
        {
            locale =  new Locale("en");
        }
        GlobalSDKUIPlatform.getInstance().setLanguage(unity3DActivity, locale);

    }

    /**
     * Returns "0" while an earlier cash-box request is still open, otherwise sends the request and
     * returns "1" at once. The flag is cleared on close, on a JavaScript action or on failure. The
     * vip field carries the activity type string, and the offline time is always "2000".
     */
    public String ShowCashBox(String paramJson)
    {
        if (mIsCashBoxLoading)
            return "0";
        mIsCashBoxLoading = true;
        String vipLev = "payActivty";
        String activityType = "payActivty";
        String playerLoginTime = "2000";
        HashMap<String,String> params = new HashMap<>();
        params.put("activityType",activityType);
        RoleInfo roleInfo = new RoleInfo.Builder()
                .setRoleId(roleId)
                .setServerId(serverID)
                .setLevel(level)
                .setVip(vipLev)
                .setOfflineTime(playerLoginTime)
                .setParams(params)
                .build();
        GlobalSDKUIPlatform.getInstance().getActivityDetails(this.unity3DActivity, roleInfo, null, new IGlobalSdkAPICallback.IGetActivityDetailCallback()
        {
            @Override
            public void onWebClose()
            {
                mIsCashBoxLoading = false;
            }
            @Override
            public void onJsAction(String actionCode)
            {
                mIsCashBoxLoading = false;
            }
            @Override
            public void onFail(int errorCode,String errorMsg)
            {
                mIsCashBoxLoading = false;
            }
        });
        Log.e(TAG, "ShowCashBox OK");
        return "1";
    }
    /**
     * A missing or unparsable giftTag leaves it as "" and the request is still sent.
     */
    public String ShowRefineGiftBag(String paramJson)
    {
        if (mIsRefineGiftLoading)
            return "0";
        mIsRefineGiftLoading = true;
        String piaoID = "";
        try
        {
            JSONObject obj = new JSONObject(paramJson);
            piaoID = obj.getString("giftTag");
        } catch (Throwable e)
        {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }

        String vipLev = "specialPayActivty";
        String activityType = "specialPayActivty";
        String playerLoginTime = "2000";

        HashMap<String,String> params = new HashMap<>();
        params.put("activityType",activityType);
        params.put("giftTag",piaoID);
        RoleInfo roleInfo = new RoleInfo.Builder()
                .setRoleId(roleId)
                .setServerId(serverID)
                .setLevel(level)
                .setVip(vipLev)
                .setOfflineTime(playerLoginTime)
                .setParams(params)
                .build();
        GlobalSDKUIPlatform.getInstance().getActivityDetails(this.unity3DActivity, roleInfo, null, new IGlobalSdkAPICallback.IGetActivityDetailCallback()
        {
            @Override
            public void onWebClose()
            {
                mIsRefineGiftLoading = false;
            }
            @Override
            public void onJsAction(String actionCode)
            {
                mIsRefineGiftLoading = false;
            }
            @Override
            public void onFail(int errorCode,String errorMsg)
            {
                mIsRefineGiftLoading = false;
            }
        });
        Log.e(TAG, "ShowCashBox OK");
        return "1";
    }

    /**
     * Same guard and request as ShowCashBox, for the role-login activity type.
     */
    public String ShowJingXuan(String paramJson)
    {
        if (mIsJingXuanLoading)
            return "0";
        mIsJingXuanLoading = true;
        String vipLev = "roleLoginActivty";
        String activityType = "roleLoginActivty";
        String playerLoginTime = "2000";
        HashMap<String,String> params = new HashMap<>();
        params.put("activityType",activityType);
        RoleInfo roleInfo = new RoleInfo.Builder()
                .setRoleId(roleId)
                .setServerId(serverID)
                .setLevel(level)
                .setVip(vipLev)
                .setOfflineTime(playerLoginTime)
                .setParams(params)
                .build();
        GlobalSDKUIPlatform.getInstance().getActivityDetails(this.unity3DActivity, roleInfo, null, new IGlobalSdkAPICallback.IGetActivityDetailCallback()
        {
            @Override
            public void onWebClose()
            {
                mIsJingXuanLoading = false;
            }
            @Override
            public void onJsAction(String actionCode)
            {
                mIsJingXuanLoading = false;
            }
            @Override
            public void onFail(int errorCode, String errorMsg)
            {
                mIsJingXuanLoading = false;
            }
        });
        Log.e(TAG, "ShowJingXuan OK");
        return "1";
    }

    /**
     * Fetches the activity list first and opens the details of every activity it returns. Unlike
     * the other popups, the guard flag is cleared as soon as the list arrives, not when the detail
     * views close. The repeated activityType put stores the same value, so the map keeps a single
     * entry.
     */
    public String ShowReturnBack(String paramJson)
    {
        if (mIsReturnBackLoading)
            return "0";
        mIsReturnBackLoading = true;
        String vipLev = "returnActivty";
        String activityType = "returnActivty";
        String playerLoginTime = "2000";
        HashMap<String,String> params = new HashMap<>();
        params.put("activityType",activityType);
        params.put("gameRoleVipLevel",vipLev);
        params.put("activityType","returnActivty");
        RoleInfo roleInfo = new RoleInfo.Builder()
                .setRoleId(roleId)
                .setServerId(serverID)
                .setLevel(level)
                .setVip(vipLev)
                .setOfflineTime(playerLoginTime)
                .setParams(params)
                .build();

        GlobalSDKUIPlatform.getInstance().getActivityList(this.unity3DActivity, roleInfo, new IGlobalSdkAPICallback.IGetActivityListCallback()
        {
            @Override
            public void onSuccess(List<ActivityBean> activityBeanList)
            {
                // A null or empty list opens nothing, but the flag is still cleared below.
                if (activityBeanList != null && activityBeanList.size() > 0)
                {
                    String vipLev = "returnActivty";
                    String activityType = "returnActivty";
                    String playerLoginTime = "2000";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("activityType", activityType);
                    params.put("gameRoleVipLevel", vipLev);
                    params.put("activityType", "returnActivty");
                    RoleInfo roleInfo = new RoleInfo.Builder()
                            .setRoleId(roleId)
                            .setServerId(serverID)
                            .setLevel(level)
                            .setVip(vipLev)
                            .setOfflineTime(playerLoginTime)
                            .setParams(params)
                            .build();
                    for (int i = 0; i < activityBeanList.size(); i++)
                    {
                        GlobalSDKUIPlatform.getInstance().getActivityDetails(unity3DActivity, roleInfo, activityBeanList.get(i), new IGlobalSdkAPICallback.IGetActivityDetailCallback()
                        {
                            @Override
                            public void onWebClose()
                            {
                            }

                            @Override
                            public void onJsAction(String actionCode)
                            {
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg)
                            {
                            }
                        });
                    }
                }
                mIsReturnBackLoading = false;
            }

            @Override
            public void onFail(int errorCode, String errorMsg)
            {
                mIsReturnBackLoading = false;
            }
        });

        Log.e(TAG, "ShowReturnBack OK");
        return "1";
    }

    /**
     * Splits the argument on ';', so "p1;p2" queries p1 and p2, and an empty argument queries one
     * empty ID. The reply joins each product ID and price with '!' and ends every item with ';',
     * for example "p1!$0.99;p2!$1.99;". A failed query sends nothing back.
     */
    public void GetProductsInfo(String paramJson)
    {
        String[] arg = paramJson.split(";");
        ArrayList<String> list = new ArrayList<>();
        for(int i = 0 ;i < arg.length ; i++)
        {
            list.add(i, arg[i]);
        }
        GlobalSDKUIPlatform.getInstance()
                .getProductList(this.unity3DActivity,
                        list, new IGlobalSdkAPICallback.IGetProductsCallback()
                        {
                            @Override
                            public void onQuerySuccess(List<Product> productlist)
                            {
                                StringBuilder result = new StringBuilder();
                                for (int i = 0; i < productlist.size(); i++)
                                {
                                    result.append(productlist.get(i).getProductId()).append("!").append(productlist.get(i).getSymbolPrice()).append(";");
                                }
                                UnityPlayer.UnitySendMessage("AndroidHelper", "OnGetProductsInfo", result.toString());
                            }
                            @Override
                            public void onQueryFail()
                            {

                            }
                        });

        Log.e(TAG, "getProductList OK");
    }
    /**
     * Expects serverId, not gameServerId; any missing key skips the help view.
     */
    public void OpenAIHelp(String paramJson)
    {
        try
        {
            JSONObject config = new JSONObject(paramJson);
            String userName = config.getString("roleName");
            String gameServerId = config.getString("serverId");
            String userAccountId = config.getString("roleId");
            GlobalSDKGamePlatform.getInstance().openAIHelpElva(unity3DActivity, userAccountId, userName, gameServerId, new IGlobalSdkAPICallback.IOpenAIHelpCallback() {
                @Override
                public void onOpenSuccess() {
                }
                @Override
                public void onOpenFail() {
                }

            });

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void GetStoragePermission()
    {
        {
            // A LinkedHashMap keeps the insertion order of the permissions and their labels.
            LinkedHashMap<String, String> perms = new LinkedHashMap<>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage");

            String permdesc = unity3DActivity.getResources().getString(R.string.zx_permission_tip_common);
            String permtitle = unity3DActivity.getResources().getString(R.string.zx_permission_set_common);
            String setbtn = unity3DActivity.getResources().getString(R.string.zx_permission_set_common);
            // The description array holds the tip text, the title and the button label, in that
            // order; the title and the button use the same resource string.
            String[] desc = new String[]{permdesc, permtitle, setbtn};

            // The callback is empty, so the game is not told whether permission was granted.
            GlobalSDKGamePlatform.getInstance().requestPermission(unity3DActivity, true, desc, perms, new IGlobalSdkAPICallback.IPermissionCallback() {
                @Override
                public void onPermissionResult(List<String> allow, List<String> disallow, List<String> asks) {
                }
            });
        }
    }

    /**
     * getRealSize includes system decorations such as the navigation bar, so it can exceed the app
     * window's size.
     */
    public Point GetActivityRealSize()
    {
        Point point = new Point();
        unity3DActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * The whole argument is used as the URL with no parsing.
     */
    public void OpenUrl(String url)
    {
        GlobalSDKUIPlatform.getInstance().openUrlByGame(unity3DActivity,url,true);
    }

    public void TranslateByGlobalSDK(String paramJson)
    {
        try
        {
            // The caller's id travels with the text and is echoed back with the translation, so
            // the game can match replies that arrive out of order. A failure is only logged.
            JSONObject config = new JSONObject(paramJson);
            String string = config.getString("srcStr");
            String id = config.getString("id");
            Log.d(SDKService.TAG, "TranslateByGlobalSDK:" + id + ", string:" + string);
            GlobalSDKUIPlatform.getInstance().translateBySdk(unity3DActivity , string,
                    new IGlobalSdkAPICallback.ITranslateCallback() {
                        @Override
                        public void onSuccess(String translateContent) {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("id", id);
                                obj.put("retStr", translateContent);
                                UnityPlayer.UnitySendMessage("AndroidHelper", "OnGetTranslateResult", obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        @Override
                        public void onFail(String errorMsg) {
                            Log.d(SDKService.TAG, "TranslateByGlobalSDK fail :" + id + ", string:" + string);
                        }
                    });

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void ShowAdsPicture(String adsPicturePath)
    {
        try
        {
            // Updates the shared role fields one key at a time before passing them to the
            // activity, so a missing key leaves earlier fields changed. The keys here are
            // serverName and serverId, not the gameServer ones OnRoleLogin reads.
            JSONObject obj = new JSONObject(adsPicturePath);

            serverName = obj.getString("serverName");
            serverID = obj.getString("serverId");
            roleId = obj.getString("roleId");
            level = obj.getString("lv");
            roleName = obj.getString("roleName");
            String offlineTime = obj.getString("offlineTime");
            ((UnityPlayerActivity) unity3DActivity).ShowAdsPicture(roleId, serverID, level, offlineTime);
        } catch (JSONException e2)
        {
            e2.printStackTrace();
        }
    }


    public void seeQRCode(){

    }
        public void AnchorGetRoomList(String page) {
        }
        public void AnchorDoStart(String page) {
        }

        public void AnchorDoStartByRoomId(String page) {
        }
        public void AnchorDoStop() {
        }
        public void AnchorSendChat(String page) {
        }
        public void AnchorSendGift(String page) {
        }

        public void AnchorPause() {
        }


        public void AnchorSetInfoListener() {
        }
}
