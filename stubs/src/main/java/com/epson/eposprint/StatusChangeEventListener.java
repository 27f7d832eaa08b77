/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint.StatusChangeEventListener), written
 * from the app's callers: told of printer status changes for the device name.
 */
package com.epson.eposprint;

public interface StatusChangeEventListener {
    void onStatusChangeEvent(String deviceName, int status);
}
