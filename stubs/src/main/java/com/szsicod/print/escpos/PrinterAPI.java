/*
 * Stand-in for the szsicod printer SDK (com.szsicod.print.escpos.PrinterAPI), written from the
 * app's callers. No USB printer is reached: settings and the bytes of each order are appended to
 * printer-szsicod.log under the files dir of the port's Context.
 */
package com.szsicod.print.escpos;

import android.content.Context;

import com.szsicod.print.io.USBAPI;

import standin.DeviceLog;

public class PrinterAPI {
    private static final String LOG = "printer-szsicod";
    private static PrinterAPI instance;

    private Context context;
    private boolean connected;

    private PrinterAPI() {
    }

    public static synchronized PrinterAPI getInstance() {
        if (instance == null) {
            instance = new PrinterAPI();
        }
        return instance;
    }

    public synchronized int connect(USBAPI io) {
        context = io == null ? null : io.getContext();
        connected = io != null;
        if (connected) {
            DeviceLog.append(context, LOG, "open", "usb");
        }
        return connected ? 0 : -1;
    }

    public synchronized boolean isConnect() {
        return connected;
    }

    public synchronized void setLeftMargin(int nL, int nH) {
        DeviceLog.append(context, LOG, "left margin", String.valueOf(nL + 256 * nH));
    }

    public synchronized void setPrnAreaWidth(int nL, int nH) {
        DeviceLog.append(context, LOG, "area width", String.valueOf(nL + 256 * nH));
    }

    public synchronized void set80mm() {
        DeviceLog.append(context, LOG, "paper", "80 mm");
    }

    public synchronized int sendOrder(byte[] data) {
        if (!connected) {
            return -1;
        }
        DeviceLog.append(context, LOG, "bytes", DeviceLog.bytes(data));
        return 0;
    }

    public synchronized void disconnect() {
        if (connected) {
            DeviceLog.append(context, LOG, "close", "usb");
        }
        connected = false;
    }
}
