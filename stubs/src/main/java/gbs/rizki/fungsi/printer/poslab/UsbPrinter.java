/*
 * Stand-in for the POSLAB USB printer driver, which the app imports as
 * gbs.rizki.fungsi.printer.poslab.UsbPrinter and the tree does not hold. Written from the app's
 * callers: printed text and bytes are appended to printer-poslab.log under the Context's files
 * dir.
 */
package gbs.rizki.fungsi.printer.poslab;

import android.content.Context;

import java.io.IOException;

import standin.DeviceLog;

public class UsbPrinter {
    static final String LOG = "printer-poslab";

    public enum FONT { FONT_A }

    private final Context context;
    private boolean open;

    private UsbPrinter(Context context) {
        this.context = context;
        this.open = true;
    }

    public static UsbPrinter open(Context context) throws IOException {
        DeviceLog.append(context, LOG, "open", "printer");
        return new UsbPrinter(context);
    }

    public boolean ready() {
        return open;
    }

    public void printString(String text, FONT font, boolean bold, boolean underline, boolean doubleWidth,
                            boolean doubleHeight) throws IOException {
        if (!open) {
            throw new IOException("USB printer closed");
        }
        DeviceLog.append(context, LOG, "text", text);
    }

    public void write(byte[] data) throws IOException {
        if (!open) {
            throw new IOException("USB printer closed");
        }
        DeviceLog.append(context, LOG, "bytes", DeviceLog.bytes(data));
    }

    public void close() {
        if (open) {
            DeviceLog.append(context, LOG, "close", "printer");
        }
        open = false;
    }
}
