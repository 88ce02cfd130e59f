/*
 * Holds the running app's version name and code in one shared instance, filled from the package
 * manager on the first initIfNeeded call; initIfNeeded must run with a Context before the getters
 * return real values.
 */
package com.beltetix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The running app's version, read once from its package info.
 */
public class AppConfiguration {
    private static final AppConfiguration sInstance = new AppConfiguration();

    private String mVersionName;
    private int mVersionCode;

    public static AppConfiguration getInstance() {
        return sInstance;
    }

    public synchronized void initIfNeeded(Context context) {
        // A non-null name marks the data as loaded, so later calls return at once; the lookup
        // failure also sets the name to empty text, so a failed lookup is not retried and the code
        // stays 0.
        if (mVersionName != null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionCode = info.versionCode;
            mVersionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersionName = "";
        }
    }

    /**
     * Null until initIfNeeded has run.
     */
    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }
}
