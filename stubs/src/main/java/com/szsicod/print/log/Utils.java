/*
 * Stand-in for the szsicod printer SDK (com.szsicod.print.log.Utils), written from the app's
 * callers: SDK set-up with the app's Context, which the stand-in has no use for.
 */
package com.szsicod.print.log;

import android.content.Context;

public class Utils {
    private Utils() {
    }

    public static void init(Context context) {
    }
}
