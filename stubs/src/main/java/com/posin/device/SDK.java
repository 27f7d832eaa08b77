/*
 * Stand-in for the posin device SDK (com.posin.device.SDK), written from the app's callers. It
 * keeps the Context so that the Printer, CashDrawer and CustomerDisplay stand-ins record under
 * the app's files dir.
 */
package com.posin.device;

import android.content.Context;

public class SDK {
    private static Context context;

    private SDK() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static synchronized Context context() {
        return context;
    }
}
