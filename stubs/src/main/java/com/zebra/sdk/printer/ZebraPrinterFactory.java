/*
 * Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.printer.ZebraPrinterFactory), written from
 * the app's callers. The printer it returns records each image's size on its connection, as a
 * line of text, instead of sending the raster.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

import java.nio.charset.StandardCharsets;

public class ZebraPrinterFactory {
    private ZebraPrinterFactory() {
    }

    public static ZebraPrinter getInstance(final Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        if (connection == null) {
            throw new ConnectionException("no connection");
        }
        return new ZebraPrinter() {
            @Override
            public void printImage(ZebraImageAndroid image, int x, int y, int width, int height,
                                   boolean insideFormat) throws ConnectionException {
                String line = "image " + image.getWidth() + "x" + image.getHeight() + " at " + x + "," + y
                        + " printed " + width + "x" + height + "\n";
                connection.write(line.getBytes(StandardCharsets.US_ASCII));
            }
        };
    }
}
