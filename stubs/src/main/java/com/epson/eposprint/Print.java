/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint.Print), written from the app's
 * callers. No printer is reached: openPrinter notes the device, and sendData appends what the
 * Builder holds to <files dir>/printer-epson.log.
 */
package com.epson.eposprint;

import android.content.Context;

import standin.DeviceLog;

/**
 * No device is reached in this stub: sendData always reports status and battery 0, and the stored
 * status callbacks are never called, unlike the Epson SDK, which connects on openPrinter and
 * reports the printer's real state.
 */
public class Print {
    public static final int FALSE = 0;
    public static final int DEVTYPE_USB = 2;
    public static final int DEVICE_TYPE_USB = DEVTYPE_USB;

    private static final String LOG = "printer-epson";

    private final Context context;
    private String address;
    private StatusChangeEventListener statusListener;
    private BatteryStatusChangeEventListener batteryListener;

    public Print(Context context) {
        this.context = context;
    }

    public void openPrinter(int deviceType, String deviceName, int enabled, int interval) throws EposException {
        if (deviceName == null) {
            throw new EposException("device name is null");
        }
        address = deviceName;
        DeviceLog.append(context, LOG, "open", "type " + deviceType + " " + deviceName);
    }

    public void sendData(Builder builder, int timeout, int[] status) throws EposException {
        sendData(builder, timeout, status, null);
    }

    public void sendData(Builder builder, int timeout, int[] status, int[] battery) throws EposException {
        if (address == null) {
            throw new EposException("printer not open");
        }
        if (builder == null) {
            throw new EposException("builder is null");
        }
        DeviceLog.append(context, LOG, "job", builder.getPrinterModel() + " at " + address);
        for (String[] c : builder.getCommands()) {
            DeviceLog.append(context, LOG, c[0], c[1]);
        }
        if (status != null && status.length > 0) {
            status[0] = 0;
        }
        if (battery != null && battery.length > 0) {
            battery[0] = 0;
        }
    }

    public void closePrinter() throws EposException {
        if (address != null) {
            DeviceLog.append(context, LOG, "close", address);
        }
        address = null;
    }

    public void setStatusChangeEventCallback(StatusChangeEventListener listener) {
        statusListener = listener;
    }

    public void setBatteryStatusChangeEventCallback(BatteryStatusChangeEventListener listener) {
        batteryListener = listener;
    }
}
