/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.epsonio.DeviceInfo), written from the app's
 * callers: one device found by Finder.
 */
package com.epson.epsonio;

public class DeviceInfo {
    private final String deviceName;
    private final String printerName;

    public DeviceInfo(String deviceName, String printerName) {
        this.deviceName = deviceName;
        this.printerName = printerName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPrinterName() {
        return printerName;
    }
}
