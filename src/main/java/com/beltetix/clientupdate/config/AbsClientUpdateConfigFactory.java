/*
 * A pluggable settings source for client updates. An app subclasses it and calls register to
 * supply the API URL, request body, notification class name and icon, and the code that posts and
 * cancels download notifications. getInstance returns the registered factory, or a new
 * DefaultClientUpdateConfigImpl on every call if none is registered. register ignores null, so a
 * registered factory stays in place.
 */
package com.beltetix.clientupdate.config;

import android.content.Context;

import com.beltetix.clientupdate.model.VersionVo;

public abstract class AbsClientUpdateConfigFactory {
    private static AbsClientUpdateConfigFactory sInstance;

    public static AbsClientUpdateConfigFactory getInstance() {
        if (sInstance == null) {
            return new DefaultClientUpdateConfigImpl();
        } else {
            return sInstance;
        }
    }

    public static void register(AbsClientUpdateConfigFactory factory) {
        if (factory != null) {
            AbsClientUpdateConfigFactory.sInstance = factory;
        }
    }

    public abstract String getClientUpdateApi();

    public abstract String getClientUpdateBody();

    public abstract String getClientUpdateNotificationClassName();

    public abstract int getNotifyDrawableResId();

    public abstract void postDownloadingNotification(Context context, int maxProgress,
                                                     final int progress);

    public abstract void cancelDownloadingNotification(Context context);

    public abstract void postAutoUpdateCompletedNotification(Context context, VersionVo versionVo);

    /**
     * Subclasses override this to report encryption; the base answer is false.
     */
    public boolean isEncryptMode(){
        return false;
    }
}
