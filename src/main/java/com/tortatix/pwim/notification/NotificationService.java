/*
 * Posts local notifications from a started service. showNotification reads a title, content and
 * delay in seconds, then posts a main-looper runnable that shows the notification when the delay
 * ends. cleanAll drops the runnables still waiting and cancels shown notifications. Both static
 * calls reach the service through the instance field, so the service must have been created before
 * either is used.
 */
package com.tortatix.pwim.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.pwrd.pwr.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local notifications the game schedules. The activity starts this service at launch, and the
 * static calls go to the running instance.
 */
public class NotificationService extends Service {

    private static final String TAG = "NotificationService";
    private static final String CHANNEL_ID = "game";

    private static NotificationService instance;

    /**
     * Main-looper handler that holds every pending notification, so cleanAll and onDestroy can
     * drop them all at once.
     */
    private Handler handler;
    /**
     * Next notification id, starting at 1 for each service instance.
     */
    private int nextId = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getNotificationManager().createNotificationChannel(channel);
        }
        // Published only after the handler and channel exist, which the static calls rely on.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Pending notifications go with the service instead of firing on a destroyed instance.
        handler.removeCallbacksAndMessages(null);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * paramJson is {"title":…,"content":…,"delay":seconds}. Without a delay the notification is
     * shown at once.
     */
    public static void showNotification(String paramJson) {
        try {
            JSONObject json = new JSONObject(paramJson);
            // getString throws when title or content is missing, so such input is only logged and
            // nothing is scheduled.
            final String title = json.getString("title");
            final String content = json.getString("content");
            // A missing delay counts as 0 and posts at once; {"delay":60} runs show 60 000 ms
            // later.
            long delay = json.optLong("delay", 0);
            // Captured once, so the runnable shows on the instance that scheduled it.
            final NotificationService service = instance;
            service.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.show(title, content);
                }
            }, delay * 1000);
        } catch (JSONException e) {
            Log.e(TAG, "showNotification bad paramJson: " + paramJson, e);
        }
    }

    /**
     * Drops the notifications still waiting and clears those shown.
     */
    public static void cleanAll() {
        // A null token removes every runnable on this handler, including ones not yet due.
        instance.handler.removeCallbacksAndMessages(null);
        instance.getNotificationManager().cancelAll();
    }

    private void show(String title, String content) {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .build();
        // Ids run 1, 2, 3 and so on, so each notification stays separate instead of replacing the
        // last one.
        getNotificationManager().notify(nextId++, notification);
        Log.i(TAG, "show: " + title + " / " + content);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
