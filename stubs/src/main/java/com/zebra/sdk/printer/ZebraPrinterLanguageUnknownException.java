/*
 * Stand-in for the Zebra Link-OS SDK
 * (com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException), written from the app's callers:
 * the printer's command language could not be told.
 */
package com.zebra.sdk.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
    public ZebraPrinterLanguageUnknownException(String message) {
        super(message);
    }
}
