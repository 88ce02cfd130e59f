/*
 * Plain stand-in for a ShareSDK share target (outside service, not rebuilt): nothing but the share
 * action's number.
 */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
}
