/*
 * Stand-in for the POSLAB USB printer driver, which the app imports as
 * gbs.rizki.fungsi.printer.poslab.UsbDriver and the tree does not hold. Written from the app's
 * callers: what is written is appended to printer-poslab.log under the Context's files dir.
 */
package gbs.rizki.fungsi.printer.poslab;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.io.IOException;

import standin.DeviceLog;

public class UsbDriver {
    private final Context context;
    private boolean connected;

    public UsbDriver(UsbManager usbManager, Context context, String permissionAction) {
        this.context = context;
    }

    public void connect() throws IOException {
        connected = true;
        DeviceLog.append(context, UsbPrinter.LOG, "open", "driver");
    }

    public int write(byte[] data, int length) throws IOException {
        if (!connected) {
            throw new IOException("USB printer not connected");
        }
        DeviceLog.append(context, UsbPrinter.LOG, "bytes", DeviceLog.bytes(data, 0, length));
        return length;
    }

    public void disconnect() {
        if (connected) {
            DeviceLog.append(context, UsbPrinter.LOG, "close", "driver");
        }
        connected = false;
    }
}
