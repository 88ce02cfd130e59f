/*
 * Keeps client-update state in a private SharedPreferences file and decides when the next
 * automatic update check and update notification may run. Each throttle compares a stored
 * millisecond timestamp with the current time: callers ask shouldCheckClientUpdate or
 * shouldNotifyClientUpdate before acting, then record the moment with the matching setter. One
 * instance per process is built lazily from the application context. requireUpdate prepares the
 * shared AppConfiguration and then hands the request and its listener to UpdateManager.
 */
package com.beltetix.clientupdate;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltetix.clientupdate.listener.UpdateListener;
import com.beltetix.clientupdate.manager.UpdateManager;
import com.beltetix.utils.AppConfiguration;

public class ClientUpdateSetting {
    public  static final String PREF_AUTO_CHECK_CLIENT_UPDATE_TIME = "auto_check_client_update_time";
    public static final String PREF_NOTIFY_CLIENT_UPDATE_TIME = "notify_client_update_time";
    private static final String PREF_APP_PUSH_DIALOG_ENABLED = "pref_app_push_dialog_enabled";
    private static final String PREF_CLIENT_UPDATE_NOTIFICATION_CLASS = "pref_client_update_notification_class";

    private static final String SETTINGS_PREF = "client_update.pref";
    /**
     * Twelve hours in milliseconds, 43,200,000; the int product 12 * 3600 is widened to long by
     * the 1000L factor.
     */
    private static final long MIN_AUTO_CHECK_CLIENT_UPDATE_TIME = 12 * 3600 * 1000L;

    /**
     * Twenty-four hours in milliseconds, 86,400,000.
     */
    private static final long MIN_NOTIFY_CLIENT_UPDATE_TIME = 24 * 3600 * 1000L;

    public static ClientUpdateSetting sInstance;

    private SharedPreferences mPrefs;
    public Context mContext;

    private ClientUpdateSetting(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE);
    }

    public static ClientUpdateSetting getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ClientUpdateSetting.class) {
                if (sInstance == null) {
                    // The application context is stored, so the process-wide instance never keeps
                    // an Activity alive.
                    sInstance = new ClientUpdateSetting(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public boolean getAppPushDialogEnabled() {
        // Defaults to true until setAppPushDialogEnabled has stored a value.
        return mPrefs.getBoolean(PREF_APP_PUSH_DIALOG_ENABLED, true);
    }


    public void requireUpdate(final Context context, Context initUpdateContext, UpdateListener updateListener) {
        // The configuration is initialised with the first context before UpdateManager starts,
        // which receives a separate context.
        AppConfiguration.getInstance().initIfNeeded(context);
        UpdateManager.getInstance().requireUpdate(initUpdateContext,updateListener);
    }

    /**
     * 允许推送通知
     */
    public void setAppPushDialogEnabled(boolean enabled) {
        // commit writes synchronously, so a read right after this call sees the new value.
        mPrefs.edit().putBoolean(PREF_APP_PUSH_DIALOG_ENABLED, enabled).commit();
    }


    /**
     * 记录检查APP更新时间
     */
    public void setCheckClientUpdateTime() {

        mPrefs.edit().putLong(PREF_AUTO_CHECK_CLIENT_UPDATE_TIME, System.currentTimeMillis()).commit();
    }

    public void setNotifyClientUpdateTime() {
        mPrefs.edit().putLong(PREF_NOTIFY_CLIENT_UPDATE_TIME, System.currentTimeMillis()).commit();
    }



    public boolean shouldCheckClientUpdate() {
        long lastTime = mPrefs.getLong(PREF_AUTO_CHECK_CLIENT_UPDATE_TIME, 0);
        long time = System.currentTimeMillis();
        long diffTime = time - lastTime;
        // A missing timestamp reads as 0, so the first check always passes. With a stored
        // 1,000,000 and a current time of 44,300,000, the difference is 43,300,000, which exceeds
        // 43,200,000 and returns true. Math.abs also lets a clock moved back by more than twelve
        // hours trigger a check.
        return Math.abs(diffTime) > MIN_AUTO_CHECK_CLIENT_UPDATE_TIME;
    }

    public boolean shouldNotifyClientUpdate() {
        long lastTime = mPrefs.getLong(PREF_NOTIFY_CLIENT_UPDATE_TIME, 0);
        long time = System.currentTimeMillis();
        long diffTime = time - lastTime;
        // Same rule as shouldCheckClientUpdate with a 24-hour window, so notifications pass at
        // most once per day unless the clock jumps.
        return Math.abs(diffTime) > MIN_NOTIFY_CLIENT_UPDATE_TIME;
    }

}
