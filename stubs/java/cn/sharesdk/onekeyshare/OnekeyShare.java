/*
 * Plain stand-in for the ShareSDK one-key share menu (outside service, not rebuilt): show() logs
 * what would be shared and reports back through the callback as a completed share to one target,
 * as a real share would; no menu, no network.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    /** the target the stand-in shares to */
    private static final String TARGET = "Wechat";

    private PlatformActionListener callback;
    private String name;
    private String title;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * @return the name of the target shared to, null before show
     */
    public String getName() {
        return name;
    }

    public void show(Context context) {
        name = TARGET;
        Log.d("OnekeyShare", "share to " + name + ": " + title + " | " + text + " | " + url);
        if (callback != null) {
            callback.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
