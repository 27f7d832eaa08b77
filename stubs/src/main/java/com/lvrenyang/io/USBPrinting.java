/*
 * Stand-in for the lvrenyang printer IO library (com.lvrenyang.io.USBPrinting), written from the
 * app's callers: a USB port. Open succeeds for any device and tells the callback; what Pos sends
 * through the port is appended to printer-lvrenyang.log under the Context's files dir.
 */
package com.lvrenyang.io;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.lvrenyang.io.base.IOCallBack;

import standin.DeviceLog;

public class USBPrinting {
    private static final String LOG = "printer-lvrenyang";

    private IOCallBack callBack;
    private Context context;
    private volatile boolean opened;

    public void SetCallBack(IOCallBack callBack) {
        this.callBack = callBack;
    }

    public void Open(UsbManager usbManager, UsbDevice usbDevice, Context context) {
        this.context = context;
        if (usbDevice == null) {
            if (callBack != null) {
                callBack.OnOpenFailed();
            }
            return;
        }
        opened = true;
        record("open", usbDevice.getVendorId() + ";" + usbDevice.getProductId());
        if (callBack != null) {
            callBack.OnOpen();
        }
    }

    public boolean IsOpened() {
        return opened;
    }

    public void Close() {
        if (!opened) {
            return;
        }
        opened = false;
        record("close", "");
        if (callBack != null) {
            callBack.OnClose();
        }
    }

    void record(String kind, String detail) {
        DeviceLog.append(context, LOG, kind, detail);
    }
}
