/*
 * Stand-in for the posin device SDK (com.posin.device.CashDrawer), written from the app's
 * callers: each kick is recorded as a drawer pulse in printer-posin.log.
 */
package com.posin.device;

import standin.DeviceLog;

public class CashDrawer {
    private CashDrawer() {
    }

    public static CashDrawer newInstance() {
        return new CashDrawer();
    }

    public void kickOutPin2(int millis) {
        DeviceLog.append(SDK.context(), Printer.LOG, "pulse", "pin 2, " + millis + " ms");
    }

    public void kickOutPin5(int millis) {
        DeviceLog.append(SDK.context(), Printer.LOG, "pulse", "pin 5, " + millis + " ms");
    }

    public void close() {
    }
}
