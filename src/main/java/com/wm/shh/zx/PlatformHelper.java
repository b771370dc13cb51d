/*
 * A lazily created singleton that, when init is given the activity, caches the distribution values
 * from the app's manifest meta-data. It keeps the activity to read device values on demand. The
 * getters only return what init stored, so before init they give null. String.valueOf turns an
 * absent key into the text "null", not a null reference.
 */
package com.wm.shh.zx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Reads what the app's manifest meta-data says about its distribution (CHANNEL_ID, CHANNEL_NAME,
 * MEDIA_ID) and a few device values. init must run before any getter.
 */
public class PlatformHelper
{
    private static PlatformHelper instance;

    private Activity activity;
    private String channel;
    private String channelName;
    private String mediaId;

    public static PlatformHelper getInstance()
    {
        if (instance == null)
        {
            instance = new PlatformHelper();
        }
        return instance;
    }

    public void init(Activity activity)
    {
        // Kept so that getLocalMacAddress and getBrightness can read through it later.
        this.activity = activity;
        try
        {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // aapt stores a numeric value such as "1" as an int, so the values are read as objects.
            Bundle metaData = info.metaData;
            channel = String.valueOf(metaData.get("CHANNEL_ID"));
            channelName = String.valueOf(metaData.get("CHANNEL_NAME"));
            mediaId = String.valueOf(metaData.get("MEDIA_ID"));
        } catch (PackageManager.NameNotFoundException e)
        {
            // On failure the fields keep their earlier values, which are null on a first init.
            e.printStackTrace();
        }
    }

    public String getChannel()
    {
        return channel;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public String GetMediaID()
    {
        return mediaId;
    }

    public String getLocalMacAddress()
    {
        // The Wi-Fi service is taken from the application context rather than the activity.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * The system screen brightness, 0 to 255.
     */
    public int getBrightness()
    {
        // 255 is returned when the setting is absent.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
