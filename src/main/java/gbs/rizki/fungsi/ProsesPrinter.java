/*
 * Sends receipt content to one of several printer kinds and reports the outcome through the
 * InterfaceProsesPrint callbacks. Wi-Fi jobs run in connectTask, which hands the text to
 * Cetak_Struk on port 9100 and hears back through handler_status_printer. Bluetooth jobs queue
 * their lines, rebuild service_bluetooth, look up the printer address in the local database and
 * connect; mHandler then sends the bytes and closes the link after a delay. USB jobs first search
 * for the printer with CariPrinter under a 10-second watchdog, then PrintStrukUSB drives the Epson
 * ePOS-Print Print object item by item. MiniPOS XA-10 runs in its own task, and POSLAB, MKO,
 * Harvard and Kassen are passed to helper classes.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.google.zxing.BarcodeFormat;

import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.printer.harvard.PrinterManager;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBluetooth;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanHarvard;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanKassen;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanMINIPOSXA10;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanMKO;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanPOSLAB;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUSB;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.setting.PrinterCommands;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * The queued lines, kickDrawer and the dialogs are plain fields, so a second call of the same
 * printer kind overwrites them. The Handler fields use the no-argument constructor, which binds
 * them to the Looper of the constructing thread, so an instance must be created on a thread that
 * has one, such as the main thread.
 */
public class ProsesPrinter {

    //WIFI
    private final String TAG = "Tes Bluetooth";
    private final boolean D = true;
    CariPrinter cp;
    ProgressDialog pDialogPrint = null;
    /**
     * Reads the status Bundle sent by Cetak_Struk. For status "PRINT_WIFI", a msgIsi value of
     * "error" goes to initGagalPrintIP and any other value goes to initSuksesPrintIP. In both
     * branches the shared Wi-Fi dialog is dismissed first, so no dialog stays on screen after a
     * callback.
     */
    final Handler handler_status_printer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.getData().getString("status");
            if (data != null) {
                if (data.equals("PRINT_WIFI")) {
                    if (msg.getData().getString(msgIsi).equals("error")) {
                        if (pDialogPrint != null && pDialogPrint.isShowing()) {
                            pDialogPrint.dismiss();
                        }
                        ipp.initGagalPrintIP(msg);
                    } else {
                        if (pDialogPrint != null && pDialogPrint.isShowing()) {
                            pDialogPrint.dismiss();
                        }
                        ipp.initSuksesPrintIP(msg);
                    }
                }
            }
        }
    };

    //USB
    ProgressDialog pDialogCariPrinter;
    /**
     * Set by sendIsiKePrinterUSBWithQRCodeWithArray and read later on the PrintStrukUSB background
     * thread.
     */
    ArrayList<ItemCetakanUSB> listIsiPesanStrukUSB;
    /**
     * Bundle key under which getMessagePrinterBluetooth stores the text passed to the Bluetooth
     * success and failure callbacks.
     */
    public static final String msgIsiPesanError = "isi_send";

    //MINI POS XA-10
    ArrayList<ItemCetakanMINIPOSXA10> listIsiPesanStrukMINIPOSXA10;

    //BLUETOOTH
    final int MESSAGE_STATE_CHANGE = 1;
    final int MESSAGE_READ = 2;
    final int MESSAGE_WRITE = 3;
    final int MESSAGE_DEVICE_NAME = 4;
    final int MESSAGE_TOAST = 5;
    final String DEVICE_NAME = "device_name";
    final String TOAST = "toast";
    /**
     * Recreated in setup and emptied after each successful write in fungsiKirimPesanBluetooth.
     */
    private StringBuffer output_string;
    private BluetoothAdapter bluetooth_adapter = null;
    private service_bluetooth service_data_io = null;
    ProgressDialog pDialogPrinterBluetooth = null;
    /**
     * Holds the address last read from the PrinterCaptain or printer table in bluetoothSudahON.
     */
    String mac_address;
    String isiPesanStrukBluetooth = "";
    String isiPesanStrukBluetoothQRCode = "";
    String isiPesanStrukBluetoothBawah = "";
    /**
     * Shared by the Bluetooth, USB and MiniPOS paths. Each send method overwrites it, so it always
     * holds the value from the latest call.
     */
    boolean kickDrawer = false;
    /**
     * When true and Setting_variabel_OC.pisahCetakanCaptain is on, bluetoothSudahON reads the
     * address from PrinterCaptain instead of printer.
     */
    boolean saatPrintCaptain = false;
    /**
     * Starts empty, so the size check in mHandler holds even before any Bluetooth send has stored
     * a list.
     */
    ArrayList<ItemCetakanBluetooth> listIsiPesanStrukBluetooth = new ArrayList<>();
    public static final String msgIsi = "isi";
    public static final String msgIsiQRCode = "isiQRCode";
    public static final String msgIsiBawah = "isiBawah";
    public static final String msgWithQRCode = "withQRCode";

    //KASSEN
    ArrayList<ItemCetakanKassen> listIsiPesanStrukKassen;

    //HARVARD
    ArrayList<ItemCetakanHarvard> listIsiPesanStrukHarvard;
    private PrinterManager mPrinterHarvard;

    //POSLAB
    ArrayList<ItemCetakanPOSLAB> listIsiPesanStrukPOSLAB;

    //MKO
    ArrayList<ItemCetakanMKO> listIsiPesanStrukMKO;

    //INTERFACE
    boolean showDialog;
    /**
     * Supplies the Activity context and both database handles, and receives every success and
     * failure callback for each printer kind.
     */
    InterfacePrint.InterfaceProsesPrint ipp;

    /**
     * showDialog decides whether the Wi-Fi and Bluetooth progress dialogs appear and whether a
     * MiniPOS failure offers a retry. It is also passed to the helper classes. The USB path shows
     * its dialogs regardless of this flag.
     */
    public ProsesPrinter(InterfacePrint.InterfaceProsesPrint ipp, boolean showDialog) {
        this.ipp = ipp;
        this.showDialog = showDialog;
    }

    /**
     * Returns null until a Wi-Fi job has run with showDialog true.
     */
    public ProgressDialog getpDialogPrint() {
        return pDialogPrint;
    }

    //WIFI
    public void sendIsiKePrinterArrayList(String ipprinter, String isi, ArrayList<String> isi_print_kitchen_order_tidak_ada_ip) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new connectTask(ipprinter, isi, isi_print_kitchen_order_tidak_ada_ip).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new connectTask(ipprinter, isi, isi_print_kitchen_order_tidak_ada_ip).execute();
        }
    }

    public void sendIsiKePrinter(String ipprinter, String isi) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new connectTask(ipprinter, isi).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new connectTask(ipprinter, isi).execute();
        }
    }

    /**
     * jenis is passed unchanged to Cetak_Struk. The other two entry points pass an empty string.
     */
    public void sendIsiKePrinterJenis(String ipprinter, String isi, String jenis) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new connectTask(ipprinter, isi, jenis).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new connectTask(ipprinter, isi, jenis).execute();
        }
    }

    /**
     * Each instance prints once. The String params and the Cetak_Struk result type are unused, and
     * doInBackground returns null. Completion is reported only through handler_status_printer.
     */
    class connectTask extends AsyncTask<String, String, Cetak_Struk> {

        String isi;
        String jenis;
        /**
         * Starts empty, so the two constructors without a list hand Cetak_Struk an empty list
         * rather than null.
         */
        ArrayList<String> isi_print_kitchen_order_tidak_ada_ip = new ArrayList<String>();
        String ip;

        public connectTask(String ip, String isi) {
            this.ip = ip;
            this.isi = isi;
            jenis = "";
        }

        public connectTask(String ip, String isi, String jenis) {
            this.ip = ip;
            this.isi = isi;
            this.jenis = jenis;
        }

        public connectTask(String ip, String isi, ArrayList<String> isi_print_kitchen_order_tidak_ada_ip) {
            this.ip = ip;
            this.isi = isi;
            this.jenis = "";
            // addAll copies the caller's elements, so later changes to the caller's list do not
            // reach this task.
            this.isi_print_kitchen_order_tidak_ada_ip.addAll(isi_print_kitchen_order_tidak_ada_ip);
            Log.e("jml cetak_struk", "jml:" + isi_print_kitchen_order_tidak_ada_ip.size());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made only when none exists or the existing one is hidden.
            // Overlapping Wi-Fi jobs therefore share one visible dialog, and the first status
            // message to arrive closes it.
            if (showDialog) {
                if (pDialogPrint != null) {
                    if (!pDialogPrint.isShowing()) {
                        pDialogPrint = new ProgressDialog(ipp.getActivityContext());
                        pDialogPrint.setMessage("Printing. Please wait...");
                        pDialogPrint.setIndeterminate(false);
                        pDialogPrint.setCancelable(false);
                        pDialogPrint.show();
                    }
                } else {
                    pDialogPrint = new ProgressDialog(ipp.getActivityContext());
                    pDialogPrint.setMessage("Printing. Please wait...");
                    pDialogPrint.setIndeterminate(false);
                    pDialogPrint.setCancelable(false);
                    pDialogPrint.show();
                }
            }
        }

        @Override
        protected Cetak_Struk doInBackground(String... params) {
            // Logging only: the list entries are written to the log and nothing is changed.
            if (isi_print_kitchen_order_tidak_ada_ip.size() > 0) {
                for (int a = 0; a < isi_print_kitchen_order_tidak_ada_ip.size(); a++) {
                    Log.e("print ip '" + ip + "' " + isi_print_kitchen_order_tidak_ada_ip.size(), "'" + isi_print_kitchen_order_tidak_ada_ip.get(a) + "'");
                }
            }
            Log.e("isi_print_kitchen_order_tidak_ada_ip '" + ip + "'", "'" + isi_print_kitchen_order_tidak_ada_ip.size() + "'");
            Log.e("print ip isi '" + ip + "'", "'" + isi + "'");
            // 9100 is the raw TCP port commonly used by network receipt printers. The handler was
            // created on the constructing thread, so status messages from this background run
            // reach handler_status_printer there.
            Cetak_Struk Cst = new Cetak_Struk(ip, 9100, handler_status_printer, ipp.getDBLokal(), jenis, isi_print_kitchen_order_tidak_ada_ip);
            Log.e("tcpclient", "run");
            // Blocks this pool thread until Cetak_Struk finishes. onPostExecute is not overridden,
            // so the dialog depends on the handler message to close.
            Cst.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

    }

    //BLUETOOTH
    void dismissDialogPrinterBluetooth() {
        if (pDialogPrinterBluetooth != null) {
            try {
                if (pDialogPrinterBluetooth != null && pDialogPrinterBluetooth.isShowing()) {
                    pDialogPrinterBluetooth.dismiss();
                }
            } catch (Exception e) {
            } finally {
                pDialogPrinterBluetooth = null;
            }
        }
    }

    /**
     * A stop failure does not halt the caller. It is appended to the "errorServiceBluetooth" file
     * with the device date and time.
     */
    void stopServiceBluetooth() {
        try {
            if (service_data_io != null)
                service_data_io.stop();
        } catch (Exception e) {
            FungsiUmum.createFileAppend("errorServiceBluetooth",
                    "\n=======ERROR stopServiceBluetooth " + FungsiUmum.getDateTglDeviceString() + " " + FungsiUmum.getCurrentTime() + "==========\n" +
                            e.toString() + " \n" + e.getMessage()
            );
        }
    }

    /**
     * Starts a Bluetooth print. The earlier service is stopped before a fresh one is built and
     * started, so no earlier connection stays open. The receipt itself is sent from mHandler once connected.
     */
    void bluetoothSudahON() {
        dismissDialogPrinterBluetooth();
        // The dismiss call above always leaves the field null, so this branch runs on every call
        // and a new dialog is built each time.
        if (pDialogPrinterBluetooth == null) {
            pDialogPrinterBluetooth = new ProgressDialog(ipp.getActivityContext());
            pDialogPrinterBluetooth.setMessage("Printing. Please wait...");
            pDialogPrinterBluetooth.setIndeterminate(false);
            pDialogPrinterBluetooth.setCancelable(false);

        }
        if (showDialog) pDialogPrinterBluetooth.show();
        // Must come before setup, because setup replaces service_data_io and the earlier instance
        // could no longer be stopped.
        stopServiceBluetooth();
        setup();
        // A null adapter from the new service is treated as a device without Bluetooth: a toast is
        // shown, the dialog is closed and no connection is tried.
        if (this.service_data_io.getmAdapter() == null) {
            Log.i(TAG, "bluetoothSudahON: Bluetooth not supported");
            Toast.makeText(ipp.getActivityContext(), "Bluetooth not Supported", Toast.LENGTH_SHORT).show();
            dismissDialogPrinterBluetooth();
        } else {
            Log.i(TAG, "bluetoothSudahON: Bluetooth supported");
            try {
                this.service_data_io.start();
                // Default source of the address. The captain block below switches it only when
                // PrinterCaptain has a Bluetooth row. If that table is empty, the printer table is
                // still used.
                String qry = "SELECT Address FROM printer where tipe='BLUETOOTH'";
                //CEK DIA PANGGIL PRINT CAPTAIN ORDER ATAU TIDAK
                if (saatPrintCaptain && Setting_variabel_OC.pisahCetakanCaptain) {
                    Cursor dataReceipt = ipp.getDBLokal().rawQuery("SELECT Address FROM PrinterCaptain WHERE tipe = 'BLUETOOTH'", null);
                    if (dataReceipt.getCount() > 0) {
                        if (dataReceipt.moveToNext()) {
                            mac_address = dataReceipt.getString(0);
                            qry = "SELECT Address FROM PrinterCaptain WHERE tipe = 'BLUETOOTH'";
                        }
                    }
                    dataReceipt.close();
                }
                // Only the first matching row is used. getRemoteDevice throws
                // IllegalArgumentException for a malformed address, and the catch below logs that
                // to the error file.
                Cursor dataReceipt = ipp.getDBLokal().rawQuery(qry, null);
                if (dataReceipt.moveToNext()) {
                    Log.e("Address", dataReceipt.getString(0));
                    mac_address = dataReceipt.getString(0);
                    BluetoothDevice device = this.bluetooth_adapter.getRemoteDevice(mac_address);
                    Log.d(TAG, "Alamat: " + mac_address);
                    // connect returns before the link is up. The queued receipt is written later,
                    // from mHandler, when the device-name message arrives.
                    this.service_data_io.connect(device);
                }
                dataReceipt.close();
            } catch (Exception e) {
                e.printStackTrace();
                FungsiUmum.createFileAppend("errorServiceBluetooth",
                        "\n=======ERROR bluetoothSudahON " + FungsiUmum.getDateTglDeviceString() + " " + FungsiUmum.getCurrentTime() + "==========\n" +
                                e.toString() + " \n" + e.getMessage()
                );
            }
        }
    }

    /**
     * Each call makes a fresh service bound to mHandler, so its connection, write and toast events
     * come back to this instance.
     */
    void setup() {
        Log.d(TAG, "setup()");
        this.bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        this.service_data_io = new service_bluetooth(ipp.getActivityContext(), this.mHandler);
        this.output_string = new StringBuffer();
    }

    /**
     * Closes the link, closes the dialog and reports success with empty text. It is posted from
     * the MESSAGE_WRITE branch.
     */
    Runnable runStopBluetooth = new Runnable() {
        @Override
        public void run() {
            service_data_io.stop();
            dismissDialogPrinterBluetooth();
            ipp.initSuksesPrintBluetooth(getMessagePrinterBluetooth(""));
        }
    };
    Handler handlerStopBluetooth = new Handler();
    final Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // Treated as the connected signal: the queued lines go out now. sudah_print is set
                // so that a later "Device connection was lost" toast counts as the normal end of a
                // print, not a failure.
                case MESSAGE_DEVICE_NAME:
                    if (listIsiPesanStrukBluetooth.size() > 0) {
                        sendListIsiCetakanBluetooth();
                    }
                    Login_Activity.sudah_print = true;
                    break;
                case MESSAGE_STATE_CHANGE:
                    Log.i(ProsesPrinter.this.TAG, "MESSAGE_STATE_CHANGE: " + message.arg1);
                    // The arg1 values are connection states, and each is only logged.
                    switch (message.arg1) {
                        case 3:
                            Log.d("mHandler", "state connected");
                            break;
                        case 2:
                            Log.d("mHandler", "state connecting");
                            break;
                        case 1:
                            Log.d("mHandler", "state listen");
                        case 0:
                            Log.d("mHandler", "state none");
                            break;
                    }
                    break;
                case MESSAGE_WRITE:
                    Log.d("mHandler", "MESSAGE_WRITE");
                    byte[] writeBuf = (byte[]) message.obj;
                    String writeMessage = new String(writeBuf);
                    // The stop waits 5000 ms after the write report, giving the printer time to
                    // take the bytes before the link is closed and success is reported.
                    handlerStopBluetooth.postDelayed(runStopBluetooth, 5000);
                    Log.d("mHandler", "service_data_io.stop()");
                    break;

                // Each toast closes the dialog. A lost connection before anything was printed is a
                // failure. A lost connection after printing only resets sudah_print for the next
                // job. "Unable to connect device" is always a failure. Any other toast text
                // produces no callback.
                case MESSAGE_TOAST:
                    dismissDialogPrinterBluetooth();
                    if (message.getData().getString("toast").equals("Device connection was lost")) {
                        if (!Login_Activity.sudah_print) {
                            stopServiceBluetooth();
                            ipp.initGagalPrintBluetooth(getMessagePrinterBluetooth(message.getData().getString("toast")));
                        } else {
                            Login_Activity.sudah_print = false;
                        }
                    } else if (message.getData().getString("toast").equals("Unable to connect device")) {
                        stopServiceBluetooth();
                        ipp.initGagalPrintBluetooth(getMessagePrinterBluetooth(message.getData().getString("toast")));
                    }
                    break;
                case MESSAGE_READ:
                    Log.d("mHandler", "MESSAGE_READ");
                    byte[] readBuf = (byte[]) message.obj;
                    String readMessage = new String(readBuf, 0, message.arg1);
                    break;
            }
        }
    };

    /**
     * Wraps text under msgIsiPesanError so that callbacks can read the reason from the Bundle.
     */
    Message getMessagePrinterBluetooth(String isi_send) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(msgIsiPesanError, isi_send);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Queues the receipt lines and starts the Bluetooth print; the lines go out once the printer
     * is connected (see mHandler).
     */
    public void sendIsiKePrinterBluetoothWithQRCodeWithArray(ArrayList<ItemCetakanBluetooth> listIsiPesanStrukBluetooth, boolean kickDrawer, boolean saatPrintCaptain) {
        // The list is kept by reference, not copied. It is read only once mHandler sees the
        // device-name message, so the caller should not change it until then.
        this.listIsiPesanStrukBluetooth = listIsiPesanStrukBluetooth;
        this.kickDrawer = kickDrawer;
        this.saatPrintCaptain = saatPrintCaptain;
        bluetoothSudahON();
    }

    void sendListIsiCetakanBluetooth() {
        // Turns the queued items into one byte array, with the drawer-kick flag, and sends it in a
        // single write.
        byte[] isiPesanStrukBluetoothBE = FungsiFormatPrinterBluetooth.isiStruk(ipp.getDBHelper(), listIsiPesanStrukBluetooth, kickDrawer, ipp.getActivityContext());
        fungsiKirimPesanBluetooth(isiPesanStrukBluetoothBE);
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes a reduced bitmap.
     * Example: an 800x600 file with a logo setting of 200 by 150 gives min(800/200, 600/150) = 4,
     * so the bitmap is decoded at about 200x150.
     */
    void Print_image(String path, DatabaseHelper dbHelper) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm;
        File file = new File(path);
        if (file.exists()) {
            bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            int panjangLogo = dbHelper.getPanjangLogo(Setting_variabel_OC.tipePrinterBluetooth);
            int tinggiLogo = dbHelper.getTinggiLogo(Setting_variabel_OC.tipePrinterBluetooth);
            int sampleSize = Math.min(imageWidth / panjangLogo,
                    imageHeight / tinggiLogo);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            Bitmap bmpfinal = BitmapFactory.decodeFile(file.getAbsolutePath(),
                    options);
            // Fills the static dots set from the reduced bitmap. The band loop below reads only
            // dots, not the bitmap pixels.
            ConvertBitmap(bmpfinal);
            int offset = 0;
            service_data_io.write(PrinterCommands.SET_LINE_SPACING_24);
            // Sends the image in bands of 24 rows. Each column of a band is three bytes, and each
            // byte holds 8 vertical dots with the top dot in the highest bit.
            while (offset < bmpfinal.getHeight()) {
                service_data_io.write(PrinterCommands.SELECT_BIT_IMAGE_MODE);
                for (int x = 0; x < bmpfinal.getWidth(); ++x) {
                    for (int k = 0; k < 3; ++k) {
                        byte slice = 0;
                        for (int b = 0; b < 8; ++b) {
                            // Example: offset 24, k 1, b 2 gives y = (3 + 1) * 8 + 2 = 34, the
                            // third dot of the second byte in the second band. i is the row-major
                            // index into dots.
                            int y = (((offset / 8) + k) * 8) + b;
                            int i = (y * bmpfinal.getWidth()) + x;
                            boolean v = false;
                            // Indices at or past dots.length() have no set bit, so they stay
                            // blank. This covers the rows past the image height in the last band.
                            if (i < dots.length()) {
                                v = dots.get(i);
                            }
                            slice |= (byte) ((v ? 1 : 0) << (7 - b));
                        }
                        byte[] bs = new byte[1];
                        bs[0] = slice;
                        service_data_io.write(bs);
                    }
                }
                // Moves to the next 24-row band. Six line feeds follow each band.
                offset += 24;
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io
                        .write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
            }
            service_data_io.write(PrinterCommands.SET_LINE_SPACING_30);
        }
    }

    /**
     * Static, so it is shared by every ProsesPrinter instance. Bit row*width+col is set for a dark
     * pixel.
     */
    static BitSet dots;

    /**
     * Returns "OK" in every case. The real output is the dots field.
     */
    public String ConvertBitmap(Bitmap inputBitmap) {
        int mWidth = inputBitmap.getWidth();

        int mHeight = inputBitmap.getHeight();
        convertArgbtiGrayScale(inputBitmap, mWidth, mHeight);
        return "OK";
    }

    /**
     * Converts each pixel to luminance with 0.299R + 0.587G + 0.114B and marks it dark below 55.
     * Example: pure red (255,0,0) gives 76 and stays blank, while (50,50,50) gives 50 and is set.
     */
    private void convertArgbtiGrayScale(Bitmap bmpOriginal, int width, int height) {
        int pixel;
        dots = new BitSet();
        try {
            int k = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int red, green, blue;
                    int pixeldata;
                    pixeldata = bmpOriginal.getPixel(j, i);
                    red = Color.red(pixeldata);
                    green = Color.green(pixeldata);
                    blue = Color.blue(pixeldata);
                    int gray = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
                    if (gray < 55) {
                        try {
                            dots.set(k);
                        } catch (Exception ex) {
                            Log.e(TAG, ex.toString());
                            return;
                        }
                    }
                    k++;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            return;
        }
    }

    /**
     * An exception from write is swallowed here, so no callback comes from this method. Connection
     * failures are reported through the toast messages in mHandler.
     */
    void fungsiKirimPesanBluetooth(byte[] message) {
        try {
            service_data_io.write(message);
            // Reset out string buffer to zero
            this.output_string.setLength(0);
        } catch (Exception e) {
        }
    }

    //USB
    boolean test = false;
    /**
     * Read by printText through GetBuilder2. It is "" for an item's own text, "AKHIR" for the
     * closing call after an item, and "PEMBAYARAN" for the closing call after the last item when
     * kickDrawer is set.
     */
    String state_print = "";
    /**
     * Epson ePOS-Print Print object. It is created lazily, opened in PrintStrukUSB, and closed and
     * set to null in onPostExecute, so each job opens it again.
     */
    Print printer = null;

    public void sendIsiKePrinterUSBWithQRCodeWithArray(ArrayList<ItemCetakanUSB> listIsiPesanStrukUSB, boolean kickDrawer) {
        this.listIsiPesanStrukUSB = listIsiPesanStrukUSB;
        this.kickDrawer = kickDrawer;
        prosesCetakUSB();
    }

    /**
     * Timeout in milliseconds for each sendData call in printText and printImage.
     */
    final int SEND_TIMEOUT = 10000;

    /**
     * Starts a printer search that reports to handlerUSB and arms a 10-second watchdog. Removing
     * any pending watchdog first means a retry does not leave an earlier timeout that could cancel
     * the new search.
     */
    void prosesCetakUSB() {
        if (test) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new PrintStrukUSB("").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new PrintStrukUSB("").execute();
            }
        } else {
            if (printer == null) {
                printer = new Print(ipp.getActivityContext());
            }
            cp = new CariPrinter(ipp.getActivityContext(), handlerUSB);
            cp.findstart();
            handlerstopUSB.removeCallbacks(stopfindaddress);
            handlerstopUSB.postDelayed(stopfindaddress, 10000);
            pDialogCariPrinter = new ProgressDialog(ipp.getActivityContext());
            pDialogCariPrinter.setMessage("Searching Printer. Please wait...");
            pDialogCariPrinter.setIndeterminate(false);
            pDialogCariPrinter.setCancelable(false);
            pDialogCariPrinter.show();
        }
    }

    Handler handlerstopUSB = new Handler();
    /**
     * Runs when no address arrived within 10 s. It stops the search and offers a retry through
     * dialogPesanErrorUSB.
     */
    Runnable stopfindaddress = new Runnable() {
        @Override
        public void run() {
            Log.e("proses", "stopfindaddress");
            if (pDialogCariPrinter != null && pDialogCariPrinter.isShowing()) {
                pDialogCariPrinter.dismiss();
            }
            cp.stopfind();
            handlerstopUSB.removeCallbacks(stopfindaddress);
            dialogPesanErrorUSB();
        }
    };

    /**
     * On status "ADDRESS", the address is read from the "isi" key. The search and watchdog are
     * stopped before the print task starts, so the timeout cannot fire during printing.
     */
    Handler handlerUSB = new Handler() {
        public void handleMessage(Message msg) {
            String data = msg.getData().getString("status");
            if (data != null) {
                if (data.equals("ADDRESS")) {
                    pDialogCariPrinter.dismiss();
                    try {
                        cp.stopfind();
                        if (pDialogCariPrinter != null && pDialogCariPrinter.isShowing()) {
                            pDialogCariPrinter.dismiss();
                        }
                        handlerstopUSB.removeCallbacks(stopfindaddress);
                        String alamat = msg.getData().getString("isi");
                        if (android.os.Build.VERSION.SDK_INT >= 11) {
                            new PrintStrukUSB(alamat).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new PrintStrukUSB(alamat).execute();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ipp.getActivityContext(), "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Errors from closePrinter are ignored. The field is always set to null, so the next job
     * creates a new Print.
     */
    void closePrinterUSB() {
        try {
            printer.closePrinter();
        } catch (Exception e) {
        }
        printer = null;
    }

    /**
     * One USB job. sukses starts false and becomes true only if every item's text was sent without
     * an error string.
     */
    class PrintStrukUSB extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        boolean sukses = false;
        String address;
        String pesan = "";

        public PrintStrukUSB(String address) {
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ipp.getActivityContext());
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                if (test) {
                    Log.e("print ", state_print);
                    sukses = true;
                } else {
                    if (printer == null) {
                        printer = new Print(ipp.getActivityContext());
                    }
                    // Opens the printer at the address found by the search. The job fails through
                    // the catch below if this throws.
                    printer.openPrinter(2, address, 0, 1000);
                    // Each item prints its main text, then its QR code if one is given, then its
                    // lower text if one is given, then an empty text call that carries the closing
                    // state. Example: two items with kickDrawer true close the first with "AKHIR"
                    // and the second with "PEMBAYARAN".
                    for (int a = 0; a < listIsiPesanStrukUSB.size(); ) {
                        state_print = "";
                        // printText returns "" on success, so any other value aborts the whole
                        // job. printImage returns nothing, so a QR failure does not abort.
                        if (!printText(listIsiPesanStrukUSB.get(a).getIsi()).equals("")) throw new Exception("error printer text");

                        //CEK IF ADA YANG ISI
                        if (!listIsiPesanStrukUSB.get(a).getIsiPesanStrukUSBQRCode().equals("")) {
                            printImage(listIsiPesanStrukUSB.get(a).getIsiPesanStrukUSBQRCode());
                        }

                        if (!listIsiPesanStrukUSB.get(a).getIsiPesanStrukUSBBawah().equals("")) {
                            if (!printText(listIsiPesanStrukUSB.get(a).getIsiPesanStrukUSBBawah()).equals("")) throw new Exception("error printer text");
                        }

                        a = a + 1;
                        if (a == listIsiPesanStrukUSB.size() && kickDrawer) {
                            state_print = "PEMBAYARAN";
                        } else {
                            state_print = "AKHIR";
                        }
                        if (!printText("").equals("")) throw new Exception("error printer text");
                    }
                    sukses = true;
                }
            } catch (Exception e) {
                sukses = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The printer is closed before the error dialog can start a retry, so the retry begins
            // with a fresh Print.
            closePrinterUSB();
            pDialog.dismiss();
            Log.e("hasil print ", sukses + "");
            if (sukses) {
                ipp.initSuksesPrintUSB(null);
            } else {
                dialogPesanErrorUSB();
            }
        }

    }

    /**
     * Not cancellable, so the user must choose. "Yes" starts again from discovery, and "No"
     * reports the USB failure.
     */
    void dialogPesanErrorUSB() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ipp.getActivityContext());
        builder.setTitle("ERROR");
        builder.setMessage("Error while printing. Do you want to try again?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        prosesCetakUSB();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ipp.initGagalPrintUSB(null);
                    }
                });

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Returns "" on success. It returns "error printer text" if the database read, builder setup
     * or send fails, and "error builder text" if clearing the buffer fails even after a good send.
     * NamaDevice and Font come from the first USB printer row and stay empty if there is none.
     */
    private String printText(String isi) {
        Builder builder = null;
        String pesan = "error printer text";

        try {
            String namaDevice = "";
            String settingFont = "";

            Cursor dataPrinter = ipp.getDBLokal().rawQuery("select NamaDevice,Font from printer where tipe='USB'", null);
            if (dataPrinter.moveToNext()) {
                namaDevice = dataPrinter.getString(0);
                settingFont = dataPrinter.getString(1);
            }
            dataPrinter.close();
            FungsiFormatPrinterUSB ffp = new FungsiFormatPrinterUSB(namaDevice, isi, ipp.getActivityContext(), settingFont);
            builder = ffp.GetBuilder2(state_print);
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                printer.sendData(builder, SEND_TIMEOUT, status, battery);
                pesan = "";
            } catch (EposException e) {

            }
        } catch (Exception ex) {

        }

        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception ex) {
                pesan = "error builder text";
            }
        }
        return pesan;
    }

    /**
     * Encodes data as a QR bitmap, writes it as "topup_deposit.png" in an OBC folder, then sends
     * the bitmap to the open USB printer. Errors in either stage are swallowed.
     */
    void printImage(String data) {
        Builder builder = null;
        hasil = null;
        selectImage = null;
        try {
            if (selectImage != null) {
                selectImage.recycle();
            }

            hasil = new FungsiUmum(ipp.getActivityContext()).encodeAsBitmap(data, BarcodeFormat.QR_CODE, new FungsiUmum(ipp.getActivityContext()).getpixels(150),
                    new FungsiUmum(ipp.getActivityContext()).getpixels(150));

            //qrcode di simpan di image fullpath
            File OBCDir;
            // From Android 11 (API 30) the file goes under the app's own external files directory.
            // Older versions use the shared external storage root. Each call overwrites the same
            // file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                OBCDir = new File(ipp.getActivityContext().getExternalFilesDir(null), "OBC");
            } else {
                String fullPath = (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/OBC";
                Log.e("", fullPath);
                OBCDir = new File(fullPath);
            }
            if (!OBCDir.exists()) {
                OBCDir.mkdirs();
            }

            File filedir = new File(OBCDir.getAbsolutePath(), "topup_deposit.png");
            final FileOutputStream fos = new FileOutputStream(filedir);
            hasil.compress(Bitmap.CompressFormat.PNG, 85, fos);
            selectImage = hasil;
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        try {
            String namaDevice = "";

            // Unlike printText, this reads the first column of the first USB row as the device
            // target.
            Cursor dataPrinter = ipp.getDBLokal().rawQuery("select * from printer where tipe='USB'", null);
            if (dataPrinter.moveToNext()) {
                namaDevice = dataPrinter.getString(0);
            }
            dataPrinter.close();
            String target = namaDevice;
            int series = 0;
            builder = new Builder(target, series, ipp.getActivityContext());
            // The image width is capped at 512 pixels. Example: a 600-pixel-wide QR bitmap is sent
            // as 512 wide.
            builder.addImage(selectImage, 0, 0, Math.min(512, selectImage.getWidth()), selectImage.getHeight(), 1, 0, 0, 1.0);
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                printer.sendData(builder, SEND_TIMEOUT, status, battery);
            } catch (EposException e) {
            }

        } catch (Exception ex) {
        }

        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception ex) {
            }
        }
    }

    Bitmap hasil = null;
    Bitmap selectImage = null;
    final int IMAGE_WIDTH_MAX = 512;

    //MINI POS XA-10
    public void sendIsiKePrinterMiniPOSXA10WithQRCodeWithArray(ArrayList<ItemCetakanMINIPOSXA10> listIsiPesanStrukMINIPOSXA10, boolean kickDrawer) {
        this.listIsiPesanStrukMINIPOSXA10 = listIsiPesanStrukMINIPOSXA10;
        this.kickDrawer = kickDrawer;
        prosesCetakMiniPOSXA10();
    }

    /**
     * Uses the thread pool on API 11 and above, like the Wi-Fi path, so this job does not wait
     * behind other AsyncTasks.
     */
    void prosesCetakMiniPOSXA10() {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PrintStrukMiniPOSXA10().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new PrintStrukMiniPOSXA10().execute();
        }
    }

    class PrintStrukMiniPOSXA10 extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        boolean sukses = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ipp.getActivityContext());
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // cetak returns the success flag directly, and any exception counts as a failure.
                sukses = FungsiFormatPrinterMiniPOSXA10.cetak(listIsiPesanStrukMINIPOSXA10, kickDrawer);
            } catch (Exception e) {
                sukses = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (sukses) {
                ipp.initSuksesPrintMiniPOSXA10(null);
            } else {
                // With showDialog the user may retry. Without it, the failure is reported at once.
                if (showDialog) {
                    dialogPesanErrorMINIPOSXA10();
                } else {
                    ipp.initGagalPrintMiniPOSXA10(null);
                }
            }
        }

    }

    /**
     * "Yes" runs the whole MiniPOS job again, and "No" reports the failure.
     */
    void dialogPesanErrorMINIPOSXA10() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ipp.getActivityContext());
        builder.setCancelable(false);
        builder.setTitle("ERROR");
        builder.setMessage("Error while printing. Do you want to try again?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        prosesCetakMiniPOSXA10();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ipp.initGagalPrintMiniPOSXA10(null);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    //POSLAB
    public void sendIsiKePrinterPOSLABWithQRCodeWithArray(ArrayList<ItemCetakanPOSLAB> listIsiPesanStrukPOSLAB, boolean kickDrawer) {
        this.listIsiPesanStrukPOSLAB = listIsiPesanStrukPOSLAB;
        this.kickDrawer = kickDrawer;
        // Printing, dialogs and callbacks are left to FungsiCetakPrinterPOSLAB. It gets the list,
        // kickDrawer and showDialog directly and reports through ipp.
        new FungsiCetakPrinterPOSLAB(ipp, listIsiPesanStrukPOSLAB, kickDrawer, showDialog).prosesCetakPOSLAB();
    }

    //MKO
    public void sendIsiKePrinterMKOWithQRCodeWithArray(ArrayList<ItemCetakanMKO> listIsiPesanStrukMKO, boolean kickDrawer) {
        this.listIsiPesanStrukMKO = listIsiPesanStrukMKO;
        this.kickDrawer = kickDrawer;
        // Same hand-off as POSLAB, to FungsiCetakPrinterMKO.
        new FungsiCetakPrinterMKO(ipp, listIsiPesanStrukMKO, kickDrawer, showDialog).prosesCetakMKO();
    }

    //HARVARD
    public void sendIsiKePrinterHarvardWithQRCodeWithArray(ArrayList<ItemCetakanHarvard> listIsiPesanStrukHarvard, boolean kickDrawer) {
        this.listIsiPesanStrukHarvard = listIsiPesanStrukHarvard;
        this.kickDrawer = kickDrawer;
        // Same hand-off, to FungsiCetakPrinterHarvard. The class's own mPrinterHarvard field plays
        // no part in this.
        new FungsiCetakPrinterHarvard(ipp, listIsiPesanStrukHarvard, kickDrawer, showDialog).prosesCetakHarvard();
    }

    //KASSEN
    public void sendIsiKePrinterKassenWithQRCodeWithArray(ArrayList<ItemCetakanKassen> listIsiPesanStrukKassen, boolean kickDrawer) {
        this.listIsiPesanStrukKassen = listIsiPesanStrukKassen;
        this.kickDrawer = kickDrawer;
        // Same hand-off, to FungsiCetakPrinterKassen.
        new FungsiCetakPrinterKassen(ipp, listIsiPesanStrukKassen, kickDrawer, showDialog).prosesCetakKassen();
    }
}
