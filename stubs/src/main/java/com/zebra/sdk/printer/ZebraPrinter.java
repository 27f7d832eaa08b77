/*
 * Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.printer.ZebraPrinter), written from the app's
 * callers: prints an image over its connection.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

public interface ZebraPrinter {
    void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException;
}
