package com.gcloudsdk.gcloud.voice;

// Stand-in for a voice chat SDK's engine, which cannot be had here. init only keeps what it is
// given and reports success.

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    private Context context;
    private Activity activity;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        Log.i("GCloudVoice", "init");
        return 0;
    }
}
