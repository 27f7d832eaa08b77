package gbs.rizki.setting;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Message boxes for the Epson USB printer: an error while opening or printing
 * (PrintBillUlang), and the status and battery events that Print reports to
 * ActivitySetPrinterUSB. Callers are on the main thread.
 */
public class ShowMsg {

    public static void showException(Exception e, String method, Context context) {
        String pesan = method + " : " + (e.getMessage() != null ? e.getMessage() : e.toString());
        show(pesan, "ERROR", context);
    }

    public static void showStatusChangeEvent(String deviceName, int status, Context context) {
        show("Printer " + deviceName + " status: 0x" + Integer.toHexString(status), "STATUS", context);
    }

    public static void showBatteryStatusChangeEvent(String deviceName, int battery, Context context) {
        show("Printer " + deviceName + " battery: 0x" + Integer.toHexString(battery), "BATTERY", context);
    }

    private static void show(String pesan, String judul, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(judul);
        builder.setMessage(pesan);
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
}
