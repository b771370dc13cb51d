/*
 * Robolectric tests of the game's launch activity, using GameTest's launch, call, logs and idle
 * helpers. Each test drives UnityPlayerActivity through launch, lifecycle, input or an SDKService
 * call. It then checks three things: what was logged under each library's tag, what the shadow
 * application recorded as started services, activities or broadcasts, and the static fields the
 * activity exposes. Every test but the second-copy one calls launch() first, so activity,
 * controller and app are set before they are read.
 */
package com.tortatix.pwim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tortatix.pwim.notification.NotificationService;
import com.unity3d.player.UnityPlayer;
import com.wm.shh.zx.SDKService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends GameTest {

    @Test
    public void launchStartsPlayerSdkBatteryServiceVoiceSurveyAndAsksPermissions() {
        launch();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // The GlobalSDK entries must include the SDK's init and an onCreate carrying the string
        // form of this very launch intent.
        assertTrue(logs("GlobalSDK").containsAll(Arrays.asList("initSdk", "onCreate " + activity.getIntent())));
        // getNextStartedService returns the oldest unread start, so the notification service must
        // be the first service started during launch.
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Arrays.asList("init"), logs("GCloudVoice"));
        assertTrue(logs("ActivitySDK").contains("init"));
        // Launch must ask for exactly these four permissions, in this order, in one request.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // A battery broadcast with level 45 out of scale 100. After idle runs the receiver, the
        // activity's static current and total hold the raw level and scale, not a percentage.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        idle();
        assertEquals(45, UnityPlayerActivity.current);
        assertEquals(100, UnityPlayerActivity.total);
    }

    @Test
    public void aSecondLauncherCopyOnATaskThatIsNotRootFinishes() {
        ActivityController<UnityPlayerActivity> copy = Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Marking the copy as not the task root before create makes its onCreate treat it as a
        // second launcher start and finish at once.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertTrue(copy.get().isFinishing());
    }

    @Test
    public void lifecycleAndInputReachThePlayerAndTheSdk() {
        launch();
        // Clearing drops the launch-time entries, so the exact GlobalSDK list checked below holds
        // only this pause and resume.
        ShadowLog.clear();
        controller.pause().resume();
        activity.onWindowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        assertTrue(logs("UnityPlayer").containsAll(Arrays.asList("pause", "resume", "windowFocusChanged",
                "configurationChanged", "injectEvent KeyEvent", "injectEvent MotionEvent")));
        // Focus, configuration and input reach the player only. The SDK sees nothing but onPause
        // and onResume.
        assertEquals(Arrays.asList("onPause", "onResume"), logs("GlobalSDK"));

        controller.pause().stop().restart();
        assertTrue(logs("GlobalSDK").contains("onRestart"));

        controller.pause().stop().destroy();
        // Index 0 is read, so the destroy broadcast must be the first broadcast sent in this test.
        assertEquals("com.tortatix.pwim.destroy", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(logs("UnityPlayer").contains("quit"));
        assertTrue(logs("GlobalSDK").contains("onDestroy"));
        assertTrue(logs("ActivitySDK").contains("release"));
    }

    @Test
    public void showQuitAsksAndOkClosesTheGame() {
        launch();
        // showQuit takes an empty parameter, and its dialog must carry the exit_info string.
        call("showQuit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.pwrd.pwr.R.string.exit_info),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs any work the click queued on the main looper before isFinishing is read.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showUpdateOpensTheBrowserAndClosesTheGame() {
        launch();
        // Called on the instance directly, not through call. It must both start a VIEW intent for
        // the URL and finish the activity.
        SDKService.instance.showUpdate("https://update.example/app");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://update.example/app", browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownCallIsLogged() {
        launch();
        call("noSuchCall", "");
        // A name SDKService does not know must not throw. It is logged under SDKService.TAG with
        // the function name.
        assertTrue(logs(SDKService.TAG).contains("error jni call: func=noSuchCall"));
    }
}
