/*
 * Stand-in for the Harvard built-in printer driver, which the app imports as
 * gbs.rizki.fungsi.printer.harvard.PrinterManager and the tree does not hold. Written from the
 * app's callers: printed text is appended to printer-harvard.log under the Context's files dir.
 */
package gbs.rizki.fungsi.printer.harvard;

import android.content.Context;

import standin.DeviceLog;

public class PrinterManager {
    private final Context context;

    public PrinterManager(Context context) {
        this.context = context;
    }

    public void printText(String text) {
        DeviceLog.append(context, "printer-harvard", "text", text);
    }
}
