/*
 * Returns the package name of the given context's application.
 */
package com.beltetix.utils;

import android.content.Context;

public class SystemInfoUtil {

    public static String getClientPackageName(Context context) {
        return context.getPackageName();
    }
}
