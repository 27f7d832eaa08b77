/*
 * Lets the user pick which printer (Bluetooth, USB or TCP/IP) the app prints to, storing it in the
 * local "printer" table where the cek column marks the selected row. On create, saved rows fill
 * the three labelled rows and their check marks. Tapping a row whose label is still "-" starts its
 * setup; otherwise it marks that kind as selected. Bluetooth setup goes from the device_list
 * picker through onActivityResult to a service_bluetooth connection whose callbacks reach
 * mHandler, which saves the device once its name arrives. The context, database and views are
 * static so that mHandler can reach them, which means initOnCreate must have run before any
 * handler message arrives.
 */
package gbs.rizki.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.AdapterSettingPrinter;
import gbs.rizki.menuresto.ItemsAndAdapter.SettingPrinterItem;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.util.ArrayList;

/**
 * Screen activity whose setup runs in initOnCreate rather than onCreate.
 */
public class ActivitySetPrinterPOS extends AbstractAllActivity{
    /**
     * Static so the static mHandler and setup() can use them; initOnCreate assigns each one.
     */
    static Context ctx;
    static DatabaseHelper dbHelp;
    static SQLiteDatabase db;
    static Cursor dbCursor;
    TextView tx_printer_usb,tx_printer_tcpip;
    static TextView tx_printer_bluetooth;
    static ImageView iv_cek_bluetooth,iv_cek_usb,iv_cek_tcpip;
    static Button btn_edit_bluetooth,btn_edit_usb,btn_edit_tcpip;
    /**
     * Becomes true once mHandler has saved a Bluetooth printer, which hides the later "Device
     * connection was lost" toast; it is reset to false on each create.
     */
    static boolean simpan_printer=false;
    //bluetooth
    private static final boolean D = true;
    /**
     * Bundle key under which MESSAGE_DEVICE_NAME messages carry the connected device's name; TOAST
     * is the matching key for MESSAGE_TOAST text.
     */
    public static final String DEVICE_NAME = "device_name";
    static final int DISCOVERY_INTERVAL = 500;
    public static final String TOAST = "toast";
    // Debugging
    private static final String TAG = "Tes Bluetooth";
    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * These are the msg.what values mHandler switches on: MESSAGE_STATE_CHANGE carries the new
     * state in arg1, and MESSAGE_READ carries the count of valid bytes in arg1.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Request codes that onActivityResult uses to tell the device picker's result apart from the
     * Bluetooth-enable prompt's result.
     */
    public static final int REQUEST_ENABLE_BT = 2;
    // Name of the connected device
    private static String namadevice_connect=null;
    //terima / kirim data
    private static StringBuffer output_string;

    /**
     * Assigned at the end of initOnCreate; the Bluetooth click listeners read it only after that.
     */
    public static BluetoothAdapter bluetooth_adapter;
    /**
     * setup() builds a new instance for each connection attempt, and mHandler stops it once the
     * device is saved.
     */
    private static service_bluetooth service_data_io;
    /**
     * Shown before each Bluetooth attempt. It is closed on a saved device, on "Unable to connect
     * device", on a cancelled picker or enable prompt, or on an exception while connecting.
     */
    static ProgressDialog pDialogConnect;
    /**
     * Set by onActivityResult just before connecting, and read by mHandler when it writes the
     * Bluetooth row.
     */
    static String MAC_address="";
    static Runnable run_disable;
    String address;

    ArrayList<PrinterItem> printerList=null;
    ListPrinterAdapter printerListAdapter=null;
    AdapterSettingPrinter adapter;
    /**
     * Holds one SettingPrinterItem per printer kind; rows read from the database update it through
     * setSettingPrinterBerdasarkanJenis.
     */
    ArrayList<SettingPrinterItem> itemSettingPrinter=new ArrayList<>();
    ListView lv_setting_printer_pos;

    static Handler handler;

    // The Handler that gets information back from the BluetoothService
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the device-name and toast messages change state or the UI; the other cases log
            // or decode their payload.
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    String writeMessage = new String(writeBuf);
                    break;
                case MESSAGE_READ:
                    // The string is cut at arg1 bytes, because the buffer can be longer than the
                    // data actually read.
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                        // A device name arriving means the connection succeeded, so the printer is
                        // stored here before the connection is stopped.
                        Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();
                    // Counts the existing BLUETOOTH rows by stepping the cursor: zero leads to an
                    // insert, any other count leads to an update of those rows.
                    Cursor dbCursor=db.rawQuery("SELECT * FROM printer where tipe='BLUETOOTH'",null);

                        int ada_printer=0;
                        while (dbCursor.moveToNext()) {
                            ada_printer++;
                        }
                        dbCursor.close();

                    // Clears cek on every row first, so the Bluetooth row ends up as the only
                    // selected printer.
                    db.execSQL("UPDATE printer SET cek=0 ");
                    // Single quotes in the device name are doubled to keep the SQL literal well
                    // formed, e.g. O'Pos is written as 'O''Pos'.
                    if(ada_printer==0)
                        db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe,cek) VALUES ('"+namadevice_connect.replaceAll("'","''")+"','"+MAC_address+"','BLUETOOTH',1)");
                    else
                        db.execSQL("UPDATE printer SET NamaDevice='"+namadevice_connect.replaceAll("'","''")+"',Address='"+MAC_address+"',cek=1 where tipe='BLUETOOTH'");

                    // The check marks follow the database: Bluetooth is checked, USB and TCP/IP
                    // are cleared.
                    iv_cek_bluetooth.setImageResource(R.drawable.cek);
                    iv_cek_usb.setImageResource(android.R.color.transparent);
                    iv_cek_tcpip.setImageResource(android.R.color.transparent);
                        tx_printer_bluetooth.setText(namadevice_connect);
                        btn_edit_bluetooth.setVisibility(View.VISIBLE);
                        // Set before stop() so that a "Device connection was lost" toast from the
                        // stopped service is not shown.
                        simpan_printer=true;
                        service_data_io.stop();
                        pDialogConnect.dismiss();

                    break;
                case MESSAGE_TOAST:
                    // The toast text picks the reaction. A lost connection is shown only while
                    // nothing is saved, "Unable to connect device" also closes the progress
                    // dialog, and any other text is just shown.
                    if(msg.getData().getString(TOAST).equals("Device connection was lost")){
                        if(!simpan_printer)
                            Toast.makeText(ctx, msg.getData().getString(TOAST),
                                    Toast.LENGTH_SHORT).show();
                    }else if(msg.getData().getString(TOAST).equals("Unable to connect device")){
                        Toast.makeText(ctx, msg.getData().getString(TOAST),
                                Toast.LENGTH_SHORT).show();
                        pDialogConnect.dismiss();
                    }else{
                        Toast.makeText(ctx, msg.getData().getString(TOAST),
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Builds the screen, loads the saved printers into the views, wires a click handler to each
     * row and edit button, and finally fetches the Bluetooth adapter.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_set_printer_pos);
        if(Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stored statically for mHandler's toasts and for setup(), which builds the service with
        // it.
        ctx=this;

        // Reset so that lost-connection toasts show again for a new attempt on this screen.
        simpan_printer=false;

        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();

        RelativeLayout rl_bluetooth=(RelativeLayout)findViewById(R.id.rl_bluetooth);
        RelativeLayout rl_usb=(RelativeLayout)findViewById(R.id.rl_usb);
        RelativeLayout rl_tcpip=(RelativeLayout)findViewById(R.id.rl_tcpip);
        iv_cek_bluetooth=(ImageView)findViewById(R.id.iv_cek_bluetooth);
        iv_cek_usb=(ImageView)findViewById(R.id.iv_cek_usb);
        iv_cek_tcpip=(ImageView)findViewById(R.id.iv_cek_tcpip);
        tx_printer_bluetooth=(TextView)findViewById(R.id.tx_printer_bluetooth);
        tx_printer_usb=(TextView)findViewById(R.id.tx_printer_usb);
        tx_printer_tcpip=(TextView)findViewById(R.id.tx_printer_tcpip);
        btn_edit_bluetooth=(Button)findViewById(R.id.btn_edit_bluetooth);
        btn_edit_usb=(Button)findViewById(R.id.btn_edit_usb);
        btn_edit_tcpip=(Button)findViewById(R.id.btn_edit_tcpip);
        lv_setting_printer_pos=(ListView)findViewById(R.id.lv_setting_printer_pos);

        // Adds the four default items; the list is per instance, so each new activity starts with
        // exactly four.
        setSettingPrinterDefault();
        adapter=null;
        lv_setting_printer_pos.setAdapter(null);
        try{
            Cursor dbCursor=db.rawQuery("select * from printer",null);
            while (dbCursor.moveToNext()){
                String alamatprinter=dbCursor.getString(0);
                if(dbCursor.getString(2).equals("TCPIP"))
                    alamatprinter=dbCursor.getString(1);

                setSettingPrinterBerdasarkanJenis(dbCursor.getString(2),alamatprinter,(dbCursor.getInt(3)==1)?true:false);

                // A check mark is set only when cek is 1, and each branch clears the other two, so
                // if several rows had cek=1 the last one read decides.
                if(dbCursor.getString(2).equals("USB")){
                    if(dbCursor.getInt(3)==1){
                        iv_cek_usb.setImageResource(R.drawable.cek);
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                    }
                    tx_printer_usb.setText(dbCursor.getString(0));
                    btn_edit_usb.setVisibility(View.VISIBLE);
                }else if(dbCursor.getString(2).equals("BLUETOOTH")){
                    if(dbCursor.getInt(3)==1){
                        iv_cek_bluetooth.setImageResource(R.drawable.cek);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);
                    }
                    tx_printer_bluetooth.setText(dbCursor.getString(0));
                    btn_edit_bluetooth.setVisibility(View.VISIBLE);
                }else if(dbCursor.getString(2).equals("TCPIP")){
                    if(dbCursor.getInt(3)==1){
                        iv_cek_tcpip.setImageResource(R.drawable.cek);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                    }
                    tx_printer_tcpip.setText(dbCursor.getString(1));
                    btn_edit_tcpip.setVisibility(View.VISIBLE);
                }


            }
            dbCursor.close();
        }catch (Exception ex){}

        // The edit button always starts a fresh Bluetooth pairing. When the adapter is off, the
        // enable prompt comes first and its REQUEST_ENABLE_BT result then opens the picker.
        btn_edit_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pDialogConnect = new ProgressDialog(ctx);
                pDialogConnect.setMessage("Connecting. Please wait...");
                pDialogConnect.setIndeterminate(false);
                pDialogConnect.setCancelable(false);
                pDialogConnect.show();

                if (!bluetooth_adapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent intent = new Intent(ActivitySetPrinterPOS.this, device_list.class);
                    startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                }


            }
        });
        // A label of "-" means no Bluetooth printer is saved yet, so pairing starts; otherwise the
        // tap only selects the saved Bluetooth printer.
        rl_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tx_printer_bluetooth.getText().toString().equals("-")) {
                    pDialogConnect = new ProgressDialog(ctx);
                    pDialogConnect.setMessage("Connecting. Please wait...");
                    pDialogConnect.setIndeterminate(false);
                    pDialogConnect.setCancelable(false);
                    pDialogConnect.show();

                    if (!bluetooth_adapter.isEnabled()) {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                    } else {
                        Intent intent = new Intent(ActivitySetPrinterPOS.this, device_list.class);
                        startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                    }
                }else{
                    // Clearing every row before setting one keeps a single selected printer.
                    db.execSQL("UPDATE printer set cek=0");
                    db.execSQL("UPDATE printer set cek=1 where tipe='BLUETOOTH'");
                    iv_cek_bluetooth.setImageResource(R.drawable.cek);
                    iv_cek_usb.setImageResource(android.R.color.transparent);
                    iv_cek_tcpip.setImageResource(android.R.color.transparent);
                }
            }
        });
        // Opens the USB setup screen with request code 0; its result comes back through the
        // RESULT_FIRST_USER branch of onActivityResult.
        btn_edit_usb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(ActivitySetPrinterPOS.this,ActivitySetPrinterUSB.class);
                startActivityForResult(i,0);
            }
        });
        rl_usb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "-" means no USB printer is saved yet, so the USB setup screen opens. Its result
                // is handled in onActivityResult with RESULT_FIRST_USER.
                if(tx_printer_usb.getText().toString().equals("-")) {
                    Intent i = new Intent(ActivitySetPrinterPOS.this, ActivitySetPrinterUSB.class);
                    startActivityForResult(i, 0);
                }else{
                    // Same selection pattern as for Bluetooth: clear cek on all rows, then set it
                    // on the USB row.
                    db.execSQL("UPDATE printer set cek=0");
                    db.execSQL("UPDATE printer set cek=1 where tipe='USB'");
                    iv_cek_usb.setImageResource(R.drawable.cek);
                    iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                    iv_cek_tcpip.setImageResource(android.R.color.transparent);
                }
            }
        });
        // Edit dialog for the TCP/IP address, pre-filled with the current label; unlike the row
        // tap, its OK handler saves the trimmed text without checking it.
        btn_edit_tcpip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder compile = new AlertDialog.Builder(ActivitySetPrinterPOS.this);
                LayoutInflater inflater = LayoutInflater.from(ActivitySetPrinterPOS.this);
                final View ipeditlayout = inflater.inflate(R.layout.dialog_set_ip_printer, null);
                final AlertDialog builder = compile.create();
                final EditText edt_ip = (EditText)ipeditlayout.findViewById(R.id.edt_ip);
                edt_ip.setText(tx_printer_tcpip.getText().toString());
                Button btn_ok = (Button)ipeditlayout.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The row count decides between update and insert; the IP is passed as
                            // a bound argument rather than placed in the SQL text.
                            Cursor tcpip=db.rawQuery("select * from printer where tipe='TCPIP'",null);
                            int ada_tcpip=tcpip.getCount();
                            tcpip.close();

                            db.execSQL("UPDATE printer set cek=0");
                            if(ada_tcpip>0)
                                db.execSQL("UPDATE printer set cek=1,NamaDevice='TCPIP', address=? where tipe='TCPIP'",new Object[]{edt_ip.getText().toString().trim()});
                            else
                                db.execSQL("insert into printer (NamaDevice,Address,tipe,cek) values ('TCPIP',?,'TCPIP',1)",new Object[]{edt_ip.getText().toString().trim()});

                            iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                            iv_cek_usb.setImageResource(android.R.color.transparent);
                            iv_cek_tcpip.setImageResource(R.drawable.cek);
                            tx_printer_tcpip.setText(edt_ip.getText().toString().trim());
                            builder.dismiss();
                        }catch (Exception ex){

                        }

                    }
                });
                builder.setView(ipeditlayout);
                builder.show();
            }
        });
        rl_tcpip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no TCP/IP printer saved, the tap opens the address dialog; otherwise it
                // selects the saved TCP/IP row.
                if(tx_printer_tcpip.getText().toString().equals("-")) {
                    final AlertDialog.Builder compile = new AlertDialog.Builder(ActivitySetPrinterPOS.this);
                    LayoutInflater inflater = LayoutInflater.from(ActivitySetPrinterPOS.this);
                    final View ipeditlayout = inflater.inflate(R.layout.dialog_set_ip_printer, null);
                    final AlertDialog builder = compile.create();
                    final EditText edt_ip = (EditText) ipeditlayout.findViewById(R.id.edt_ip);
                    edt_ip.setText(tx_printer_tcpip.getText().toString());
                    Button btn_ok = (Button) ipeditlayout.findViewById(R.id.btn_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // "-" (the pre-filled placeholder) or blank input is rejected with
                                // a toast, and the dialog stays open for another try.
                                if(edt_ip.getText().toString().trim().equals("-") || edt_ip.getText().toString().trim().equals("")){
                                    Toast.makeText(ActivitySetPrinterPOS.this,"You must fill IP address",Toast.LENGTH_LONG).show();
                                }else {

                                    Cursor tcpip = db.rawQuery("select * from printer where tipe='TCPIP'", null);
                                    int ada_tcpip = tcpip.getCount();
                                    tcpip.close();

                                    db.execSQL("UPDATE printer set cek=0");
                                    if (ada_tcpip > 0)
                                        db.execSQL("UPDATE printer set cek=1,NamaDevice='TCPIP', address=? where tipe='TCPIP'", new Object[]{edt_ip.getText().toString().trim()});
                                    else
                                        db.execSQL("insert into printer (NamaDevice,Address,tipe,cek) values ('TCPIP',?,'TCPIP',1)", new Object[]{edt_ip.getText().toString().trim()});

                                    iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                                    iv_cek_usb.setImageResource(android.R.color.transparent);
                                    iv_cek_tcpip.setImageResource(R.drawable.cek);
                                    tx_printer_tcpip.setText(edt_ip.getText().toString().trim());
                                    // The edit button appears only now, because a TCP/IP row
                                    // exists from this point on.
                                    btn_edit_tcpip.setVisibility(View.VISIBLE);
                                    builder.dismiss();
                                }
                            } catch (Exception ex) {

                            }

                        }
                    });
                    builder.setView(ipeditlayout);
                    builder.show();
                }else{
                    db.execSQL("UPDATE printer set cek=0");
                    db.execSQL("UPDATE printer set cek=1 where tipe='TCPIP'");
                    iv_cek_tcpip.setImageResource(R.drawable.cek);
                    iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                    iv_cek_usb.setImageResource(android.R.color.transparent);
                }

            }
        });

        // Fetched last, so it is ready before any Bluetooth click can happen, since clicks run
        // only after create returns.
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();


    }
    /**
     * Builds a new service bound to ctx and mHandler, so its callbacks go to mHandler; ctx must
     * already have been set by initOnCreate.
     */
    public static void setup() {
        Log.d(TAG, "setup()");
        service_data_io = new service_bluetooth(ctx, mHandler);
        output_string = new StringBuffer("");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The USB settings screen (request code 0) returns RESULT_FIRST_USER, with the printer
        // name in "printerrawname". Request code 0
        // matches no case in the switch below.
        if(data!=null) {
            // This branch checks only resultCode, so any result carrying data with
            // RESULT_FIRST_USER updates the USB row.
            if (resultCode == RESULT_FIRST_USER) {
                iv_cek_usb.setImageResource(R.drawable.cek);
                iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                iv_cek_tcpip.setImageResource(android.R.color.transparent);
                tx_printer_usb.setText(data.getStringExtra("printerrawname"));
                btn_edit_usb.setVisibility(View.VISIBLE);

            }
        }

        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    try{

                            // The service is recreated and started before connect; the picked
                            // address is copied to MAC_address so mHandler can save it once the
                            // device name arrives.
                            setup();
                            service_data_io.start();
                            // Get the device MAC address
                            String alamat_mac = address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                        BluetoothDevice device = bluetooth_adapter.getRemoteDevice(alamat_mac);
                            Log.d(TAG,"Alamat: "+address);
                            MAC_address=address;
                            service_data_io.connect(device);


                    }catch (Exception EX){
                        if(pDialogConnect!=null)
                            pDialogConnect.dismiss();
                    }
                } else {
                    // A cancelled picker closes the dialog that the click handler opened.
                    if(pDialogConnect!=null)
                        pDialogConnect.dismiss();
                }
                break;
            case REQUEST_ENABLE_BT:
                Log.e("enable bt", "oke");
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Once Bluetooth is on, the flow continues to the device picker under
                    // REQUEST_CONNECT_DEVICE, the same path taken when it was already enabled.
                    startActivityForResult(new Intent(ctx, device_list.class), REQUEST_CONNECT_DEVICE);
                }else{
                    if(pDialogConnect!=null)
                        pDialogConnect.dismiss();
                }
        }
    }

    /**
     * Each item starts with "-" as its address and unselected; a later row of the same type
     * replaces those values.
     */
    void setSettingPrinterDefault(){
        itemSettingPrinter.add(new SettingPrinterItem("BLUETOOTH","BLUETOOTH","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("USB","USB","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("TCPIP","TCPIP","-",false));
        itemSettingPrinter.add(new SettingPrinterItem("MINIPOSXA10","MINIPOSXA10","-",false));
    }
    /**
     * Updates every item whose id equals idPrinter; a type that matches no item changes nothing.
     * The adapter is notified only when one has been set.
     */
    void setSettingPrinterBerdasarkanJenis(String idPrinter,String alamatPrinter,boolean pilih){
        for(int i=0;i<itemSettingPrinter.size();i++){
            if(idPrinter.equals(itemSettingPrinter.get(i).getIDPrinter())){
                itemSettingPrinter.get(i).setAlamatPrinter(alamatPrinter);
                itemSettingPrinter.get(i).setPilih(pilih);
            }
        }
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
    /**
     * Selects the matching item and unselects all the others; adapter must be non-null before this
     * is called.
     */
    void setPilihSettingPrinterBerdasarkanJenis(String idPrinter){
        for(int i=0;i<itemSettingPrinter.size();i++){
            if(idPrinter.equals(itemSettingPrinter.get(i).getIDPrinter())){
                itemSettingPrinter.get(i).setPilih(true);
            }else{
                itemSettingPrinter.get(i).setPilih(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
