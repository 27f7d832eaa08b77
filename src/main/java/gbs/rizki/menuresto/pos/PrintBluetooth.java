/*
 * Looks up the stored Bluetooth printer address, or asks device_list for one, then opens the link
 * through service_bluetooth and prints only after the handler hears STATE_CONNECTED. The handler
 * and cetak run on the main thread and share the terkirim flag, so printing happens once per
 * activity, and a later connect-failure toast can no longer cancel it. A picked address replaces
 * the stored one, so the next print connects without asking.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiFormatPrinterBluetooth;
import gbs.rizki.menuresto.DatabaseHelper;

/**
 * Prints the receipt image that PrintStruk saved (SFA/GambarProduct/LAPORAN.jpg) on the Bluetooth
 * printer stored in the printer table, asking for one with device_list when none is stored. The
 * image goes out in raster bands of at most 255 dots high. Finishes with RESULT_OK once sent,
 * RESULT_CANCELED when there is no printer or image, or the connection fails.
 */
public class PrintBluetooth extends Activity {
    /**
     * Request code for device_list; onActivityResult ignores results that carry any other code.
     */
    static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * These must equal service_bluetooth's MESSAGE_STATE_CHANGE and MESSAGE_TOAST numbers, because
     * the handler tells messages apart only by what; READ, WRITE and DEVICE_NAME messages fall
     * through both branches.
     */
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_TOAST = 5;
    /**
     * Rows per raster band; a 600-row image goes out as bands of 255, 255 and 90 rows.
     */
    private static final int TINGGI_BAND = 255;
    /**
     * ESC d 4, the ESC/POS print-and-feed command, which feeds four lines after the last band.
     */
    private static final byte[] FEED_LINES = {0x1B, 0x64, 0x04};

    service_bluetooth service_data_io;
    DatabaseHelper dbHelp;
    SQLiteDatabase db;
    TextView txt_status;
    /**
     * Set on the first STATE_CONNECTED; it keeps cetak from running twice and stops a later
     * failure toast from cancelling once printing has happened.
     */
    boolean terkirim = false;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_STATE_CHANGE) {
                if (msg.arg1 == service_bluetooth.STATE_CONNECTED && !terkirim) {
                    terkirim = true;
                    cetak();
                }
            } else if (msg.what == MESSAGE_TOAST) {
                String pesan = msg.getData().getString("toast");
                // Only the connect-failure text ends the activity; a "Device connection was lost"
                // toast is never acted on.
                if (!terkirim && "Unable to connect device".equals(pesan)) {
                    Toast.makeText(PrintBluetooth.this, pesan, Toast.LENGTH_SHORT).show();
                    selesai(Activity.RESULT_CANCELED);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_print_bluetooth);
        txt_status = (TextView) findViewById(R.id.txt_status_print_bt);
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        service_data_io = new service_bluetooth(this, mHandler);
        // Without a default adapter there is nothing to connect to, so the activity ends before
        // the printer table is read.
        if (service_data_io.getmAdapter() == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_SHORT).show();
            selesai(Activity.RESULT_CANCELED);
            return;
        }

        String alamat = "";
        Cursor c = db.rawQuery("SELECT Address FROM printer WHERE tipe='BLUETOOTH'", null);
        // Takes the first BLUETOOTH row; no row or a NULL address leaves alamat empty, which sends
        // the user to device_list.
        if (c.moveToNext() && c.getString(0) != null) alamat = c.getString(0);
        c.close();
        if (alamat.equals("")) {
            startActivityForResult(new Intent(this, device_list.class), REQUEST_CONNECT_DEVICE);
        } else {
            hubungkan(alamat);
        }
    }

    void hubungkan(String alamat) {
        txt_status.setText("Connecting to " + alamat + "...");
        try {
            // getRemoteDevice rejects a malformed MAC string with IllegalArgumentException, caught
            // below; connect returns at once and reports later through mHandler.
            BluetoothDevice device = service_data_io.getmAdapter().getRemoteDevice(alamat);
            service_data_io.connect(device);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Invalid printer address", Toast.LENGTH_SHORT).show();
            selesai(Activity.RESULT_CANCELED);
        }
    }

    /**
     * From API 30 the image is read from the app-specific external files directory, and before
     * that from the root of shared external storage.
     */
    static File fileStruk(Activity a) {
        if (Build.VERSION.SDK_INT >= 30) {
            return new File(a.getExternalFilesDir(null), "SFA/GambarProduct/LAPORAN.jpg");
        }
        return new File(Environment.getExternalStorageDirectory(), "/SFA/GambarProduct/LAPORAN.jpg");
    }

    void cetak() {
        txt_status.setText("Printing...");
        Bitmap bmp = BitmapFactory.decodeFile(fileStruk(this).getAbsolutePath());
        if (bmp == null) {
            Toast.makeText(this, "Receipt image not found", Toast.LENGTH_SHORT).show();
            selesai(Activity.RESULT_CANCELED);
            return;
        }
        // The optional tinggi extra limits how many rows are printed. It is clamped to 1..image
        // height, so 0 prints one row and 1000 on a 600-row image prints all 600.
        int tinggi = getIntent().getIntExtra("tinggi", bmp.getHeight());
        tinggi = Math.max(1, Math.min(tinggi, bmp.getHeight()));
        for (int y = 0; y < tinggi; y += TINGGI_BAND) {
            // The last band takes only the rows left: y=510 with tinggi 600 gives a 90-row band.
            Bitmap band = Bitmap.createBitmap(bmp, 0, y, bmp.getWidth(), Math.min(TINGGI_BAND, tinggi - y));
            byte[] data = FungsiFormatPrinterBluetooth.decodeBitmap(band);
            // A band that decodeBitmap returns null for is skipped, and the remaining bands still
            // print.
            if (data != null) service_data_io.write(data);
        }
        service_data_io.write(FEED_LINES);
        // write runs on this thread and flushes each chunk, so the bytes are out before finish
        // leads to onDestroy and stop closes the socket.
        selesai(Activity.RESULT_OK);
    }

    void selesai(int hasil) {
        setResult(hasil);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONNECT_DEVICE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String alamat = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                // Keeps a single BLUETOOTH printer row: the old one is removed before the picked
                // address is stored with an empty NamaDevice.
                db.execSQL("DELETE FROM printer WHERE tipe='BLUETOOTH'");
                db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES ('',?,'BLUETOOTH')", new Object[]{alamat});
                hubungkan(alamat);
            } else {
                // Back from the picker, or no result data, leaves nothing to print.
                selesai(Activity.RESULT_CANCELED);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop closes the socket and posts a STATE_NONE change, which the handler ignores.
        if (service_data_io != null) service_data_io.stop();
        if (dbHelp != null) dbHelp.close();
    }
}
