/*
 * A fallback configuration used when no factory is registered. It returns null for the URL, body
 * and class name, returns 0 for the icon, and does nothing when asked to post or cancel
 * notifications. With it, UpdateServiceClient.getUpdateInfo returns null without sending a
 * request.
 */
package com.beltetix.clientupdate.config;

import android.content.Context;

import com.beltetix.clientupdate.model.VersionVo;

public class DefaultClientUpdateConfigImpl extends AbsClientUpdateConfigFactory {


    @Override
    public  String getClientUpdateApi(){
        return null;
    }

    @Override
    public  String getClientUpdateBody(){
        return null;
    }

    @Override
    public  String getClientUpdateNotificationClassName(){
        return null;
    }

    @Override
    public  int getNotifyDrawableResId(){
        // Android never assigns 0 as a resource id, so 0 here means no icon.
        return 0;
    }

    @Override
    public   void postDownloadingNotification(Context context, int maxProgress,
                                                     final int progress){
    }

    @Override
    public   void cancelDownloadingNotification(Context context){

    }

    @Override
    public   void postAutoUpdateCompletedNotification(Context context, VersionVo versionVo){

    }
}
