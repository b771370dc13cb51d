/*
 * Hosts the UnityPlayer view as the activity's whole content and bridges it to Android and
 * platform services. onCreate registers a battery receiver, starts SDKService, the Unity view, the
 * voice engine, a notification service, GlobalSDKUIPlatform and ActivitySDK, and asks for runtime
 * permissions. The lifecycle and input callbacks then forward to UnityPlayer and
 * GlobalSDKUIPlatform, and onDestroy undoes the onCreate setup. onActivityResult routes
 * screen-recording consent and the album, camera and crop flows, whose image is scaled, saved
 * under getFilesDir() and its path sent to Unity with UnitySendMessage. Permission checks and
 * results share mPermissionMap, filled by InitPermission, for their dialog texts.
 */
package com.tortatix.pwim;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.pwrd.pwr.R;
import com.unity3d.player.UnityPlayer;
import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.pwim.ScreenRecorder.ScreenRecorderService;
import com.tortatix.pwim.notification.NotificationService;
import com.tortatix.pwim.qcloud.image.UpLoadImageActivity;
import com.wm.shh.zx.PlatformHelper;
import com.wm.shh.zx.SDKService;
import com.wpsdk.global.core.GlobalSDKUIPlatform;
import com.wpsdk.global.core.IGlobalSdkAPICallback;
import com.wpsdk.global.core.bean.RoleInfo;
import com.wpsdk.global.core.bean.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {

    /**
     * Shared by every permission request here; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 1000;
    /**
     * Result for this code skips cropping: the returned Uri's file is decoded and saved directly.
     */
    public static final int NOT_CROP_RESULT_CODE = 400;
    public static final int START_ALBUM_REQUESTCODE = 100;
    public static final int CAMERA_WITH_DATA = 200;
    /**
     * Private because only startCropImageActivity launches with it, and its result lands in the
     * CROP_RESULT_CODE case.
     */
    private static final int CROP_RESULT_CODE = 300;
    /**
     * One name serves two roles under getFilesDir(): the camera capture path read for
     * CAMERA_WITH_DATA and the file saveBitmap overwrites; it is public, static and mutable, so
     * changing it moves both.
     */
    public static String TMP_PATH = "head.jpg";
    /**
     * Raw battery level and scale from the last ACTION_BATTERY_CHANGED broadcast; both stay 0
     * until BatteryReceiver first runs.
     */
    public static int current;
    public static int total;
    private Button createUser;
    private Button enterServer;
    private Button init;
    private Button login;
    private Button logout;
    private Button pay;
    private TextView showInfo;
    private Button showUserInfo;
    protected UnityPlayer mUnityPlayer;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BatteryReceiver receiver = null;
    private Context mContext;
    private String TAG = "UnityPlayerActivity";
    private AlertDialog mAlertDialog;

    //GlobalSDK appid(For Android)
    private static final int GLOBALSDK_APPID = 1000109;
    private int mGameServerId = 1;
    private String mGameRoleId = "roleId";
    private int m_RequestCode = -1;
    private Intent m_ScreenRecordData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate!!!!!");
        Log.e(TAG,"InitMyActivity");
        // Must come before any content is set, since window features cannot be requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        Log.e(TAG,"InitMyActivity02");

        {
            Log.e(TAG,"InitMyActivity04");

            // Registered before the task-root check, so even the finish path below holds a
            // registration that onDestroy releases.
            receiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(receiver, filter);

            // Not being the task root while started by the launcher's MAIN/LAUNCHER intent means
            // another activity already sits below this one in the task, so this copy finishes
            // instead of building a second Unity player.
            if (!isTaskRoot()) {
                Intent mainIntent = getIntent();
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }

            Log.e(TAG,"InitMyActivity05");
            // Keeps the display awake for as long as this window is visible.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFormat(PixelFormat.RGBX_8888);
            Log.e(TAG,"InitMyActivity06");
            // SDKService is set up with this activity before the Unity player exists;
            // onActivityResult later reads SDKService.instance for recording state and config.
            SDKService service=new SDKService();
            Log.e(TAG,"InitMyActivity07");
            service.init(this);
            // Must be set before initView, which builds its dialog from mContext; onPause,
            // onResume and ShowAdsPicture read it too.
            mContext = this;
            // The player becomes the whole content view and takes focus so key events reach it.
            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
            initView();

            InitPermission();

            Log.e(TAG,"InitMyActivity06");
            GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
            Log.e(TAG,"InitMyActivity07");
            Intent serviceIntent = new Intent(this, NotificationService.class);
            startService(serviceIntent);
            Intent loginIntent = getIntent();
            // The launch intent goes to GlobalSDKUIPlatform here; later intents reach it through
            // onNewIntent.
            GlobalSDKUIPlatform.getInstance().onCreate(this, loginIntent);

            //ActivitySDK init
            ActivityConfig activityConfig = new ActivityConfig.Builder().build();
            // Built with default config; ActivitySDK.release in onDestroy pairs with this init.
            ActivitySDK.getInstance().init(activityConfig);
        }
    }

    /**
     * Builds a reusable OK dialog and, on API 28 and up, lets the window draw into short-edge
     * display cutouts.
     */
    private void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setPositiveButton("OK", null).create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * A file: Uri gives its path directly. Any other Uri is looked up through the content
     * resolver's DATA column. Null comes back on FileNotFoundException, or when the provider gives
     * no row or no DATA column; the crop screen then reads the Uri itself.
     */
    public String getFilePath(Uri uri) {
        try {
            if (uri.getScheme().equals("file")) {
                return uri.getPath();
            } else {
                return getFilePathByUri(uri);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the DATA column of the first row of a content-resolver query; returns null when the
     * query gives no cursor, no row or no such column.
     */
    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        Cursor cursor = getContentResolver()
                .query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        String imgPath = null;
        // getColumnIndex returns -1 for an absent column, hence the column >= 0 test before
        // reading.
        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst() && column >= 0) {
            imgPath = cursor.getString(column);
        }
        cursor.close();

        return imgPath;
    }

    /**
     * Stops ScreenRecorderService, the service started on API 29 and up after recording consent in
     * onActivityResult.
     */
    public void StopScreenRecorder() {
        Intent service = new Intent(this, ScreenRecorderService.class);
        this.stopService(service);
        Log.e(TAG, "stopScreenRecord, stop service");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GlobalSDKUIPlatform sees every result first, whatever its request code.
        GlobalSDKUIPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, for any request code including album or crop cancels, tells Unity
        // recording was cancelled and clears SDKService.instance.isRecording before returning.
        if (resultCode != Activity.RESULT_OK) {
            String errorLog = "unityplayeractivity resultCode != RESULT_OK requestCode:" + String.valueOf(requestCode) + " resultCode:" + String.valueOf(resultCode);
            Log.e(TAG, errorLog);

            // no permission now, so set screen recorder isRecording = false;
            UnityPlayer.UnitySendMessage("AndroidHelper", "OnCancelScreenRecord", "");
            SDKService.instance.isRecording = false;
            return;
        }else{

            // MediaProjection exists from API 21, so recording consent is handled only from there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // screen recording request
                if (requestCode == SDKService.RECORD_REQUEST_CODE) {
                    // update config
                    SDKService.instance.setConfig(SDKService.instance.metrics.widthPixels, SDKService.instance.metrics.heightPixels,SDKService.instance.metrics.densityDpi);
                    // On API 29 and up, media projection must run inside a foreground service, so
                    // the consent code and Intent travel to ScreenRecorderService as extras "code"
                    // and "data" and the method returns.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Log.e(TAG,"unityplayeractivity startForegroundService begin");
                        Intent serviceIntent = new Intent(UnityPlayerActivity.this, ScreenRecorderService.class);
                        serviceIntent.putExtra("code", resultCode);
                        serviceIntent.putExtra("data", data);
                        startForegroundService(serviceIntent);
                        Log.e(TAG,"unityplayeractivity startForegroundService end");
                        return;
                    } else {
                        // set mediaproject
                        SDKService.instance.mediaProjection = SDKService.instance.mediaProjectionManager.getMediaProjection(resultCode, data);
                        // record
                        SDKService.instance.startRecord();
                    }
                }
            }

        }

        String log = "unityplayeractivity requestCode = " + requestCode;
        Log.e(TAG, log);
        // Reached only with RESULT_OK.
        switch (requestCode) {
            case START_ALBUM_REQUESTCODE://相册
                log = "unityplayeractivity startCropImageActivity:" + data.getData();
                Log.e(TAG,log);

                // The album result's Uri goes along with its resolved path, which can be null.
                startCropImageActivity(getFilePath(data.getData()),data.getData());
                break;
            case CAMERA_WITH_DATA://拍照
                // The camera result carries no Uri here; the capture is read from
                // getFilesDir()/TMP_PATH, the same file saveBitmap later overwrites.
                startCropImageActivity(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + TMP_PATH, null);
                break;
            case CROP_RESULT_CODE://裁剪之后
                // The crop screen returns its file path under "crop_image"; Unity receives that
                // crop path, not the saved TMP_PATH copy.
                String path = data.getStringExtra("crop_image");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                saveBitmap(bitmap);
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnPhotoBePickedUp", path);
                break;
            case NOT_CROP_RESULT_CODE:
                // Unity is told only when the picked file decodes, and gets the picked file's own
                // path.
                Bitmap mbitmap = BitmapFactory.decodeFile(getFilePath(data.getData()));
                if(mbitmap != null) {
                    saveBitmap(mbitmap);
                    UnityPlayer.UnitySendMessage("AndroidHelper", "OnPhotoBePickedUp", getFilePath(data.getData()));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty or mismatched arrays can come from an interrupted request; results of other
        // request codes belong to other callers.
        if(permissions.length<=0 ||
            grantResults.length!=permissions.length ||
            requestCode!=MY_PERMISSION_REQUEST_CODE)
        {
            return;
        }

        for(int i=0; i<permissions.length;i++)
        {
            Log.d(TAG, "onRequestPermissionsResult: " + permissions[i].toString() + " res: " + grantResults[i]);
            // Every RECORD_AUDIO result, granted or denied, sends a speech-cancel message to
            // Unity's PlatformListener object before the grant check.
            if(permissions[i].equals(Manifest.permission.RECORD_AUDIO))
            {
                //sougou
                UnityPlayer.UnitySendMessage("PlatformListener", "OnSougouSpeechCancel", "");
            }

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
                continue;
            }

            // Permission Denied 同时不再询问
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissions[i])) {                // 提醒用户手动打开权限
                String message = getResources().getString(R.string.zx_permission_set_common);
                if(!mPermissionMap.containsKey(permissions[i]))
                {
                    return;
                }
                // Index 1 of the map entry is the settings text; CheckMyPerssion uses index 0, the
                // rationale text.
                message = mPermissionMap.get(permissions[i])[1];

                AlertDialog.Builder dlg = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dlg.setTitle(R.string.zx_permission_errortip);
                dlg.setMessage(message);
                dlg.setPositiveButton(R.string.zx_permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        // Opens this app's system details page in a new task, kept out of history
                        // and recents.
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);

                    }
                });
                dlg.setNegativeButton(R.string.zx_permission_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dlg.show();
                continue;
            }
        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param photo
     */
    public void saveBitmap(Bitmap photo) {
        Log.e("--------", "保存图片"+getFilesDir().getAbsolutePath());
        if (photo == null) {
            Log.e("--------", "photo == null");
            return;
        }
        // Any existing file is deleted first, then rewritten with the new image.
        File f = new File(getFilesDir().getAbsolutePath(), TMP_PATH);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(f);
            // Scales to exactly 500x500, so non-square images are stretched; PNG is lossless and
            // ignores the quality value 100.
            photo = Bitmap.createScaledBitmap(photo, 500, 500, true);
            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.i(TAG,"已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *    开始裁剪
     */
    private void startCropImageActivity(String path, Uri uri) {
        String log = "unityplayeractivity Load CorpImage:" + path;
        Log.e(TAG,log);

        // Launching with CROP_RESULT_CODE routes the crop screen's result back to that case in
        // onActivityResult.
        UpLoadImageActivity.startActivity(this, path, uri, CROP_RESULT_CODE);
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // level and scale are the BatteryManager charge value and its maximum; e.g. 45 and 100
            // mean 45 percent.
            current = intent.getExtras().getInt("level");// 获得当前电量
            total = intent.getExtras().getInt("scale");// 获得总电量
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GlobalSDKUIPlatform.getInstance().onRestart(this);
        // Runs each time the activity returns from stopped; its return value is discarded here.
        PlatformHelper.getInstance().getBrightness();
    }

    @Override
    protected void onDestroy() {
        // Each later step undoes one from onCreate: the battery receiver, the Unity player,
        // GlobalSDKUIPlatform.onCreate and ActivitySDK.init.
        sendBroadcast(new Intent("com.tortatix.pwim.destroy"));
        unregisterReceiver(receiver);
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        super.onDestroy();

        GlobalSDKUIPlatform.getInstance().onDestroy(this);
        ActivitySDK.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GlobalSDKUIPlatform gets the same pause and resume pairing as the Unity player.
        GlobalSDKUIPlatform.getInstance().onPause(mContext);
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalSDKUIPlatform.getInstance().onResume(mContext);
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mUnityPlayer == null) {
            return super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer == null ?
                super.onKeyUp(keyCode, event) : mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a player, every key including BACK is consumed by Unity and never passed to super,
        // so Activity's own back handling does not run.
        if (mUnityPlayer == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return  mUnityPlayer.injectEvent(event);
            }

            return mUnityPlayer.injectEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion (joystick, mouse, trackball) go to Unity whenever the player
        // exists.
        return mUnityPlayer == null ?
                super.onTouchEvent(event) : mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer == null ?
                super.onGenericMotionEvent(event) : mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GlobalSDKUIPlatform.getInstance().onNewIntent(this, intent);
    }

    /**
     * Returns the Unity player, which is the whole content view, or null before onCreate creates
     * it.
     */
    public View getRootView()
    {
        return mUnityPlayer;
    }

    List<String> mPermissionList = new ArrayList<>();
    /**
     * Maps a permission to {rationale text, settings text}; filled by InitPermission only on API
     * 23 and up, so on older versions it stays empty.
     */
    Map<String, String[]> mPermissionMap = new HashMap<String,String[]>();
    void InitPermission() {
        // Runtime permissions exist from API 23; below that they are granted at install and
        // nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // READ_EXTERNAL_STORAGE, requested below, gets no entry here.
        mPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[] { getResources().getString(R.string.zx_permission_tip_store) , getResources().getString(R.string.zx_permission_set_store) });
        mPermissionMap.put(Manifest.permission.RECORD_AUDIO, new String[] { getResources().getString(R.string.zx_permission_tip_audio) , getResources().getString(R.string.zx_permission_set_audio) });
        mPermissionMap.put(Manifest.permission.CAMERA, new String[] { getResources().getString(R.string.zx_permission_tip_camera) , getResources().getString(R.string.zx_permission_set_camera) });

        // zx_type must hold an integer, since Integer.valueOf throws NumberFormatException
        // otherwise; 1 requests nothing at startup, any other value asks for storage, audio and
        // camera.
        String strDefaultPerssionRequest = getResources().getString(R.string.zx_type);
        List<String> list = new ArrayList<>();

        int nRequestPerssionType = Integer.valueOf(strDefaultPerssionRequest).intValue();
        if(nRequestPerssionType != 1)
        {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.RECORD_AUDIO);
            list.add(Manifest.permission.CAMERA);
        }

        CheckMyPerssions(list);
    }

    void CheckMyPerssions(List<String> perssions) {
        // Filters to permissions not yet granted and asks for them in one request; nothing is
        // asked when all are granted or the list is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && perssions.isEmpty() == false) {
            List<String> needRequest = new ArrayList<>();
            for (int i = 0; i < perssions.size(); i++) {
                String perssion = perssions.get(i);
                int res = ContextCompat.checkSelfPermission(this, perssion);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    needRequest.add(perssion);
                }
            }

            if (needRequest.isEmpty() == false) {
                String[] permissions = needRequest.toArray(new String[needRequest.size()]);
                ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Returns true only when already granted or below API 23; otherwise it starts a request or
     * rationale dialog and returns false at once, and the outcome arrives later in
     * onRequestPermissionsResult.
     */
    public boolean CheckMyPerssion(String perssion){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // WRITE_EXTERNAL_STORAGE is requested together with READ_EXTERNAL_STORAGE, any other
        // permission alone; the grant test below checks only the given permission.
        final String[] strPermissions = perssion.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE } : new String[] { perssion };
        int res = ContextCompat.checkSelfPermission(this, perssion);
        if (res != PackageManager.PERMISSION_GRANTED) {
            // 用户之前拒绝过该权限
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, perssion)) {
                String message = getResources().getString(R.string.zx_permission_tip_common);
                // A permission without a map entry returns false with neither a dialog nor a
                // request.
                if(!mPermissionMap.containsKey(perssion))
                {
                    return false;
                }
                message = mPermissionMap.get(perssion)[0];

                AlertDialog.Builder dlg = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                dlg.setTitle(R.string.zx_permission_tip);
                dlg.setMessage(message);
                dlg.setPositiveButton(R.string.zx_permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(UnityPlayerActivity.this, strPermissions, MY_PERMISSION_REQUEST_CODE);
                    }
                });
                dlg.setNegativeButton(R.string.zx_permission_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dlg.show();
            }

            else {
                // 申请授权
                ActivityCompat.requestPermissions(this, strPermissions, MY_PERMISSION_REQUEST_CODE);
            }

            return false;
        }
        else{
            return true;
        }
    }

    //open survey
    public void OpenSurvey(String url){
        // Unity hears OnSurveyFinish with an empty payload when the survey finishes; closing the
        // page sends nothing.
        ActivitySDK.getInstance().showSurveyUrl(this, url, new ActivitySDK.OnWebCloseListener() {
            @Override
            public void onWebClose() {

            }
        }, new ActivitySDK.OnSurveyFinishListener() {
            @Override
            public void onSurveyFinish(String finishUrl, String finishData) {
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnSurveyFinish", "");
            }
        });
    }

    //set user info for survey
    public void SetUserInfoForSurvey(String serviceid , String serviceName , String roleid , String roleName , String roleLev){
        // Uid comes from the platform's current user; the app id is GLOBALSDK_APPID as text, with
        // an empty extend map.
        UserInfo userInfo = GlobalSDKUIPlatform.getInstance().getUserInfo(this);
        HashMap<String,String> extendMap = new HashMap<String, String>();
        GameUserInfo surveyInfo = new GameUserInfo.Builder().setAppId(String.valueOf(GLOBALSDK_APPID))
                .setUid(userInfo.getUid())
                .setServiceId(serviceid)
                .setServiceName(serviceName)
                .setRoleId(roleid)
                .setRoleName(roleName).setRoleLevel(roleLev).setExtendMap(extendMap).build();

        ActivitySDK.getInstance().setGameUserInfo(this, surveyInfo);
    }

    //show ads picture
    public void ShowAdsPicture(String gameRoleId, String gameServerId, String gameRoleLevel, String offlineTime){
        // The role sent to the platform always has vip "0" and an activityType parameter.
        HashMap<String,String> roleCustomParams = new HashMap<String, String>();
        roleCustomParams.put("activityType", "roleLoginActivty");
        RoleInfo roleInfo = new RoleInfo.Builder().setRoleId(gameRoleId)
                .setServerId(gameServerId)
                .setLevel(gameRoleLevel)
                .setVip("0")
                .setOfflineTime(offlineTime)
                .setParams(roleCustomParams)
                .build();

        // mContext is this activity, set in onCreate, so the cast holds.
        GlobalSDKUIPlatform.getInstance().getActivityDetails((Activity)mContext,
            roleInfo,
            null,
            new IGlobalSdkAPICallback.IGetActivityDetailCallback() {

                @Override
                public void onJsAction(String response) {
                    //response为json字符串，type 为js action,代表action类型
                    try {
                        // The "type" value is URL-decoded as UTF-8 before going to Unity's
                        // OnAdsPictureAction; a missing key or bad JSON is caught and only
                        // printed.
                        JSONObject jsonObject = new JSONObject(response);
                        String type = jsonObject.getString("type");
                        String decodeType = URLDecoder.decode(type, "UTF-8");
                        Log.d(TAG, "ShowAdsPicture decodeType:" + decodeType);
                        UnityPlayer.UnitySendMessage("AndroidHelper", "OnAdsPictureAction", decodeType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWebClose() {
                    //交互页面关闭时的回调
                }

                // Failures, like page close, send nothing to Unity.
                @Override
                public void onFail(int i, String s) {

                }
            });
    }
}
