/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.epsonio.Finder), written from the app's
 * callers. A started USB search (device type 259) lists one stand-in USB printer, which the
 * Print stand-in then prints to; other searches list no devices.
 */
package com.epson.epsonio;

import android.content.Context;

public class Finder {
    static final int DEVTYPE_USB = 259;

    private static boolean started;
    private static int type;

    private Finder() {
    }

    public static synchronized void start(Context context, int deviceType, String option) throws EpsonIoException {
        started = true;
        type = deviceType;
    }

    public static synchronized void stop() throws EpsonIoException {
        started = false;
    }

    public static synchronized DeviceInfo[] getDeviceInfoList(int filter) throws EpsonIoException {
        if (!started) {
            throw new EpsonIoException(255);
        }
        if (type == DEVTYPE_USB) {
            return new DeviceInfo[]{new DeviceInfo("/dev/bus/usb/001/002", "TM-T82")};
        }
        return new DeviceInfo[0];
    }
}
