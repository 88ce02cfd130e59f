/*
 * Plain stand-in for a ShareSDK share target (outside service, not rebuilt): it only has a name.
 */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
