/*
 * A runnable driver rather than a test. main stores the calls file path in a system property and
 * runs run() through JUnit, which sets up Robolectric. run() launches the activity and answers its
 * permission request. It then feeds the file line by line, idling the main looper and draining
 * started services after each call. Draining is needed because Robolectric only records
 * startService intents and never creates the services itself.
 */
package com.tortatix.pwim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.wm.shh.zx.SDKService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README): launches the app under Robolectric as Android does, then hands each
 * line of a calls file ("FunctionName paramJson") to SDKService.jniCall as the Unity game would,
 * printing every log line. It is not part of the test run. In Android's place it runs each service
 * that the app starts, answers the launch's permission request as a user tapping Allow, and
 * decodes pictures natively.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // The path goes through a system property because JUnitCore passes the test no arguments.
        // With no args[0], main throws before anything runs.
        System.setProperty("calls", args[0]);
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when run passed, and each failure's trace is printed before it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sending ShadowLog to standard output prints every Log line as it is written.
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        runStartedServices(app);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is null when launch asked for nothing, and then nothing is granted.
        if (request != null) {
            // Granting in the shadow application makes later permission checks pass. The result
            // callback below then tells the activity, since Robolectric does not call it on its
            // own.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            // Splits at the first space only. "doPay {"a": 1}" gives the name doPay and the
            // parameter {"a": 1}, spaces kept. A line with no space gives an empty parameter.
            int blank = line.indexOf(' ');
            SDKService.jniCall(blank < 0 ? line : line.substring(0, blank),
                    blank < 0 ? "" : line.substring(blank + 1));
            // Runs the work the call posted before the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices(app);
        }
    }

    /** Creates and starts each service that the app asked for, as Android would. */
    private static void runStartedServices(Application app) throws ClassNotFoundException {
        Intent intent;
        // getNextStartedService consumes each intent. The loop therefore ends when the queue is
        // empty, and a service that starts another service is also run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Every service gets flags 0 and start id 1.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }
}
