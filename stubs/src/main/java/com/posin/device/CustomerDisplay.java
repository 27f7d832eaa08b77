/*
 * Stand-in for the posin device SDK (com.posin.device.CustomerDisplay), written from the app's
 * callers: the customer-facing display. What it shows is appended to display-posin.log; the
 * backlight state lasts across instances, as on the device.
 */
package com.posin.device;

import standin.DeviceLog;

public class CustomerDisplay {
    private static final String LOG = "display-posin";
    private static boolean backlight;

    private CustomerDisplay() {
    }

    public static CustomerDisplay newInstance() {
        return new CustomerDisplay();
    }

    private void record(String kind, String detail) {
        DeviceLog.append(SDK.context(), LOG, kind, detail);
    }

    public void reset() {
        record("reset", "");
    }

    public void clear() {
        record("clear", "");
    }

    public boolean getBacklight() {
        synchronized (CustomerDisplay.class) {
            return backlight;
        }
    }

    public void setBacklight(boolean on) {
        synchronized (CustomerDisplay.class) {
            backlight = on;
        }
        record("backlight", on ? "on" : "off");
    }

    public void setBacklightTimeout(int seconds) {
    }

    public void setCursorPos(int row, int column) {
        record("cursor", row + "," + column);
    }

    public void write(String text) {
        record("text", text);
    }

    public void displayImage(byte[] image) {
        record("image", (image == null ? 0 : image.length) + " bytes");
    }

    public void close() {
    }
}
