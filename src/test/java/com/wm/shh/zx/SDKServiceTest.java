/*
 * Robolectric tests of SDKService, the bridge the Unity game calls by function name. Most tests
 * send a name and a parameter through GameTest's call helper, and a few call SDKService's instance
 * or static methods directly. Each then checks the last line logged under the Unity tag (messages
 * back to the game), the GlobalSDK tag (calls into the platform SDK), or Android state the shadows
 * record. Some tests fire callbacks on GlobalSDKUIPlatform or ActivitySDK, such as a page closing
 * or a survey finishing, to reach SDKService's listeners. Role and server details sit in
 * SDKService's static fields, where later calls read them.
 */
package com.wm.shh.zx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.pwrd.pwr.R;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.pwim.GameTest;
import com.wpsdk.global.core.GlobalSDKUIPlatform;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class SDKServiceTest extends GameTest {

    /**
     * Role JSON reused by the role tests. Its roleId r42, server id 1 and lv 7 reappear in the SDK
     * log lines asserted below.
     */
    private static final String ROLE = "{\"gameServerName\":\"S1\",\"gameServerId\":\"1\",\"roleId\":\"r42\",\"lv\":\"7\",\"roleName\":\"Hero\"}";
    /**
     * Left without its closing brace so each test can either close it as is or add an ext key
     * first.
     */
    private static final String PAY = "{\"roleId\":\"r42\",\"serverId\":\"1\",\"orderNum\":\"o1\",\"productId\":\"p1\",\"payCbUrl\":\"https://pay.example/cb\"";

    /**
     * The last line under GlobalSDK, the tag that calls into the platform SDK are logged with.
     */
    private static String lastSdk() {
        return lastLog("GlobalSDK");
    }

    @Test
    public void loginAndLogoutReachUnity() {
        launch();
        call("doLogin", "");
        // onLogin must carry two tab-separated, non-empty parts, whatever their values.
        assertTrue(lastLog("Unity").matches("AndroidHelper\\.onLogin\\([^\\t]+\\t[^\\t]+\\)"));
        call("doLogout", "");
        assertEquals("AndroidHelper.OnSDKLogout(succeed)", lastLog("Unity"));
    }

    @Test
    public void payIsRefusedByTheStoreAndAMissingKeySendsNothing() {
        launch();
        // Without ext the call stops before anything is sent under Unity, so the game gets neither
        // success nor failure.
        call("doPay", PAY + "}");
        assertTrue(logs("Unity").isEmpty());
        call("doPay", PAY + ",\"ext\":\"x\"}");
        // With ext, the request reaches the SDK as product, order, role, server, callback URL and
        // ext, in that order. The refusal then comes back as OnSDKPayFail.
        assertEquals("gameAddCash p1 o1 r42 1 https://pay.example/cb x", lastSdk());
        assertEquals(Arrays.asList("PlatformListener.OnSDKPayFail()"), logs("Unity"));
    }

    @Test
    public void productsInfoListsTheProductsTheStoreKnows() {
        launch();
        // Only p1 is given a price, so p2 is left out. Each known product is written as id!price
        // followed by a semicolon.
        GlobalSDKUIPlatform.getInstance().addProduct("p1", "$0.99");
        call("GetProductsInfo", "p1;p2");
        assertEquals("AndroidHelper.OnGetProductsInfo(p1!$0.99;)", lastLog("Unity"));
    }

    @Test
    public void helpUserCenterUrlAndPermissionAskTheSdkWithTheInput() {
        launch();
        call("ShowContact", "{\"roleName\":\"Hero\",\"gameServerId\":\"1\",\"roleId\":\"r42\"}");
        // ShowContact reads gameServerId while openAIHelp reads serverId. Both log roleId,
        // roleName and server in that order.
        assertEquals("openAIHelpElva r42 Hero 1", lastSdk());
        call("openAIHelp", "{\"roleName\":\"Hero\",\"serverId\":\"2\",\"roleId\":\"r42\"}");
        assertEquals("openAIHelpElva r42 Hero 2", lastSdk());
        call("enterUserCenter", "");
        assertEquals("openUserCenterBySdkView", lastSdk());
        call("OpenUrl", "https://news.example");
        assertEquals("https://news.example", shadowOf(activity).getNextStartedActivity().getDataString());
        call("getStoragePermission", "");
        // The logged request must begin with true and a bracketed list whose first item is the
        // common permission tip text.
        assertTrue(lastSdk().startsWith("requestPermission true [" + activity.getString(R.string.zx_permission_tip_common)));
    }

    @Test
    public void languageCodesMapToLocalesAndAnythingElseIsEnglish() {
        launch();
        // ZH maps to zh_CN, and PT and TH to their lower-case codes, but lower-case zh falls back
        // to en, so the match is case-sensitive.
        String[][] cases = {{"ZH", "zh_CN"}, {"PT", "pt"}, {"TH", "th"}, {"zh", "en"}};
        for (String[] c : cases) {
            call("SetSDKLanguage", c[0]);
            assertEquals("setLanguage " + c[1], lastSdk());
        }
    }

    @Test
    public void translationComesBackWithItsId() {
        launch();
        call("translateBySDK", "{\"srcStr\":\"hello\",\"id\":\"7\"}");
        // The result JSON puts id before retStr, and here the source text comes back unchanged.
        assertEquals("AndroidHelper.OnGetTranslateResult({\"id\":\"7\",\"retStr\":\"hello\"})", lastLog("Unity"));
    }

    @Test
    public void aPageIsRefusedWhileOneIsLoadingAndCarriesTheStoredRole() {
        launch();
        call("OnRoleLogin", ROLE);
        // "1" means a page was opened, and it carries the role stored by OnRoleLogin: level 7 and
        // the payActivty vip text.
        assertEquals("1", SDKService.instance.ShowCashBox(""));
        assertTrue(lastSdk().contains("roleId=r42, serverId=1, level=7, vip=payActivty"));
        // A second request while the first page is still open returns "0".
        assertEquals("0", SDKService.instance.ShowCashBox(""));
        // Closing the page through the platform's stored page callback frees the slot, so the next
        // request opens again.
        GlobalSDKUIPlatform.getInstance().getOpenPage().onWebClose();
        assertEquals("1", SDKService.instance.ShowCashBox(""));

        call("ShowRefineGiftBag", "{\"giftTag\":\"g9\"}");
        assertTrue(lastSdk().contains("giftTag=g9"));
        // The gift page just opened still holds the slot, so this request is refused.
        assertEquals("0", SDKService.instance.ShowRefineGiftBag("{}"));
        call("ShowJingXuan", "");
        // ShowJingXuan is likewise refused right after its own call opened a page.
        assertEquals("0", SDKService.instance.ShowJingXuan(""));
        // The return page's list answers at once (empty), which frees it again.
        call("ShowReturnBack", "");
        assertEquals("1", SDKService.instance.ShowReturnBack(""));
    }

    @Test
    public void anAdsPageActionReachesUnityDecoded() {
        launch();
        call("showAdsPicture", "{\"serverName\":\"S1\",\"serverId\":\"1\",\"roleId\":\"r42\",\"lv\":\"7\",\"roleName\":\"Hero\",\"offlineTime\":\"60\"}");
        assertTrue(lastSdk().contains("offlineTime=60"));
        // The action's type is URL-decoded before it reaches Unity: open%20shop arrives as "open
        // shop".
        GlobalSDKUIPlatform.getInstance().getOpenPage().onJsAction("{\"type\":\"open%20shop\"}");
        assertEquals("AndroidHelper.OnAdsPictureAction(open shop)", lastLog("Unity"));
    }

    @Test
    public void surveyOpensItsPageAndItsFinishReachesUnity() {
        launch();
        call("OpenSurvey", "https://survey.example/s1");
        assertEquals("https://survey.example/s1", shadowOf(activity).getNextStartedActivity().getDataString());
        // Fired on the ActivitySDK singleton as the survey page would fire it. Neither argument
        // appears in the message to Unity.
        ActivitySDK.getInstance().finishSurvey("https://survey.example/done", "");
        assertEquals("AndroidHelper.OnSurveyFinish()", lastLog("Unity"));
    }

    @Test
    public void roleCallsKeepTheRoleAndReportIt() {
        launch();
        // Logs in first so a platform user exists for the uid check below.
        call("doLogin", "");
        call("OnRoleCreat", "{\"gameServerName\":\"S2\",\"gameServerId\":\"2\",\"roleId\":\"r1\"}");
        // OnRoleCreat carries no lv, and level reads "0" afterwards.
        assertEquals(Arrays.asList("S2", "2", "r1", "0"),
                Arrays.asList(SDKService.serverName, SDKService.serverID, SDKService.roleId, SDKService.level));
        call("OnRoleLogin", ROLE);
        // Role login registers push with the roleId and server id.
        assertTrue(logs("GlobalSDK").contains("registerSdkPush r42 1"));
        // The logged-in platform user is handed to ActivitySDK, so both report the same uid.
        assertEquals(GlobalSDKUIPlatform.getInstance().getUserInfo(activity).getUid(),
                ActivitySDK.getInstance().getGameUserInfo().getUid());
        call("OnRoleLogout", "");
        // Logout reports role r42, server 1, a third field of 0 and level 7 from the stored role.
        assertEquals("trackEventRoleLogout r42 1 0 7", lastSdk());
        call("ShowActivity", "a#b#c");
        call("ShowActivity", "a");
        // ShowActivity splits on # and keeps the second part. After "a#b#c" roleinfo is b, and
        // "a", which has no #, leaves b in place.
        assertEquals("b", SDKService.roleinfo);
        SDKService.instance.roleEnterGame("{\"AccountId\":\"r9\",\"RoleLevel\":\"3\",\"ServerName\":\"S9\",\"ServerId\":\"9\"}");
        SDKService.instance.onAccountLogin("{\"ServerID\":\"10\",\"UserID\":\"u1\"}");
        // roleEnterGame sets server name S9 and role r9. onAccountLogin then replaces the server
        // id with 10 and sets userId.
        assertEquals(Arrays.asList("S9", "10", "r9", "u1"),
                Arrays.asList(SDKService.serverName, SDKService.serverID, SDKService.roleId, SDKService.userId));
    }

    @Test
    public void recordEventRoutesEachNameToItsTrackingCall() {
        launch();
        String role = ",\"roleid\":\"r\",\"serverid\":\"s\",\"vip\":\"v\",\"level\":\"l\",\"ip\":\"i\",\"port\":\"p\"}";
        // Each case pairs a RecordEvent JSON with the exact GlobalSDK line it must produce. The
        // last two show that other names go to trackEventAD: payuser_9.99 with null, tutorialDone
        // with {}.
        String[][] cases = {
                {"{\"EventName\":\"roleCreateSuccess\"" + role, "trackEventRoleCreate r s v l i p"},
                {"{\"EventName\":\"roleLevelUp\"" + role, "trackEventRoleUpdate r s v l"},
                {"{\"EventName\":\"gameSkipCG\"}", "sdkTrackEvent gameSkipCG null"},
                {"{\"EventName\":\"gameResReqError\",\"url\":\"u\",\"errorCode\":\"5\"}", "trackGameResReqEvent error u 5"},
                {"{\"EventName\":\"gameResDecBegin\",\"errorCode\":\"0\"}", "trackGameResDecEvent begin 0"},
                {"{\"EventName\":\"getServreListSuccess\",\"url\":\"u\",\"errorCode\":\"0\"}", "trackGameGetServerListEvent success u 0"},
                {"{\"EventName\":\"payuser_9.99\"}", "trackEventAD payuser_9.99 null"},
                {"{\"EventName\":\"tutorialDone\"}", "trackEventAD tutorialDone {}"}};
        for (String[] c : cases) {
            call("RecordEvent", c[0]);
            assertEquals(c[1], lastSdk());
        }
        // Clearing first proves roleReconnection logs nothing at all under GlobalSDK.
        ShadowLog.clear();
        call("RecordEvent", "{\"EventName\":\"roleReconnection\"}");
        assertTrue(logs("GlobalSDK").isEmpty());
    }

    @Test
    public void adEventsAndGameCallbacksReachTheirTargets() {
        launch();
        // Both ad entry points end in trackEventAD with an empty {} parameter.
        SDKService.instance.AustomAdEvent("open");
        assertEquals("trackEventAD open {}", lastSdk());
        SDKService.instance.AustomAdEventWithParam("close");
        assertEquals("trackEventAD close {}", lastSdk());
        // Game callbacks are wrapped as OnCallResult JSON. onExit is reported as func onLogout,
        // and onPay with null sends json "1".
        SDKService.instance.onLogin("x");
        assertEquals("AndroidHelper.OnCallResult({\"func\":\"onLogin\",\"json\":\"x\"})", lastLog("Unity"));
        SDKService.instance.onExit("y");
        assertEquals("AndroidHelper.OnCallResult({\"func\":\"onLogout\",\"json\":\"y\"})", lastLog("Unity"));
        SDKService.instance.onChangeAccount("z");
        assertEquals("AndroidHelper.OnCallResult({\"func\":\"onChangeAccount\",\"json\":\"z\"})", lastLog("Unity"));
        SDKService.instance.onPay(null);
        assertEquals("AndroidHelper.OnCallResult({\"func\":\"onPay\",\"json\":\"1\"})", lastLog("Unity"));
    }

    @Test
    public void aWidePictureIsHalvedAndSharedThroughTheFileProvider() throws Exception {
        launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // launch grants storage write here. The parameter is the path, then # and the text. A
        // 3000x1500 picture is written to share.jpg at half size, 1500x750.
        call("ShareFacebook", picture("shot.png", 3000, 1500).getPath() + "#look");
        Bitmap shared = BitmapFactory.decodeFile(new File(app.getFilesDir(), "share.jpg").getPath());
        assertEquals(1500, shared.getWidth());
        assertEquals(750, shared.getHeight());
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared URI is built from the FileProvider authority and the files path of share.jpg.
        assertEquals("content://com.pwrd.pwr.globalSDK.fileProvider/files/share.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Facebook is platform 1, and the second number is 2 for every platform tested here.
        assertTrue(lastSdk().startsWith("shareOtherPlatforms 1 2"));

        // Instagram is 16, VK 9 and Twitter 3. A 100x100 picture is shared under its own name,
        // shot.png, not as share.jpg.
        String[][] platforms = {{"ShareInstagram", "16"}, {"ShareVK", "9"}, {"ShareTwitter", "3"}};
        for (String[] p : platforms) {
            call(p[0], picture("shot.png", 100, 100).getPath());
            assertEquals("shareOtherPlatforms " + p[1] + " 2 content://com.pwrd.pwr.globalSDK.fileProvider/files/shot.png", lastSdk());
        }
        ShadowLog.clear();
        // ShareLine sends nothing at all to the SDK.
        call("ShareLine", picture("shot.png", 100, 100).getPath());
        assertTrue(logs("GlobalSDK").isEmpty());
    }

    @Test
    public void withoutStoragePermissionNothingIsShared() throws Exception {
        launch();
        // launch() without arguments grants no storage permission, so no copy is written and no
        // share is logged.
        call("ShareFacebook", picture("shot.png", 3000, 1500).getPath());
        assertFalse(new File(app.getFilesDir(), "share.jpg").exists());
        assertFalse(logs("GlobalSDK").stream().anyMatch(m -> m.startsWith("shareOtherPlatforms")));
    }

    @Test
    public void savedAndScannedPicturesGoToTheGallery() throws Exception {
        launch();
        // Saving and scanning each add one row to the media store, which ends with 2.
        call("SaveImageToGallery", picture("shot.png", 40, 30).getPath());
        assertEquals("PlatformListener.OnSaveImageToGallery()", lastLog("Unity"));
        call("DoScanMediaPath", picture("shot.png", 40, 30).getPath());
        assertEquals("PlatformListener.OnScanMediaPathComplete()", lastLog("Unity"));
        try (Cursor rows = app.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(2, rows.getCount());
        }
    }

    @Test
    public void picturesAreUploadedAndDeleted() throws Exception {
        launch();
        // Upload reports the file id f1. The first delete of f1 succeeds, and the second one
        // fails.
        SDKService.UTUpdloadPic("app1", picture("shot.png", 10, 10).getPath(), "heads", "f1", "sign");
        assertEquals("AndroidHelper.OnUTPicUploadSuccess(f1)", lastLog("Unity"));
        SDKService.UTDlePic("app1", "f1", "heads", "sign");
        assertEquals("AndroidHelper.OnUTPicDelSuccess()", lastLog("Unity"));
        SDKService.UTDlePic("app1", "f1", "heads", "sign");
        assertTrue(lastLog("Unity").startsWith("AndroidHelper.OnUTPicDelFailed("));
        // A source path that does not exist ends in the upload-failed message.
        SDKService.UTUpdloadPic("app1", "/no/such.png", "heads", "f2", "sign");
        assertTrue(lastLog("Unity").startsWith("AndroidHelper.OnUTPicUploadFailed("));
    }

    @Test
    public void deviceCallsClipboardWifiAndRealSize() {
        launch();
        call("CopyToClipboard", "copied text");
        assertEquals("copied text", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        call("IsWifiEnable", "");
        assertEquals("AndroidHelper.OnWifiEnable(0)", lastLog("Unity"));
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        call("IsWifiEnable", "");
        assertEquals("AndroidHelper.OnWifiEnable(1)", lastLog("Unity"));
        call("OpenWifiSetting", "");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Only a positive width is checked.
        assertTrue(SDKService.instance.GetActivityRealSize().x > 0);
    }

    @Test
    public void voiceNeedsTheMicAndPlaybackReportsDurationCompletionAndErrors() throws Exception {
        launch();
        String recorded = new File(app.getFilesDir(), "rec.aac").getPath();
        // Without RECORD_AUDIO, recording reports an error to Unity instead of starting.
        call("TheVoiceStartRecord", recorded);
        assertEquals("AndroidHelper.OnTheVoiceRecordError()", lastLog("Unity"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("TheVoiceStartRecord", recorded);
        call("TheVoiceStopRecord", "");
        // Each start and stop is logged under a tag named after the call.
        assertEquals(1, logs("TheVoiceStartRecord").size());
        assertEquals(1, logs("TheVoiceStopRecord").size());
        call("TheVoiceStartRecord", recorded);
        // Starting again while recording stops the running recording first, so the stop count
        // rises to 2.
        call("TheVoiceStartRecord", recorded);
        assertEquals(2, logs("TheVoiceStopRecord").size());

        // Gives the shadow player a 3000 ms clip at the recorded path, which the duration call
        // then reports.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded), new ShadowMediaPlayer.MediaInfo(3000, 0));
        call("TheVoiceStartPlay", recorded);
        call("TheVoiceGetDuration", "");
        assertEquals("AndroidHelper.OnTheVoicePlayerGetDuration(3000)", lastLog("Unity"));
        call("TheVoicePausePlay", "");
        call("TheVoiceContinuePlay", "");
        // Four seconds of looper time run past the 3000 ms clip, so completion reaches Unity after
        // the pause and continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("AndroidHelper.OnTheVoicePlayerComplete()", lastLog("Unity"));
        call("TheVoiceStopPlay", "");

        // A clip that can't be opened leaves no player, and a second clip replaces the first.
        ShadowMediaPlayer.addException(DataSource.toDataSource("missing.aac"), new IOException());
        call("TheVoiceStartPlay", "missing.aac");
        // A failed open must leave the private player field null.
        assertNull(ReflectionHelpers.getField(SDKService.instance, "mVoiceMediaPlayer"));
        call("TheVoiceStartPlay", recorded);
        ShadowLog.clear();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("long.aac"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // long.aac replaces the 3000 ms clip. After four seconds the old clip's completion never
        // comes and the 10000 ms one is not done, so Unity hears nothing.
        call("TheVoiceStartPlay", "long.aac");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(logs("Unity").isEmpty());

        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // An error at 100 ms with MEDIA_ERROR_UNKNOWN (1) and MEDIA_ERROR_IO (-1004) must reach
        // Unity as what/extra JSON within one second.
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("broken.aac"), broken);
        call("TheVoiceStartPlay", "broken.aac");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logs("Unity").contains("AndroidHelper.OnTheVoicePlayerError({\"what\":1,\"extra\":-1004})"));
    }

    @Test
    public void permissionChecksAskShowTheRationaleOrPointToSettings() {
        launch();
        // The camera check asks for CAMERA alone, and the storage check for write, then read.
        call("CheckCameraPermmision", "");
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        call("CheckStorePermmision", "");
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Once the rationale flag is set, the camera check shows the camera tip dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        call("CheckCameraPermmision", "");
        assertEquals(activity.getString(R.string.zx_permission_tip_camera),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A denied RECORD_AUDIO result for request code 1000 cancels speech in Unity and offers a
        // dialog pointing to the audio settings.
        activity.onRequestPermissionsResult(1000, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("PlatformListener.OnSougouSpeechCancel()", lastLog("Unity"));
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.zx_permission_set_audio), shadowOf(settings).getMessage().toString());
        // Clearing first makes the next started activity the one the settings button opens.
        shadowOf(activity).clearNextStartedActivities();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
