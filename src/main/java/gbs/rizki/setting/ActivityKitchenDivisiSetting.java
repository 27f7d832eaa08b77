/*
 * Configures which printers receive kitchen-division tickets and lets each one print a sample
 * ticket. It shows a fixed list of eight printer types and overlays each row with the address and
 * checked flag stored in the printerKitchenDivisi table. Tapping a row either opens that type's
 * setup dialog, when no address is stored yet, or sends the row's checked state to DatabaseHelper
 * and re-reads the table. Bluetooth setup runs as a chain of activity results: enable the adapter,
 * pick a device in device_list, then connect through service_bluetooth, whose handler messages
 * fill in the device name. Test prints build a fixed sample ticket and pass it to
 * FungsiCetakanStruk, which reports back through initSelesaiCetak.
 */
package gbs.rizki.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.SetPrinterKitchenAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.SettingPrinterItem;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the print-finished callback so that each FungsiCetakanStruk built for a test print
 * can receive this activity as its listener and report completion to initSelesaiCetak.
 */
public class ActivityKitchenDivisiSetting extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint {

    /**
     * List adapter over itemSettingPrinter. It is created with this activity as an extra argument,
     * and refreshList relies on it through notifyDataSetChanged.
     */
    SetPrinterKitchenAdapter adapter;

    LinearLayout ll_btn_bluetooth;
    Context ctx;
    private AlertDialog dialogSearchPOSLAB;

    EditText editTextSpace;
    ProgressDialog pDialogPrint;
    /**
     * Codes that run in parallel with the font spinner labels, so spinner position i maps to
     * kodeFontList.get(i). dialog_bluetooth and dialog_tcpip each rebuild it with their own
     * entries (three and seven), so it always matches the dialog opened last.
     */
    List<String> kodeFontList;
    /**
     * Cut-paper options, used both as spinner labels and as the stored value; index 0 ("FULLCUT")
     * is the fallback when nothing is stored.
     */
    List<String> jenisCutPaperList;

    // ini untuk bluetooth
    final String TAG = "Tes Bluetooth";
    /**
     * Gates the state-change log line in mHandler.
     */
    final boolean D = true;
    // Message types sent from the BluetoothService Handler
    final int MESSAGE_STATE_CHANGE = 1;
    final int MESSAGE_READ = 2;
    final int MESSAGE_WRITE = 3;
    final int MESSAGE_DEVICE_NAME = 4;
    final int MESSAGE_TOAST = 5;
    // Key names received from the BluetoothService Handler
    final String DEVICE_NAME = "device_name";
    /**
     * Request codes for startActivityForResult. REQUEST_CONNECT_DEVICE shares its value with
     * MESSAGE_STATE_CHANGE, but the two are only compared in separate switches, so they do not
     * clash.
     */
    final int REQUEST_CONNECT_DEVICE = 1;
    final int REQUEST_ENABLE_BT = 2;
    final int RESULT_LOAD_IMAGE = 10;
    final int RESULT_SEARCH_USB = 0;
    // Key names received from the BluetoothService Handler
    final String TOAST = "toast";

    // Name of the connected device
    String namadevice_connect = null;

    /**
     * Taken from BluetoothAdapter.getDefaultAdapter in initOnCreate; isEnabled is checked on it
     * before every device pick or Bluetooth test print.
     */
    BluetoothAdapter bluetooth_adapter = null;

    /**
     * Created by setup only after a device is picked, started and told to connect; mHandler stops
     * it as soon as the connected device's name arrives.
     */
    service_bluetooth service_data_io = null;

    StringBuffer output_string;

    /**
     * Address of the Bluetooth printer. dialog_bluetooth loads it from the table, the
     * REQUEST_CONNECT_DEVICE result replaces it with the picked device's address, and the
     * Bluetooth OK button stores it.
     */
    String MAC_address = "";

    /**
     * Kept as a field so mHandler can tell whether the Bluetooth dialog is still open before
     * writing the connected name into its field.
     */
    AlertDialog dialogBluetooth=null;

    ArrayList<PrinterItem> printerList=null;
    ListPrinterAdapter printerListAdapter=null;
    EditText ed_nama_alamat_bluetooth=null;
    /**
     * Font code currently chosen in whichever dialog is open (Bluetooth or TCP/IP). It is reset to
     * "" when either dialog opens and then set from the stored row or from the spinner listener.
     */
    String kodeFont="";
    /**
     * Row model for the list: the eight entries in the fixed order set by
     * setSettingPrinterDefault. The click listener and dialog_tcpip index it with list positions,
     * so the order must match what the adapter shows.
     */
    ArrayList<SettingPrinterItem> itemSettingPrinter=new ArrayList<>();
    String jenisCutPaper="";
    /**
     * Tells the REQUEST_ENABLE_BT result what to do after Bluetooth is switched on: resume a test
     * print when true, or open the device picker when false. dialog_bluetooth clears it,
     * testPrinterBluetooth and cetakTesPrintBluetooth set it, and initSelesaiCetak clears it after
     * a Bluetooth print.
     */
    boolean cetakTesPrintBT=false;
    /**
     * Replaced by every cetakTesPrint* method before printStruk uses it, so printStruk must only
     * be reached through one of them.
     */
    FungsiCetakanStruk fcs;
    /**
     * The check icons, labels and edit buttons are static and are bound again in every
     * initOnCreate; the USB, Bluetooth and TCP/IP OK buttons switch the icons so only the type
     * just saved shows the check mark.
     */
    @SuppressLint("StaticFieldLeak")
    static Button btn_edit_tcpip;
    @SuppressLint("StaticFieldLeak")
    static Button btn_edit_bluetooth;
    @SuppressLint("StaticFieldLeak")
    static Button btn_edit_usb;
    @SuppressLint("StaticFieldLeak")
    static Button btn_test_bluetooth;
    @SuppressLint("StaticFieldLeak")
    public static TextView tx_printer_bluetooth;
    static TextView tx_printer_usb;
    TextView tx_printer_tcpip;
    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_cek_bluetooth;
    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_cek_usb;
    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_cek_tcpip;
    /**
     * Logo preview inside the open Bluetooth dialog. The RESULT_LOAD_IMAGE result puts the picked,
     * resized PNG here, and the Bluetooth OK button writes whatever bitmap it holds to the logo
     * file.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_logo;

    /**
     * Writable database opened in initOnCreate and shared by every query and update here. dbCursor
     * is reused by each dialog's lookup and closed after its loop.
     */
    static SQLiteDatabase db;
    static Cursor dbCursor;
    static DatabaseHelper dbHelp;
    /**
     * Set to true when a device name arrives, so that a "Device connection was lost" toast that
     * follows is suppressed in the MESSAGE_TOAST branch. The connect button and initOnCreate reset
     * it to false.
     */
    static boolean simpan_printer = false;

    /**
     * Kept as a field so the USB-search result can fill it. Its text is the printer name and its
     * tag is the address, which the USB OK button reads back.
     */
    private EditText edt_nama_usb;
    ListView lv_setting_printer_pos;


    static final int DISCOVERY_INTERVAL = 500; // ini untuk interval pencarian bluetooth tiap 0,5 detik


    /**
     * Receives messages from service_bluetooth, as handed over in setup. Only the device-name and
     * toast messages change any state: the first records the name and ends the connection, and the
     * second shows the text and may close the connecting dialog.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    switch (msg.arg1) {
                        case service_bluetooth.STATE_CONNECTED:
                            break;
                        case service_bluetooth.STATE_CONNECTING:
                            break;
                        case service_bluetooth.STATE_LISTEN:
                        case service_bluetooth.STATE_NONE:
                            break;
                    }
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    String writeMessage = new String(writeBuf);

                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(ctx, "Connected to "
                            + namadevice_connect, Toast.LENGTH_SHORT).show();
                    // The flag is set before stop() so that a later "Device connection was lost"
                    // message is swallowed by the MESSAGE_TOAST branch. The connection serves only
                    // to confirm the device and learn its name.
                    simpan_printer = true;
                    service_data_io.stop();
                    // Closes the progress dialog opened by the Bluetooth dialog's search button.
                    pDialogConnect.dismiss();
                    //save nama_bluetoothnya
                    if (dialogBluetooth != null && ed_nama_alamat_bluetooth != null) {
                        if (dialogBluetooth.isShowing()) {
                            ed_nama_alamat_bluetooth.setText(namadevice_connect);
                        }
                    }
                    break;
                case MESSAGE_TOAST:
                    // Toast texts are matched by exact string. The lost-connection text is shown
                    // only while no device has just been saved, and every other text is always
                    // shown.
                    if (msg.getData().getString(TOAST).equals("Device connection was lost")) {
                        if (!simpan_printer) {
                            Toast.makeText(ctx, msg.getData()
                                    .getString(TOAST), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ctx, msg.getData()
                                .getString(TOAST), Toast.LENGTH_SHORT).show();
                        if (msg.getData()
                                .getString(TOAST).equals("Unable to connect device")) {
                            pDialogConnect.dismiss();
                        }
                    }

                    break;
            }
        }
    };
    static ProgressDialog pDialogConnect;
    /**
     * USB devices found by probe for the POSLAB search dialog. Each item carries a display label
     * and an address in the form "vendor;product".
     */
    private ArrayList<ItemlistDeviceNamePosLab>listDevicePosLab = new ArrayList<ItemlistDeviceNamePosLab>();
    private ArrayAdapter<ItemlistDeviceNamePosLab> listDevicePosLabAdapter;


    /**
     * Builds the screen and binds all views. The order matters: setSettingPrinterDefault must fill
     * itemSettingPrinter before the adapter is made and before refreshList runs, because
     * refreshList only updates entries that already exist, matched by type ID.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.fragment_set_printer_kitchen);
        // The flag is static and outlives a previous instance of this screen, so it is reset for
        // each new one.
        simpan_printer = false;
        ctx = this;
        dbHelp = new DatabaseHelper(ctx);
        // The database handle is static and shared. Each new instance replaces the handle left by
        // the one before.
        db = dbHelp.getWritableDatabase();

        iv_cek_bluetooth = findViewById(R.id.iv_cek_bluetooth);
        iv_cek_usb = findViewById(R.id.iv_cek_usb);
        iv_cek_tcpip = findViewById(R.id.iv_cek_tcpip);
        tx_printer_bluetooth = findViewById(R.id.tx_printer_bluetooth);
        tx_printer_usb = findViewById(R.id.tx_printer_usb);
        tx_printer_tcpip = findViewById(R.id.tx_printer_tcpip);

        btn_edit_bluetooth = findViewById(R.id.btn_edit_bluetooth);
        btn_test_bluetooth = findViewById(R.id.btn_test_bluetooth);
        btn_edit_usb = findViewById(R.id.btn_edit_usb);
        btn_edit_tcpip = findViewById(R.id.btn_edit_tcpip);
        ll_btn_bluetooth = findViewById(R.id.ll_btn_bluetooth);

        editTextSpace=findViewById(R.id.edittext_space);

        lv_setting_printer_pos = findViewById(R.id.lv_setting_printer_pos);

        setSettingPrinterDefault();
        adapter = new SetPrinterKitchenAdapter(ctx, itemSettingPrinter, this);
        lv_setting_printer_pos.setAdapter(adapter);
        refreshList();
        Log.e("dbHelp.isUseKitchenDivisi()",String.valueOf(dbHelp.isUseKitchenDivisi()));

        // Routing by type ID. BLUETOOTH and USB count as unconfigured only while their address is
        // "-", while TCPIP and POSLAB also treat "" that way. Unconfigured rows open their setup
        // dialog, and configured rows pass their current checked state to DatabaseHelper and then
        // reload from the table.
        lv_setting_printer_pos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(itemSettingPrinter.get(i).getIDPrinter().equals("BLUETOOTH"))
                {
                    if(itemSettingPrinter.get(i).getAlamatPrinter().equals("-"))
                    {
                        dialog_bluetooth();
                    }
                    else
                    {
                        // Only the type and the row's current isPilih reach
                        // updatePrinterKitchenDivisiCek; the other fields go in blank. How the
                        // stored flag changes is decided in DatabaseHelper, and refreshList shows
                        // the result.
                        setPilihOnlySettingPrinterBerdasarkanJenis("BLUETOOTH",itemSettingPrinter.get(i).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(i).getIDPrinter().equals("USB"))
                {
                    if(itemSettingPrinter.get(i).getAlamatPrinter().equals("-"))
                    {
                        setPrinterUSB();
                    }
                    else
                    {
                        setPilihOnlySettingPrinterBerdasarkanJenis("USB",itemSettingPrinter.get(i).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(i).getIDPrinter().equals("TCPIP"))
                {
                    // A TCPIP row can show "" as well as "-", because refreshList reads the TCPIP
                    // address from a different column than the other types.
                    if(itemSettingPrinter.get(i).getAlamatPrinter().equals("") || itemSettingPrinter.get(i).getAlamatPrinter().equals("-"))
                    {
                        dialog_tcpip(i);
                    }
                    else
                    {
                        setPilihOnlySettingPrinterBerdasarkanJenis("TCPIP",itemSettingPrinter.get(i).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(i).getIDPrinter().equals("MINIPOSXA10"))
                {
                    // This type, like MKO, HARVARD and KASSEN below, has no setup dialog. Every
                    // tap goes straight to the database with blank name, address, font, cut and
                    // logo fields.
                    setPilihSettingPrinterBerdasarkanJenis("MINIPOSXA10","","","","","","","",itemSettingPrinter.get(i).isPilih());
                    refreshList();
                }

                else if(itemSettingPrinter.get(i).getIDPrinter().equals("POSLAB"))
                {
                    if(itemSettingPrinter.get(i).getAlamatPrinter().equals("") || itemSettingPrinter.get(i).getAlamatPrinter().equals("-"))
                    {
                        dialog_poslab();
                    }
                    else
                    {
                        setPilihOnlySettingPrinterBerdasarkanJenis("POSLAB",itemSettingPrinter.get(i).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(i).getIDPrinter().equals("MKO"))
                {
                    setPilihSettingPrinterBerdasarkanJenis("MKO","","","","","","","",itemSettingPrinter.get(i).isPilih());
                    refreshList();
                }
                else if(itemSettingPrinter.get(i).getIDPrinter().equals("HARVARD"))
                {
                    setPilihSettingPrinterBerdasarkanJenis("HARVARD","","","","","","","",itemSettingPrinter.get(i).isPilih());
                    refreshList();
                }
                else if(itemSettingPrinter.get(i).getIDPrinter().equals("KASSEN"))
                {
                    setPilihSettingPrinterBerdasarkanJenis("KASSEN","","","","","","","",itemSettingPrinter.get(i).isPilih());
                    refreshList();
                }
            }
        });

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        // The stored value is put in the field before the watcher is attached, so loading it does
        // not write it straight back to the table.
        editTextSpace.setText(dbHelp.getBawahPrinterKitchenDivisi());
        editTextSpace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is not saved, so clearing the field leaves the previous spacing in
                // the table and in the global.
                if(!editable.toString().equals(""))
                {
                    // No WHERE clause, so every row of tambahan gets the new spacing.
                    db.execSQL("Update tambahan SET addSpasiBawahPrinterKitchenDivisi = ?", new Object[]{editable.toString()});
                    // The value is re-read through DatabaseHelper into the global that printStruk
                    // appends after the sample ticket, so the next test print uses the new
                    // spacing.
                    Setting_variabel_OC.spasiBawahCetakanPrinterKitchenDivisi=dbHelp.getSpasiBawahPrinterKitchenDivisi();
                }
            }
        });
    }

    /**
     * Resets the model to the eight known types, each with address "-" and unchecked. "-" is the
     * marker the click listener reads as "not configured yet".
     */
    void setSettingPrinterDefault()
    {
        itemSettingPrinter.clear();
        itemSettingPrinter.add(new SettingPrinterItem("BLUETOOTH","BLUETOOTH","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("USB","USB","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("TCPIP","TCPIP","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("MINIPOSXA10","MINIPOSXA10","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("POSLAB","POSLAB","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("MKO","MKO","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("HARVARD","HARVARD","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("KASSEN","KASSEN","-",false));
    }

    /**
     * Updates every entry whose ID equals idprinter; a type read from the table that is not among
     * the eight defaults changes nothing. The adapter is told to redraw once per call.
     */
    void setSettingPrinterBerdasarkanJenis(String idprinter, String alamat,boolean pilih)
    {
        for(int i=0;i<itemSettingPrinter.size();i++)
        {
            if(idprinter.equals(itemSettingPrinter.get(i).getIDPrinter()))
            {
                itemSettingPrinter.get(i).setAlamatPrinter(alamat);
                itemSettingPrinter.get(i).setPilih(pilih);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends only the type and checked state; all the other printer fields go in blank.
     */
    void setPilihOnlySettingPrinterBerdasarkanJenis(String tipeprinter, boolean pilih)
    {
        dbHelp.updatePrinterKitchenDivisiCek(tipeprinter,"","","","","","","",pilih);
    }

    /**
     * Full variant used for the types without a setup dialog. The caller passes every field, blank
     * where not needed.
     */
    void setPilihSettingPrinterBerdasarkanJenis(String tipeprinter, String nama, String address, String font, String jenisCutPaper, String printLogo, String panjangLogo, String tinggiLogo, boolean pilih)
    {
        dbHelp.updatePrinterKitchenDivisiCek(tipeprinter,nama,address,font,jenisCutPaper,printLogo,panjangLogo,tinggiLogo,pilih);
    }

    /**
     * Reads every row of printerKitchenDivisi by column position: column 2 is the type, column 3
     * the checked flag (1 means true), and the address comes from column 1 for TCPIP and from
     * column 0 for all other types. For example, a row whose column 2 is "TCPIP" and column 3 is 1
     * puts column 1 into the TCPIP entry, checked. Rows are not reset first, so a type with no row
     * keeps its last shown values. Any exception ends the pass silently, and rows already applied
     * stay.
     */
    void refreshList()
    {
        Cursor c;
        String alamat="";
        try
        {
            c=db.rawQuery("select * from printerKitchenDivisi",null);
            while (c.moveToNext())
            {
                if(c.getString(2).equals("TCPIP"))
                    alamat=c.getString(1);
                else
                    alamat=c.getString(0);
                setSettingPrinterBerdasarkanJenis(c.getString(2),alamat,(c.getInt(3)==1?true:false));
            }
            c.close();

        }catch(Exception e)
        {

        }
    }

    /**
     * Public entry points that open the matching setup dialog. The USB variant is also used by the
     * list's click listener.
     */
    public void setPrinterBluetooth() {
        dialog_bluetooth();
    }

    public void setPrinterTCPIP(int position) {
        dialog_tcpip(position);
    }

    public void setPrinterUSB() {
        dialog_usb();
    }

    public void setPrinterPOSLAB() {
        dialog_poslab();
    }

    /**
     * When Bluetooth is off, the flag is set before the enable request so that its
     * REQUEST_ENABLE_BT result resumes this test print instead of opening the device picker. The
     * stored name and address are used as they stand.
     */
    public void testPrinterBluetooth() {
        if (!bluetooth_adapter.isEnabled()) {
            cetakTesPrintBT = true;
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            cetakTesPrintBluetooth(namadevice_connect, MAC_address);
        }
    }

    public void testPrinterUSB() {
        cetakTesPrintUSB();
    }

    /**
     * The POSLAB test passes false for cutting paper, while the MKO, Harvard and Kassen tests pass
     * true.
     */
    public void testPrinterPOSLAB() {
        cetakTesPrintPOSLAB(false);
    }

    public void testPrinterMKO() {
        cetakTesPrintMKO(true);
    }

    public void testPrinterHarvard() {
        cetakTesPrintHARVARD(true);
    }

    public void testPrinterKassen() {
        cetakTesPrintKassen(true);
    }

    /**
     * USB setup dialog. The font spinner offers FONT A to FONT E, and its position is both what is
     * stored and what is restored. The "..." button starts ActivitySetPrinterUSB, whose result
     * fills edt_nama_usb's text and tag. OK stores the font position, the name and the tag, then
     * marks USB as the checked type.
     */
    void dialog_usb()
    {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_nama_printer,null);
        AlertDialog dialogUSB = new AlertDialog.Builder(ctx).create();
        edt_nama_usb=view.findViewById(R.id.sp_nama);
        Spinner sp_font=view.findViewById(R.id.sp_font);
        Button btn_ok=view.findViewById(R.id.btn_ok);
        Button btn_titik =view.findViewById(R.id.btn_titik);
        List<String> isiFont = new ArrayList<String>();
        isiFont.add("FONT A");
        isiFont.add("FONT B");
        isiFont.add("FONT C");
        isiFont.add("FONT D");
        isiFont.add("FONT E");
        ArrayAdapter<String> adapterFont = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, isiFont);

        adapterFont.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // attaching data adapter to spinner
        sp_font.setAdapter(adapterFont);

        edt_nama_usb.setText(dbHelp.getNamaDevicePrinter("USB"));
        edt_nama_usb.setTag(dbHelp.getAddressPrinter("USB"));
        String fontPrinter=dbHelp.getFontPrinter("USB");
        // The stored font is an index, so "2" selects FONT C. An empty value or "DEFAULT" leaves
        // the first entry, FONT A, selected.
        if(!fontPrinter.equals("") && !fontPrinter.equals("DEFAULT"))
        {
            sp_font.setSelection(Integer.parseInt(fontPrinter));
        }

        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, ActivitySetPrinterUSB.class);
                // The result comes back under RESULT_SEARCH_USB; onActivityResult accepts it only
                // with RESULT_FIRST_USER.
                startActivityForResult(intent,RESULT_SEARCH_USB);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // A name is required. The address is read from the tag, so a field never
                    // filled by the search or by a stored value reaches the catch below and the
                    // dialog stays open.
                    if(!edt_nama_usb.getText().toString().equals(""))
                    {

                        // Unlike the Bluetooth and TCP/IP dialogs, the font is saved here as the
                        // spinner position, an int, not as a code string.
                        dbHelp.insertOrUpdatePrinterUSBKitchenDivisi(db,sp_font.getSelectedItemPosition(),edt_nama_usb.getText().toString(),edt_nama_usb.getTag().toString());
                        dialogUSB.dismiss();
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        iv_cek_usb.setImageResource(R.drawable.cek);
                        tx_printer_usb.setText(edt_nama_usb.getText().toString().trim());
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                        btn_edit_usb.setVisibility(View.VISIBLE);
                        refreshList();
                    }
                    else
                    {
                        Toast.makeText(ctx,"You must choose printer name",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                }
            }
        });

        dialogUSB.setView(view);
        dialogUSB.show();
    }

    /**
     * Bluetooth setup dialog. It loads the stored row into the fields and into kodeFont,
     * namadevice_connect, MAC_address and jenisCutPaper. The "..." button runs the enable, pick
     * and connect chain that updates the name and address. OK saves the row and writes the logo
     * bitmap to a PNG file.
     */
    void dialog_bluetooth()
    {
        // Cleared so that, if the search button has to enable Bluetooth first, the enable result
        // goes on to the device picker rather than to a test print.
        cetakTesPrintBT=false;
        // Clears the shared image path that TransferFile reads when it is constructed.
        ActivitySetPrinter.selectedImagePath="";
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_bluetooth_printer,null);
        dialogBluetooth = new AlertDialog.Builder(ctx).create();
        Spinner sp_font=view.findViewById(R.id.sp_font);
        Spinner sp_cutpaper=view.findViewById(R.id.sp_cutpaper);
        Button btn_ok=view.findViewById(R.id.btn_ok);
        Button btn_titik =view.findViewById(R.id.btn_titik);
        ed_nama_alamat_bluetooth = view.findViewById(R.id.ed_nama);

        EditText edt_width=view.findViewById(R.id.edt_width);
        EditText edt_height=view.findViewById(R.id.edt_height);
        CheckBox chk_printlogo=view.findViewById(R.id.chk_printlogo);

        iv_logo=view.findViewById(R.id.iv_logo);

        try
        {
            // Shows the logo already on disk, if any. Failures while reading or decoding are
            // ignored and leave the default image.
            File fileLogo = new File(Setting_variabel_OC.alamatImageLogoPrinterBT);

            if (fileLogo.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(fileLogo.getAbsolutePath());
                iv_logo.setImageBitmap(myBitmap);
            }
        }catch(Exception ex)
        {

        }

        // Opens an image picker. The chosen image returns under RESULT_LOAD_IMAGE, where only PNG
        // files reach iv_logo.
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = FungsiUmum.getIntentAmbilGambar();
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
        });

        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty height becomes "0" and is selected, so the next key typed replaces it.
                // The setText call re-enters this watcher once, but the text is then "0", so it
                // does not loop.
                if(edt_height.getText().toString().equals(""))
                {
                    edt_height.setText("0");
                    edt_height.selectAll();
                }
            }
        });

        edt_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as for the height: an empty width becomes a selected "0", so the
                // stored value is never blank.
                if(edt_width.getText().toString().equals(""))
                {
                    edt_width.setText("0");
                    edt_width.selectAll();
                }
            }
        });

        // Reset so that values from an earlier dialog or connection do not carry over when the
        // table has no BLUETOOTH row.
        kodeFont="";
        namadevice_connect="";
        MAC_address="";
        jenisCutPaper="";

        try
        {
            // ifnull turns missing logo sizes into '0'. If there are several BLUETOOTH rows, the
            // last one read wins.
            dbCursor = db.rawQuery("select NamaDevice,Font,address,JenisCutPaper,printLogo,ifnull(panjangLogo,'0'),ifnull(tinggiLogo,'0') from printerKitchenDivisi where tipe='BLUETOOTH'",null);
            while(dbCursor.moveToNext())
            {
                namadevice_connect=dbCursor.getString(0);
                ed_nama_alamat_bluetooth.setText(dbCursor.getString(0));
                kodeFont=dbCursor.getString(1);
                MAC_address=dbCursor.getString(2);
                jenisCutPaper=dbCursor.getString(3);
                // The stored print-logo value is a bit, turned into the checkbox state by
                // FungsiUmum.getBooleanFromBit.
                chk_printlogo.setChecked(FungsiUmum.getBooleanFromBit(dbCursor.getInt(4)));
                edt_width.setText(dbCursor.getString(5));
                edt_height.setText(dbCursor.getString(6));
            }
            dbCursor.close();
        }catch (Exception e)
        {

        }


        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //cek bluetooth
                simpan_printer = false;
                // The progress dialog opens before the enable request or the picker. It is closed
                // by mHandler when the name arrives or on "Unable to connect device", or by
                // onActivityResult on a cancel or a failure.
                pDialogConnect = new ProgressDialog(ctx);
                pDialogConnect.setMessage("Connecting. Please wait...");
                pDialogConnect.setIndeterminate(false);
                pDialogConnect.setCancelable(false);
                pDialogConnect.show();
                if (!bluetooth_adapter.isEnabled()) { //jika bluetooth not active
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent serverIntent = new Intent(ctx, device_list.class); //jika bluetooth active
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
            }
        });

        // Labels and codes run in parallel: "DEFAULT" maps to "DEFAULT", "FONT A" to "0" and "FONT
        // B" to "1". A stored "1" therefore selects index 2, FONT B.
        List<String> isiFont = new ArrayList<String>();
        isiFont.add("DEFAULT");
        isiFont.add("FONT A");
        isiFont.add("FONT B");
        kodeFontList=new ArrayList<>();
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");

        jenisCutPaperList=new ArrayList<>();
        jenisCutPaperList.add("FULLCUT");
        jenisCutPaperList.add("PARTIALCUT");

        ArrayAdapter<String> adapterFont = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, isiFont);
        adapterFont.setDropDownViewResource(android.R.layout.simple_list_item_1);

        ArrayAdapter<String> adapterCutPaperList = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, jenisCutPaperList);
        adapterCutPaperList.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // attaching data adapter to spinner
        sp_cutpaper.setAdapter(adapterCutPaperList);
        sp_font.setAdapter(adapterFont);

        Log.e("kodefont","'"+kodeFont+"'");
        // A stored code not found in kodeFontList keeps its value in kodeFont while the spinner
        // stays on its current position, until the user picks another font. An empty code selects
        // DEFAULT.
        if(!kodeFont.equals("")) {
            for(int i=0;i<kodeFontList.size();i++)
            {
                if(kodeFont.equals(kodeFontList.get(i))){
                    sp_font.setSelection(i);
                    kodeFont=kodeFontList.get(i);
                    break;
                }

            }

        }
        else{
            sp_font.setSelection(0);
            kodeFont="DEFAULT";
        }

        // Same matching for the cut type. Nothing stored means FULLCUT.
        if(!jenisCutPaper.equals("")) {
            for(int i=0;i<jenisCutPaperList.size();i++)
            {
                if(jenisCutPaper.equals(jenisCutPaperList.get(i))){
                    sp_cutpaper.setSelection(i);
                    jenisCutPaper=jenisCutPaperList.get(i);
                    break;
                }

            }

        }
        else{
            sp_cutpaper.setSelection(0);
            jenisCutPaper=jenisCutPaperList.get(0);
        }

        // Keeps kodeFont in step with the spinner, so OK always saves the code shown rather than
        // the label.
        sp_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kodeFont=kodeFontList.get(i);
                Log.e("kodefont","'"+kodeFont+"'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Keeps jenisCutPaper equal to the chosen label, which is also the stored value.
        sp_cutpaper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                jenisCutPaper=jenisCutPaperList.get(i);
                Log.e("jenisCutPaper","'"+jenisCutPaper+"'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // The name field only controls whether saving is allowed. The stored name is
                    // namadevice_connect, which comes from the loaded row or from mHandler after a
                    // connect.
                    if(!ed_nama_alamat_bluetooth.getText().toString().equals("")) {
                        // Height is passed before width in this call, matching the order the
                        // DatabaseHelper method takes them.
                        dbHelp.insertOrUpdatePrinterBluetoothKitchenDivisi(db,kodeFont,namadevice_connect,MAC_address,jenisCutPaper,FungsiUmum.getIntFromBoolean(chk_printlogo.isChecked()),edt_height.getText().toString(),edt_width.getText().toString());

                        iv_cek_bluetooth.setImageResource(R.drawable.cek);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                        tx_printer_bluetooth.setText(namadevice_connect);
                        ll_btn_bluetooth.setVisibility(View.VISIBLE);

                        try {

                            // If iv_logo holds something that is not a BitmapDrawable, the cast
                            // fails and the last catch skips saving the logo, while the settings
                            // above are already stored.
                            BitmapDrawable bitmapDrawable = ((BitmapDrawable) iv_logo.getDrawable());
                            Bitmap bitmap = bitmapDrawable.getBitmap();

                            if(bitmap!=null) {
                                // Any existing logo file is deleted first, then the bitmap is
                                // written as a PNG at quality 100 under
                                // Setting_variabel_OC.namaLogoPrinterBT inside
                                // alamatImageLogoPrinter.
                                File folder = new File(Setting_variabel_OC.alamatImageLogoPrinter);

                                File dest = new File(folder, Setting_variabel_OC.namaLogoPrinterBT);
                                if (dest.exists())
                                    dest.delete();
                                FileOutputStream os = new FileOutputStream(dest);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                                os.flush();
                                os.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }


                        // The list is refreshed from the table before the dialog closes, so the
                        // Bluetooth row leaves its "-" state.
                        refreshList();
                        dialogBluetooth.dismiss();
                    }
                    else
                    {
                        Toast.makeText(ctx,"You must set printer bluetooth first",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Log.e("error",e.getMessage());
                }
            }
        });

        dialogBluetooth.setView(view);
        dialogBluetooth.show();
    }


    /**
     * Every test-print method builds a new FungsiCetakanStruk with this activity as the completion
     * listener, then sends the sample ticket to one printer type with no MAC address.
     */
    void cetakTesPrintUSB()
    {
        fcs =new FungsiCetakanStruk(ctx,"Activity", db,dbHelp,this,"");

        printStruk("","USB",false);
    }


    void cetakTesPrintPOSLAB(boolean isCutPaper)
    {
        fcs =new FungsiCetakanStruk(ctx,"Activity", db,dbHelp,this,"");

        printStruk("","POSLAB",isCutPaper);
    }

    void cetakTesPrintMKO(boolean isCutPaper)
    {
        fcs =new FungsiCetakanStruk(ctx,"Activity", db,dbHelp,this,"");
        printStruk("","MKO",isCutPaper);
    }

    void cetakTesPrintHARVARD(boolean isCutPaper)
    {
        fcs =new FungsiCetakanStruk(ctx,"Activity", db,dbHelp,this,"");

        printStruk("","HARVARD",isCutPaper);
    }

    void cetakTesPrintKassen(boolean isCutPaper)
    {
        fcs =new FungsiCetakanStruk(ctx,"Activity", db,dbHelp,this,"");

        printStruk("","KASSEN",isCutPaper);
    }

    /**
     * Shows the printing dialog that initSelesaiCetak or printStruk closes. The type passed is
     * Setting_variabel_OC.tipePrinterBluetooth, not the literal "BLUETOOTH" used in the list.
     */
    void cetakTesPrintBluetooth(String namaDevice,String MAC_address) {

        cetakTesPrintBT=true;
        fcs =new FungsiCetakanStruk(ctx,"Activity", db,dbHelp,this,"");

        pDialogPrint = new ProgressDialog(ctx);
        pDialogPrint.setMessage("Printing. Please wait...");
        pDialogPrint.setIndeterminate(false);
        pDialogPrint.setCancelable(false);
        pDialogPrint.show();

        printStruk(MAC_address,Setting_variabel_OC.tipePrinterBluetooth,false);
    }

    /**
     * Builds one sample ticket: the branch name, address and phone from Login_Activity, each
     * centred; a blank line; a separator line from generate.equal with a "QTY  Product" header;
     * two fixed item lines; a closing separator; and the stored bottom spacing. It is sent as a
     * one-element list to printKitchenDivisiLangsung.
     */
    void printStruk(String MAC_address, String jenisPrinter,boolean isCutPaper)
    {
        String TEXT="";

        TEXT+=FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);

        TEXT+=FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
        TEXT+=FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
        TEXT+="\r\n";
        TEXT+= generate.equal+"  QTY  Product\r\n";
        TEXT += generate.equal;

        TEXT+="   1 ITEM A\r\n";
        TEXT+="   3 ITEM B\r\n";

        TEXT+=generate.equal;

        TEXT+=Setting_variabel_OC.spasiBawahCetakanPrinterKitchenDivisi;
        Log.e("isi print",TEXT);

        ArrayList<String> listPrint =new ArrayList<>();
        listPrint.add(TEXT);

        fcs.printKitchenDivisiLangsung(jenisPrinter, listPrint);
        // pDialogPrint is set only by the Bluetooth test, so for the other types it is null,
        // unless an earlier Bluetooth test left it set. It is closed as soon as
        // printKitchenDivisiLangsung returns.
        if(pDialogPrint !=null)
            pDialogPrint.dismiss();
    }


    /**
     * TCP/IP setup dialog. It restores the stored font code, prefills the IP from the tapped list
     * row, and on OK stores the font code and the trimmed IP, then marks TCP/IP as the checked
     * type.
     */
    void dialog_tcpip(final int position)
    {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_ip_printer_lama,null);
        AlertDialog dialogTCPIP = new AlertDialog.Builder(ctx).create();
        EditText edt_ip=view.findViewById(R.id.edt_ip);
        Spinner sp_font=view.findViewById(R.id.sp_font);
        Button btn_ok=view.findViewById(R.id.btn_ok);
        kodeFont="";
        try
        {
            // Only the font comes from the table here, with the last TCPIP row winning. The
            // address comes from itemSettingPrinter instead.
            dbCursor = db.rawQuery("select Font from printerKitchenDivisi where tipe='TCPIP'",null);
            while(dbCursor.moveToNext())
            {
                kodeFont=dbCursor.getString(0);
            }
            dbCursor.close();
        }catch (Exception e)
        {

        }
        List<String> isiFont = new ArrayList<String>();
        isiFont.add("DEFAULT");
        isiFont.add("FONT A");
        isiFont.add("FONT B");
        isiFont.add("FONT C");
        isiFont.add("FONT A2");
        isiFont.add("FONT B2");
        isiFont.add("FONT C2");
        // Codes in the same order as the labels above: the three plain fonts map to "0", "1" and
        // "2", and the "2" variants map to "48", "49" and "50". A stored "49" therefore selects
        // FONT B2.
        kodeFontList=new ArrayList<>();
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");
        kodeFontList.add("2");
        kodeFontList.add("48");
        kodeFontList.add("49");
        kodeFontList.add("50");
        ArrayAdapter<String> adapterFont = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, isiFont);
        adapterFont.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_font.setAdapter(adapterFont);

        Log.e("kodefont","'"+kodeFont+"'");
        if(!kodeFont.equals("")) {
            for(int i=0;i<kodeFontList.size();i++)
            {
                if(kodeFont.equals(kodeFontList.get(i))){
                    sp_font.setSelection(i);
                    kodeFont=kodeFontList.get(i);
                    break;
                }

            }

        }
        else{
            sp_font.setSelection(0);
            kodeFont="DEFAULT";
        }

        sp_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kodeFont=kodeFontList.get(i);
                Log.e("kodefont","'"+kodeFont+"'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The prefill skips only "", so a row still at "-" puts "-" into the IP field.
        if(!itemSettingPrinter.get(position).getAlamatPrinter().equals(""))
        {
            edt_ip.setText(itemSettingPrinter.get(position).getAlamatPrinter());
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Only an empty field is refused. The text is trimmed for both the table and
                    // the label, with no other check on the address.
                    if(!edt_ip.getText().toString().equals("")) {
                        dbHelp.insertOrUpdatePrinterTCPIPKitchenDivisi(db,kodeFont,edt_ip.getText().toString().trim());

                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(R.drawable.cek);
                        tx_printer_tcpip.setText(edt_ip.getText().toString().trim());
                        btn_edit_tcpip.setVisibility(View.VISIBLE);
                        refreshList();
                        dialogTCPIP.dismiss();
                    }
                    else
                    {
                        Toast.makeText(ctx,"You must fill IP address",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {

                }
            }
        });

        dialogTCPIP.setView(view);
        dialogTCPIP.show();
    }

    /**
     * POSLAB setup dialog. It loads the stored name (text), address (tag) and setting; the "..."
     * button opens a USB device search that fills the name and tag; OK stores the chosen setting
     * label plus the name and tag.
     */
    void dialog_poslab()
    {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_poslab_printer,null);
        AlertDialog dialogPosLab = new AlertDialog.Builder(ctx).create();
        Spinner sp_setting=view.findViewById(R.id.sp_setting);
        Button btn_titik =view.findViewById(R.id.btn_titik);
        EditText ed_nama=view.findViewById(R.id.ed_nama);

        List<String> isiSetting = new ArrayList<String>();
        isiSetting.add("SETTING 1");
        isiSetting.add("SETTING 2");
        ArrayAdapter<String> adapterSetting = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, isiSetting);
        adapterSetting.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_setting.setAdapter(adapterSetting);

        try
        {
            dbCursor = db.rawQuery("select NamaDevice,address,SettingPrinter from printerKitchenDivisi where tipe='POSLAB'",null);
            while(dbCursor.moveToNext())
            {
                ed_nama.setTag(dbCursor.getString(1));
                ed_nama.setText(dbCursor.getString(0));
                // A stored setting is matched against the spinner labels "SETTING 1" and "SETTING
                // 2"; any other value leaves the first entry selected.
                if(!dbCursor.getString(2).equals("")) {
                    for (int i = 0; i < isiSetting.size(); i++) {
                        if (dbCursor.getString(2).equals(isiSetting.get(i))) {
                            sp_setting.setSelection(i);
                            break;
                        }
                    }
                }
            }
            dbCursor.close();
        }catch (Exception e)
        {

        }

        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_search_device_poslab(ed_nama);
            }
        });

        Button  btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    if(!ed_nama.getText().toString().equals("")) {
                        // Every ' in the name and address is doubled before they are passed on, so
                        // ab'c goes in as ab''c. A field with no tag throws here, and the catch
                        // below logs the error while the dialog stays open.
                        dbHelp.insertOrUpdatePrinterPoslabKitchenDivisi(db,sp_setting.getSelectedItem().toString(),ed_nama.getText().toString().replaceAll("'", "''"),ed_nama.getTag().toString().replaceAll("'", "''"));
                        refreshList();
                        dialogPosLab.dismiss();
                    }
                    else
                    {
                        Toast.makeText(ctx,"You must set printer name first",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Log.e("error",e.getMessage());
                }
            }
        });

        dialogPosLab.setView(view);
        dialogPosLab.show();
    }

    /**
     * Lists the USB devices attached now. Each label shows the vendor and product IDs as four hex
     * digits, and the address holds them in decimal joined by ";". For example, vendor 4660 and
     * product 22136 give the label " VID:1234 PID:5678" and the address "4660;22136". The adapter
     * is notified first because the list is cleared, which means listDevicePosLabAdapter must
     * already exist.
     */
    private void probe() {
        listDevicePosLab.clear();
        listDevicePosLabAdapter.notifyDataSetChanged();
        UsbManager dev_manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> device_list = dev_manager.getDeviceList();
        Iterator<UsbDevice> device_iterator = device_list.values().iterator();

        int device_num = device_list.size();
        if (device_num > 0) {
            while (device_iterator.hasNext()) {
                final UsbDevice device = device_iterator.next();
                Log.e("isi device",String.format(" VID:%04X PID:%04X", device.getVendorId(), device.getProductId()));
                listDevicePosLab.add(new ItemlistDeviceNamePosLab(String.format(" VID:%04X PID:%04X", device.getVendorId(), device.getProductId()),device,device.getVendorId()+";"+device.getProductId()));
            }
        }

        listDevicePosLabAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the adapter before the first probe, because probe notifies it. The search button
     * probes again, and picking a device copies its label and address into the POSLAB name field
     * and its tag.
     */
    private void dialog_search_device_poslab(EditText ed_nama)
    {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_device_name_poslab,null);
        dialogSearchPOSLAB = new AlertDialog.Builder(ctx).create();
        ListView list_device=view.findViewById(R.id.list_device);
        Button btn_search=view.findViewById(R.id.btn_search);

        listDevicePosLabAdapter=new DeviceListPOSLABAdapter(ctx,listDevicePosLab);

        list_device.setAdapter(listDevicePosLabAdapter);
        probe();

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                probe();
            }
        });

        list_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ed_nama.setText(listDevicePosLab.get(i).getNama());
                ed_nama.setTag(listDevicePosLab.get(i).getAlamat());
                dialogSearchPOSLAB.dismiss();
            }
        });

        dialogSearchPOSLAB.setView(view);
        dialogSearchPOSLAB.show();
    }

    /**
     * Completion callback from FungsiCetakanStruk. Only a Bluetooth print clears cetakTesPrintBT
     * and closes the printing dialog opened by cetakTesPrintBluetooth.
     */
    @Override
    public void initSelesaiCetak(boolean status, String tipe) {
        if(tipe.equals("BLUETOOTH"))
        {
            cetakTesPrintBT=false;
            pDialogPrint.dismiss();
        }
    }


    /**
     * The request codes 0, 1, 2 and 10 must stay distinct, because this switch uses them to tell
     * the results apart. The USB search reports success with RESULT_FIRST_USER, not RESULT_OK, and
     * returns the extras "printerrawname" and "ipaddress".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onactivity","fragment");
        switch (requestCode) {
            case RESULT_SEARCH_USB:
                if (data != null) {
                    // The name and address are applied only if the USB dialog has been opened at
                    // least once, since edt_nama_usb stays null until then.
                    if (resultCode == RESULT_FIRST_USER) {
                        String printerrawname = data.getStringExtra("printerrawname");
                        String address = data.getStringExtra("ipaddress");
                        if(edt_nama_usb!=null) {
                            edt_nama_usb.setText(printerrawname);
                            edt_nama_usb.setTag(address);
                        }
                    }
                }
                break;
            case RESULT_LOAD_IMAGE: {
                if (resultCode == RESULT_OK && null != data) {
                    // The image branch requires RESULT_OK and data. The file type is taken from
                    // the text after the last '.', compared without regard to case, so "logo.PNG"
                    // is accepted.
                    String namaFolderKategori = Login_Activity.kodeKat;
                    namaFolderKategori = namaFolderKategori.replaceAll("/", "");


                    Log.e("masuk onActivity", "betul");
                    Uri selectedImageUri = data.getData();

                    String selectedImagePath = getPath(selectedImageUri);

                    //MEDIA GALLERY
                    try {
                        // A path with no '.' makes lastIndexOf return -1, so substring throws and
                        // the outer catch shows the PNG error toast.
                        String uploadImageType = selectedImagePath.substring(selectedImagePath.lastIndexOf('.'));
                        if (uploadImageType.toLowerCase().equals(".png")) {
                            System.out.println("Image Path : " + selectedImagePath);
                            Log.e("selectedImageUri", "" + selectedImageUri);
                            try {
                                // The image is loaded from the content URI, not from the path, and
                                // resized by FungsiUmum.getResizedBitmap with 500 as the limit
                                // before it is shown. It is only written to disk when the
                                // Bluetooth OK button is pressed.
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                                bitmap = FungsiUmum.getResizedBitmap(bitmap,500);
                                iv_logo.setImageBitmap(bitmap);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        else {
                            Toast.makeText(ctx,"Extension must PNG",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(ctx,"Error when get image. Extension must PNG",Toast.LENGTH_LONG).show();

                    }
                }
            }
            break;
            case REQUEST_CONNECT_DEVICE:
                // Ketika device_list ditutup
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    try {
                        // A new service is made for each pick and bound to mHandler. It must be
                        // started before connect, and mHandler then receives the device name or an
                        // error toast.
                        setup();
                        service_data_io.start();
                        String address = data.getExtras()
                                .getString(device_list.EXTRA_DEVICE_ADDRESS);
                        // The picked address is kept at once, so the Bluetooth OK button saves it
                        // together with the name that mHandler delivers.
                        MAC_address=address;

                        // Get the BLuetoothDevice object
                        BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                        Log.d(TAG, "Alamat: " + address);
                        // Attempt to connect to the device
                        service_data_io.connect(device);
                    } catch (Exception e)
                    {
                        // Any failure here, such as missing extras or an invalid address, closes
                        // the connecting dialog; a cancelled picker does the same in the else
                        // branch.
                        if(pDialogConnect !=null) {
                            pDialogConnect.dismiss();
                        }
                    }

                } else
                {
                    Log.e("pdialog","dismiss");
                    if(pDialogConnect !=null) {
                        pDialogConnect.dismiss();
                    }
                }

                break;

            case REQUEST_ENABLE_BT:
                Log.e("enable bt", "oke");
                // Ketika Request mengaktifkan bluetooth diterima / disetujui
                if (resultCode == Activity.RESULT_OK) {
                    // After Bluetooth is switched on, the flag decides whether to resume the
                    // pending test print or go on to the device picker started by the search
                    // button.
                    if(cetakTesPrintBT) {
                        cetakTesPrintBluetooth(namadevice_connect, MAC_address);
                    }
                    else {
                        Intent serverIntent = new Intent(ctx, device_list.class); //jika bluetooth active
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }
                } else {
                    Log.e("pdialog","dismiss");
                    if(pDialogConnect !=null) {
                        pDialogConnect.dismiss();
                    }
                }
                break;

        }
    }


    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row. It queries through ActivitySetPrinter.ctx, which must hold an Activity for the cast to
     * work.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = ((Activity) ActivitySetPrinter.ctx).managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Copies the image at ActivitySetPrinter.selectedImagePath, read when the task is constructed,
     * to a fixed icon.png. On SDK 30 and above it goes in the app's external files directory, and
     * below that in shared external storage. Only paths ending in lower-case ".png" are copied,
     * and the result is reported by a toast.
     */
    public class TransferFile extends AsyncTask<Void, Void, Void>
    {
        String path = ActivitySetPrinter.selectedImagePath;
        String path_dest="";
        String pesan_error="";
        boolean isSuccess=false;
        /**
         * The progress dialog is built together with the task, so the task must be constructed on
         * the UI thread with ctx already set.
         */
        ProgressDialog dialog = new ProgressDialog(ctx);

        TransferFile() {
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Transfering image");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            if(isSuccess)
            {
                Toast.makeText(ctx,"Transfering image success" , Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(ctx,pesan_error , Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            int ukuran_path=path.length();
            // This check is case-sensitive and looks only at the last four characters, unlike the
            // image-result check, which ignores case.
            if(path.substring(ukuran_path-4,ukuran_path).equals(".png")) {
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmssS");
                Date date = new Date();

                File mfile = new File(path);
                File direk;
                if(Build.VERSION.SDK_INT >= 30) {
                    direk = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/image/icon.png");
                }
                else {
                    path_dest = Environment.getExternalStorageDirectory()+"/OmegaBizCloud/image/icon.png";
                    direk = new File(path_dest);
                }

                // Any existing icon.png is deleted before copying, so a failed copy leaves no icon
                // behind.
                if (direk.exists()) {
                    direk.delete();
                }
                // path_dest is set only on the older-SDK branch, so on SDK 30 and above the log
                // shows an empty destination.
                Log.e("File", "Path:"+path+"  Path dest:"+path_dest);
                try {
                    copy(mfile, direk);
                    isSuccess=true;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    pesan_error = "Transfering image failed";
                }
            }
            else
            {
                pesan_error = " File Format is not Supported";
            }
            return null;
        }
    }

    /**
     * Called once for each device pick, so every connect attempt gets a new service bound to
     * mHandler.
     */
    void setup()
    {
        service_data_io = new service_bluetooth(ctx, mHandler);
        output_string = new StringBuffer("");
    }
    /**
     * Copies the whole source file into dst with one FileChannel.transferTo call from offset 0 to
     * the source size. FileOutputStream creates dst or truncates it first.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Turns on the action bar's up arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. Every item, handled or not, returns true, so nothing is
        // passed on to the superclass.
        if (item.getItemId()==android.R.id.home)
        {
            finish();
        }
        return true;
    }
}
