/*
 * Stand-in for the posin device SDK (com.posin.device.Printer), written from the app's callers:
 * the built-in receipt printer. What it is sent is appended to printer-posin.log.
 */
package com.posin.device;

import java.io.IOException;
import java.io.OutputStream;

import standin.DeviceLog;

public class Printer {
    static final String LOG = "printer-posin";

    private boolean open = true;

    private final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            check();
            DeviceLog.append(SDK.context(), LOG, "bytes", DeviceLog.bytes(b, off, len));
        }
    };

    private Printer() {
    }

    public static Printer newInstance() {
        return new Printer();
    }

    private void check() throws IOException {
        if (!open) {
            throw new IOException("printer closed");
        }
    }

    public boolean ready() throws IOException {
        return open;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void print(String text) throws IOException {
        check();
        DeviceLog.append(SDK.context(), LOG, "text", text);
    }

    public void cut() throws IOException {
        check();
        DeviceLog.append(SDK.context(), LOG, "cut", "");
    }

    public void close() {
        open = false;
    }
}
