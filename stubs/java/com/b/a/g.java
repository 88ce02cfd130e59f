/*
 * Plain stand-in for an obfuscated outside SDK class (not rebuilt): HomeActivity calls g.a(true)
 * once when its views are set up; here the call only logs.
 */
package com.b.a;

import android.util.Log;

public class g {

    public static void a(boolean enabled) {
        Log.d("g", "a " + enabled);
    }
}
