/*
 * Base for app-level Robolectric tests. launch starts UnityPlayerActivity from a launcher Intent
 * with the chosen permissions granted. call passes a function name and JSON through
 * SDKService.jniCall and then drains the main looper. The log helpers read back what the app
 * wrote. launch must run before picture or any use of app and activity, since it is what sets
 * them.
 */
package com.tortatix.pwim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.wm.shh.zx.SDKService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as Android does and calls it as the Unity game would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected Application app;
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    protected void launch(String... grantedPermissions) {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(grantedPermissions);
        // setup takes the activity through create, start, resume and visible, so it is in the
        // foreground when tests call it.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
    }

    /** A PNG in the app's files folder, as a gallery picture would be. */
    protected File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size, since only its dimensions matter to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static void call(String functionName, String paramJson) {
        SDKService.jniCall(functionName, paramJson);
        // Drains the main looper, so work the call posted has run before the test checks.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The log messages under a tag: "Unity" holds what the game was told. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static String lastLog(String tag) {
        List<String> messages = logs(tag);
        // Null when nothing was logged under the tag.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
