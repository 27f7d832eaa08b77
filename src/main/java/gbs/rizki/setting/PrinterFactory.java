/*
 * Maps a device name to an OmegaPrinter, matching in upper case under Locale.US. CT-S310II and
 * ENI-P80 give null and every other name gives an EpsonPrinter, so callers must check for null.
 */
package gbs.rizki.setting;

import android.content.Context;

import java.util.Locale;

public class PrinterFactory {
    public OmegaPrinter createPrinter(String deviceName, String address, Context context) {
        OmegaPrinter printer = null;
        switch (deviceName.toUpperCase(Locale.US)) {
            // these models have no printer implementation; null is returned
            case "CT-S310II":
                break;
            case "ENI-P80":
                break;
            default:
                printer = new EpsonPrinter(deviceName, address, context);
        }
        return printer;
    }
}
