/*
 * Plain stand-in for the ShareSDK entry point (outside service, not rebuilt): initialisation only
 * logs.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK");
    }
}
