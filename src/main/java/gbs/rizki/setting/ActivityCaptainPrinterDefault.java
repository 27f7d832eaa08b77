/*
 * Lets the user choose where captain-order copies print and stores the choice in the local
 * PrinterCaptain table. initOnCreate reads the stored Bluetooth and TCP/IP rows into the fields,
 * checks the radio button of the active type and brings Setting_variabel_OC.pisahCetakanCaptain
 * into line with it. The Bluetooth button opens device_list, whose result fills namaBluetooth and
 * addressBluetooth in onActivityResult. simpan checks the chosen type's input, writes it through
 * DatabaseHelper and sets the flag, or clears every Cek for none. The static flag and the table
 * are read by the printing code, so both are updated together on load and on save.
 */
package gbs.rizki.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.device_list;

/**
 * Chooses the printer that gets the captain-order copies when they are printed apart from the POS
 * receipt: none (captain copies go to the POS printer), a Bluetooth printer or a TCP/IP printer.
 * The choice is the row of PrinterCaptain with Cek=1, which FungsiCetakanStruk.cekprinterCaptain
 * and ProsesPrinter read while Setting_variabel_OC.pisahCetakanCaptain is set.
 */
public class ActivityCaptainPrinterDefault extends AbstractAllActivity {
    /**
     * Values of PrinterCaptain.Tipe, matched by getTipeAktif and getPrinterCaptain and written by
     * simpan.
     */
    static final String BLUETOOTH = "BLUETOOTH";
    static final String TCPIP = "TCPIP";
    /**
     * Request code that onActivityResult matches to tell the device_list result apart.
     */
    final int REQUEST_CONNECT_DEVICE = 1;

    Context ctx;
    DatabaseHelper dbHelp;
    RadioGroup rg_captain_tipe;
    RadioButton rb_captain_none, rb_captain_bluetooth, rb_captain_tcpip;
    TextView txt_captain_bluetooth;
    Button btn_captain_pilih_bluetooth, btn_captain_simpan;
    EditText edt_captain_ip;

    /** The Bluetooth printer picked or stored; its address is empty until one is known. */
    String namaBluetooth = "", addressBluetooth = "";

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_captain_printer_default);
        // Keeps the display awake on this screen when the login setting keep_screen_on is on.
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ctx = this;
        dbHelp = new DatabaseHelper(ctx);

        rg_captain_tipe = (RadioGroup) findViewById(R.id.rg_captain_tipe);
        rb_captain_none = (RadioButton) findViewById(R.id.rb_captain_none);
        rb_captain_bluetooth = (RadioButton) findViewById(R.id.rb_captain_bluetooth);
        rb_captain_tcpip = (RadioButton) findViewById(R.id.rb_captain_tcpip);
        txt_captain_bluetooth = (TextView) findViewById(R.id.txt_captain_bluetooth);
        btn_captain_pilih_bluetooth = (Button) findViewById(R.id.btn_captain_pilih_bluetooth);
        edt_captain_ip = (EditText) findViewById(R.id.edt_captain_ip);
        btn_captain_simpan = (Button) findViewById(R.id.btn_captain_simpan);

        // Both stored printers are shown, so switching the type back keeps the earlier device.
        String[] bt = getPrinterCaptain(BLUETOOTH);
        namaBluetooth = bt[0];
        addressBluetooth = bt[1];
        // Only the address is shown for TCP/IP, since simpan writes the IP as both name and
        // address.
        edt_captain_ip.setText(getPrinterCaptain(TCPIP)[1]);
        tampilBluetooth();

        String tipeAktif = getTipeAktif();
        if (tipeAktif.equals(BLUETOOTH)) {
            rb_captain_bluetooth.setChecked(true);
        } else if (tipeAktif.equals(TCPIP)) {
            rb_captain_tcpip.setChecked(true);
        } else {
            rb_captain_none.setChecked(true);
        }
        // Opening the screen alone resets the flag from the table: any stored active type turns it
        // on, none turns it off.
        Setting_variabel_OC.pisahCetakanCaptain = !tipeAktif.equals("");
        aturTampilan();

        // Switching type only changes which fields show; nothing is written until simpan.
        rg_captain_tipe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                aturTampilan();
            }
        });
        btn_captain_pilih_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serverIntent = new Intent(ctx, device_list.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }
        });
        btn_captain_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan();
            }
        });
    }

    /** Only the fields of the chosen type are shown. */
    void aturTampilan() {
        int bt = rb_captain_bluetooth.isChecked() ? View.VISIBLE : View.GONE;
        txt_captain_bluetooth.setVisibility(bt);
        btn_captain_pilih_bluetooth.setVisibility(bt);
        edt_captain_ip.setVisibility(rb_captain_tcpip.isChecked() ? View.VISIBLE : View.GONE);
    }

    void tampilBluetooth() {
        // An empty address means no printer is known yet, whether none was stored or none has been
        // picked.
        if (addressBluetooth.equals("")) {
            txt_captain_bluetooth.setText("No printer selected");
        } else {
            txt_captain_bluetooth.setText(namaBluetooth + " (" + addressBluetooth + ")");
        }
    }

    /** The type of the PrinterCaptain row with Cek=1, or "" when captain copies are not split off. */
    String getTipeAktif() {
        String tipe = "";
        try {
            // The type is read from column index 2 of the first row that query_cek_printer_captain
            // returns.
            Cursor c = dbHelp.getmDb().rawQuery(Setting_variabel_OC.query_cek_printer_captain, null);
            if (c.moveToNext()) {
                // A null type reads as the empty string, the same as no row, so the screen falls
                // back to none.
                tipe = c.getString(2) == null ? "" : c.getString(2);
            }
            c.close();
        } catch (Exception e) {
        }
        // A failed query also ends in the empty default, so the screen shows none.
        return tipe;
    }

    /** Name and address stored for one type, or two empty strings. */
    String[] getPrinterCaptain(String tipe) {
        String[] hasil = {"", ""};
        try {
            // ifnull turns NULL name or address into empty strings; only the first row of that
            // type is used.
            Cursor c = dbHelp.getmDb().rawQuery("select ifnull(NamaDevice,''), ifnull(Address,'') from PrinterCaptain where Tipe = ?", new String[]{tipe});
            if (c.moveToNext()) {
                hasil[0] = c.getString(0);
                hasil[1] = c.getString(1);
            }
            c.close();
        } catch (Exception e) {
        }
        return hasil;
    }

    void simpan() {
        if (rb_captain_bluetooth.isChecked()) {
            // Saving Bluetooth needs an address, either the stored one or one just picked.
            if (addressBluetooth.equals("")) {
                Toast.makeText(ctx, "You must choose a bluetooth printer", Toast.LENGTH_LONG).show();
                return;
            }
            dbHelp.updateInsertDataCaptainPrinterDefault(BLUETOOTH, namaBluetooth, addressBluetooth);
            Setting_variabel_OC.pisahCetakanCaptain = true;
        } else if (rb_captain_tcpip.isChecked()) {
            String ip = edt_captain_ip.getText().toString().trim();
            // The IP is trimmed first, so a field of spaces counts as empty; its form is not
            // checked further.
            if (ip.equals("")) {
                Toast.makeText(ctx, "You must fill IP address", Toast.LENGTH_LONG).show();
                return;
            }
            // As for the POS TCPIP printer, the IP is both the name and the address.
            dbHelp.updateInsertDataCaptainPrinterDefault(TCPIP, ip, ip);
            Setting_variabel_OC.pisahCetakanCaptain = true;
        } else {
            try {
                // None clears Cek on every row but keeps the stored devices, so choosing a type
                // later shows them again.
                dbHelp.getmDb().execSQL("UPDATE PrinterCaptain set Cek = 0");
            } catch (Exception e) {
            }
            Setting_variabel_OC.pisahCetakanCaptain = false;
        }
        Toast.makeText(ctx, "Captain printer saved", Toast.LENGTH_SHORT).show();
        // Each branch that passes its check ends here, closing the screen after the toast.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted pick with data counts; a cancelled picker leaves the earlier device in
        // place.
        if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra(device_list.EXTRA_DEVICE_ADDRESS);
            if (address == null) {
                return;
            }
            addressBluetooth = address;
            // The address stands for the name until the Bluetooth adapter gives a non-null one.
            namaBluetooth = address;
            try {
                String nama = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).getName();
                if (nama != null) {
                    namaBluetooth = nama;
                }
            } catch (Exception e) {
                // Without Bluetooth or its permission the address stands for the name.
            }
            // The new device is only shown here; it reaches the table when simpan runs.
            tampilBluetooth();
        }
    }
}
