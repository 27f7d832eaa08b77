/*
 * Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.graphics.internal.ZebraImageAndroid), written
 * from the app's callers: a bitmap handed to ZebraPrinter.printImage.
 */
package com.zebra.sdk.graphics.internal;

import android.graphics.Bitmap;

public class ZebraImageAndroid {
    private final Bitmap bitmap;

    public ZebraImageAndroid(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
