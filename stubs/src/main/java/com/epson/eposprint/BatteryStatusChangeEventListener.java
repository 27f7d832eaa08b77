/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint.BatteryStatusChangeEventListener),
 * written from the app's callers: told of battery status changes for the device name.
 */
package com.epson.eposprint;

public interface BatteryStatusChangeEventListener {
    void onBatteryStatusChangeEvent(String deviceName, int battery);
}
