/*
 * Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.comm.BluetoothConnection), written from the
 * app's callers. No Bluetooth link is made: what is written is appended to printer-zebra.log in
 * the stand-in device folder (standin.DeviceLog: no Context is given here).
 */
package com.zebra.sdk.comm;

import standin.DeviceLog;

public class BluetoothConnection implements Connection {
    static final String LOG = "printer-zebra";

    private final String macAddress;
    private boolean open;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        if (macAddress == null || macAddress.length() == 0) {
            throw new ConnectionException("no Bluetooth address");
        }
        open = true;
        DeviceLog.append(null, LOG, "open", macAddress);
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!open) {
            throw new ConnectionException("connection not open");
        }
        DeviceLog.append(null, LOG, "bytes", DeviceLog.bytes(data));
    }

    @Override
    public void close() throws ConnectionException {
        if (open) {
            DeviceLog.append(null, LOG, "close", macAddress);
        }
        open = false;
    }
}
