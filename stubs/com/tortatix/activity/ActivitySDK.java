package com.tortatix.activity;

// Stand-in for an outside survey SDK, which cannot be had here. showSurveyUrl opens the url with
// ACTION_VIEW and keeps the listeners; finishSurvey and closeSurvey let a test act as the page.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tortatix.activity.models.GameUserInfo;

public class ActivitySDK {
    private static final String TAG = "ActivitySDK";
    private static final ActivitySDK INSTANCE = new ActivitySDK();

    private ActivityConfig config;
    private GameUserInfo gameUserInfo;
    private OnWebCloseListener webCloseListener;
    private OnSurveyFinishListener surveyFinishListener;

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public interface OnSurveyFinishListener {
        void onSurveyFinish(String finishUrl, String finishData);
    }

    public static ActivitySDK getInstance() {
        return INSTANCE;
    }

    public void init(ActivityConfig config) {
        this.config = config;
        Log.i(TAG, "init");
    }

    public void release() {
        config = null;
        gameUserInfo = null;
        webCloseListener = null;
        surveyFinishListener = null;
        Log.i(TAG, "release");
    }

    public void setGameUserInfo(Context context, GameUserInfo info) {
        gameUserInfo = info;
        Log.i(TAG, "setGameUserInfo " + info);
    }

    public void showSurveyUrl(Activity activity, String url, OnWebCloseListener onWebClose,
            OnSurveyFinishListener onSurveyFinish) {
        webCloseListener = onWebClose;
        surveyFinishListener = onSurveyFinish;
        Log.i(TAG, "showSurveyUrl " + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Test hook: acts as the survey page finishing; calls the kept finish listener. */
    public void finishSurvey(String finishUrl, String finishData) {
        Log.i(TAG, "finishSurvey " + finishUrl);
        if (surveyFinishListener != null) {
            surveyFinishListener.onSurveyFinish(finishUrl, finishData);
        }
    }

    /** Test hook: acts as the survey page closing; calls the kept close listener. */
    public void closeSurvey() {
        Log.i(TAG, "closeSurvey");
        if (webCloseListener != null) {
            webCloseListener.onWebClose();
        }
    }

    /** Test hook: the user last given to setGameUserInfo. */
    public GameUserInfo getGameUserInfo() {
        Log.i(TAG, "getGameUserInfo");
        return gameUserInfo;
    }
}
