/*
 * Runs the food-and-beverage main menu screen. initOnCreate wires each tile to start another
 * activity, starts a server connect task whose replies come back through handler_status, and sets
 * up the notification and payment controls. The static fields ctx, db and dbHelp are set in
 * initOnCreate and read by the static handlers and the background tasks, and activity_menuomegafb
 * records whether this screen is in front. The POS and SO tiles run ChoosePOS or ChooseSO in the
 * background so that the local SQLite tables hold menu data, downloading it when they do not,
 * before opening the next screen. Bluetooth printer pairing goes from device_list to
 * onActivityResult, then setup and connect, then mHandler, which saves the chosen address in the
 * printer table.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekPembayaranOmega;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.kitchenorder.ActivityKitchenView;
import gbs.rizki.kitchenorder.ActivityOrderProgress;
import gbs.rizki.kitchenorder.ActivityReadyToServe;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityDepositCustomer;
import gbs.rizki.menuresto.ActivityPreEntryTransReq;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.ActivitySearchOutstandingPembelian;
import gbs.rizki.menuresto.ActivityStatusPrePOS;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.ActivityRegisterNotaSO;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements NewsInfoInterface.Menu through setTotalNotification and onNotificationBtnClick, which
 * drive the notification badge and the news dialog.
 */
public class MenuOmegaFB extends AbstractAllActivity implements NewsInfoInterface.Menu {
    private static final String TAG = "Tes Bluetooth";
    /**
     * Always true, so mHandler logs every state change.
     */
    private static final boolean D = true;

    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    /**
     * Values of msg.what that mHandler switches on. setup hands mHandler to service_bluetooth.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    /**
     * Request codes checked in onActivityResult. The enable-Bluetooth step leads to the device
     * picker, which leads to the connect step.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;

    private static StringBuffer output_string;
    /**
     * Shared by ChooseSO and ChoosePOS. Each task replaces it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog pDialog;
    /**
     * Guards the POS tile against a second tap. It is set true before ChoosePOS starts and cleared
     * in both outcomes of onPostExecute. ChooseSO clears it too.
     */
    public static boolean klik_button;

    /**
     * Written only by updtKategori. pesan_error keeps the message of a connection-type failure,
     * and status_sukses is 1 on success and 0 on failure.
     */
    String pesan_error="";
    int status_sukses=0;
    /**
     * True while ChoosePOS is loading data, from onPreExecute until the end of onPostExecute.
     */
    static boolean state_query;

    /**
     * True between initOnCreate or onResume and the next onPause or onStop. handler_status passes
     * it to FungsiCek as the screen's foreground state.
     */
    static boolean activity_menuomegafb;
    static Runnable run_disable;
    static Handler handler;
    /**
     * Static database objects opened in initOnCreate. The background tasks and mHandler use them.
     */
    public static Cursor dbCursor;
    public static DatabaseHelper dbHelp;
    public static SQLiteDatabase db;
    private TextView mTxvAppName;
    private TextView txt_akan_expired;

    String address;
    public static BluetoothAdapter bluetooth_adapter;
    private static String namadevice_connect;

    /**
     * This activity, kept statically so the static handlers can show toasts and FungsiCek can be
     * given a context.
     */
    static Context ctx;

    /**
     * Rebuilt by each setup call. mHandler stops it as soon as the device name arrives.
     */
    private static service_bluetooth service_data_io;
    /**
     * Dismissed by mHandler on connect and on "Unable to connect device". onActivityResult checks
     * it for null before dismissing it on cancel.
     */
    static ProgressDialog pDialogConnect;
    /**
     * Set in onActivityResult just before connect, and written to the printer table by mHandler.
     */
    static String MAC_address = "";

    private Button mBtnPayment;
    private RelativeLayout mBtnNotification;
    private TextView mTxvNotification;

    FungsiCekPembayaranOmega fungsiCekPembayaranOmega;

    /**
     * Receives events from service_bluetooth. Only MESSAGE_DEVICE_NAME and MESSAGE_TOAST change
     * any state. The other cases only log or decode the payload.
     */
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);

                    // Each connection state falls through to a break, so a state change has no
                    // effect beyond the log line.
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
                    // For MESSAGE_READ, arg1 holds the byte count, so only the first arg1 bytes of
                    // the buffer are decoded.
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                // Reaching this case means the connection succeeded. It shows the device name,
                // stores the address, then closes the link and the dialog, so this connect serves
                // only to pick and record the printer.
                case MESSAGE_DEVICE_NAME:
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(ctx,
                            "Connected to " + namadevice_connect,
                            Toast.LENGTH_SHORT).show();
                    Cursor c;
                    int count = 0;
                    // Counts every BLUETOOTH row. Zero rows leads to an insert. One or more leads
                    // to an UPDATE, which rewrites the Address of every BLUETOOTH row: with two
                    // such rows, both get the new MAC_address.
                    c = db.rawQuery("SELECT * FROM printer where tipe='BLUETOOTH'", null);
                    while (c.moveToNext()) {
                        count++;
                    }
                    c.close();
                    if (count == 0) {
                        // The BLUETOOTH row keeps the address. The first connection inserts it and
                        // later ones overwrite its Address. MAC_address was set
                        // in onActivityResult before connect, so it holds the device just
                        // connected.
                        db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES ('',?,'BLUETOOTH')", new Object[]{MAC_address});
                    } else {
                        db.execSQL("UPDATE printer SET Address=? where tipe='BLUETOOTH'", new Object[]{MAC_address});
                    }
                    service_data_io.stop();
                    pDialogConnect.dismiss();
                    break;
                case MESSAGE_TOAST:
                    // Any toast text is shown, but the connect dialog closes only on the exact
                    // text "Unable to connect device". Other texts leave it open.
                    Toast.makeText(ctx, msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    if (msg.getData().getString(TOAST).equals("Unable to connect device"))
                        pDialogConnect.dismiss();
                    break;
            }
        }
    };

    /**
     * Handles the replies of connectTask and reconnecting2, read from the "status" key of the
     * bundle. A missing status is ignored. "OK" and "ERR" show a toast, while "REFRESH" and
     * "CONFIRM" are forwarded with the foreground flag.
     */
    static final Handler handler_status = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            String status_server = msg.getData().getString("status");

            if (status_server != null)
            {
                if (status_server.equals("OK"))
                {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                }
                else if (status_server.equals("ERR"))
                {
                    Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
                else if (status_server.equals("REFRESH") || status_server.equals("CONFIRM"))
                {
                    FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx, msg, activity_menuomegafb);
                }
            }
        }
    };

    @Override
    public void initOnCreate() {
        // Android requires window features to be requested before setContentView adds content, so
        // this call must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.menu_omega_fb);

        // Keeps the display awake while this screen is shown, when the login setting asks for it.
        if (Login_Activity.keep_screen_on)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        activity_menuomegafb = true;
        state_query = false;

        TextView txt_nama_cabang = (TextView) findViewById(R.id.txt_nama_cabang);
        txt_nama_cabang.setText(Login_Activity.nama_cabang);

        // The field is static and can still be true from an earlier instance. Without this reset
        // the POS tile would ignore taps.
        klik_button = false;

        dbHelp = new DatabaseHelper(this);
        ctx = this;
        // Opened once here. Both background tasks and mHandler use this handle.
        db = dbHelp.getWritableDatabase();

        mBtnNotification = (RelativeLayout) findViewById(R.id.btn_notification);
        // The notification control starts hidden. setTotalNotification only changes the count
        // text, not this control's visibility.
        mBtnNotification.setVisibility(View.GONE);
        mBtnNotification.setOnClickListener(onNotificationBtnClickListener);

        mTxvNotification = (TextView) findViewById(R.id.txv_jumlahnotif);

        mBtnPayment = (Button) findViewById(R.id.btn_payment);
        mBtnPayment.setOnClickListener(onPaymentBtnClickListener);

        mTxvAppName = (TextView) findViewById(R.id.txt_nama);

        txt_akan_expired = (TextView) findViewById(R.id.txt_akan_expired);

        // A statusTrial of "1" labels the button "Online Payment". Any other value gives "Get Full
        // Version". Both labels use the same click listener.
        if (Setting_variabel_OC.statusTrial.equals("1")){
            mBtnPayment.setText("Online Payment");
        }else{
            mBtnPayment.setText("Get Full Version");
        }

        // This tile opens the deposit screen with operasi "uang kembali", and btn_uangkembali
        // below passes "top up". The extra decides the mode, not the variable name.
        RelativeLayout btn_topup = (RelativeLayout) findViewById(R.id.rl_pengembaliandepositcust);
        btn_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MenuOmegaFB.this, ActivityDepositCustomer.class);
                intent.putExtra("operasi","uang kembali");
                startActivity(intent);
            }
        });

        RelativeLayout btn_uangkembali = (RelativeLayout) findViewById(R.id.rl_depositcust);
        btn_uangkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MenuOmegaFB.this, ActivityDepositCustomer.class);
                intent.putExtra("operasi","top up");
                startActivity(intent);
            }
        });

        RelativeLayout btn_depositcustomer = (RelativeLayout) findViewById(R.id.rl_pos);
        btn_depositcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while klik_button is true is dropped silently. Staff with jabatan_staff
                // "WAITRESS" get a toast instead, and klik_button stays false.
                if (!klik_button) {
                    if (!Login_Activity.jabatan_staff.equals("WAITRESS")){
                        klik_button = true;
                        // From HONEYCOMB on, plain execute runs tasks one at a time. The thread
                        // pool lets ChoosePOS run alongside the connect task started in
                        // initOnCreate.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                            new ChoosePOS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new ChoosePOS().execute();
                    }else{
                        Toast.makeText(ctx, "You cannot access this feature", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        RelativeLayout btn_request = (RelativeLayout) findViewById(R.id.rl_request);
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuOmegaFB.this, ActivityRequestOrder.class);
                startActivity(intent);
            }
        });

        RelativeLayout btn_depositcustomer2 = (RelativeLayout) findViewById(R.id.rl_so);
        btn_depositcustomer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // modePos 1 or SO-only mode opens the SO register straight away, with no data
                // check. Otherwise ChooseSO makes sure the item and category data exist first.
                if (Setting_variabel_OC.modePos==1 || Setting_variabel_OC.mobile_Pos_as_SO_Only){
                    Intent intent = new Intent(getApplicationContext(), ActivityRegisterNotaSO.class);
                    startActivity(intent);
                }else{
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        new ChooseSO().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new ChooseSO().execute();
                }
            }
        });

        // Despite the variable name, this tile opens the outstanding purchase search.
        RelativeLayout btn_jualpulsa = (RelativeLayout) findViewById(R.id.rl_outstandingpembelian);
        btn_jualpulsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuOmegaFB.this, ActivitySearchOutstandingPembelian.class);
                startActivity(intent);
            }
        });

        RelativeLayout btn_orderprogress = (RelativeLayout) findViewById(R.id.rl_orderprogress);
        btn_orderprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuOmegaFB.this, ActivityOrderProgress.class);
                startActivity(intent);
            }
        });

        RelativeLayout btn_terimatiket = (RelativeLayout) findViewById(R.id.rl_back);
        btn_terimatiket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the menu and returns to the previous activity in the task.
                finish();
            }
        });

        RelativeLayout btn_order_add = (RelativeLayout) findViewById(R.id.rl_transferrequest);
        btn_order_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MenuOmegaFB.this, ActivityPreEntryTransReq.class);
                startActivity(intent);
            }
        });

        RelativeLayout btn_statusprepos = (RelativeLayout) findViewById(R.id.rl_statusprepos);
        btn_statusprepos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MenuOmegaFB.this, ActivityStatusPrePOS.class);
                startActivity(intent);
            }
        });

        RelativeLayout btn_kitchenview = (RelativeLayout) findViewById(R.id.rl3);
        btn_kitchenview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same WAITRESS block as the POS tile, here applied to the kitchen view. The
                // next tile, ready-to-serve, does the same.
                if (!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                    Intent intent = new Intent(ctx, ActivityKitchenView.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(ctx, "You cannot access this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });

        RelativeLayout btn_terimamakanan = (RelativeLayout) findViewById(R.id.rl4);
        btn_terimamakanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                    Intent intent = new Intent(ctx, ActivityReadyToServe.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(ctx, "You cannot access this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });

        RelativeLayout btn_about = (RelativeLayout) findViewById(R.id.rl_center_icon);
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FungsiDialog.dialogAbout(ctx);
            }
        });

        // Created once and reused by onResume for the status check and by the payment button.
        fungsiCekPembayaranOmega = new FungsiCekPembayaranOmega(ctx);

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

        // Sends a "TERIMA" request of type "OC" through Login_Activity.connectTask. Its replies
        // arrive in handler_status. onResume starts the same task.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();

        // Orders queued in Login_Activity.antrian open ActivityRequestOrder. The queue is cleared
        // at once, so the next resume does not open it again for the same entries.
        if (Login_Activity.antrian.size() > 0) {
            Intent intent = new Intent(ctx, ActivityRequestOrder.class);
            ((Activity) ctx).startActivityForResult(intent, 1);

            Login_Activity.antrian.clear();
        }

        // Fills txt_akan_expired with the expiry or free-version state.
        FungsiUmum.cekExpiredAtauFree(ctx, txt_akan_expired, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // setup must run before start and connect, because it builds the
                    // service_bluetooth that both calls use.
                    setup();

                    service_data_io.start();

                    // device_list returns the picked device's MAC address under
                    // EXTRA_DEVICE_ADDRESS.
                    address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);

                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                    Log.d(TAG, "Alamat: " + address);

                    // Stored before connect, so that when mHandler gets MESSAGE_DEVICE_NAME it
                    // saves the address of this device.
                    MAC_address = address;

                    service_data_io.connect(device);
                } else {
                    if (pDialogConnect != null)
                        pDialogConnect.dismiss();
                }
                break;
            case REQUEST_ENABLE_BT:
                Log.e("enable bt", "oke");
                if (resultCode == Activity.RESULT_OK) {
                    Intent serverIntent = new Intent(this, device_list.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                } else {
                    if (pDialogConnect != null)
                        pDialogConnect.dismiss();
                }
        }
    }

    /**
     * Builds a new service_bluetooth bound to ctx and mHandler, so every event from it reaches
     * mHandler.
     */
    public static void setup() {
        Log.d(TAG, "setup()");
        service_data_io = new service_bluetooth(ctx, mHandler);
        output_string = new StringBuffer("");
    }

    // Sets the branch's transaction date to today once a full day has passed since the last one
    private String updtKategori() {
        // Takes three parameters. The first is the branch code for the temporary Kategori copy,
        // the second is the new TglTransaksi, and the third is the branch code in the UPDATE. The
        // date check itself runs on the server.
        String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang=?"
                + "  select distinct r.Grup,TglTransaksi from rentobject r, #kategori k where r.kode like k.cabang +'%'  declare @TglSekarang datetime, @TglTransaksi datetime  declare @batas1hari datetime  set @TglSekarang  = (select getdate())  set @TglTransaksi = (select TglTransaksi from #Kategori)  set @batas1hari   = (select convert (char(5), Batas1hari,108)from #Kategori)  if (@TglSekarang-(@TglTransaksi+@batas1hari)) >= 1  begin  update kategori  set TglTransaksi = ?  where cabang = ?  end ";
        String hasil;
        try {
            Calendar calendar = Calendar.getInstance();
            // Today's date as an eight-digit year-month-day string, bound to the UPDATE's
            // TglTransaksi.
            String tgl = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
            PreparedStatement statement = Login_Activity.koneksiku.conn.prepareStatement(query);
            statement.setString(1, Login_Activity.kodeKat);
            statement.setString(2, tgl);
            statement.setString(3, Login_Activity.kodeKat);
            Log.w("Tgl", tgl);
            Log.w("query", query);
            // The batch is sent as one statement. Reaching the next line means success, so the
            // method returns "".
            statement.executeUpdate();
            status_sukses = 1;
            hasil = "";
        } catch (Exception e) {
            // Failures map to the codes the tasks parse. A null message gives "ERROR:null", a
            // message containing "close" or "socket" gives "ERROR:Reconnecting", and anything else
            // gives "ERROR".
            status_sukses = 0;
            if (e.getMessage() == null) {
                Log.e("getmessage null", "null");
                hasil = "ERROR:null";
            } else {
                hasil = "ERROR";
            }
            if (e.getMessage() != null) {
                Log.e("getmessage", e.getMessage().toString());
            }
            // This check runs after the first one, so a connection-type message overrides the
            // plain "ERROR". Only in this case is the text kept in pesan_error.
            if (e.getMessage() != null
                    && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                pesan_error = e.getMessage().toString();
                hasil = "ERROR:Reconnecting";
            }
        }
        return hasil;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("resume menuomega", "" + Login_Activity.exit);

        activity_menuomegafb = true;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();

        if (Login_Activity.antrian.size() > 0) {
            Intent intent = new Intent(ctx, ActivityRequestOrder.class);
            ((Activity) ctx).startActivityForResult(intent, 1);

            Login_Activity.antrian.clear();
        }

        // finish() does not stop this method, so the badge, title and payment checks below still
        // run on an exiting screen.
        if (Login_Activity.exit) {
            finish();
        }

        setTotalNotification(Login_Activity.listNewsInfoCount);

        checkOmegaVersionTitle();

        fungsiCekPembayaranOmega.cekStatusBayar();
    }

    @Override
    protected void onPause() {
        Log.e("onPause", "onPause menuomega");
        // Clearing the flag here and in onStop means forwarded REFRESH and CONFIRM messages carry
        // false while the screen is not in front.
        activity_menuomegafb = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("onStop", "onStop menuomega");

        activity_menuomegafb = false;

        super.onStop();
    }

    private void checkOmegaVersionTitle(){
        FungsiUmum fungsiUmum = new FungsiUmum(ctx);
        // FungsiUmum sets the app name shown in mTxvAppName.
        fungsiUmum.ubahNamaAppDiMenu(mTxvAppName);
    }

    @Override
    public void setTotalNotification(int total) {
        // The count text is set even when it is zero. INVISIBLE hides the badge for zero but keeps
        // its layout space, so the icon does not shift.
        mTxvNotification.setText(total+"");

        if (total != 0) {
            mTxvNotification.setVisibility(View.VISIBLE);
        } else {
            mTxvNotification.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNotificationBtnClick() {
        // Each tap creates a new NewsInfoFragment and shows it with an empty tag.
        FragmentManager fm = getFragmentManager();
        NewsInfoFragment newsInfoFragment = new NewsInfoFragment();
        newsInfoFragment.show(fm, "");
    }

    private View.OnClickListener onNotificationBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onNotificationBtnClick();
        }
    };

    private View.OnClickListener onPaymentBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When online payment is allowed, the payment URI opens in an external viewer. The
            // checker is flagged before leaving, and onResume calls cekStatusBayar when the user
            // comes back. Otherwise only a warning dialog is shown.
            if (Setting_variabel_OC.bisaBayarOnline) {
                Uri uri = Uri.parse(Utility.getPaymentUri());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);

                fungsiCekPembayaranOmega.setDariWebPembayaran(true);
            }else{
                FungsiDialog.pesan_peringatan("You cannot use this online payment feature. Please contact our customer service.",false,"",ctx);
            }
        }
    };

    /**
     * Makes sure local item and category data exist before opening the SO register. pesan stays ""
     * on success or carries the downloadAll error code.
     */
    class ChooseSO extends AsyncTask<String, String, String> {
        Intent intent;
        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MenuOmegaFB.this);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            intent = new Intent(getApplicationContext(), ActivityRegisterNotaSO.class);

            // Creates the tables first, so the count below has tables to read.
            dbHelp.createTable(db);

            // A count of 0 means the local data is empty and everything is downloaded. Any other
            // count reuses the existing data unchanged.
            if (dbHelp.CekJumlahIsiBarangDanKategori(db) == 0) {
                Log.i("data varian db", "kosong");
                pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
            } else {
                Log.i("data varian db", "ada");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            // An empty pesan means the data is ready, so the SO register opens. Any other value is
            // treated as a connection error.
            if (pesan.equals("")) {
                startActivityForResult(intent, 1);

                klik_button = false;
            } else {
                klik_button = false;
                if (pesan.equals("ERROR")) {
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                } else {
                    // Splits codes such as "ERROR:Reconnecting" into ["ERROR", "Reconnecting"].
                    // The second part decides whether a reconnect starts, and both "null" and
                    // "Reconnecting" trigger reconnecting2.
                    String kode_error[] = pesan.split(":");

                    if (kode_error[1].contains("null")) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }

                    if (kode_error[1].contains("Reconnecting")) {
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }
        }
    }

    /**
     * Prepares data for the POS table picker. Existing menu data is kept and only its pending
     * orders are cleared. Otherwise everything is downloaded. state_query is true for the whole
     * run.
     */
    class ChoosePOS extends AsyncTask<String, String, String> {
        Intent intent;
        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MenuOmegaFB.this);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            state_query = true;
        }

        @Override
        protected String doInBackground(String... args) {
            intent = new Intent(getApplicationContext(), PilihMejaGuestMenu.class);
            intent.putExtra("JenisApp", "POS");

            try {
                // Any category row with jenis 1 for the current branch counts as existing data.
                // Only the first row is read before the cursor is closed.
                dbCursor = db.rawQuery("SELECT KodeMenu FROM kategori" +
                        " where Cabang=? and jenis=1", new String[]{Login_Activity.kodeKat});

                boolean ada = dbCursor.moveToNext();
                dbCursor.close();
                if (ada) {
                    // With data already present, clearPesanan runs, so the picker opens without
                    // leftover orders.
                    dbHelp.clearPesanan(db);
                    Log.i("db", "exist then clear");
                } else {
                    Log.i("db", "create");
                    pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
                }
            } catch (Exception e) {
                // A failed query is handled by wiping the local data, recreating the tables and
                // downloading again. pesan then holds the outcome of that download.
                Log.i("db", "fail then create");
                dbHelp.clearData(db);
                dbHelp.createTable(db);
                pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            if (pesan.equals("")) {
                // SINGLE_TOP together with REORDER_TO_FRONT brings an existing PilihMejaGuestMenu
                // in this task to the front instead of stacking a second one.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Set before the picker starts, so the shared jenisapp reads "POS" when the next
                // screen runs.
                Login_Activity.jenisapp = "POS";

                startActivityForResult(intent, 1);

                klik_button = false;
            } else {
                klik_button = false;
                if (pesan.equals("ERROR")) {
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                } else if (!pesan.equals("")) {
                    // Parses error codes the same way as ChooseSO. For example, "ERROR:null" gives
                    // a second part containing "null", which logs and starts reconnecting2.
                    String kode_error[] = pesan.split(":");

                    if (kode_error[1].contains("null")) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }

                    if (kode_error[1].contains("Reconnecting")) {
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }

            // Cleared after both the success and error branches, so state_query is false again
            // once loading ends either way.
            state_query = false;
        }
    }

}
