/*
 * Plain stand-in for the analytics SDK (outside service, not rebuilt): the static calls the app
 * makes, which only log.
 */
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void setSessionContinueMillis(long millis) {
        Log.d(TAG, "setSessionContinueMillis " + millis);
    }
}
