/*
 * Stand-in for the szsicod printer SDK (com.szsicod.print.io.USBAPI), written from the app's
 * callers: the USB port PrinterAPI connects through. It keeps the Context the log goes under.
 */
package com.szsicod.print.io;

import android.content.Context;

public class USBAPI {
    private final Context context;

    public USBAPI(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
