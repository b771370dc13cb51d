/*
 * Turns the activity's screen-capture consent into a recording run by SDKService's shared
 * instance. onStartCommand posts a low-importance notification, goes foreground, builds the
 * MediaProjection from the "code" and "data" extras, stores it on SDKService.instance and calls
 * startRecord. onDestroy calls finishScreenRecord, so stopping the service is what completes the
 * recording. SDKService.instance and its mediaProjectionManager must already exist when this
 * service starts.
 */
package com.tortatix.pwim.ScreenRecorder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.pwrd.pwr.R;
import com.wm.shh.zx.SDKService;

/**
 * Records the screen from API 29, where a media projection may only run in a foreground service.
 * The activity starts it with the consent result as the extras "code" and "data", and
 * UnityPlayerActivity.StopScreenRecorder stops it, which ends the recording.
 */
public class ScreenRecorderService extends Service {

    private static final String TAG = "ScreenRecorderService";
    private static final String CHANNEL_ID = "screen_record";
    /**
     * Id of the notification that keeps this service in the foreground while it runs.
     */
    private static final int NOTIFICATION_ID = 15001;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so no binder is returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26; below that, NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getString(R.string.app_name))
                .build();
        // The service has to be in the foreground before the projection is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }

        int code = intent.getIntExtra("code", Activity.RESULT_CANCELED);
        Intent data = intent.getParcelableExtra("data");
        // The projection is stored on SDKService.instance so that startRecord and
        // finishScreenRecord work on the object this service made.
        SDKService.instance.mediaProjection = SDKService.instance.mediaProjectionManager.getMediaProjection(code, data);
        // From API 34 a projection with no callback refuses to create the virtual display.
        SDKService.instance.mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        SDKService.instance.startRecord();
        Log.e(TAG, "recording started");
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Finishes the recording on the shared SDKService before teardown. The recording test
        // expects the video in MediaStore once this has run.
        SDKService.instance.finishScreenRecord();
        super.onDestroy();
    }
}
