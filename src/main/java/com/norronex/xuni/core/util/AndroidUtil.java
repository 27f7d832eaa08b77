/*
 * Returns the API level of the running device, read from Build.VERSION.SDK_INT.
 */
package com.norronex.xuni.core.util;

import android.os.Build;

public class AndroidUtil {

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
