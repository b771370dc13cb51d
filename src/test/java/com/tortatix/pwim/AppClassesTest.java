/*
 * End-to-end Robolectric tests that launch UnityPlayerActivity through GameTest and drive it with
 * SDKService.jniCall. They answer each request it starts in place of the system and read the
 * game's replies from the "Unity" log tag. Picture tests follow a pick or camera shot through the
 * crop screen and back as a 200-pixel square. Notification tests move the main looper's clock to
 * fire or cancel delayed notifications. Recording tests run ScreenRecorderService by hand and
 * check that the stopped video lands in MediaStore. Native graphics mode gives real bitmaps, so
 * decoded sizes can be asserted.
 */
package com.tortatix.pwim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tortatix.pwim.ScreenRecorder.ScreenRecorderService;
import com.tortatix.pwim.notification.NotificationService;
import com.tortatix.pwim.qcloud.image.UpLoadImageActivity;
import com.wm.shh.zx.SDKService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** Picture pick and crop, notifications and screen recording, run from the app's start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppClassesTest extends GameTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Answers the request the game made last, as the system's picker or camera would. */
    private Intent answer(int requestCode, int resultCode, Intent data) {
        // Takes the oldest request not yet consumed, so requests must be answered in the order
        // they were made.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Delivers the result to the activity's onActivityResult; idle then runs whatever that
        // posted.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
        return request.intent;
    }

    /** Runs the crop screen the game started and hands its result back. */
    private ShadowActivity crop() {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The crop screen is expected under request code 300.
        assertEquals(300, request.requestCode);
        // Only create is run, since UpLoadImageActivity does all its work there and has already
        // finished by the time it returns.
        Activity screen = Robolectric.buildActivity(UpLoadImageActivity.class, request.intent).create().get();
        assertTrue(screen.isFinishing());
        ShadowActivity crop = shadowOf(screen);
        // Hands the crop screen's own result code and Intent back to the game, closing the loop
        // the system would close.
        shadowOf(activity).receiveResult(request.intent, crop.getResultCode(), crop.getResultIntent());
        idle();
        return crop;
    }

    private void assertPickedSquare(ShadowActivity crop) {
        String path = crop.getResultIntent().getStringExtra("crop_image");
        // The game receives the cropped file's path through the "Unity" log.
        assertEquals("AndroidHelper.OnPhotoBePickedUp(" + path + ")", lastLog("Unity"));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // A 300x200 source must give a 200x200 centred square.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    private <T extends Service> ServiceController<T> runService(Class<T> cls) {
        Intent started;
        // Skips services started earlier, such as the notification service started at launch,
        // until one of the requested class turns up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(cls.getName()));
        // Builds a fresh instance from the captured Intent, then runs onCreate and onStartCommand
        // with start id 1.
        return Robolectric.buildService(cls, started).create().startCommand(0, 1);
    }

    @Test
    public void launchLogsTheChannelFromTheManifest() {
        launch();
        String channel = null;
        // Keeps the last matching line, in case launch logs the channel more than once.
        for (String line : logs("SDKService")) {
            if (line.startsWith("channelId = ")) {
                channel = line;
            }
        }
        // The MAC part differs between devices, so only the text around it is pinned. The line
        // itself is the failure message.
        assertTrue(channel, channel.startsWith("channelId = 1;channelName = global;mac = ") && channel.endsWith(";PwrdID = 0"));
    }

    @Test
    public void pickImageCropsTheCentredSquare() throws Exception {
        launch(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        call("pickImage", "head");
        // Answers the gallery pick, request 100, with a file Uri to a 300x200 PNG.
        answer(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("gallery.png", 300, 200))));
        assertPickedSquare(crop());

        // A provider with no DATA column: the crop screen reads the picture through the Uri.
        ShadowLog.clear();
        call("pickImage", "head");
        answer(100, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(app,
                "com.pwrd.pwr.globalSDK.fileProvider", picture("gallery.png", 300, 200))));
        assertPickedSquare(crop());
    }

    @Test
    public void pickImageOnlyReturnsThePickedPath() throws Exception {
        launch(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        call("pickImageOnly", "head");
        File f = picture("gallery.png", 300, 200);
        // Pick-only skips cropping: under request 400 the game gets the picked file's own path.
        answer(400, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals("AndroidHelper.OnPhotoBePickedUp(" + f.getPath() + ")", lastLog("Unity"));
    }

    @Test
    public void startCaptureCropsThePhoto() throws Exception {
        launch(Manifest.permission.CAMERA);
        SDKService.instance.startCapture();
        idle();
        // Peeking leaves the request queued for answer below to consume.
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where the camera was told to save it, since no camera runs here.
        picture(new File(output.getPath()).getName(), 300, 200);
        // The camera result carries no data, so the game must take the picture from the
        // EXTRA_OUTPUT file.
        answer(200, Activity.RESULT_OK, new Intent());
        assertPickedSquare(crop());
    }

    @Test
    public void unreadablePictureGivesNoCrop() {
        launch(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        call("pickImage", "head");
        answer(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "missing.png"))));
        // The crop screen still runs and reports RESULT_CANCELED for a file that does not exist.
        assertEquals(Activity.RESULT_CANCELED, crop().getResultCode());
    }

    @Test
    public void notificationIsShownWhenDueThenCleaned() {
        launch();
        // Creates the NotificationService that launch asked for, so the static calls have an
        // instance.
        runService(NotificationService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        call("notification", "{\"title\":\"Energy\",\"content\":\"Full\",\"delay\":60}");
        // With a 60-second delay, nothing is shown until the looper's clock moves 60 seconds.
        assertEquals(0, notifications.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

        call("notification", "{\"title\":\"Later\",\"content\":\"x\",\"delay\":60}");
        // Cleaning before the delay ends means the second notification never appears, and the
        // first is cleared as well.
        call("cleanNotification", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, notifications.size());
    }

    @Test
    public void malformedNotificationShowsNothing() {
        launch();
        runService(NotificationService.class);
        // Truncated JSON must show nothing, even after the delay a valid call could use.
        call("notification", "{\"title\":");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void screenRecordingRegistersTheMoviesVideoInMediaStore() throws Exception {
        launch(Manifest.permission.RECORD_AUDIO, STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        call("BeginScreenRecord", "");
        Bundle projection = new Bundle();
        projection.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        // Answers the recording consent request, after which the game starts ScreenRecorderService
        // with the result.
        answer(SDKService.RECORD_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtras(projection));
        ServiceController<ScreenRecorderService> recorder = runService(ScreenRecorderService.class);
        // The service must have gone into the foreground with its notification.
        assertNotNull(shadowOf(recorder.get()).getLastForegroundNotification());
        // Robolectric's recorder writes no file: play its part in the Movies folder.
        File video = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                ReflectionHelpers.<String>getField(SDKService.instance, "videoName"));
        // The name comes from SDKService's private videoName field, so the stored row can be
        // matched to it. Three known bytes let the stored copy be compared.
        Files.write(video.toPath(), new byte[] {1, 2, 3});

        // Stopping only asks the service to stop. The test destroys it itself, and that is what
        // finishes the recording.
        call("StopScreenRecord", "");
        assertEquals(new ComponentName(app, ScreenRecorderService.class), shadowOf(app).getNextStoppedService().getComponent());
        recorder.destroy();
        // Reads the first video row, which in this test's fresh store is the one just registered.
        try (Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(video.getName(), row.getString(1));
            Uri stored = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
            try (InputStream in = app.getContentResolver().openInputStream(stored)) {
                // The stored content must be exactly the bytes written above.
                assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
            }
        }
    }

    @Test
    public void refusedConsentCancelsScreenRecord() {
        launch(Manifest.permission.RECORD_AUDIO, STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        call("BeginScreenRecord", "");
        // A cancelled consent must make the game tell Unity that recording was cancelled.
        answer(15001, Activity.RESULT_CANCELED, null);
        assertEquals("AndroidHelper.OnCancelScreenRecord()", lastLog("Unity"));
    }
}
