/*
 * Opens the ShareSDK one-key share panel for a message and a link. Both methods initialise the SDK
 * and then fill in the same fields: the notification icon and text, a title from the
 * actfreefluxdialogtitle string, and the given text. shareUrl serves as the title link, content
 * link and site link, and theme_name serves as the site name. showShareWithListener differs only
 * in logging a line and passing the listener as the share callback.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zenronix.kkt.R;

public class ShareHelper {
    public static void showShare(Context context, String shareContent,
                                 String shareUrl) {
        ShareSDK.initSDK(context);
        Resources rs = context.getResources();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // 下边是定义分享的各个元素
        oks.setNotification(R.drawable.applogo, rs.getString(R.string.theme_name));
        oks.setTitle(rs.getString(R.string.actfreefluxdialogtitle));
        oks.setTitleUrl(shareUrl);
        oks.setText(shareContent);
        oks.setUrl(shareUrl);
        oks.setSite(context.getResources().getString(
                R.string.theme_name));
        oks.setSiteUrl(shareUrl);
        oks.show(context);
    }


    public static void showShareWithListener(Context context, String shareContent,
                                             String shareUrl, PlatformActionListener listener) {
        ShareSDK.initSDK(context);
        Resources rs = context.getResources();
        OnekeyShare oks = new OnekeyShare();
        Log.e("showShare", "run showShare");
        // The listener receives the outcome reported for the platform the user shares to.
        oks.setCallback(listener);
        oks.disableSSOWhenAuthorize();
        // 下边是定义分享的各个元素
        oks.setNotification(R.drawable.applogo, rs.getString(R.string.theme_name));
        oks.setTitle(rs.getString(R.string.actfreefluxdialogtitle));
        oks.setTitleUrl(shareUrl);
        oks.setText(shareContent);
        oks.setUrl(shareUrl);
        oks.setSite(context.getResources().getString(
                R.string.theme_name));
        oks.setSiteUrl(shareUrl);
        oks.show(context);
    }
}
