/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.epsonio.Finder), written from the app's
 * callers. There is no attached printer to find: a started search lists no devices.
 */
package com.epson.epsonio;

import android.content.Context;

public class Finder {
    private static boolean started;

    private Finder() {
    }

    public static synchronized void start(Context context, int deviceType, String option) throws EpsonIoException {
        started = true;
    }

    public static synchronized void stop() throws EpsonIoException {
        started = false;
    }

    public static synchronized DeviceInfo[] getDeviceInfoList(int filter) throws EpsonIoException {
        if (!started) {
            throw new EpsonIoException(255);
        }
        return new DeviceInfo[0];
    }
}
