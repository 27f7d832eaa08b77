/*
 * Lets the user pick and configure the receipt printer for the point-of-sale screen. Each printer
 * kind is stored as one row of the `printer` table keyed by `tipe`, and `cek=1` marks the row in
 * use. onCreateView seeds eight list entries with a "-" placeholder address, and refreshList then
 * overlays the database rows on them. A tap on an entry opens that kind's setup dialog (Bluetooth,
 * USB, TCP/IP, POSLAB) while its address is still a placeholder; otherwise it only marks that kind
 * as selected. Bluetooth pairing runs through onActivityResult and mHandler: enable the adapter,
 * pick a device, connect, and receive the device name. Test prints build one fixed sample receipt
 * in printStruk and route it by type string to a FungsiCetakanStruk send method.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.AdapterSettingPrinter;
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
 * Implements the print-listener interface so that each FungsiCetakanStruk built here, which
 * receives `this`, can report the end of a print through initSelesaiCetak.
 */
public class FrameSetPrinterPOS extends Fragment implements InterfacePrint.InterfacePengirimProsesPrint{
    final String TAG = "Tes Bluetooth";
    final boolean D = true;
    /**
     * mHandler's switch matches msg.what against these five message codes, so each must keep a
     * distinct value.
     */
    final int MESSAGE_STATE_CHANGE = 1;
    final int MESSAGE_READ = 2;
    final int MESSAGE_WRITE = 3;
    final int MESSAGE_DEVICE_NAME = 4;
    final int MESSAGE_TOAST = 5;
    /**
     * Bundle key under which the device-name message carries the connected printer's name.
     */
    final String DEVICE_NAME = "device_name";
    /**
     * These four request codes (1, 2, 10 and 0) are case labels in onActivityResult's switch. Two
     * equal values would not compile, so any new code must differ from all of them.
     */
    final int REQUEST_CONNECT_DEVICE = 1;
    final int REQUEST_ENABLE_BT = 2;
    final int RESULT_LOAD_IMAGE = 10;
    final int RESULT_SEARCH_USB=0;

    /**
     * Bundle key holding the text of a toast message, read in the MESSAGE_TOAST case.
     */
    final String TOAST = "toast";
    /**
     * Static, so every instance of this fragment shares one handle. Each onCreateView replaces it
     * with a fresh writable database from DatabaseHelper.
     */
    static SQLiteDatabase db;
    static DatabaseHelper dbHelp;
    static Cursor dbCursor;
    /**
     * Name of the Bluetooth printer. It is loaded from the BLUETOOTH row when the Bluetooth dialog
     * opens, replaced by the name a successful connection reports, and written to NamaDevice on
     * OK.
     */
    String namadevice_connect = null;
    BluetoothAdapter bluetooth_adapter = null;
    service_bluetooth service_data_io = null;
    /**
     * MAC address of the Bluetooth printer. It is loaded from the database or taken from the
     * device picker's result before connecting, then saved to the Address column and passed to the
     * test print.
     */
    String MAC_address = "";
    StringBuffer output_string;
    /**
     * Progress dialog for a Bluetooth connection attempt. The search button in dialog_bluetooth
     * creates it. It is dismissed by a device-name message, by an "Unable to connect device"
     * toast, or by a failed or cancelled activity result.
     */
    static ProgressDialog pDialogConnect;
    /**
     * Shown by cetakTesPrintBluetooth. It is dismissed at the end of printStruk when not null, and
     * again by initSelesaiCetak for Bluetooth.
     */
    ProgressDialog pDialogPrint;
    /**
     * Only dialog_bluetooth sets this field. The TCP/IP dialogs declare a local of the same name,
     * so the handler's name update reaches only the Bluetooth dialog.
     */
    AlertDialog dialogBluetooth = null;
    ArrayList<PrinterItem> printerList = null;
    ListPrinterAdapter printerListAdapter = null;
    /**
     * Name field of the open Bluetooth dialog. mHandler writes the connected device's name into it
     * while that dialog is showing.
     */
    EditText ed_nama_alamat_bluetooth = null;
    /**
     * Set each time dialog_usb opens. The USB search result writes the printer name into its text
     * and the address into its tag.
     */
    private EditText edt_nama_usb;
    /**
     * Public static, so these views outlive a single instance. iv_logo points to the logo view of
     * whichever logo dialog opened last, and the image-picker result previews into it.
     */
    public static ImageView iv_cek_bluetooth, iv_cek_usb, iv_cek_tcpip, iv_logo;
    /**
     * Static buttons that refreshList and the save handlers show once a row of the matching type
     * exists.
     */
    static Button btn_edit_bluetooth, btn_test_bluetooth, btn_edit_usb, btn_edit_tcpip;
    public static TextView tx_printer_bluetooth;
    static TextView tx_printer_usb;
    TextView tx_printer_tcpip;
    /**
     * Font code chosen in whichever dialog is open. Each dialog resets it, loads the stored value,
     * and updates it from its spinner, so only one dialog's choice is held at a time.
     */
    String kodeFont="";
    /**
     * Runs parallel to the open dialog's spinner labels: index i of the labels maps to index i of
     * these codes.
     */
    List<String> kodeFontList;
    LinearLayout ll_btn_bluetooth;
    Context ctx;
    ListView lv_setting_printer_pos;

    /**
     * Backing rows of the printer list. setSettingPrinterDefault fills them, and later updates
     * find a row by its ID rather than by its position.
     */
    ArrayList<SettingPrinterItem> itemSettingPrinter = new ArrayList<>();
    AdapterSettingPrinter adapter;
    /**
     * Cut-paper choices in spinner order. jenisCutPaper holds the chosen value that the Bluetooth
     * OK handler stores.
     */
    List<String> jenisCutPaperList;
    String jenisCutPaper="";
    /**
     * Tells the REQUEST_ENABLE_BT result what to do next. When true, it resumes the test print;
     * when false, it opens the device picker. The test actions set it before asking to enable
     * Bluetooth, and dialog_bluetooth clears it.
     */
    boolean cetakTesPrintBT=false;
    /**
     * Inflates the layout, opens the database, builds the printer list from defaults plus stored
     * rows, and wires every click. It also hides the USB and TCP/IP sections when
     * Utility.checkVersion returns true for the FREE version.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        ctx = getContext();
        View view= inflater.inflate(R.layout.activity_set_printer_pos, container, false);
        // Cleared so that "Device connection was lost" toasts show again until a new device name
        // arrives.
        simpan_printer = false;
        dbHelp = new DatabaseHelper(ctx);
        db = dbHelp.getWritableDatabase();

        RelativeLayout rl_bluetooth=(RelativeLayout)view.findViewById(R.id.rl_bluetooth);
        RelativeLayout rl_usb=(RelativeLayout)view.findViewById(R.id.rl_usb);
        RelativeLayout rl_tcpip=(RelativeLayout)view.findViewById(R.id.rl_tcpip);


        iv_cek_bluetooth=(ImageView) view.findViewById(R.id.iv_cek_bluetooth);
        iv_cek_usb=(ImageView)view.findViewById(R.id.iv_cek_usb);
        iv_cek_tcpip=(ImageView)view.findViewById(R.id.iv_cek_tcpip);

        tx_printer_bluetooth=(TextView)view.findViewById(R.id.tx_printer_bluetooth);
        tx_printer_usb=(TextView)view.findViewById(R.id.tx_printer_usb);
        tx_printer_tcpip=(TextView)view.findViewById(R.id.tx_printer_tcpip);

        btn_edit_bluetooth=(Button) view.findViewById(R.id.btn_edit_bluetooth);
        btn_test_bluetooth=(Button) view.findViewById(R.id.btn_test_bluetooth);
        btn_edit_usb=(Button) view.findViewById(R.id.btn_edit_usb);
        btn_edit_tcpip=(Button) view.findViewById(R.id.btn_edit_tcpip);

        ll_btn_bluetooth=(LinearLayout) view.findViewById(R.id.ll_btn_bluetooth);

        lv_setting_printer_pos=(ListView) view.findViewById(R.id.lv_setting_printer_pos);
        // Placeholder rows must exist before the adapter is built and before refreshList runs,
        // because refreshList only updates rows whose ID it finds in this list.
        setSettingPrinterDefault();
        adapter = new AdapterSettingPrinter(getContext(), itemSettingPrinter, this);
        lv_setting_printer_pos.setAdapter(adapter);

        // Overlays stored rows onto the placeholders. For example, a BLUETOOTH row with cek=1
        // replaces "-" with the device name and ticks that entry.
        refreshList();

        // Dispatches on the row ID. A "-" address means no database row has overwritten the
        // placeholder yet, so the setup dialog opens; otherwise only the selection changes. For
        // example, tapping USB with a stored name goes through
        // setPilihOnlySettingPrinterBerdasarkanJenis("USB"), which updates the database through
        // dbHelp and ticks only USB in the list.
        lv_setting_printer_pos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(itemSettingPrinter.get(position).getIDPrinter().equals("BLUETOOTH")){
                    if(itemSettingPrinter.get(position).getAlamatPrinter().equals("-")){//belum di set
                        dialog_bluetooth();
                    }else{
                        setPilihOnlySettingPrinterBerdasarkanJenis("BLUETOOTH");
                        refreshList();
                    }
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("USB")){
                    if(itemSettingPrinter.get(position).getAlamatPrinter().equals("-")){//belum di set
                        setPrinterUSB();
                    }else{
                        setPilihOnlySettingPrinterBerdasarkanJenis("USB");
                        refreshList();
                    }
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("TCPIP")){
                    // TCP/IP and POSLAB also treat an empty address as unset, besides the "-"
                    // placeholder.
                    if(itemSettingPrinter.get(position).getAlamatPrinter().equals("") || itemSettingPrinter.get(position).getAlamatPrinter().equals("-")){//belum di set
                        dialog_tcpip();
                    }else{
                        setPilihOnlySettingPrinterBerdasarkanJenis("TCPIP");
                        refreshList();
                    }
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("MINIPOSXA10")){
                    // These kinds have no address or dialog. Selecting one writes blank fields
                    // through updatePrinterCek and ticks it right away.
                    setPilihSettingPrinterBerdasarkanJenis("MINIPOSXA10", "", "", "", "", "", "", "");
                    refreshList();
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("POSLAB")){
                    if(itemSettingPrinter.get(position).getAlamatPrinter().equals("") || itemSettingPrinter.get(position).getAlamatPrinter().equals("-")){//belum di set
                        dialog_poslab();
                    }else{
                        setPilihOnlySettingPrinterBerdasarkanJenis("POSLAB");
                        refreshList();
                    }
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("MKO")){
                    setPilihSettingPrinterBerdasarkanJenis("MKO", "", "", "", "", "", "", "");
                    refreshList();
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("HARVARD")){
                    setPilihSettingPrinterBerdasarkanJenis("HARVARD", "", "", "", "", "", "", "");
                    refreshList();
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("KASSEN")){
                    setPilihSettingPrinterBerdasarkanJenis("KASSEN", "", "", "", "", "", "", "");
                    refreshList();
                }
            }
        });

        //event tombol Test Print Bluetooth
        btn_test_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jika Bluetooth belum aktif {
                    if (!bluetooth_adapter.isEnabled()) {
                        // The flag is set before the enable request so that, once the user allows
                        // Bluetooth, the REQUEST_ENABLE_BT result continues straight into the test
                        // print instead of the device picker.
                        cetakTesPrintBT = true;
                    //tampilkan dialog meminta user dan mengaktifkan Bluetooth
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent,REQUEST_ENABLE_BT);
                    // Jika Bluetooth sudah aktif {
                } else {
                        // Bluetooth is already on, so the test print uses the name and address
                        // loaded by the last dialog_bluetooth or connection.
                        cetakTesPrintBluetooth(namadevice_connect,MAC_address);
                }
            }
        });

        //jika btn_edit_bluetooth diklik, maka akan tampilkan dialog
        btn_edit_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_bluetooth();
            }
        });

        //jika dibagian rl_bluetooth diklik, maka apakah user akan pilih printer bluetooth atau set bluetooth
        rl_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-" is the label's placeholder for no Bluetooth printer. With one stored, a tap
                // only moves the selection.
                if (tx_printer_bluetooth.getText().toString().equals("-")) {
                    dialog_bluetooth();
                } else {
                    // Order matters: clearing cek on every row first and then setting it on the
                    // BLUETOOTH row leaves that row as the one selected. Running the statements
                    // the other way round would clear the new choice as well.
                    db.execSQL("UPDATE printer set cek=0");
                    db.execSQL("UPDATE printer set cek=1 where tipe='BLUETOOTH'");
                    iv_cek_bluetooth.setImageResource(R.drawable.cek);
                    iv_cek_usb.setImageResource(android.R.color.transparent);
                    iv_cek_tcpip.setImageResource(android.R.color.transparent);
                }

            }
        });

        //jika btn_edit_usb diklik, maka akan tampilkan pencarian printer USB
        btn_edit_usb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the USB search screen. Its RESULT_FIRST_USER result fills edt_nama_usb
                // only if dialog_usb has already created that field.
                Intent intent=new Intent(ctx, ActivitySetPrinterUSB.class);
                startActivityForResult(intent, RESULT_SEARCH_USB);
            }
        });


        btn_edit_tcpip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tcpip();
            }
        });

        //event klik rl_usb
        rl_usb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tx_printer_usb.getText().toString().equals("-")){
                    // dialog_usb opens first so that edt_nama_usb exists when the search screen
                    // launched next returns its result.
                    dialog_usb();
                    Intent intent=new Intent(ctx, ActivitySetPrinterUSB.class);
                    startActivityForResult(intent, RESULT_SEARCH_USB);
                }else{
                    // Same clear-then-set order as the Bluetooth section, here selecting the USB
                    // row.
                    db.execSQL("UPDATE printer set cek=0");
                    db.execSQL("UPDATE printer set cek=1 where tipe='USB'");
                    iv_cek_usb.setImageResource(R.drawable.cek);
                    iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                    iv_cek_tcpip.setImageResource(android.R.color.transparent);
                }

            }
        });

        //jika layout rl_tcpip diklik, maka user pilih pengaturan printer tcp ip
        rl_tcpip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TCP/IP label counts as unset when it is empty or "-".
                if(tx_printer_tcpip.getText().toString().equals("") || tx_printer_tcpip.getText().toString().equals("-")){
                    dialog_tcpip();
                }else{
                    db.execSQL("UPDATE printer set cek=0");
                    db.execSQL("UPDATE printer set cek=1 where tipe='TCPIP'");
                    iv_cek_tcpip.setImageResource(R.drawable.cek);
                    iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                    iv_cek_usb.setImageResource(android.R.color.transparent);
                }

            }
        });

        // Assigned after the click listeners are registered; the listeners read it only when
        // clicked, by which time this line has run.
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        // Hides the USB and TCP/IP sections when Utility.checkVersion returns true for the FREE
        // version, and shows them otherwise.
        if(Utility.checkVersion(ctx,false,Utility.Version.FREE)){
            rl_tcpip.setVisibility(View.GONE);
            rl_usb.setVisibility(View.GONE);
        }else{
            rl_tcpip.setVisibility(View.VISIBLE);
            rl_usb.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Routes each returned activity by the request code it was started with: a logo image, a USB
     * printer, a Bluetooth device, or the Bluetooth enable prompt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onactivity","fragment");
        switch (requestCode) {
            case RESULT_LOAD_IMAGE:
                // RESULT_OK is a static Activity constant; reading it through the instance gives
                // the same value.
                Activity ma = getActivity();
                if (resultCode == ma.RESULT_OK && null != data) {
                    Login_Activity.kodeKat.replaceAll("/","");
                    Log.e("masuk onActivity","betul");
                    Uri selectedImageUri = data.getData();
                    // getPath turns the content URI into a file path through the media store DATA
                    // column.
                    String selectedImagePath = getPath(selectedImageUri);

                    try {
                        // The extension is taken from the last '.', and lowercasing makes ".PNG"
                        // pass as well. With no '.' the substring call throws, and the outer catch
                        // shows the extension toast.
                        String extension = selectedImagePath.substring(selectedImagePath.lastIndexOf('.'));
                        if (extension.toLowerCase().equals(".png")) {
                            System.out.println("Image Path : " + selectedImagePath);
                            Log.e("selectedImageUri", "" + selectedImageUri);

                            // Set the Image in ImageView for Previewing the Media
                            Bitmap bitmap_image;
                            try {
                                // The picked image is loaded from the content resolver and passed
                                // through getResizedBitmap with 500 before previewing. Nothing is
                                // saved here; dialog_bluetooth's OK handler writes the previewed
                                // bitmap to disk.
                                bitmap_image = FungsiUmum.getResizedBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri), 500);
                                iv_logo.setImageBitmap(bitmap_image);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ctx, "Extension must PNG", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ctx, "Error when get image. Extension must PNG", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // The RESULT_SEARCH_USB case is 0, which differs from the other three request codes.
            case RESULT_SEARCH_USB:
                // ActivitySetPrinterUSB reports success with RESULT_FIRST_USER. The name goes into the
                // text and the address into the tag. edt_nama_usb stays null until dialog_usb has
                // been opened once.
                if(data!=null && resultCode==Activity.RESULT_FIRST_USER) {
                    String printerRawName = data.getStringExtra("printerrawname");
                    String ipAddress = data.getStringExtra("ipaddress");
                    if(edt_nama_usb!=null) {
                        edt_nama_usb.setText(printerRawName);
                        edt_nama_usb.setTag(ipAddress);
                    }
                }
                break;
            // A new service_bluetooth is created by setup on every pick, started, and told to
            // connect to the returned address. The printer name arrives later as a
            // MESSAGE_DEVICE_NAME in mHandler.
            case REQUEST_CONNECT_DEVICE:
                ma = getActivity();
                if (resultCode == ma.RESULT_OK) {
                    try {
                        setup();
                        service_data_io.start();
                        String address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS); //alamat MAC
                        // Stored before connecting, so the Bluetooth dialog's OK handler saves
                        // this address even though the name only comes through the handler.
                        MAC_address = address;
                        BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address); //Mendapatkan BluetoothDevice
                        Log.d(TAG, "Alamat: " + address);
                        service_data_io.connect(device); //lakukan koneksi
                    }catch (Exception e){
                        if(pDialogConnect!=null){
                            pDialogConnect.dismiss();
                        }
                    }
                } else { //jika result code tidak OK
                    Log.e("pdialog", "dismiss");
                    if(pDialogConnect!=null) pDialogConnect.dismiss();
                }
                break;
            // The enable prompt is reached from the test-print path or from the Bluetooth search
            // button. cetakTesPrintBT decides which of the two continues.
            case REQUEST_ENABLE_BT:
                //ketika request enable bluetooth sudah ditampilkan
                Log.e("enable bt","oke");
                ma = getActivity();
                if(resultCode == ma.RESULT_OK){
                    if(cetakTesPrintBT==true){
                        cetakTesPrintBluetooth(namadevice_connect, MAC_address);
                    }else {
                        // Same continuation as the search button when Bluetooth was already on:
                        // pick a device, then handle it under REQUEST_CONNECT_DEVICE.
                        Intent intent_connect_bluetooth = new Intent(getContext(), device_list.class);
                        startActivityForResult(intent_connect_bluetooth, REQUEST_CONNECT_DEVICE);
                    }
                } else { //jika result code tidak OK
                    Log.e("pdialog", "dismiss");
                    // A refused enable request closes the connection progress dialog that the
                    // search button opened.
                    if(pDialogConnect!=null) pDialogConnect.dismiss();
                }
                break;
        }
    }

    /**
     * Queries the media store for the DATA column of the given URI and returns that column from
     * the first row. The cursor comes from managedQuery on ActivitySetPrinter.ctx cast to an
     * Activity.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = ((Activity) ActivitySetPrinter.ctx).managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    //fungsi untuk setup object yang dibutuhkan untuk koneksi
    void setup() {
        //Inisialisasi service_bluetooth object
        service_data_io = new service_bluetooth(getContext(), mHandler);

        //Inisialisasi Output buffer string
        output_string = new StringBuffer();
    }

    //handler
    @SuppressLint("HandlerLeak")
    final Handler mHandler = new Handler() {
        // setup hands mHandler to service_bluetooth, so that service's messages arrive here. The
        // no-argument Handler constructor binds it to the looper of the thread that creates the
        // fragment.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    //membuat string berdasarkan array of byte
                    String writeMessage = new String(writeBuf);
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    //membuat String berdasarkan array byte
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                // A reported device name is the success signal for pairing. The name is stored,
                // later lost-connection toasts are muted, the service is stopped, and the progress
                // dialog is closed. The name is then copied into the Bluetooth dialog if it is
                // still open.
                case MESSAGE_DEVICE_NAME:
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getContext(), "Connected to "
                            + namadevice_connect, Toast.LENGTH_SHORT).show();
                    // Set before the service is stopped so that a "Device connection was lost"
                    // toast that follows is not shown.
                    simpan_printer = true;

                    service_data_io.stop();
                    pDialogConnect.dismiss();
                    //simpan nama alamat printer
                    if(dialogBluetooth!=null && ed_nama_alamat_bluetooth!=null){
                        if(dialogBluetooth!=null && dialogBluetooth.isShowing() && ed_nama_alamat_bluetooth!=null){
                            ed_nama_alamat_bluetooth.setText(namadevice_connect);
                        }
                    }
                    break;
                case MESSAGE_TOAST:
                    // Toast texts are compared exactly. The lost-connection text only shows while
                    // no name has been saved, and "Unable to connect device" also closes the
                    // connection progress dialog.
                    if (msg.getData().getString(TOAST).equals("Device connection was lost")) {
                        if (simpan_printer == false) {
                            Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                        if (msg.getData().getString(TOAST).equals("Unable to connect device")) {
                            pDialogConnect.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Static, so it is shared across instances. onCreateView and the Bluetooth search button reset
     * it to false.
     */
    static boolean simpan_printer = false;
    /**
     * Builds the extended TCP/IP dialog with a printer model picker, font, logo toggle and logo
     * size, and saves them to the TCPIP row. It uses a local dialog, so the dialogBluetooth field
     * is left untouched.
     */
    @SuppressLint("ClickableViewAccessibility")
    void dialog_tcpip_baru() {
        // Cleared so the OK handler starts a logo copy only if selectedImagePath is set again
        // while this dialog is open.
        ActivitySetPrinter.selectedImagePath = "";
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dialog_set_ip_printer, null);
        AlertDialog dialogBluetooth = new AlertDialog.Builder(ctx).create();

        final EditText edt_ip = (EditText) dialogView.findViewById(R.id.edt_ip);
        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.sp_font);
        Button btn_titik = dialogView.findViewById(R.id.btn_titik);
        final EditText sp_nama = dialogView.findViewById(R.id.sp_nama);
        final EditText edt_width = dialogView.findViewById(R.id.edt_width);
        final EditText edt_height = dialogView.findViewById(R.id.edt_height);
        final CheckBox chk_printlogo = dialogView.findViewById(R.id.chk_printlogo);
        // The shared static iv_logo now points at this dialog's logo, so the RESULT_LOAD_IMAGE
        // case previews here.
        iv_logo = dialogView.findViewById(R.id.iv_logo);

        //cek apakah cuda ada logo bawah di folder, jika ada maka ditampilkan
        try {
            File f;
            // From Android 11 (API 30) the logo is looked up in the app-specific external files
            // directory; older versions use Login_Activity.rootDir.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                f = new File(ctx.getExternalFilesDir(null),"OmegaBizCloud/Image/icon.png");
            }else{
                f = new File(Login_Activity.rootDir + "/OmegaBizCloud/Image/icon.png");
            }
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                iv_logo.setImageBitmap(bitmap);
            }

        } catch (Exception e) {
        }

        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts image selection through FungsiUmum with RESULT_LOAD_IMAGE as the request
                // code.
                FungsiUmum.getGambarDariStorage(ctx, RESULT_LOAD_IMAGE);
            }
        });

        // An emptied size field is set back to "0" and selected, so the unquoted number in the SQL
        // below is never empty, and the next digit typed replaces the 0. The setText call fires
        // this watcher again, but the field is no longer empty, so it stops there.
        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_height.getText().toString().equals("")) {
                    edt_height.setText("0");
                    edt_height.selectAll();
                }
            }
        });

        edt_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_width.getText().toString().equals("")) {
                    edt_width.setText("0");
                    edt_width.selectAll();
                }
            }
        });

        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model list comes from string resources. Tapping one copies its text into
                // sp_nama and closes the picker.
                final ArrayList<String> listNama = new ArrayList<>();
                listNama.add(getString(R.string.printername_m10));
                listNama.add(getString(R.string.printername_p20));
                listNama.add(getString(R.string.printername_p60));
                listNama.add(getString(R.string.printername_p60ii));
                listNama.add(getString(R.string.printername_p80));
                listNama.add(getString(R.string.printername_t20));
                listNama.add(getString(R.string.printername_t20ii));
                listNama.add(getString(R.string.printername_t70));
                listNama.add(getString(R.string.printername_t70ii));
                listNama.add(getString(R.string.printername_t81ii));
                listNama.add(getString(R.string.printername_t82));
                listNama.add(getString(R.string.printername_t82ii));
                listNama.add(getString(R.string.printername_t83ii));
                listNama.add(getString(R.string.printername_t88v));
                listNama.add(getString(R.string.printername_t90ii));
                listNama.add(getString(R.string.printername_u220));
                listNama.add(getString(R.string.printername_u330));

                final AlertDialog alert = new AlertDialog.Builder(ctx).create();

                alert.setCancelable(true);
                alert.setTitle("Selection..");
                final ArrayAdapter<String> adapterKategori = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, android.R.id.text1, listNama);
                ListView listView = new ListView(ctx);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sp_nama.setText(listNama.get(position));
                        alert.dismiss();
                    }
                });
                listView.setAdapter(adapterKategori);
                alert.setView(listView);
                alert.show();
            }
        });

        kodeFont = "";
        try{
            // Loads the stored TCPIP row. A NamaDevice of "TCPIP" is the default that dialog_tcpip
            // writes, so it is shown as an empty model name.
            Cursor c=db.rawQuery("select NamaDevice,Font,printLogo,panjangLogo,tinggiLogo from printer where tipe='TCPIP'",null);
            while (c.moveToNext()){
                if(c.getString(0).equals("TCPIP")){
                    sp_nama.setText("");
                }else{
                    sp_nama.setText(c.getString(0));
                }
                kodeFont=c.getString(1);
                if(c.getInt(2)==0){
                    chk_printlogo.setChecked(false);
                }else{
                    chk_printlogo.setChecked(true);
                }
                edt_width.setText(""+c.getInt(3));
                edt_height.setText(""+c.getInt(4));
            }
            c.close();
        }catch (Exception e){
        }

        //isi spinner
        final List<String> template = new ArrayList<>();
        // Labels pair by index with kodeFontList. For example, "FONT B" at index 2 stores code
        // "1", and "DEFAULT" stores "DEFAULT".
        template.add("DEFAULT");
        template.add("FONT A");
        template.add("FONT B");
        template.add("FONT C");

        kodeFontList=new ArrayList<>();
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");
        kodeFontList.add("2");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, template);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(dataAdapter);
        Log.e("kodefont","'"+kodeFont+"'");
        // The stored code selects the spinner entry at the same index, so "2" selects "FONT C". An
        // empty code selects index 0 and becomes "DEFAULT". A code found in no entry leaves the
        // spinner on its first item while kodeFont keeps the stored value until the user picks
        // again.
        if(!kodeFont.equals("")) {
            for (int z = 0; z < kodeFontList.size(); z++) {
                if (kodeFont.equals(kodeFontList.get(z))) {
                    spinner.setSelection(z);
                    kodeFont = kodeFontList.get(z);
                    break;
                }
            }
        }else{
            spinner.setSelection(0);
            kodeFont="DEFAULT";
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection sets kodeFont by position, so the labels and kodeFontList must
                // stay the same length and order.
                kodeFont=kodeFontList.get(position);
                Log.e("kodefont","'"+kodeFont+"'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The IP field is prefilled from the header label unless the label still shows the "-"
        // placeholder.
        if (!tx_printer_tcpip.getText().toString().equals("-")) {
            edt_ip.setText(tx_printer_tcpip.getText().toString());
        }

        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    try {
                        if (edt_ip.getText().toString().equals("")) {
                            Toast.makeText(ctx, "You must fill IP address", Toast.LENGTH_LONG).show();
                        } else {
                            // The row count decides between UPDATE and INSERT, so saving again
                            // edits the existing TCPIP row instead of adding a second one.
                            Cursor c = db.rawQuery("select * from printer where tipe='TCPIP'", null);
                            int jumlah = c.getCount();
                            String nama="";
                            // An empty model name is stored as "TCPIP", which the loader above
                            // turns back into an empty field.
                            if(sp_nama.getText().toString().equals("")){
                                nama="TCPIP";
                            }else{
                                nama=sp_nama.getText().toString();
                            }
                            int printlogo=0;
                            if(chk_printlogo.isChecked()){
                                printlogo=1;
                            }
                            // Clearing cek on every row first, then writing cek=1 on TCPIP, makes
                            // TCP/IP the selected printer.
                            db.execSQL("UPDATE printer set cek=0");
                            if (jumlah > 0) {
                                // Text values have single quotes doubled for the SQLite literal.
                                // Width and height go in unquoted as numbers, which the watchers
                                // keep non-empty.
                                db.execSQL("UPDATE printer set font='"+kodeFont+"',cek=1,NamaDevice='"+nama.replaceAll("'","''")+"', address='" + edt_ip.getText().toString().trim().replaceAll("'","''") + "',printlogo="+printlogo+",panjanglogo="+edt_width.getText().toString()+",tinggilogo="+edt_height.getText().toString()+" where tipe='TCPIP'");
                            } else {
                                db.execSQL("insert into printer (NamaDevice,Address,tipe,cek,font,printlogo,panjanglogo,tinggilogo) values ('" +nama.replaceAll("'","''")+ "','" + edt_ip.getText().toString().trim().replaceAll("'","''") + "','TCPIP',1,'"+kodeFont+"',"+printlogo+","+edt_width.getText().toString()+","+edt_height.getText().toString()+")");
                            }
                            iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                            iv_cek_usb.setImageResource(android.R.color.transparent);
                            iv_cek_tcpip.setImageResource(R.drawable.cek);
                            tx_printer_tcpip.setText(edt_ip.getText().toString().trim());
                            btn_edit_tcpip.setVisibility(View.VISIBLE);

                            // A logo is copied only when a path was set after the dialog opened.
                            // From HONEYCOMB on, the task runs on the thread pool executor rather
                            // than the default serial one.
                            if (!ActivitySetPrinter.selectedImagePath.equals("")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    new TransferFile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new TransferFile().execute();
                                }
                            }
                            dialogBluetooth.dismiss();
                        }
                    }catch (Exception e){

                    }
            }
        });

        dialogBluetooth.setView(dialogView);
        dialogBluetooth.show();
    }

    /**
     * Opens the Bluetooth printer dialog, preloaded from the BLUETOOTH row. It covers the device
     * search, font, cut type, logo toggle, logo size and logo image, and saves them all to that
     * row.
     */
    @SuppressLint("ClickableViewAccessibility")
    void dialog_bluetooth() {
        // Cleared so that enabling Bluetooth from this dialog's search button continues to the
        // device picker, not to a test print.
        cetakTesPrintBT=false;
        ActivitySetPrinter.selectedImagePath = "";
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dialog_set_bluetooth_printer, null);
        dialogBluetooth = new AlertDialog.Builder(ctx).create();

        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.sp_font);
        Spinner sp_cutpaper=(Spinner) dialogView.findViewById(R.id.sp_cutpaper);
        Button btn_titik = dialogView.findViewById(R.id.btn_titik);
        ed_nama_alamat_bluetooth = dialogView.findViewById(R.id.ed_nama);
        final EditText edt_width = dialogView.findViewById(R.id.edt_width);
        final EditText edt_height = dialogView.findViewById(R.id.edt_height);
        CheckBox chk_printlogo = dialogView.findViewById(R.id.chk_printlogo);
        final ImageView iv_logo_bt = dialogView.findViewById(R.id.iv_logo);
        // The shared iv_logo is pointed at this dialog's logo so the picked image previews here.
        iv_logo = iv_logo_bt;

//cek apakah cuda ada logo bawah di folder, jika ada maka ditampilkan
        try {
            // Shows the stored Bluetooth logo file when it exists; any failure leaves the default
            // image.
            File f = new File(Setting_variabel_OC.alamatImageLogoPrinterBT);
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                iv_logo_bt.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }
        iv_logo_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Started from the fragment so the result returns to this fragment's
                // onActivityResult under RESULT_LOAD_IMAGE.
                Intent intent = FungsiUmum.getIntentAmbilGambar();
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
        });

        // As in the TCP/IP dialog, empty size fields become "0" so the SQL built on OK gets a
        // number.
        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_height.getText().toString().equals("")) {
                    edt_height.setText("0");
                    edt_height.selectAll();
                }
            }
        });

        edt_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_width.getText().toString().equals("")) {
                    edt_width.setText("0");
                    edt_width.selectAll();
                }
            }
        });

        // Reset before loading, so with no BLUETOOTH row the name stays empty and OK refuses to
        // save until a device is found.
        kodeFont = "";
        namadevice_connect="";
        MAC_address="";
        jenisCutPaper="";
        try{
            // ifnull turns missing logo sizes into '0', which the size fields then show.
            Cursor c=db.rawQuery("select NamaDevice,Font,address,JenisCutPaper,printLogo,ifnull(panjangLogo,'0'),ifnull(tinggiLogo,'0') from printer where tipe='BLUETOOTH'",null);
            while (c.moveToNext()){
                namadevice_connect=c.getString(0);
                ed_nama_alamat_bluetooth.setText(c.getString(0));
                kodeFont=c.getString(1);
                MAC_address=c.getString(2);
                jenisCutPaper=c.getString(3);
                chk_printlogo.setChecked(FungsiUmum.getBooleanFromBit(c.getInt(4)));
                edt_width.setText(c.getString(5));
                edt_height.setText(c.getString(6));
            }
            c.close();
        }catch (Exception e){

        }

        // The search button opens a blocking progress dialog, then either asks to enable Bluetooth
        // or goes straight to the device picker. The flow ends in onActivityResult and mHandler,
        // which close the dialog.
        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so a lost or failed connection during this new attempt shows its toast.
                simpan_printer = false;

                pDialogConnect = new ProgressDialog(ctx);
                pDialogConnect.setMessage("Connecting. Please wait...");
                pDialogConnect.setIndeterminate(false);
                pDialogConnect.setCancelable(false);
                pDialogConnect.show();

                // Jika Bluetooth belum aktif {
                if (!bluetooth_adapter.isEnabled()) {
                    //tampilkan dialog meminta user dan mengaktifkan Bluetooth
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                    // Jika Bluetooth sudah aktif {
                } else {
                    Intent intent_connect_bluetooth = new Intent(ctx, device_list.class);
                    startActivityForResult(intent_connect_bluetooth, REQUEST_CONNECT_DEVICE);
                }
            }
        });

        //isi spinner
        List<String> template = new ArrayList<>();
        // Three font labels map by index to the codes "DEFAULT", "0" and "1"; this dialog offers
        // fewer fonts than the TCP/IP ones.
        template.add("DEFAULT");
        template.add("FONT A");
        template.add("FONT B");

        kodeFontList=new ArrayList<>();
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");

        jenisCutPaperList=new ArrayList<>();
        // The cut type is stored as the exact list text, so FULLCUT or PARTIALCUT is written to
        // JenisCutPaper.
        jenisCutPaperList.add("FULLCUT");
        jenisCutPaperList.add("PARTIALCUT");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, template);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, jenisCutPaperList);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_cutpaper.setAdapter(dataAdapter2);

        spinner.setAdapter(dataAdapter);
        Log.e("kodefont","'"+kodeFont+"'");
        // Same index matching as the other dialogs. For example, a stored "1" selects "FONT B",
        // and an empty code becomes "DEFAULT".
        if(!kodeFont.equals("")) {
            for (int z = 0; z < kodeFontList.size(); z++) {
                if (kodeFont.equals(kodeFontList.get(z))) {
                    spinner.setSelection(z);
                    kodeFont = kodeFontList.get(z);
                    break;
                }
            }
        }else{
            spinner.setSelection(0);
            kodeFont="DEFAULT";
        }

        // A stored cut type selects its spinner entry. An empty value falls back to the first
        // entry, FULLCUT.
        if(!jenisCutPaper.equals("")) {
            for (int z = 0; z < jenisCutPaperList.size(); z++) {
                if (jenisCutPaper.equals(jenisCutPaperList.get(z))) {
                    sp_cutpaper.setSelection(z);
                    jenisCutPaper = jenisCutPaperList.get(z);
                    break;
                }
            }
        }else{
            sp_cutpaper.setSelection(0);
            jenisCutPaper=jenisCutPaperList.get(0);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // kodeFont follows the font spinner by position; the same goes for jenisCutPaper
                // with the cut spinner below.
                kodeFont=kodeFontList.get(position);
                Log.e("kodefont","'"+kodeFont+"'");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_cutpaper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                jenisCutPaper=jenisCutPaperList.get(position);
                Log.e("jenisCutPaper","'"+jenisCutPaper+"'");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);

        // Saving needs a name in the dialog field, which comes from the database or from a
        // successful connection. The values written are namadevice_connect and MAC_address rather
        // than the field's text.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ed_nama_alamat_bluetooth.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must set printer bluetooth first", Toast.LENGTH_LONG).show();
                    }else {
                        // Rows are counted by stepping through the cursor. The count of BLUETOOTH
                        // rows decides between INSERT and UPDATE.
                        Cursor cs2 = db.rawQuery("SELECT * FROM printer where tipe='BLUETOOTH'", null);
                        int a = 0;
                        while (cs2.moveToNext()) {
                            a++;
                        }
                        cs2.close();
                        // All selection flags are cleared before the Bluetooth row is written with
                        // cek=1.
                        db.execSQL("UPDATE printer SET cek=0 ");
                        Log.e("MAC_address",MAC_address);
                        if (a == 0) {
                            db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe,cek,font,JenisCutPaper,printLogo,panjangLogo,tinggiLogo) VALUES ('" + namadevice_connect.replaceAll("'","''") + "','" + MAC_address + "','BLUETOOTH',1,'"+kodeFont+"','"+jenisCutPaper+"',"+FungsiUmum.getIntFromBoolean(chk_printlogo.isChecked())+","+edt_width.getText().toString()+","+edt_height.getText().toString()+")");
                        } else {
                            db.execSQL("UPDATE printer SET font='"+kodeFont+"',NamaDevice='" + namadevice_connect.replaceAll("'","''") + "',Address='" + MAC_address + "',cek=1,JenisCutPaper='"+jenisCutPaper+"',printLogo="+FungsiUmum.getIntFromBoolean(chk_printlogo.isChecked())+",panjangLogo="+edt_width.getText().toString()+",tinggiLogo="+edt_height.getText().toString()+" where tipe='BLUETOOTH'");
                        }

                        iv_cek_bluetooth.setImageResource(R.drawable.cek);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                        // The header label takes the saved name, and the Bluetooth buttons appear
                        // once a printer is stored.
                        tx_printer_bluetooth.setText(namadevice_connect);
                        ll_btn_bluetooth.setVisibility(View.VISIBLE);

                        //save logo
                        try{
                            // Saves whatever bitmap the logo view shows as a PNG file. If the view
                            // holds no BitmapDrawable, the cast or call throws, and the inner
                            // generic catch skips only the logo, so the settings stay saved.
                            Bitmap bitmap = (((BitmapDrawable)iv_logo_bt.getDrawable()).getBitmap());
                            if(bitmap!=null) {
                                File file = new File(Setting_variabel_OC.alamatImageLogoPrinter, Setting_variabel_OC.namaLogoPrinterBT);
                                // Any old file is deleted before writing. PNG is lossless, so the
                                // quality value of 100 has no effect.
                                if (file.exists()) file.delete();
                                FileOutputStream fOut = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close(); // do not forget to close the stream
                            }
                        }catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (Exception e) {
                        }
                        // The list is refreshed from the database before the dialog closes, so the
                        // new name and tick show at once.
                        refreshList();
                        dialogBluetooth.dismiss();
                    }
                }catch (Exception e){
                    Log.e("error", e.getMessage());
                }

            }
        });

        dialogBluetooth.setView(dialogView);
        dialogBluetooth.show();
    }

    /**
     * Opens the POSLAB dialog. A device found by USB search gives the name text and an address
     * kept in the name field's tag, plus one of two setting labels, all saved to the POSLAB row.
     */
    void dialog_poslab() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dialog_set_poslab_printer, null);
        final AlertDialog dialogPosLab = new AlertDialog.Builder(ctx).create();
        final Spinner sp_setting = (Spinner)dialogView.findViewById(R.id.sp_setting);
        final Button btnTitik = dialogView.findViewById(R.id.btn_titik);
        final EditText ed_nama = dialogView.findViewById(R.id.ed_nama);

        //isi spinner
        List<String> template = new ArrayList<>();
        // The label text itself is stored in SettingPrinter and matched back on load.
        template.add("SETTING 1");
        template.add("SETTING 2");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx,
                android.R.layout.simple_spinner_item, template);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_setting.setAdapter(dataAdapter);

        try{
            Cursor c=db.rawQuery("select NamaDevice,address,SettingPrinter from printer where tipe='POSLAB'",null);
            while (c.moveToNext()){
                // The stored address goes into the tag and the name into the text, mirroring where
                // the device search writes them.
                ed_nama.setTag(c.getString(1));
                ed_nama.setText(c.getString(0));
                // A stored setting selects the matching label. A value matching neither label
                // leaves the spinner on its first entry.
                if(!c.getString(2).equals("")) {
                    for (int z = 0; z < template.size(); z++) {
                        if (c.getString(2).equals(template.get(z))) {
                            sp_setting.setSelection(z);
                            break;
                        }
                    }
                }
            }
            c.close();
        }catch (Exception e){
        }

        btnTitik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search dialog fills this same EditText's text and tag when a device is
                // picked.
                dialog_search_device_poslab(ed_nama);
            }
        });

        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A printer name must be present. The address is read from the tag, and the
                    // setting from the spinner's label.
                    if (ed_nama.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must set printer name first", Toast.LENGTH_LONG).show();
                    }else {
                        Cursor cs2 = db.rawQuery("SELECT * FROM printer where tipe='POSLAB'", null);
                        int a = 0;
                        while (cs2.moveToNext()) {
                            a++;
                        }
                        cs2.close();
                        // Clears selection on every row before the POSLAB row is written with
                        // cek=1.
                        db.execSQL("UPDATE printer SET cek=0 ");
                        Log.e("MAC_address",MAC_address);
                        if (a == 0) {
                            // The tag holds the address of a stored row or a picked device, else the layout's "".
                            db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe,SettingPrinter,cek) VALUES ('" + ed_nama.getText().toString().replaceAll("'","''") + "','" + ed_nama.getTag().toString().replaceAll("'","''") + "','POSLAB','" + sp_setting.getSelectedItem().toString() + "',1)");
                        } else {
                            db.execSQL("UPDATE printer SET NamaDevice='" + ed_nama.getText().toString().replaceAll("'","''") + "',Address='" + ed_nama.getTag().toString().replaceAll("'","''") + "',SettingPrinter='"+ sp_setting.getSelectedItem().toString() + "',cek=1 where tipe='POSLAB'");
                        }

                        refreshList();
                        dialogPosLab.dismiss();
                    }
                }catch (Exception e){
                    Log.e("error", e.getMessage());
                }
            }
        });

        dialogPosLab.setView(dialogView);
        dialogPosLab.show();
    };

    /**
     * Each test print builds a fresh FungsiCetakanStruk with this fragment as its listener, then
     * sends the sample receipt. USB passes false for cetakTes.
     */
    void cetakTesPrintUSB() {
        fcs = new FungsiCetakanStruk(getContext(),"Activity", db, dbHelp, this,"");
        printStruk("","USB",false);
    }

    /**
     * POSLAB, MKO, HARVARD and KASSEN test prints differ only in the type string passed to
     * printStruk and in the cetakTes flag they forward.
     */
    void cetakTesPrintPOSLAB(boolean cetakTes) {
        fcs = new FungsiCetakanStruk(getContext(),"Activity", db, dbHelp, this,"");
        printStruk("","POSLAB",cetakTes);
    }

    void cetakTesPrintMKO(boolean cetakTes) {
        fcs = new FungsiCetakanStruk(getContext(),"Activity", db, dbHelp, this,"");
        printStruk("","MKO",cetakTes);
    }

    void cetakTesPrintHARVARD(boolean cetakTes) {
        fcs = new FungsiCetakanStruk(getContext(),"Activity", db, dbHelp, this,"");
        printStruk("","HARVARD",cetakTes);
    }

    void cetakTesPrintKassen(boolean cetakTes) {
        fcs = new FungsiCetakanStruk(getContext(),"Activity", db, dbHelp, this,"");
        printStruk("","KASSEN",cetakTes);
    }

    /**
     * printStruk calls this without a null check, so every test entry point assigns it first.
     */
    FungsiCetakanStruk fcs;
    void cetakTesPrintBluetooth(String namaDevice, String macAddress) {
        // Marks a Bluetooth test as running. It stays true until initSelesaiCetak or
        // dialog_bluetooth clears it, so the next enable prompt would also resume a test print.
        cetakTesPrintBT=true;

        fcs = new FungsiCetakanStruk(getContext(),"Activity", db, dbHelp, this,"");
        pDialogPrint = new ProgressDialog(getContext());
        pDialogPrint.setMessage("Printing. Please wait...");
        pDialogPrint.setIndeterminate(false);
        pDialogPrint.setCancelable(false);
        pDialogPrint.show();
        // The stored MAC address is passed along, but the Bluetooth branch of printStruk forwards
        // only the text and the flag.
        printStruk(macAddress,Setting_variabel_OC.tipePrinterBluetooth,false);
    }

    /**
     * Builds a fixed sample receipt and sends it to the printer of the given type. The receipt has
     * the branch name, address and phone centered, a QTY/Product header between separator lines,
     * two sample items ("   1 ITEM A", "   3 ITEM B"), and the closing message. An unmatched type
     * sends nothing.
     */
    void printStruk(String alamatPrinterBT,String tipePrinter, boolean cetakTes){
        String isi = "";
        isi += FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);
        isi += FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
        isi += FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
        isi += "\r\n";
        isi += generate.equal + "  QTY  Product\r\n" + generate.equal;
        isi += "   1 ITEM A\r\n   3 ITEM B\r\n";
        isi += generate.equal;
        isi += Setting_variabel_OC.pesanCetakanAkhir;
        Log.e("isi print",isi);
        if (tipePrinter.equals("TCPIP")) {
            // Only the TCPIP branch uses the first argument, as the target address.
            fcs.sendKePrinter(alamatPrinterBT, isi);
        }else if(tipePrinter.equals("USB")){
            fcs.sendKePrinterUSBPOS(isi,cetakTes);

        } else if(tipePrinter.equals(Setting_variabel_OC.tipePrinterBluetooth)){
            fcs.sendKePrinterBluetoothPOS(isi,cetakTes);
        }else if(tipePrinter.equals("POSLAB")){
            fcs.sendKePrinterStringPOSLAB(isi,cetakTes);
        }else if(tipePrinter.equals("MKO")){
            fcs.sendKePrinterStringMKO(isi,"",cetakTes);
        }else if(tipePrinter.equals("HARVARD")){
            fcs.sendKePrinterHarvard(isi,cetakTes);
        }else if(tipePrinter.equals("KASSEN")){
            fcs.sendKePrinterStringKassen(isi,"",cetakTes);
        }
        // Closes the Bluetooth print dialog once the send call returns; initSelesaiCetak may
        // dismiss it again for a Bluetooth print.
        if(pDialogPrint!=null){
            pDialogPrint.dismiss();
        }
    }

    /**
     * Opens the simple TCP/IP dialog with an IP address and font only. It always stores NamaDevice
     * as 'TCPIP' and offers seven fonts.
     */
    void dialog_tcpip() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dialog_set_ip_printer_lama, null);
        final AlertDialog dialogBluetooth = new AlertDialog.Builder(ctx).create();

        final EditText edt_ip = (EditText) dialogView.findViewById(R.id.edt_ip);
        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.sp_font);

        kodeFont = "";
        try{
            // Only the stored font is read. The IP is prefilled from the header label further
            // down.
            Cursor c=db.rawQuery("select Font from printer where tipe='TCPIP'",null);
            while (c.moveToNext()){
                kodeFont=c.getString(0);
            }
            c.close();
        }catch (Exception e){
        }


        //isi spinner
        List<String> template = new ArrayList<>();
        // Labels pair by index with kodeFontList. For example, "FONT A2" stores code "48" and
        // "FONT C" stores "2".
        template.add("DEFAULT");
        template.add("FONT A");
        template.add("FONT B");
        template.add("FONT C");
        template.add("FONT A2");
        template.add("FONT B2");
        template.add("FONT C2");

        kodeFontList=new ArrayList<>();
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");
        kodeFontList.add("2");
        kodeFontList.add("48");
        kodeFontList.add("49");
        kodeFontList.add("50");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, template);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(dataAdapter);
        Log.e("kodefont","'"+kodeFont+"'");
        // Stored code "49" selects index 5, "FONT B2". Empty selects "DEFAULT".
        if(!kodeFont.equals("")) {
            for (int z = 0; z < kodeFontList.size(); z++) {
                if (kodeFont.equals(kodeFontList.get(z))) {
                    spinner.setSelection(z);
                    kodeFont = kodeFontList.get(z);
                    break;
                }
            }
        }else{
            spinner.setSelection(0);
            kodeFont="DEFAULT";
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kodeFont=kodeFontList.get(position);
                Log.e("kodefont","'"+kodeFont+"'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Prefills the IP from the header label unless it shows "-".
        if (!tx_printer_tcpip.getText().toString().equals("-")) {
            edt_ip.setText(tx_printer_tcpip.getText().toString());
        }

        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edt_ip.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must fill IP address", Toast.LENGTH_LONG).show();
                    } else {
                        // The count of TCPIP rows decides between UPDATE and INSERT, so a single
                        // row is kept for this type.
                        Cursor c = db.rawQuery("select * from printer where tipe='TCPIP'", null);
                        int jumlah = c.getCount();
                        c.close();
                        // Clears every selection before TCPIP is marked with cek=1.
                        db.execSQL("UPDATE printer set cek=0");
                        if (jumlah > 0) {
                            // The IP is trimmed and its quotes doubled before being written to
                            // address.
                            db.execSQL("UPDATE printer set font='"+kodeFont+"',cek=1,NamaDevice='TCPIP', address='" + edt_ip.getText().toString().trim().replaceAll("'","''") + "' where tipe='TCPIP'");
                        } else {
                            db.execSQL("insert into printer (NamaDevice,Address,tipe,cek,font) values ('TCPIP','" + edt_ip.getText().toString().trim().replaceAll("'","''") + "','TCPIP',1,'"+kodeFont+"')");
                        }
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(R.drawable.cek);
                        tx_printer_tcpip.setText(edt_ip.getText().toString().trim());
                        btn_edit_tcpip.setVisibility(View.VISIBLE);
                        refreshList();
                        dialogBluetooth.dismiss();
                    }
                }catch (Exception e){

                }
            }
        });

        dialogBluetooth.setView(dialogView);
        dialogBluetooth.show();
    }

    /**
     * Opens the USB dialog. It prefills the name, tag address and font from the USB row, and OK
     * saves them back with the USB row selected.
     */
    void dialog_usb() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dialog_set_nama_printer, null);
        final AlertDialog dialogusb = new AlertDialog.Builder(ctx).create();
        edt_nama_usb = (EditText) dialogView.findViewById(R.id.sp_nama);
        Spinner sp_font = (Spinner) dialogView.findViewById(R.id.sp_font);
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        Button btnTitik = (Button) dialogView.findViewById(R.id.btn_titik);
//isi spinner
        List<String> template = new ArrayList<>();
        // Unlike the other dialogs, USB stores the spinner position itself as the font. For
        // example, "FONT C" saves '2', and reopening calls setSelection(2).
        template.add("FONT A");
        template.add("FONT B");
        template.add("FONT C");
        template.add("FONT D");
        template.add("FONT E");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx,
                android.R.layout.simple_spinner_item, template);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_font.setAdapter(dataAdapter);

        // The name goes into the text and the address into the tag, matching what the search
        // result writes.
        edt_nama_usb.setText(dbHelp.getNamaDevicePrinter("USB"));
        edt_nama_usb.setTag(dbHelp.getAddressPrinter("USB"));
        String font = dbHelp.getFontPrinter("USB");
        // "" and "DEFAULT" leave the spinner on its first entry; any other stored value is read as
        // a position number.
        if (!font.equals("") && !font.equals("DEFAULT")) {
            sp_font.setSelection(Integer.parseInt(font));
        }

        btnTitik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search result comes back under RESULT_SEARCH_USB and fills edt_nama_usb,
                // which this method has just assigned.
                Intent intent=new Intent(ctx, ActivitySetPrinterUSB.class);
                startActivityForResult(intent, RESULT_SEARCH_USB);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A printer name is required. The address written is the tag's string value.
                    if (edt_nama_usb.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must choose printer name", Toast.LENGTH_LONG).show();
                    } else {
                        Cursor c = db.rawQuery("select * from printer where tipe='USB'", null);
                        int jumlah = c.getCount();
                        c.close();
                        // Clears all selections before the USB row is written with cek=1.
                        db.execSQL("UPDATE printer set cek=0");
                        if (jumlah > 0) {
                            db.execSQL("UPDATE printer set cek=1,NamaDevice='" + edt_nama_usb.getText().toString().replaceAll("'","''") + "', address='" + edt_nama_usb.getTag().toString().replaceAll("'","''") + "',font='" + sp_font.getSelectedItemPosition() + "' where tipe='USB'");
                        } else {
                            db.execSQL("insert into printer (NamaDevice,Address,tipe,cek,font) values ('" + edt_nama_usb.getText().toString().replaceAll("'","''") + "','" + edt_nama_usb.getTag().toString().replaceAll("'","''") + "','USB',1,'" + sp_font.getSelectedItemPosition() + "')");
                        }
                        dialogusb.dismiss();

                        iv_cek_usb.setImageResource(R.drawable.cek);
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                        tx_printer_usb.setText(edt_nama_usb.getText().toString()); //simpan nama alamat printer

                        btn_edit_usb.setVisibility(View.VISIBLE);
                        refreshList();
                    }
                }catch (Exception e){

                }
            }
        });

        dialogusb.setView(dialogView);
        dialogusb.show();
    }

    /**
     * Callback from FungsiCetakanStruk when a print ends. Only a Bluetooth print clears the test
     * flag and closes the print dialog; other types are ignored.
     */
    @Override
    public void initSelesaiCetak(boolean cetakSukses,String posisiServiceLayanan) {
        if(posisiServiceLayanan.equals("BLUETOOTH")) {
            cetakTesPrintBT=false;
            pDialogPrint.dismiss();
        }
    }

    /**
     * Copies the chosen PNG to a fixed icon.png location in the background, with a progress dialog
     * shown around it and a toast for the result.
     */
    public class TransferFile extends AsyncTask<Void, Void, Void> {
        /**
         * The source path is read once, when the task is built, so a later change to
         * selectedImagePath does not affect a running copy.
         */
        String path = ActivitySetPrinter.selectedImagePath;

        String path_dest = "";
        String pesan_error = "";
        boolean isSuccess = false;
        ProgressDialog dialog = new ProgressDialog(ctx);

        TransferFile() {
        }

        /**
         * Runs on the UI thread before the copy and blocks the screen with a non-cancelable
         * dialog.
         */
        protected void onPreExecute() {
            dialog.setMessage("Transfering image");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Runs on the UI thread after doInBackground and uses the flag and message that method
         * set.
         */
        protected void onPostExecute(Void result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (isSuccess) {
                Toast.makeText(ctx, "Transfering image success", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(ctx, pesan_error, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            //ambil nama file
            int a = path.length();
            // The last four characters must be exactly ".png". For example, "/x/logo.png" passes,
            // while "/x/logo.PNG" is rejected here even though the picker case lowercases it.
            String ext = path.substring(a - 4, a);
            if (ext.equals(".png")) {
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyyMMddHHmmssS");
                Date now = new Date();
                File mediaFile = new File(path);
                File file;
                // From Android 11 the target is in the app-specific external files directory, and
                // path_dest stays empty, so the log shows no destination.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    file = new File(ctx.getExternalFilesDir(null),"OmegaBizCloud/image/icon.png");
                }else{
                    path_dest = Environment.getExternalStorageDirectory()+"/OmegaBizCloud/image/icon.png";
                    file = new File(path_dest);
                }
                // Any old icon is deleted first so the copy creates a fresh file.
                if (file.exists()) {
                    file.delete();
                }
                Log.e("File", "Path:" + path + "  Path dest:" + path_dest);
                try {
                    // isSuccess is set only after the copy returns; an IOException sets the
                    // failure message instead.
                    copy(mediaFile, file);
                    isSuccess = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    pesan_error = "Transfering image failed";
                    isSuccess = false;
                }
            } else {
                pesan_error = " File Format is not Supported";
                isSuccess = false;
            }
            return null;

        }
    }

    /**
     * Copies the whole source into the destination through FileChannel.transferTo from position 0.
     * The nested finally blocks close the output stream, then the input stream, even when the copy
     * throws.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * Adds eight placeholder rows with "-" addresses and none selected. Their IDs are the same
     * tipe strings that refreshList and the item click handler compare against.
     */
    void setSettingPrinterDefault(){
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
     * Updates the address and selection of the row whose ID matches. An unknown type changes
     * nothing, but the adapter is still told to redraw.
     */
    void setSettingPrinterBerdasarkanJenis(String idinformation,String alamatPrinter,boolean setPilih){
        for(int a=0;a<itemSettingPrinter.size();a++){
            if(idinformation.equals(itemSettingPrinter.get(a).getIDPrinter())){
                itemSettingPrinter.get(a).setAlamatPrinter(alamatPrinter);
                itemSettingPrinter.get(a).setPilih(setPilih);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Persists the selection through dbHelp.updatePrinterCek with blank detail fields, then ticks
     * only this type in the list.
     */
    void setPilihOnlySettingPrinterBerdasarkanJenis(String idinformation){
        dbHelp.updatePrinterCek(idinformation,"","","","","","","");
        setAllPilihSettingPrinterBerdasarkanJenis(idinformation);
    }

    /**
     * Same as above, but with explicit detail values for the database update; the types without a
     * dialog pass all blanks.
     */
    void setPilihSettingPrinterBerdasarkanJenis(String idinformation, String namadevice, String address, String font, String cutpaper, String printlogo, String panjanglogo, String tinggilogo){
        dbHelp.updatePrinterCek(idinformation, namadevice, address, font, cutpaper, printlogo, panjanglogo, tinggilogo);
        setAllPilihSettingPrinterBerdasarkanJenis(idinformation);
    }

    /**
     * Ticks the matching row and unticks all others. An ID found in no row leaves every row
     * unticked.
     */
    void setAllPilihSettingPrinterBerdasarkanJenis(String idinformation){
        for(int a=0;a<itemSettingPrinter.size();a++){
            if(idinformation.equals(itemSettingPrinter.get(a).getIDPrinter())){
                itemSettingPrinter.get(a).setPilih(true);
            }else{
                itemSettingPrinter.get(a).setPilih(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads every printer row by column index: 0 name, 1 address, 2 tipe, 3 cek, so the table's
     * column order must stay that way. TCPIP rows show their address and other types their name.
     * For example, a USB row with cek=1 ticks the USB list entry and the USB header icon.
     */
    void refreshList(){
        //tampilkan di list
        try {
            Cursor c = db.rawQuery("select * from printer", null);
            while (c.moveToNext()) {
                String namaalamatprinter="";
                if(c.getString(2).equals("TCPIP")){
                    namaalamatprinter=c.getString(1); //ambil alamatnya
                }else{
                    namaalamatprinter=c.getString(0); //ambil namanya
                }
                // Only types present in the database are touched, so entries with no row keep
                // their "-" placeholder.
                setSettingPrinterBerdasarkanJenis(c.getString(2),namaalamatprinter,c.getInt(3)==1);
                // The header views exist only for USB, Bluetooth and TCP/IP. A cek=1 row moves the
                // header tick to its own type.
                if(c.getString(2).equals("USB")){
                    if(c.getInt(3)==1) {
                        iv_cek_usb.setImageResource(R.drawable.cek);
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                    }
                    tx_printer_usb.setText(c.getString(0));
                    btn_edit_usb.setVisibility(View.VISIBLE);
                }else if(c.getString(2).equals("BLUETOOTH")){
                    if(c.getInt(3)==1) {
                        iv_cek_bluetooth.setImageResource(R.drawable.cek);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                    }
                    tx_printer_bluetooth.setText(c.getString(0));
                    ll_btn_bluetooth.setVisibility(View.VISIBLE);
                }else if(c.getString(2).equals("TCPIP")){
                    if(c.getInt(3)==1) {
                        iv_cek_tcpip.setImageResource(R.drawable.cek);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                    }
                    tx_printer_tcpip.setText(c.getString(1));
                    btn_edit_tcpip.setVisibility(View.VISIBLE);
                }
            }
            c.close();
        }catch (Exception e){

        }
    }

    /**
     * Public entry points that open the matching setup dialog for any caller holding this
     * fragment.
     */
    public void setPrinterBluetooth(){
        dialog_bluetooth();
    }

    public void setPrinterTCPIP(){
        dialog_tcpip();
    }

    public void setPrinterUSB(){
        dialog_usb();
    }

    public void setPrinterPOSLAB(){
        dialog_poslab();
    }

    /**
     * Same flow as the Bluetooth test button: ask to enable Bluetooth with the test flag set, or
     * print right away.
     */
    public void testPrinterBluetooth(){
        if (!bluetooth_adapter.isEnabled()) {
            cetakTesPrintBT = true;
            //tampilkan dialog meminta user dan mengaktifkan Bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent,REQUEST_ENABLE_BT);
            // Jika Bluetooth sudah aktif {
        } else {
            cetakTesPrintBluetooth(namadevice_connect,MAC_address);
        }
    }

    public void testPrinterUSB(){
        cetakTesPrintUSB();
    }

    /**
     * POSLAB forwards cetakTes=false here, while the MKO, Harvard and Kassen test entries forward
     * true.
     */
    public void testPrinterPOSLAB(){
        cetakTesPrintPOSLAB(false);
    }

    public void testPrinterMKO(){
        cetakTesPrintMKO(true);
    }

    public void testPrinterHarvard(){
        cetakTesPrintHARVARD(true);
    }

    public void testPrinterKassen(){
        cetakTesPrintKassen(true);
    }
    private AlertDialog dialogSearchPOSLAB;
    /**
     * Devices found by probe; the list is shared by the adapter built in each search dialog.
     */
    private ArrayList<ItemlistDeviceNamePosLab> listDevicePosLab = new ArrayList<>();
    private ArrayAdapter<ItemlistDeviceNamePosLab> listDevicePosLabAdapter;

    /**
     * Rebuilds the device list from UsbManager. Each device's label shows its vendor and product
     * IDs as four-digit hex, and its address joins them in decimal with ';'. For example, vendor
     * 4660 and product 43981 give the label " VID:1234 PID:ABCD" and the address "4660;43981".
     */
    private void probe() {
        listDevicePosLab.clear();
        listDevicePosLabAdapter.notifyDataSetChanged();
        UsbManager mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> it = deviceList.values().iterator();
        // With no USB devices attached, the list is left empty after the clear above.
        if (deviceList.size() > 0) {
            while (it.hasNext()) {
                UsbDevice d = it.next();
                Log.e("isi device", String.format(" VID:%04X PID:%04X", d.getVendorId(), d.getProductId()));
                listDevicePosLab.add(new ItemlistDeviceNamePosLab(String.format(" VID:%04X PID:%04X", d.getVendorId(), d.getProductId()), d, d.getVendorId()+";"+d.getProductId()));
            }
        }
        listDevicePosLabAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the attached USB devices and probes once on opening; the search button probes again.
     * Picking a device writes its name into the caller's EditText and its address into that
     * field's tag, which dialog_poslab saves as Address.
     */
    private void dialog_search_device_poslab(final EditText ed_nama) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_device_name_poslab, null);
        dialogSearchPOSLAB = new AlertDialog.Builder(ctx)
                .create();
        ListView list_device = dialogView.findViewById(R.id.list_device);

        Button btnSearch = dialogView.findViewById(R.id.btn_search);

        // A new adapter is built over the same shared list every time, and probe requires it
        // before it calls notifyDataSetChanged.
        listDevicePosLabAdapter = new DeviceListPOSLABAdapter(ctx, listDevicePosLab);
        list_device.setAdapter(listDevicePosLabAdapter);
        probe();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                probe();
            }
        });

        list_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position matches listDevicePosLab, since the adapter shows that list in
                // order.
                ed_nama.setText(listDevicePosLab.get(position).getNama());
                ed_nama.setTag(listDevicePosLab.get(position).getAlamat());
                dialogSearchPOSLAB.dismiss();
            }
        });

        dialogSearchPOSLAB.setView(dialogView);
        dialogSearchPOSLAB.show();
    }
}
