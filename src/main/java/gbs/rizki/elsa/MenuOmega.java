/*
 * Runs the app's main menu screen: a grid of tiles and a side drawer whose entries depend on staff
 * role, version and offline mode, and which open the point-of-sale, guest menu, order hub, report,
 * master, logistic and setting screens. Tile clicks build ItemMenu trees and pass them to
 * onClickMenu. onClickMenu either starts a flow itself or hands the item to munculSubMenu, which
 * fills and opens the drawer, and drawer clicks are then dispatched by item tag. Flows that need
 * an accounting period first set tipe_menu and then call FungsiCekPeriode, whose callback
 * initSelesaiCekPeriode reads tipe_menu to choose the AsyncTask that opens the target screen. The
 * static fields ctx, db, dbHelp and pDialog are shared with the static helpers, the handlers and
 * the tasks, so initOnCreate must run before any of them.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import gbs.dashboard.DashBoard;
import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.CustomExpandableListView;
import gbs.rizki.fungsi.FungsiAsynctask;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekDeviceIDOCMasterpengguna;
import gbs.rizki.fungsi.FungsiCekLogin;
import gbs.rizki.fungsi.FungsiCekPembayaranOmega;
import gbs.rizki.fungsi.FungsiCekPeriode;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiDownloadAll;
import gbs.rizki.fungsi.FungsiExportDatabaseSqlite;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiNotifPopUp;
import gbs.rizki.fungsi.FungsiPilihCabang;
import gbs.rizki.fungsi.FungsiSetTampilan;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfaceDownloadAll;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.NonScrollListView;
import gbs.rizki.fungsi.OfflineDataSyncTask;
import gbs.rizki.fungsi.TextViewOpenSans;
import gbs.rizki.kitchenorder.ActivityKitchenView;
import gbs.rizki.kitchenorder.ActivityOrderProgress;
import gbs.rizki.kitchenorder.ActivityReadyToServe;
import gbs.rizki.kitchenorder.ActivityRegisterUnapprovedFinancial;
import gbs.rizki.master.ActivityBeliB2B;
import gbs.rizki.master.ActivityEditCompany;
import gbs.rizki.master.ActivityEntryBank;
import gbs.rizki.master.ActivityEntryJasaKategori;
import gbs.rizki.master.ActivityEntryJenisRestoran;
import gbs.rizki.master.ActivityEntryStatusPrePos;
import gbs.rizki.master.ActivityJualB2B;
import gbs.rizki.master.ActivityKategoriBarang;
import gbs.rizki.master.ActivityOpname;
import gbs.rizki.master.ActivityPreEntryBarang;
import gbs.rizki.master.ActivityPreEntryEWallet;
import gbs.rizki.master.ActivityPreEntryGudang;
import gbs.rizki.master.ActivityPreEntryHoliday;
import gbs.rizki.master.ActivityPreEntryIngredient;
import gbs.rizki.master.ActivityPreEntryJasaKategoriKapasitas;
import gbs.rizki.master.ActivityPreEntryMasterUnitExclusion;
import gbs.rizki.master.ActivityPreEntryModifier;
import gbs.rizki.master.ActivityPreEntryNomorRangka;
import gbs.rizki.master.ActivityPreEntryNotaBeli;
import gbs.rizki.master.ActivityPreEntryPO;
import gbs.rizki.master.ActivityPreEntryPaket;
import gbs.rizki.master.ActivityPreEntryPelanggan;
import gbs.rizki.master.ActivityPreEntryPoint;
import gbs.rizki.master.ActivityPreEntryRO;
import gbs.rizki.master.ActivityPreEntrySD;
import gbs.rizki.master.ActivityPreEntrySDJasa;
import gbs.rizki.master.ActivityPreEntrySales;
import gbs.rizki.master.ActivityPreEntryService;
import gbs.rizki.master.ActivityPreEntryShift;
import gbs.rizki.master.ActivityPreEntryStaff;
import gbs.rizki.master.ActivityPreEntryStockConversion;
import gbs.rizki.master.ActivityPreEntrySupplier;
import gbs.rizki.master.ActivityPreEntryUnit;
import gbs.rizki.master.ActivityPreEntryUnitBrand;
import gbs.rizki.master.ActivityPromoBroadcast;
import gbs.rizki.master.ActivityPromoVoucher;
import gbs.rizki.master.ActivityUsage;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityDepositCustomer;
import gbs.rizki.menuresto.ActivityOutStandingPurchaseOrder;
import gbs.rizki.menuresto.ActivityPreEntryTransReq;
import gbs.rizki.menuresto.ActivityPrePenerimaanIntransit;
import gbs.rizki.menuresto.ActivityProductVisibility;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.ActivitySettingDelivery;
import gbs.rizki.menuresto.ActivityStatusPrePOS;
import gbs.rizki.menuresto.ActivityTransferStock;
import gbs.rizki.menuresto.Activity_CustomerView;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenu;
import gbs.rizki.menuresto.ItemsAndAdapter.SubMenuExpandNavigasiAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.SubMenuNavigasiAdapter;
import gbs.rizki.menuresto.MCrypt;
import gbs.rizki.menuresto.pos.ActivityRegisterNotaSO;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.model.OfflineEnum;
import gbs.rizki.report.ActivityCashierReport;
import gbs.rizki.report.ActivityCustomerReport;
import gbs.rizki.report.ActivityGrossItemReport;
import gbs.rizki.report.ActivityRegisterPOSInvoiceReport;
import gbs.rizki.report.ActivityRegisterPOSReport;
import gbs.rizki.report.ActivitySalesReport;
import gbs.rizki.report.ActivitySetoranKasirReport;
import gbs.rizki.report.ActivityStokAkhirPerTanggalReport;
import gbs.rizki.report.ActivitySummarySalesReport;
import gbs.rizki.report.ActivityTotalOmzetReport;
import gbs.rizki.report.ActivityTrackingReport;
import gbs.rizki.report.ActivityUsageDetailReport;
import gbs.rizki.report.reportlist_Activity_Parsing;
import gbs.rizki.report.reportlist_MainActivity;
import gbs.rizki.setting.ActivityDualScreenSetting;
import gbs.rizki.setting.ActivityOption;
import gbs.rizki.setting.ActivityPrinterSetting;
import gbs.rizki.setting.DialogAbsensi;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Implements InterfaceCekPeriode so FungsiCekPeriode can call back initSelesaiCekPeriode,
 * NewsInfoInterface.Menu for the notification badge and button, and InterfaceUmum.interfaceMenu so
 * generated menu tiles can call onClickMenu. The AnimationListener callbacks at the end of the
 * class are empty.
 */
public class MenuOmega extends AbstractAllActivity implements InterfaceCekPeriode,
        NewsInfoInterface.Menu, InterfaceUmum.interfaceMenu, Animation.AnimationListener {

    /**
     * Set to this activity in initOnCreate. The static methods (sendConfirmCustView,
     * pesan_peringatan_expired, doBindService, updtKategori) and the handlers read it, so they
     * require the activity to have been created first.
     */
    static Context ctx;
    /**
     * Timeout task built near the end of initOnCreate that dismisses pDialog and stops the printer
     * search; handler_get_address removes it from handlerstop when an address arrives before the
     * timeout.
     */
    Runnable stopfindaddress;
    /**
     * One progress dialog reference shared by LoadDataSync, CekPeriode, ChooseSO,
     * ChooseBukuMenuAtauRequestOrder and SetTampilanMenuUtama, and by the printer-search code.
     * Each task assigns a new dialog in onPreExecute and dismisses whatever pDialog holds in
     * onPostExecute.
     */
    static ProgressDialog pDialog;
    static ProgressDialog pDialogConnect;
    /**
     * Set to true by doBindService right after the bind request, which is before the connection
     * callback has delivered the service.
     */
    static boolean mIsBound;
    /**
     * Set by mConnection when PrintService connects and reset to null when it disconnects, so
     * every use must allow for null.
     */
    public static PrintService tcpclient;
    static Timer timersplash;
    static Handler handler;
    /**
     * True while the screen is in the foreground: it is set in initOnCreate and onResume and
     * cleared in onPause and onStop. handler_status passes it to FungsiCek when it forwards order
     * messages.
     */
    static boolean activity_menuomega = false;
    static Runnable run_disable;
    CariPrinter cp;
    Handler handlerstop;
    String address;
    File file;
    private RelativeLayout mBtnNotification;
    private Button mBtnPayment;
    private TextView mTxvNotification;
    private TextView mTxvAppName;
    private TextView txt_akan_expired;
    private AlertDialog showdialog_share;
    FungsiNotifPopUp fungsiNotif;
    FungsiCekPeriode fungsiCekPeriode;
    FungsiDownloadAll downloadAllData;
    DrawerLayout dLayout;
    ArrayList<ItemMenu> listItemMenu;
    RelativeLayout rl_menu_kiri;
    RelativeLayout rl_tombol_setting, rl_tombol_share;
    LinearLayout ll_isi_menu_landscape,ll_isi_menu_potrait;
    ImageView iv_icon_menu_navigasi;
    TextViewOpenSans txt_nama_menu_navigasi;
    NonScrollListView lv_menu_navigasi;
    CustomExpandableListView lv_menu_expand_navigasi;
    RelativeLayout hsv_landscape,sv_potrait;
    public static ArrayList<String> gambar = new ArrayList<String>();
    RelativeLayout lin1, lin2, lin3, lin4, lin5, lin6;
    RelativeLayout Button01;
    RelativeLayout rl_menu_1,
            rl_list_notaSO,
            rl_menu_4,
            rl_logistik,
            rl_master;
    ImageView iv_master;
    RelativeLayout rl_notif;
    LinearLayout lin_notif;
    ImageButton btn_close_notif;
    /**
     * Writable database opened in initOnCreate from dbHelp. It is static so that the static table
     * dialog, the tasks and sendConfirmCustView can reach it.
     */
    public static SQLiteDatabase db = null;
    public static Cursor dbCursor = null;
    /**
     * Helper created together with db in initOnCreate; all local-settings reads and writes in this
     * class go through it.
     */
    public static DatabaseHelper dbHelp = null;
    private static String namadevice_connect = null;
    /**
     * Filled at the end of initOnCreate from BluetoothAdapter.getDefaultAdapter, which returns
     * null on devices without Bluetooth.
     */
    public static BluetoothAdapter bluetooth_adapter = null;
    private static service_bluetooth service_data_io = null;
    static String MAC_address = "";
    File SDCardRoot = Environment.getExternalStorageDirectory();
    int pos = 0;
    /**
     * Holds "POS", "GUESTMENU", "ORDERHUB" or "SO". It is set just before each prosesCekPeriode
     * call, because initSelesaiCekPeriode reads it later to decide which screen to open.
     */
    String tipe_menu = "";
    public ProgressDialog dialog;
    /**
     * Backing list handed to subMenuAdapter in initOnCreate. munculSubMenu replaces its contents
     * in place instead of assigning a new list, because the adapter keeps this same reference.
     */
    ArrayList<ItemMenu> listSubMenuNavigasi = new ArrayList<ItemMenu>();
    /**
     * Group headers of the expandable master list. Position i in this list is group position i in
     * lv_menu_expand_navigasi and is the key for that group's children in listSubMenuBodyNavigasi.
     */
    ArrayList<ItemMenu> listSubMenuHeaderNavigasi = new ArrayList<ItemMenu>();
    /**
     * Maps each header ItemMenu to its child entries. The lin5 tile rebuilds it and reads it back
     * through the header objects themselves.
     */
    HashMap<ItemMenu, ArrayList<ItemMenu>> listSubMenuBodyNavigasi = new HashMap<ItemMenu, ArrayList<ItemMenu>>();
    SubMenuNavigasiAdapter subMenuAdapter;
    SubMenuExpandNavigasiAdapter subMenuExpandAdapter;

    /**
     * Tag values compared with ItemMenu.getTag() in the drawer click handler and in onClickMenu. A
     * changed value must also be changed wherever the same text is written literally, for example
     * "IDMASTER" in the lin5 tile and in onClickMenu.
     */
    final String idTombolPOS = "IDPOS";
    final String idTombolGuestMenu = "IDGUESTMENU";
    final String idTombolBestSelling = "IDBESTSELLING";
    final String idTombolMinimumStock = "IDMINIMUMSTOCK";
    final String idTombolFoodAndBeveragesCost = "IDFOODANDBEVERAGECOST";
    final String idTombolSalesMargin = "IDSALESMARGIN";
    final String idTombolTrackingReport = "IDTRACKINGREPORT";
    final String idTombolTrackingHistoryReport = "IDTRACKINGHISTORYREPORT";
    final String idTombolMaster = "IDMASTER";
    final String idTombolCustDisplay = "IDCUSTDISPLAY";
    final String idTombolOrderHub = "IDORDERHUB";
    final String idTombolTopUpMerchantPay = "IDTOPUPMERCHANTPAY";
    final String idTombolRefundMerchantPay = "IDREFUNDMERCHANTPAY";
    final String idTombolUpdateOC = "IDUPDATEOC";
    final String idTombolSwitchOnline = "IDSWITCHONLINE";
    final String idTombolSatuMejaSatuGuestMenu = "IDSATUMEJASATUGUESTMENU";
    final String idTombolCheckInternetLoginOfflineMode = "IDCHECKINTERNETLOGINOFFLINEMODE";
    final String IDSyncData = "IDYNCDATA";
    final String idTombolImportMenu = "IDIMPORTMENU";
    final String idTombolCompanyProfile = "IDCOMPANYPROFILE";
    final String idTombolDownloadData = "IDDOWNLOADDATA";
    final String idTombolAbout = "IDABOUT";
    final String idUbahCabang = "IDUBAHCABANG";
    final String idElsaConnection = "IDELSACONNECTION";
    final String idTombolSignOut = "IDSIGNOUT";
    final String idTombolDashboard = "IDDASHBOARD";
    final String idTombolOmzetReport = "OMZETREPORT";
    final String idTombolsalesReport = "SALESREPORT";
    final String idTombolListOutstandingSO = "IDLISTOUTSTANDINGSO";
    final String idSinkronisasiManual = "IDSINKRONISASIMANUAL";
    final String idExportDatabase = "IDEXPORTDATABASE";
    final String idimportDatabase = "IDIMPORTDATABASE";
    final String idPromoBroadcast="IDPROMOBROADCAST";
    final String idSettingMarketplace = "marketPlace";
    /**
     * Marketplace alias loaded by checkIdeKulinerAlias. An empty value keeps the share button
     * hidden; a non-empty value becomes the last path segment of the shared link.
     */
    String ide_kuliner = "";
    /**
     * Message built by handler_status for order notices and read by the FungsiCek call made in the
     * same step.
     */
    Message msgOrder = null;
    FungsiCekPembayaranOmega fungsiCekPembayaranOmega;
    /**
     * Created on the first branch-change click and reused afterwards.
     */
    FungsiPilihCabang fungsiPilihCabang = null;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";


    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    private static final String TAG = "Tes Bluetooth";
    private static final boolean D = true;
    private static StringBuffer output_string;
    int lastOrientation = 0;
    /**
     * Each flag is set once the two-row menu has been built for that orientation, so
     * fungsiUbahPosisiDevice builds each layout at most once per activity instance.
     */
    boolean posisiPotrait, posisiLandscape;
    Animation slideUp, slideDown;

    /**
     * Static connection used by doBindService to keep the bound PrintService in tcpclient.
     */
    private static ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // Casting the binder to PrintService.LocalBinder follows the local-binder pattern and
            // only works when the service runs in the same process.
            tcpclient = ((PrintService.LocalBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            tcpclient  = null;
        }
    };

    /**
     * Receives status messages through fungsiKirimFirebase once onResume or UpdateTglKategori
     * registers it. Messages are dispatched on the "status" string of their bundle, and a message
     * without a status is ignored.
     */
    Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // OK and ERR report the result of a reconnect started through
            // Login_Activity.reconnecting2 with this handler.
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (status.equals("ERR")) {
                    Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                } else if (status.equals("ConfirmCustomerView")) {
                    // The payload is '#'-separated and begins with '#'. For isi "#a#b#c", split
                    // gives an empty first element followed by a, b and c, so paket[3] is c, the
                    // requesting address.
                    String isi = msg.getData().getString("isi");
                    final String[] paket = isi.split("#");
                    // Payloads marked #RESEND# are skipped, so a repeated request does not produce
                    // a second dialog.
                    if (!isi.contains("#RESEND#")) {
                        // An address already stored by sendConfirmCustView(true, ...) is accepted
                        // without asking again.
                        Cursor cursor = dbHelp.cekEmailCustView(paket[3]);
                        if (cursor.getCount() > 0) {
                            sendConfirmCustView(true, paket[3]);
                        } else {
                            // The dialog cannot be cancelled, so the user has to answer; either
                            // button sends the matching yes or no reply through
                            // sendConfirmCustView.
                            new AlertDialog.Builder(ctx).setCancelable(false).setTitle("CONFIRMATION")
                                    .setMessage("Do you want to accept request from " + paket[3] + "?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendConfirmCustView(true, paket[3]);
                                            dialog.cancel();
                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendConfirmCustView(false, paket[3]);
                                            dialog.cancel();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                        // Closing the cursor here is fine because the dialog listeners hold only
                        // paket, not the cursor.
                        cursor.close();
                    }
                } else if (!status.equals("REFRESH") && !status.equals("CONFIRM")
                        && !status.equals("CANCELORDERHUB")) {
                    if (status.equals("ConfirmCustomerView")) {
                        String isi = msg.getData().getString("isi");
                        final String[] paket = isi.split("#");
                        if (!isi.contains("#RESEND#")) {
                            Cursor cursor = dbHelp.cekEmailCustView(paket[3]);
                            if (cursor.getCount() > 0) {
                                sendConfirmCustView(true, paket[3]);
                            } else {
                                new AlertDialog.Builder(ctx).setCancelable(false).setTitle("CONFIRMATION")
                                        .setMessage("Do you want to accept request from " + paket[3] + "?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                sendConfirmCustView(true, paket[3]);
                                                dialog.cancel();
                                            }
                                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                sendConfirmCustView(false, paket[3]);
                                                dialog.cancel();
                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                            }
                            cursor.close();
                        }
                    } else if (status.equals("CloseNotifPopUp") && fungsiNotif != null) {
                        fungsiNotif.aksiDiNotif(2);
                    }
                } else {
                    // REFRESH, CONFIRM and CANCELORDERHUB all end up here and are re-packed as a
                    // CONFIRM message carrying the same isi.
                    InterfaceUmum.interNotif notifOrder = new InterfaceUmum.interNotif() {
                        @Override
                        public void onClick() {
                            Log.e("menu omega", "terima acp");
                            FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx, msgOrder, activity_menuomega);
                        }
                    };
                    // msgOrder has to be assigned before notifOrder.onClick runs, because onClick
                    // reads the field rather than a parameter.
                    msgOrder = handler_status.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "CONFIRM");
                    bundle.putString("isi", msg.getData().getString("isi"));
                    msgOrder.setData(bundle);
                    notifOrder.onClick();
                }
            }
        }
    };

    /**
     * When a printer search reports "ADDRESS", this stops the search, closes the wait dialog and
     * cancels the stopfindaddress timeout so the timeout does not run afterwards.
     */
    Handler handler_get_address = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null && status.equals("ADDRESS")) {
                Log.e("berhasil", "reconnect");
                cp.stopfind();
                pDialog.dismiss();
                handlerstop.removeCallbacks(stopfindaddress);
            }
        }
    };

    /**
     * Builds the whole screen. It opens the database, wires each tile and drawer list to its
     * handler, applies role, expiry and offline visibility, restores an open submenu, and starts
     * the transaction-date update.
     */
    @Override
    public void initOnCreate() {
        // Installed first so that crashes during the rest of setup also go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.menu_omega);


        // finish() only schedules the close, so the rest of this setup still runs after an exit
        // request.
        if(Login_Activity.exit) finish();

        // Marks that this screen has been opened at least once.
        Setting_variabel_OC.activityMenuOmegaPernahDibuka = true;

        ctx = this;
        activity_menuomega = true;
        // The helper is stored in dbHelp and its writable database in db in one step; createTable
        // runs next so the tables exist before any handler queries them.
        db = (dbHelp = new DatabaseHelper(this)).getWritableDatabase();
        dbHelp.createTable(MenuOmega.db);

        mBtnNotification = (RelativeLayout) findViewById(R.id.btn_notification);
        // The notification button starts hidden even though its click listener is attached.
        mBtnNotification.setVisibility(View.GONE);
        mBtnNotification.setOnClickListener(onNotificationBtnClickListener);
        mTxvNotification = (TextView) findViewById(R.id.txv_jumlahnotif);
        mBtnPayment = (Button) findViewById(R.id.btn_payment);
        mBtnPayment.setOnClickListener(onPaymentBtnClickListener);
        mTxvAppName = (TextView)findViewById(R.id.txt_nama);
        // onResume calls registerReceiver on this object without a null check, so it relies on
        // this line having run.
        fungsiNotif = new FungsiNotifPopUp(ctx);

        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rl_menu_kiri = (RelativeLayout) findViewById(R.id.rl_menu_kiri);
        rl_tombol_setting = (RelativeLayout) findViewById(R.id.rl_tombol_setting);
        rl_tombol_share = (RelativeLayout) findViewById(R.id.rl_tombol_share);
        ll_isi_menu_landscape = (LinearLayout) findViewById(R.id.ll_isi_menu_landscape);
        ll_isi_menu_potrait = (LinearLayout) findViewById(R.id.ll_isi_menu_potrait);
        iv_icon_menu_navigasi = (ImageView) findViewById(R.id.iv_icon_menu_navigasi);
        txt_nama_menu_navigasi = (TextViewOpenSans) findViewById(R.id.txt_nama_menu_navigasi);
        lv_menu_navigasi = (NonScrollListView) findViewById(R.id.lv_menu_navigasi);
        lv_menu_expand_navigasi = (CustomExpandableListView) findViewById(R.id.lvExp_menu);
        hsv_landscape = (RelativeLayout) findViewById(R.id.hsv_landscape);
        sv_potrait = (RelativeLayout) findViewById(R.id.sv_potrait);


        lin1 = (RelativeLayout) findViewById(R.id.lin1);
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ItemMenu> listSubMenuNavigasi = new ArrayList<ItemMenu>();
                // The POS item gets an empty submenu. onClickMenu handles the idTombolPOS tag by
                // starting the period check and does not open the drawer, so this submenu is never
                // shown while the drawer is closed.
                ItemMenu itemMenuPOS = new ItemMenu(idTombolPOS, "POS & GUEST MENU",
                        R.drawable.pos_icon,
                        "Point Of Sale", true, new ArrayList<ItemMenu>(),
                        new ItemMenu(idTombolGuestMenu, "GUEST MENU", R.drawable.bukumenu, null));
                onClickMenu(itemMenuPOS);
            }
        });

        lin2 = (RelativeLayout) findViewById(R.id.lin2);
        lin2.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                ArrayList<ItemMenu> listItemMenu = new ArrayList<ItemMenu>();

                // A TAX user gets only the report list entry.
                if (Login_Activity.jabatan_staff.equals("TAX")) {
                    listItemMenu.add(new ItemMenu("reportlist", "REPORTLIST", R.drawable.report_icon, reportlist_MainActivity.class));
                } else {
                    // When the cashier's reports are restricted, or in offline mode, only the
                    // cashier and register POS reports are offered.
                    if (FungsiCek.isKasirPenjualanInvisibleLaporan() || Setting_variabel_OC.OFFLINE_MODE) {
                        listItemMenu.add(new ItemMenu("cashierReport", "CASHIER REPORT", R.drawable.report_icon, ActivityCashierReport.class));
                        listItemMenu.add(new ItemMenu("registerPosReport", "REGISTER POS", R.drawable.report_icon, ActivityRegisterPOSReport.class));

                        if (!(Setting_variabel_OC.OFFLINE_MODE || FungsiCek.isKasirPenjualanInvisibleLaporan()))
                            listItemMenu.add(new ItemMenu(idTombolOmzetReport, "OMZET REPORT",
                                    R.drawable.report_icon, ActivityTotalOmzetReport.class));
                    } else {
                        // Full report set. The best selling, minimum stock, food and beverage cost
                        // and sales margin entries share reportlist_Activity_Parsing; the drawer
                        // click handler tells them apart by tag and attaches the query text.
                        listItemMenu.add(new ItemMenu(idTombolDashboard, "DASHBOARD", R.drawable.report_icon, DashBoard.class));
                        listItemMenu.add(new ItemMenu("cashierReport", "CASHIER REPORT", R.drawable.report_icon, ActivityCashierReport.class));
                        listItemMenu.add(new ItemMenu(idTombolsalesReport, "SALES REPORT", R.drawable.report_icon, ActivitySalesReport.class));
                        listItemMenu.add(new ItemMenu("registerPosReport", "REGISTER POS", R.drawable.report_icon, ActivityRegisterPOSReport.class));
                        listItemMenu.add(new ItemMenu("reportlist", "REPORTLIST", R.drawable.report_icon, reportlist_MainActivity.class));
                        listItemMenu.add(new ItemMenu("posSummary", "POS SUMMARY", R.drawable.report_icon, ActivitySetoranKasirReport.class));
                        listItemMenu.add(new ItemMenu(idTombolOmzetReport, "OMZET REPORT", R.drawable.report_icon, ActivityTotalOmzetReport.class));
                        listItemMenu.add(new ItemMenu("grossItemReport", "GROSS ITEM REPORT", R.drawable.report_icon, ActivityGrossItemReport.class));
                        listItemMenu.add(new ItemMenu("salesSummaryReport", "SALES SUMMARY REPORT", R.drawable.report_icon, ActivitySummarySalesReport.class));
                        listItemMenu.add(new ItemMenu("stockByDate", "STOCK BY DATE", R.drawable.report_icon, ActivityStokAkhirPerTanggalReport.class));
                        listItemMenu.add(new ItemMenu("registerInvoice", "REGISTER INVOICE", R.drawable.report_icon, ActivityRegisterPOSInvoiceReport.class));
                        listItemMenu.add(new ItemMenu(idTombolBestSelling, "BEST SELLING", R.drawable.report_icon, reportlist_Activity_Parsing.class));
                        listItemMenu.add(new ItemMenu(idTombolMinimumStock, "MINIMUM STOCK", R.drawable.report_icon, reportlist_Activity_Parsing.class));
                        listItemMenu.add(new ItemMenu(idTombolFoodAndBeveragesCost, "FOOD AND BEVERAGES COST", R.drawable.report_icon, reportlist_Activity_Parsing.class));
                        listItemMenu.add(new ItemMenu(idTombolSalesMargin, "SALES MARGIN", R.drawable.report_icon, reportlist_Activity_Parsing.class));
                        listItemMenu.add(new ItemMenu(idTombolTrackingReport, "TRACKING REPORT", R.drawable.report_icon, ActivityTrackingReport.class));
                        listItemMenu.add(new ItemMenu(idTombolTrackingHistoryReport, "HISTORY TRACKING REPORT", R.drawable.report_icon, ActivityTrackingReport.class));
                        listItemMenu.add(new ItemMenu("customerActivity", "CUSTOMER ACTIVITY", R.drawable.report_icon, ActivityCustomerReport.class));
                        listItemMenu.add(new ItemMenu("usageDetail", "USAGE DETAIL", R.drawable.report_icon, ActivityUsageDetailReport.class));
                    }
                }

                // The outstanding SO list is appended for any role when mobile POS is set to SO
                // only.
                if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                    listItemMenu.add(new ItemMenu(idTombolListOutstandingSO,
                            "LIST OUTSTANDING SO", R.drawable.report_icon,
                            ActivityRegisterNotaSO.class));
                }

                // The "report" tag has no branch in onClickMenu, so that method always shows this
                // item in the drawer.
                ItemMenu itemMenuReport = new ItemMenu("report", "DASHBOARD & REPORT", R.drawable.report_icon,
                        "Dashboard, Cashier Report, Sales Report, " +
                                "Register POS, Reportlist, POS Summary, Omzet Report", true,
                        listItemMenu);

                onClickMenu(itemMenuReport);
            }
        });

        lin3 = (RelativeLayout) findViewById(R.id.lin3);
        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ItemMenu> listSubMenuWorkInProgress = new ArrayList<ItemMenu>();
                listSubMenuWorkInProgress.add(new ItemMenu(idTombolCustDisplay,"CUSTOMER DISPLAY",R.drawable.icon_custview_menu,Activity_CustomerView.class));
                // Only customer display is available to waitress users; the remaining entries and
                // the drawer itself are reached only when this check fails.
                if(!Utility.checkJabatanMenuUtamaWaitress(ctx,false)) {
                    listSubMenuWorkInProgress.add(new ItemMenu("kitchenOrder", "KITCHEN ORDER", R.drawable.kitchen_order_icon, ActivityKitchenView.class));
                    listSubMenuWorkInProgress.add(new ItemMenu("readyToServe", "READY TO SERVE", R.drawable.ready_to_serve_icon, ActivityReadyToServe.class));
                    listSubMenuWorkInProgress.add(new ItemMenu("progressStatus", "PROGRESS STATUS", R.drawable.progres_status_icon, ActivityOrderProgress.class));
                    listSubMenuWorkInProgress.add(new ItemMenu(idTombolTopUpMerchantPay, "TOP UP MERCHANT PAY",
                            R.drawable.deposit_custumer_icon, ActivityDepositCustomer.class));
                    listSubMenuWorkInProgress.add(new ItemMenu("statusPrePOS", "STATUS PREPOS", R.drawable.kitchen_order_icon,ActivityStatusPrePOS.class));
                    // Register unapproved financial needs an administrator and a
                    // jenisUsahaKatCabangUtama value of "1".
                    if (FungsiCek.isJabatanAdministrator() && Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("1")) {
                        listSubMenuWorkInProgress.add(new ItemMenu("registerunapprovedfinancial", "REGISTER UNAPPROVED FINANCIAL", R.drawable.kitchen_order_icon, ActivityRegisterUnapprovedFinancial.class));
                    }

                    if(FungsiCek.isJabatanAdministrator()){
                        // Refund uses the same activity as top up; the drawer click handler
                        // separates them with the "operasi" extra.
                        listSubMenuWorkInProgress.add(new ItemMenu(idTombolRefundMerchantPay, "REFUND MERCHANT PAY",R.drawable.deposit_custumer_icon, ActivityDepositCustomer.class));

                    }
                    // The IDSALES tag makes onClickMenu block TAX users and show a toast instead
                    // of the drawer in offline mode.
                    ItemMenu itemMenuWorkInProgress = new ItemMenu("IDSALES", "WORK IN PROCESS",
                            R.drawable.icon_custview_menu,
                            "Customer Display, Kitchen Order, Ready To Serve, Progress Status, Status Prepos, Top up and Refund Merchant Pay", true,
                            listSubMenuWorkInProgress);
                    onClickMenu(itemMenuWorkInProgress);
                }
            }
        });

        lin4 = (RelativeLayout) findViewById(R.id.lin4);
        lin4.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                ArrayList<ItemMenu> listSubMenuOrderHub = new ArrayList<ItemMenu>();
                // Order hub has no entries; onClickMenu treats its tag as a direct action (period
                // check, or a toast when offline) and never opens the drawer for it.
                ItemMenu itemMenuOrderHub = new ItemMenu(idTombolOrderHub, "ORDER HUB", R.drawable.ide_kuliner_icon, "",
                        true, listSubMenuOrderHub);
                onClickMenu(itemMenuOrderHub);

            }
        });

        lin5 = (RelativeLayout) findViewById(R.id.lin5);
        lin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are cleared first so repeated taps do not add duplicate groups; the
                // get(0) and get(1) lookups below rely on the product header being added first and
                // the service header second.
                listSubMenuBodyNavigasi.clear();
                listSubMenuHeaderNavigasi.clear();
                ArrayList<ItemMenu> listItemMenuProduct = new ArrayList<ItemMenu>();
                listItemMenuProduct.add(new ItemMenu("product", "PRODUCT ITEM", R.drawable.master_icon, ActivityPreEntryBarang.class));
                listItemMenuProduct.add(new ItemMenu("disc", "PRODUCT DISCOUNT", R.drawable.master_icon, ActivityPreEntrySD.class));
                listItemMenuProduct.add(new ItemMenu("modifier", "PRODUCT MODIFIER", R.drawable.master_icon, ActivityPreEntryModifier.class));
                listItemMenuProduct.add(new ItemMenu("product category", "PRODUCT CATEGORY", R.drawable.master_icon, ActivityKategoriBarang.class));
                listSubMenuHeaderNavigasi.add(new ItemMenu("product_header", "PRODUCT", R.drawable.master_icon, null));
                listSubMenuBodyNavigasi.put(listSubMenuHeaderNavigasi.get(0), listItemMenuProduct);
                ArrayList<ItemMenu> listItemMenuService = new ArrayList<ItemMenu>();
                listItemMenuService.add(new ItemMenu("service", "SERVICE ITEM", R.drawable.master_icon, ActivityPreEntryService.class));
                listItemMenuService.add(new ItemMenu("discJasa", "SERVICE DISCOUNT", R.drawable.master_icon, ActivityPreEntrySDJasa.class));
                listItemMenuService.add(new ItemMenu("service category", "SERVICE CATEGORY", R.drawable.master_icon, ActivityEntryJasaKategori.class));
                // The capacity entry exists only for the car wash business type, as do the four
                // unit and vehicle entries further down.
                if (FungsiCek.isJenisUsahaCarWash()){
                    listItemMenuService.add(new ItemMenu("service category capacity", "SERVICE CATEGORY CAPACITY", R.drawable.master_icon, ActivityPreEntryJasaKategoriKapasitas.class));
                }

                listSubMenuHeaderNavigasi.add(new ItemMenu("service_header", "SERVICE", R.drawable.master_icon, null));
                listSubMenuBodyNavigasi.put(listSubMenuHeaderNavigasi.get(1), listItemMenuService);
                ArrayList<ItemMenu> listItemMenuMaster = new ArrayList<ItemMenu>();
                listItemMenuMaster.add(new ItemMenu("table", "RESTO TABLE", R.drawable.master_icon, ActivityPreEntryRO.class));
                listItemMenuMaster.add(new ItemMenu("bank", "BANK ACCOUNT", R.drawable.master_icon, ActivityEntryBank.class));
                listItemMenuMaster.add(new ItemMenu("customer", "CUSTOMER", R.drawable.master_icon, ActivityPreEntryPelanggan.class));
                listItemMenuMaster.add(new ItemMenu("supplier", "SUPPLIER", R.drawable.master_icon, ActivityPreEntrySupplier.class));
                listItemMenuMaster.add(new ItemMenu("warehouse", "WAREHOUSE", R.drawable.master_icon, ActivityPreEntryGudang.class));
                listItemMenuMaster.add(new ItemMenu("sales", "SALES PERSON", R.drawable.master_icon, ActivityPreEntrySales.class));
                listItemMenuMaster.add(new ItemMenu("ingredient", "INGREDIENT", R.drawable.master_icon, ActivityPreEntryIngredient.class));
                listItemMenuMaster.add(new ItemMenu("package", "PACKAGE", R.drawable.master_icon, ActivityPreEntryPaket.class));
                listItemMenuMaster.add(new ItemMenu("order progress status", "ORDER PROGRESS STATUS", R.drawable.master_icon, ActivityEntryStatusPrePos.class));
                listItemMenuMaster.add(new ItemMenu("ewallet","E-WALLET",R.drawable.master_icon,ActivityPreEntryEWallet.class));
                listItemMenuMaster.add(new ItemMenu("point","POINT REWARD",R.drawable.master_icon,ActivityPreEntryPoint.class));
                listItemMenuMaster.add(new ItemMenu("shift","WORKING SHIFT",R.drawable.master_icon,ActivityPreEntryShift.class));
                if(FungsiCek.isJenisUsahaCarWash()){
                    listItemMenuMaster.add(new ItemMenu("unit brand","UNIT BRAND",R.drawable.master_icon,ActivityPreEntryUnitBrand.class));
                    listItemMenuMaster.add(new ItemMenu("unit exclusion","UNIT EXCLUSION",R.drawable.master_icon,ActivityPreEntryMasterUnitExclusion.class));
                    listItemMenuMaster.add(new ItemMenu("unit","UNIT",R.drawable.master_icon,ActivityPreEntryUnit.class));
                    listItemMenuMaster.add(new ItemMenu("vehicle id","VEHICLE ID",R.drawable.master_icon,ActivityPreEntryNomorRangka.class));
                }
                listItemMenuMaster.add(new ItemMenu("holiday", "HOLIDAY", R.drawable.master_icon, ActivityPreEntryHoliday.class));
                // The flat master list goes into the drawer list. The IDMASTER branch of
                // onClickMenu also makes the expandable product and service groups visible.
                ItemMenu itemMenuMaster = new ItemMenu("IDMASTER", "MASTER", R.drawable.master_icon,
                        "Table, Product, Topping/modifier, Bank, Customer, Promo Discount, Warehouse," +
                                " Waitress/Sales Person, Supplier, Ingredient, Package Product, Service, Service Category, Order Progress Status, Product Category", true,
                        listItemMenuMaster);
                // The check runs here with false and again in onClickMenu with true; if this first
                // check fails, the tile does nothing.
                if (Utility.checkJabatanMasterInput(ctx, false))
                    onClickMenu(itemMenuMaster);
            }
        });

        lin6 = (RelativeLayout) findViewById(R.id.lin6);
        lin6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ItemMenu> listSubMenuLogistik = new ArrayList<ItemMenu>();
                // Category "1" gets outstanding purchase order plus good receive, "0" gets
                // purchase order plus good receive, and any other value gets neither before the
                // shared entries.
                if(Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("1")){
                    listSubMenuLogistik.add(new ItemMenu("OutStandingPurchaseOrder","OUT STANDING PURCHASE ORDER",R.drawable.logistic_icon,ActivityOutStandingPurchaseOrder.class));
                    listSubMenuLogistik.add(new ItemMenu("goodReceive", "GOOD RECEIVE", R.drawable.logistic_icon, ActivityPreEntryNotaBeli.class));
                }else if(Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("0")){
                    listSubMenuLogistik.add(new ItemMenu("purchaseOrder", "PURCHASE ORDER", R.drawable.logistic_icon, ActivityPreEntryPO.class));
                    listSubMenuLogistik.add(new ItemMenu("goodReceive", "GOOD RECEIVE", R.drawable.logistic_icon, ActivityPreEntryNotaBeli.class));
                }

                listSubMenuLogistik.add(new ItemMenu("transferRequest", "TRANSFER REQUEST", R.drawable.logistic_icon, ActivityPreEntryTransReq.class));

                listSubMenuLogistik.add(new ItemMenu("acceptIntransitStockTransfer", "ACCEPT INTRANSIT STOCK TRANSFER", R.drawable.logistic_icon, ActivityPrePenerimaanIntransit.class));
                listSubMenuLogistik.add(new ItemMenu("transferStock", "TRANSFER STOCK", R.drawable.logistic_icon, ActivityTransferStock.class));
                listSubMenuLogistik.add(new ItemMenu("usage", "USAGE", R.drawable.logistic_icon,
                        ActivityUsage.class));
                listSubMenuLogistik.add(new ItemMenu("opname", "OPNAME", R.drawable.logistic_icon,
                        ActivityOpname.class));
                listSubMenuLogistik.add(new ItemMenu("stockConversion", "STOCK CONVERSION", R.drawable.logistic_icon,
                        ActivityPreEntryStockConversion.class));
                listSubMenuLogistik.add(new ItemMenu("b2bStockTransfer", "B2B STOCK TRANSFER", R.drawable.logistic_icon, ActivityJualB2B.class));
                listSubMenuLogistik.add(new ItemMenu("b2bStockReceive", "B2B STOCK RECEIVE", R.drawable.logistic_icon, ActivityBeliB2B.class));
                // The drawer opens only for roles with purchase access; without it the tile does
                // nothing.
                if (FungsiUmum.cekAksesJabatanPembelian(ctx, false)) {
                    ItemMenu itemMenuLogistik = new ItemMenu("logistik", "LOGISTIC", R.drawable.logistic_icon,
                            "B2B GOOD RECEIVE," +
                                    "PURCHASE ORDER," +
                                    "GOOD RECEIVE," +
                                    "TRANSFER REQUEST", true,
                            listSubMenuLogistik);
                    onClickMenu(itemMenuLogistik);
                }
            }
        });
        // TAX users lose every tile except lin2, which leaves them only the report list. The
        // setBackgroundColor calls replace the drawable backgrounds set just above.
        if (Login_Activity.jabatan_staff.equals("TAX")) {
            lin1.setBackgroundResource(R.drawable.garis_corner_kotak_grey_putih_transparant);
            lin3.setBackgroundResource(R.drawable.garis_corner_kotak_grey_putih_transparant);
            lin4.setBackgroundResource(R.drawable.garis_corner_kotak_grey_putih_transparant);
            lin5.setBackgroundResource(R.drawable.garis_corner_kotak_grey_putih_transparant);
            lin6.setBackgroundResource(R.drawable.garis_corner_kotak_grey_putih_transparant);
            lin1.setVisibility(View.GONE);
            lin3.setVisibility(View.GONE);
            lin4.setVisibility(View.GONE);
            lin5.setVisibility(View.GONE);
            lin6.setVisibility(View.GONE);
            lin1.setBackgroundColor(Color.parseColor("#686d75"));
            lin3.setBackgroundColor(Color.parseColor("#686d75"));
            lin4.setBackgroundColor(Color.parseColor("#686d75"));
            lin5.setBackgroundColor(Color.parseColor("#686d75"));
            lin6.setBackgroundColor(Color.parseColor("#686d75"));
        }
        rl_list_notaSO = (RelativeLayout) findViewById(R.id.rl_list_notaSO);
        // The SO register shortcut is shown only when mobile POS runs as SO only.
        if (Setting_variabel_OC.mobile_Pos_as_SO_Only) {
            rl_list_notaSO.setVisibility(View.VISIBLE);
        } else {
            rl_list_notaSO.setVisibility(View.GONE);
        }
        rl_list_notaSO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From Honeycomb on, executeOnExecutor with the thread pool runs the task in
                // parallel instead of on the default serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ChooseSO().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ChooseSO().execute();
                }

            }
        });

        rl_menu_1 = (RelativeLayout) findViewById(R.id.rl_menu_1);
        rl_menu_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // TAX users are stopped here before any check below.
                if (Utility.checkJabatanTAX(ctx, true)) {
                    return;
                }
                // When OFFLINE_MODE is true the inner !OFFLINE_MODE is false, so the whole
                // condition reduces to offline mode with an empty ipServerOffline. Example:
                // offline with the IP "" shows the dialog; offline with an IP set continues to the
                // guest menu.
                if (Setting_variabel_OC.OFFLINE_MODE && ( ! Setting_variabel_OC.OFFLINE_MODE || Setting_variabel_OC.ipServerOffline.equals("")  ) ) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
                    alertDialog.setTitle("Information").setMessage("In offline mode, " + "this menu requires an omega desktop as a server and must set IP first. Contact our customer service for more info.").setCancelable(true)
                            .setPositiveButton("OK",new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            })
                    ;
                    alertDialog.create().show();
                } else {

                    // Freemium versions stop here.
                    if (Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM))
                        return;
                    // tipe_menu must be set before prosesCekPeriode, because the period callback
                    // reads it to open the guest menu.
                    tipe_menu = "GUESTMENU";
                    fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                    fungsiCekPeriode.prosesCekPeriode();
                }
            }
        });

        rl_menu_4 = (RelativeLayout) findViewById(R.id.rl_menu_4);
        rl_menu_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ItemMenu> listSubMenuIdeKuliner = new ArrayList<ItemMenu>();
                // Promo broadcast is added only for an administrator or marketing user whose
                // branch publishes to the marketplace and whose settingFiturPromoBroadcast is on;
                // the other three entries are always present.
                if(FungsiCek.isJabatanAdministratorAtauMarketing() && FungsiCek.isPublishToMarketplace())
                    if(Setting_variabel_OC.settingFiturPromoBroadcast)
                        listSubMenuIdeKuliner.add(new ItemMenu(idPromoBroadcast,"PROMO BROADCAST",R.drawable.master_icon, ActivityPromoBroadcast.class));
                listSubMenuIdeKuliner.add(new ItemMenu("promoAnnouncement","PROMO ANNOUNCEMENT",R.drawable.master_icon, ActivityPromoVoucher.class));
                listSubMenuIdeKuliner.add(new ItemMenu("productDisplay","PRODUCT DISPLAY",R.drawable.master_icon, ActivityProductVisibility.class));
                listSubMenuIdeKuliner.add(new ItemMenu("settingMarketPlace","SETTING",R.drawable.setting, ActivitySettingDelivery.class));

                ItemMenu itemMenuIdeKuliner = new ItemMenu("marketPlace", "SETTING MARKETPLACE", R.drawable.setting,
                        "Promo Announcement, Product Display, Setting MarketPlace", true,
                        listSubMenuIdeKuliner);

                onClickMenu(itemMenuIdeKuliner);
            }
        });

        dLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
            }

            @Override
            public void onDrawerClosed(View arg0) {
                // Clearing the saved item means a later initOnCreate will not reopen this submenu.
                Setting_variabel_OC.ItemMenuMenuOmega = null;
                // Locking closed again prevents a swipe from opening the drawer; munculSubMenu
                // unlocks it only when it opens the drawer itself.
                dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        FungsiCek.cekIsTab(ctx);
        // The empty listener makes the drawer panel clickable so taps on it are consumed and do
        // not reach the views behind it.
        rl_menu_kiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both adapters keep references to the three collections above, which is why the code
        // always edits those collections in place.
        subMenuAdapter = new SubMenuNavigasiAdapter(ctx,listSubMenuNavigasi);
        subMenuExpandAdapter = new SubMenuExpandNavigasiAdapter(ctx,listSubMenuHeaderNavigasi,listSubMenuBodyNavigasi);
        lv_menu_navigasi.setAdapter(subMenuAdapter);
        lv_menu_expand_navigasi.setAdapter(subMenuExpandAdapter);
        lv_menu_navigasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int posisi, long id) {
                // Every branch below compares the clicked entry's tag. Entries without a class
                // (option, branch change, data sync, internet check, export, attendance, one-table
                // guest menu) each match a branch before the generic else that starts getIsiClass.
                if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolDashboard)){
                    // Unlike the dashboard tile, this drawer entry uses the non-administrator
                    // check.
                    if(Utility.checkJabatanMenuUtamaBukanAdministrator(ctx , true)){
                        return;
                    }else if(Utility.checkVersion(ctx, true, Utility.Version.FREE)) {
                        return;
                    } else {
                        // With statusTrial "3", an external link opens in place of the dashboard.
                        if(Setting_variabel_OC.statusTrial.equals("3")){
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/ZSVCsPB4j-g"));
                            startActivity(i);
                        }else {
                            Intent intent = new Intent(MenuOmega.this, DashBoard.class);
                            startActivity(intent);
                        }
                    }
                }
                else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolSignOut)){
                    final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                    alert.setTitle("SIGN OUT");
                    alert.setMessage("Are you sure you want to sign out?");
                    alert.setPositiveButton("Yes",  new DialogInterface.OnClickListener(){
                        public void onClick(final DialogInterface dialog, final int whichButton){
                            // Sign out happens only after the user confirms.
                            FungsiUmum.prosesSignOut(ctx,false);
                        }
                    });
                    alert.setNegativeButton("No",  new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, final int whichButton){
                            dialog.cancel();
                        }
                    });
                    alert.show();
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idElsaConnection)){
                    new FungsiCekDeviceIDOCMasterpengguna(ctx).prosesDownloadKoneksi();
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolAbout)){
                    FungsiDialog.dialogAbout(ctx);
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idUbahCabang)){
                    // The chooser is created once and reused on later clicks.
                    if (fungsiPilihCabang == null) {
                        fungsiPilihCabang = new FungsiPilihCabang(ctx);
                    }
                    fungsiPilihCabang.showPilihCabang();
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolDownloadData)){
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        new LoadDataSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else new LoadDataSync().execute();
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolCompanyProfile)){
                    // Only an ADMINISTRATOR may edit the company profile; other roles get a
                    // warning.
                    if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
                        final Intent intent = new Intent(ctx, ActivityEditCompany.class);
                        startActivity(intent);
                    } else {
                        pesan_peringatan("Administrator authorization only");
                    }
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolImportMenu)){
                    try {
                        if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
                            // Reads the restaurant type for the current branch from the server;
                            // the last row read wins. An empty result means no type has been
                            // chosen yet, and only then does the product dictionary import screen
                            // open.
                            String query = "Select JenisResto FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "'";
                            ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                            String jenisResto = "";
                            while (rs.next()) {
                                jenisResto = rs.getString(1);

                            }

                            if (jenisResto.equals("")) {
                                Intent intent = new Intent(ctx, ActivityEntryJenisRestoran.class);
                                startActivity(intent);
                            }
                            else {
                                Toast.makeText(ctx, "You already have the type of restaurant", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            pesan_peringatan("Administrator authorization only");
                        }
                    } catch (Exception ex) {
                        // Any query or connection failure ends here with a toast, and no screen is
                        // opened.
                        Toast.makeText(ctx, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    }
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolUpdateOC)){
                    new Login_Activity.CheckingVersi(ctx)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolSwitchOnline)){
                    // Switching the mode only stores the new setting; dialogRestart then offers a
                    // restart, since the change applies after the app restarts.
                    if (Setting_variabel_OC.OFFLINE_MODE) {
                        AlertDialog.Builder db = new AlertDialog.Builder(ctx);
                        db.setTitle("Warning").setMessage("Accessing this feature requires an internet connection").setCancelable(false)
                                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dbHelp.setIsModeOffline(false);
                                        dialogRestart();
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        db.create().show();
                    } else {
                        // Offline mode is allowed only for the resto/cafe and all-you-can-eat
                        // business types.
                        if (!FungsiCek.isJenisUsahaRestoCafe() && !FungsiCek.isJenisUsahaAllYouCanEat()){
                            FungsiDialog.pesan_peringatan(getResources().getString(R.string.pesan_offline_mode_hanya_resto), false, getResources().getString(R.string.judul_warning), ctx);
                        } else {
                            // Going offline also records the current branch code together with the
                            // mode.
                            dbHelp.setIsModeOfflineDanCabang(true, Login_Activity.kodeKat);
                            dialogRestart();
                        }
                    }
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolCheckInternetLoginOfflineMode)){
                    // The current stored value decides which warning is shown; each dialog can
                    // only switch the setting to the other value.
                    if (dbHelp.getCheckingInternetLoginOfflineMode()){
                        FungsiDialog.dialogYESNOCustomPesan(getResources().getString(R.string.pesan_jika_ubah_setting_off_cek_internet_offline_mode)
                                , ctx, new InterfaceUmum.interfaceDialogYESNO() {
                                    @Override
                                    public void getAnswer(boolean bool_tombol_yes) {
                                        if (bool_tombol_yes){
                                            dbHelp.setCheckingInternetLoginOfflineMode(false);
                                        }
                                        // The label is rebuilt from the stored value whatever the
                                        // answer, so after "No" it still shows the unchanged
                                        // state, e.g. "... (ON) ".
                                        listSubMenuNavigasi.get(posisi).setNama(getResources().getString(R.string.judul_cek_internet_di_option) +
                                                (dbHelp.getCheckingInternetLoginOfflineMode() ? " (ON) " : " (OFF) ") );

                                        subMenuAdapter.notifyDataSetChanged();
                                    }
                                });
                    } else {

                        FungsiDialog.dialogYESNOCustomPesan(getResources().getString(R.string.pesan_jika_ubah_setting_on_cek_internet_offline_mode)
                                , ctx, new InterfaceUmum.interfaceDialogYESNO() {
                                    @Override
                                    public void getAnswer(boolean bool_tombol_yes) {
                                        if (bool_tombol_yes){
                                            dbHelp.setCheckingInternetLoginOfflineMode(true);
                                        }
                                        listSubMenuNavigasi.get(posisi).setNama(getResources().getString(R.string.judul_cek_internet_di_option) +
                                                (dbHelp.getCheckingInternetLoginOfflineMode() ? " (ON) " : " (OFF) ") );

                                        subMenuAdapter.notifyDataSetChanged();
                                    }
                                });

                    }
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idTombolSatuMejaSatuGuestMenu)){
                    // Passing a null listener makes the table dialog offer a restart after OK.
                    MenuOmega.dialogSetGuestmenuSatuMeja(ctx, dbHelp, null, true);
                }

                else if(listSubMenuNavigasi.get(posisi).getTag().equals("cashierReport")){
                    // In offline mode the user is warned first, but "Next" still opens the cashier
                    // report.
                    if (Setting_variabel_OC.OFFLINE_MODE) {
                        AlertDialog.Builder db = new AlertDialog.Builder(ctx);
                        db.setTitle("Warning").setMessage("Accessing this feature requires an internet connection").setCancelable(false)
                                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intent = new Intent(MenuOmega.this, ActivityCashierReport.class);
                                        startActivity(intent);

                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        db.create().show();
                    } else {
                        Intent intent = new Intent(MenuOmega.this, ActivityCashierReport.class);
                        startActivity(intent);
                    }
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idSinkronisasiManual)){
                    if (Setting_variabel_OC.OFFLINE_MODE) {
                        AlertDialog.Builder db = new AlertDialog.Builder(ctx);
                        db.setTitle("Warning").setMessage("Accessing this feature requires an internet connection").setCancelable(false)
                                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The offline data sync task runs in the pool, and the
                                        // login check starts right after it without waiting for it
                                        // to finish.
                                        new OfflineDataSyncTask(ctx, false, null)
                                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        (new FungsiCekLogin()).FungsiCekLogin(ctx);
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        db.create().show();
                    } else {
                        new OfflineDataSyncTask(ctx, false, null)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        (new FungsiCekLogin()).FungsiCekLogin(ctx);
                    }
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idExportDatabase)){
                    (new FungsiExportDatabaseSqlite(ctx)).eksekusiExportDatabase();

                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals(idimportDatabase)){
                    InterfaceUmum.interfaceUmumSuksesGagal linterface = new InterfaceUmum.interfaceUmumSuksesGagal() {
                        @Override
                        public void prosesSukses() {
                            Toast.makeText(ctx, "Successfully Imported", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void prosesGagal(String message) {
                            Toast.makeText(ctx, "Failed! "+message, Toast.LENGTH_SHORT).show();
                        }
                    };
                    try{
                        // importDatabase returns false when there is nothing to import, which is
                        // reported as "Database not exists"; an IOException is reported with its
                        // own message.
                        if (dbHelp.importDatabase(ctx)) {
                            linterface.prosesSukses();
                        }else{
                            linterface.prosesGagal("Database not exists");
                        }
                    }
                    catch(IOException e){
                        e.printStackTrace();
                        linterface.prosesGagal(e.getMessage());
                    }

                }
                else if (listSubMenuNavigasi.get(posisi).getTag().equals("option")) {
                    if (Setting_variabel_OC.OFFLINE_MODE) {
                        AlertDialog.Builder db = new AlertDialog.Builder(ctx);
                        db.setTitle("Warning").setMessage("Accessing this feature requires an internet connection").setCancelable(false)
                                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // In offline mode the settings screen opens only if an
                                        // internet connection is actually available.
                                        if (new SQLEksek(ctx).isConnectingToInternet()) {
                                            Intent intent = new Intent(MenuOmega.this, ActivityOption.class);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(ctx, "You must be online to access this feature", Toast.LENGTH_SHORT).show();
                                        }
                                        (new FungsiCekLogin()).FungsiCekLogin(ctx);
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        db.create().show();
                    } else {
                        Intent intent = new Intent(MenuOmega.this, ActivityOption.class);
                        // Request code 2 pairs with onActivityResult, which refreshes the
                        // internet-check label when the options screen returns.
                        startActivityForResult(intent, 2);
                    }
                }
                else if (listSubMenuNavigasi.get(posisi).getTag().equals(IDSyncData)) {
                    if (Setting_variabel_OC.OFFLINE_MODE) {
                        AlertDialog.Builder db = new AlertDialog.Builder(ctx);
                        db.setTitle("Warning").setMessage("Accessing this feature requires an internet connection").setCancelable(false)
                                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The download needs a working connection even after the
                                        // user accepts the warning.
                                        if (new SQLEksek(ctx).isConnectingToInternet()) {
                                            InterfaceDownloadAll linterface = new InterfaceDownloadAll() {
                                                @Override
                                                public void updateProgress(String... progress) {
                                                }
                                                @Override
                                                public void sukses() {
                                                    Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
                                                    new android.app.AlertDialog.Builder(ctx)
                                                            .setCancelable(false)
                                                            .setTitle("WARNING")
                                                            .setMessage(getResources().getString(R.string.pesan_restart_aplikasi))
                                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                    // After a successful download in offline mode, "Yes"
                                                                    // restarts the app and "No" just closes this screen.
                                                                    Intent intent = new Intent(ctx, Activity_Close_Restart.class);
                                                                    intent.putExtra("tipe", "RESTART");
                                                                    startActivity(intent);
                                                                    finish();
                                                                }
                                                            })
                                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                    ((Activity) ctx).finish();
                                                                    dialog.cancel();
                                                                }
                                                            })
                                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                                }
                                                @Override
                                                public void gagal(String kodeGagal, String pesan) {
                                                    InterfaceUmum.interfaceDialogYESNO iInterfaceDialogYESNO = new InterfaceUmum.interfaceDialogYESNO() {
                                                        @Override
                                                        public void getAnswer(boolean bool_tombol_yes) {
                                                            // A retry reuses downloadAllData, the same
                                                            // FungsiDownloadAll stored when the download
                                                            // started.
                                                            if (bool_tombol_yes)
                                                                downloadAllData.eksekusiAsynctaskDownloadAll(false);
                                                        }
                                                    };
                                                    FungsiDialog.dialogYESNOCustomPesan(pesan + ". Do you want retry?",
                                                            ctx, iInterfaceDialogYESNO);
                                                }
                                            };
                                            // The instance is kept in downloadAllData so the
                                            // failure callback can retry with the same listener
                                            // and mode.
                                            FungsiDownloadAll fungsiDownloadAll = downloadAllData = new FungsiDownloadAll(ctx, OfflineEnum.RELOAD_ONLINE, linterface, dbHelp);
                                            if (Setting_variabel_OC.OFFLINE_MODE) {
                                                // In offline mode the downloaded-data flag is reset
                                                // and the cached status re-read before a fresh
                                                // download.
                                                dbHelp.updateIsDownloadDataOffline(false);
                                                Setting_variabel_OC.getStatusSudahDownloadOffline(dbHelp);
                                            }
                                            fungsiDownloadAll.eksekusiAsynctaskDownloadAll(false);
                                        } else {
                                            Toast.makeText(ctx, "You must be online to access this feature", Toast.LENGTH_SHORT).show();
                                        }
                                        (new FungsiCekLogin()).FungsiCekLogin(ctx);
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        db.create().show();
                    } else {
                        InterfaceDownloadAll linterface = new InterfaceDownloadAll() {
                            @Override
                            public void updateProgress(String... progress) {
                            }

                            @Override
                            public void sukses() {
                                Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void gagal(String kodeGagal, String pesan) {
                                InterfaceUmum.interfaceDialogYESNO iInterfaceDialogYESNO = new InterfaceUmum.interfaceDialogYESNO() {
                                    @Override
                                    public void getAnswer(boolean bool_tombol_yes) {
                                        if (bool_tombol_yes)
                                            downloadAllData.eksekusiAsynctaskDownloadAll(false);
                                    }
                                };
                                FungsiDialog.dialogYESNOCustomPesan(pesan + ". Do you want retry?",
                                        ctx, iInterfaceDialogYESNO);
                            }
                        };
                        FungsiDownloadAll fungsiDownloadAll = downloadAllData = new FungsiDownloadAll(ctx, OfflineEnum.RELOAD_ONLINE, linterface, dbHelp);
                        if (Setting_variabel_OC.OFFLINE_MODE) {
                            dbHelp.updateIsDownloadDataOffline(false);
                            Setting_variabel_OC.getStatusSudahDownloadOffline(dbHelp);
                        }
                        fungsiDownloadAll.eksekusiAsynctaskDownloadAll(false);
                        (new FungsiCekLogin()).FungsiCekLogin(ctx);
                    }
                }
                else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolOrderHub)) {
                    // Order hub, POS, guest menu and SO entries set tipe_menu and then wait for
                    // the period check, as the tiles do.
                    tipe_menu = "ORDERHUB";
                    fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                    fungsiCekPeriode.prosesCekPeriode();
                }

                else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolPOS)) {
                    // Waitress users cannot open POS from the drawer.
                    if (Utility.checkJabatanMenuUtamaWaitress(ctx, true)){
                        return;
                    }
                    tipe_menu = "POS";
                    fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                    fungsiCekPeriode.prosesCekPeriode();
                }

                else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolGuestMenu)) {
                    // Freemium versions cannot open the guest menu from the drawer.
                    if (Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM))
                        return;
                    tipe_menu = "GUESTMENU";
                    fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                    fungsiCekPeriode.prosesCekPeriode();
                }

                else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolListOutstandingSO)) {
                    tipe_menu = "SO";
                    fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                    fungsiCekPeriode.prosesCekPeriode();
                }
                else if(listSubMenuNavigasi.get(posisi).getTag().equals("absen")) {
                    // Attendance opens as a dialog created by the DialogAbsensi constructor.
                    new DialogAbsensi(ctx);
                }

                else {
                    // Generic case: the entry's class is started, with role checks or extras added
                    // by tag first.
                    final Intent intent = new Intent(ctx, listSubMenuNavigasi.get(posisi).getIsiClass());
                    if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolsalesReport)
                            || listSubMenuNavigasi.get(posisi).getTag().equals(idTombolOmzetReport)) {
                        if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolOmzetReport)) {
                            // Omzet needs an administrator, sales, cashier or POS role; sales
                            // report needs an administrator. Each check returns before
                            // startActivity when it fails.
                            if (!FungsiCek.isJabatanAdministratorAtauPenjualanAtauKasirAtauPOSWithMessage(ctx)) {
                                return;
                            }
                        } else {
                            if (!FungsiCek.isJabatanAdministratorWithMessage(ctx)) {
                                return;
                            }
                        }
                    }  else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolBestSelling)) {
                        // The query text first drops any leftover #tempTopBarang. It then unions
                        // sales lines from masterjual/detailjual and masterpos/detailpos within
                        // the chosen dates and branch, sums quantity times ratio per item and
                        // branch, and numbers items per branch by that sum in descending order
                        // with ROW_NUMBER. It returns ranks 1 through the :Jumlah parameter. The
                        // :Name=TYPE: markers are left unreplaced in the text sent to the report
                        // screen.
                        intent.putExtra("ID", "BestSellingReport");
                        intent.putExtra("JUDUL", "Best Selling Report");
                        intent.putExtra("QUERYMENTAH", " if (select object_id('tempdb..#tempTopBarang')) is not null drop table #tempTopBarang    DECLARE @Cabang varchar(10)  SET @Cabang=:Cabang=CHOICE(select '%' Cabang, 'ALL' NamaCabang union all select k.Cabang, k.NamaCabang from Kategori k, #kategori k2 where k.branch=k2.branch):    select kunci=x.Keterangan+x.Cabang, ROW_NUMBER() OVER(PARTITION BY x.Cabang ORDER BY sum(x.Jml*x.rasio) DESC) Urutan, x.KodeBarang, x.keterangan, x.Cabang, x.NamaCabang, x.Merek, x.Kategori, x.Variant, cast(sum(x.Jml*x.rasio) as money) as Jumlah, x.Satuan, CAST(SUM(x.Total) AS money) Total  into #tempTopBarang  from   (  select keys=b.Kode+k2.Cabang, b.keterangan, k2.Cabang, k2.NamaCabang, bm.Keterangan Merek, bk.Keterangan Kategori, bv.Keterangan Variant, d.jml,d.rasio,s.satuan, (d.Jml*(d.HrgSatuan-d.Disc)) Total, b.Kode KodeBarang  from masterjual m, detailjual d, barang b, satuan s, brgmerek bm, brgkategori bk, brgvariant bv, settingpostingbrg spt, supplier spl, #kategori k, kategori k2  where   m.kodenota=d.kodenota  and   m.tgl between :TglMulai=DATETIME: and :TglAkhir=DATETIME:   and   d.brg=b.kode and   s.brg=d.brg and s.rasio=1  and b.merek=bm.kode and b.kategori=bk.kode and b.variant=bv.kode and spt.kode=b.posting and b.supplier*=spl.kode  and m.kodenota like @Cabang + '%'  and m.kodenota like k.branch + '%'  and left(m.kodenota,8)=k2.cabang  and k.branch=k2.branch  union all  select keys=b.Kode+k2.Cabang, b.keterangan, k2.Cabang, k2.NamaCabang, bm.Keterangan Merek, bk.Keterangan Kategori, bv.Keterangan Variant, d.jml,d.rasio,s.satuan, (d.Jml*(d.HrgSatuan-d.Disc)) Total, b.Kode KodeBarang  from masterpos m, detailpos d, barang b, satuan s, brgmerek bm, brgkategori bk, brgvariant bv, settingpostingbrg spt, supplier spl, #kategori k, kategori k2  where   m.kodenota=d.kodenota  and   m.tgl between :TglMulai=DATETIME: and :TglAkhir=DATETIME:   and  d.brg=b.kode and   s.brg=d.brg and s.rasio=1  and b.merek=bm.kode and b.kategori=bk.kode and b.variant=bv.kode and spt.kode=b.posting and b.supplier*=spl.kode  and m.kodenota like @Cabang + '%'  and m.kodenota like k.branch + '%'  and left(m.kodenota,8)=k2.cabang  and k.branch=k2.branch  ) x  group by x.keterangan, x.Cabang, x.NamaCabang, x.Merek, x.Kategori, x.Variant, x.satuan, x.KodeBarang  order by x.Cabang, x.Jumlah Desc    select *  from #tempTopBarang x  where Urutan between 1 and :Jumlah=Numeric:  order by x.Cabang, x.Jumlah Desc    if (select object_id('tempdb..#tempTopBarang')) is not null drop table #tempTopBarang ");
                    } else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolMinimumStock)) {
                        // The query first sums outstanding purchase-order quantity per item
                        // (ordered times ratio minus fulfilled, skipping notes marked <BATAL>). It
                        // then lists items in the current period whose ending stock is at or below
                        // a nonzero stock limit, with Defisit as limit minus stock. Example: limit
                        // 10 and stock 4 give a Defisit of 6.
                        intent.putExtra("ID", getResources().getString(R.string.id_minimum_stock_report));
                        intent.putExtra("JUDUL", getResources().getString(R.string.judul_minimum_stock_report));
                        intent.putExtra("QUERYMENTAH", " if (select object_id('tempdb..#temp5016')) is not null drop table #temp5016    select d.Brg, SUM((d.Jml*d.Rasio)-d.Terpenuhi) JmlOutstanding  into #temp5016  from MasterPO m, DetailPO d, #kategori k  where m.KodeNota=d.KodeNota  and m.KodeNota like k.Cabang+'%'  and m.Keterangan not like '%<BATAL>%'  and (d.Jml*d.Rasio)>d.Terpenuhi  group by d.Brg    select kunci=b.kode+g.keterangan, g.Keterangan, spl.Perusahaan SupplierBrg  , b.kode, b.keterangan [Nama Barang], bm.Keterangan Merek, bk.Keterangan Kategori, bv.Keterangan Variant  , isnull(t.JmlOutstanding,0) JmlOutstandingPO, p.stokakhir as Stok, s.stoklimit as [Minimum Stok], s.stoklimit-p.stokakhir as [Defisit]  from barang b, periodebrg p , gudang g, brgmerek bm, brgkategori bk, brgvariant bv, supplier spl , #kategori k,   (select m.kode from mstperiode m, #kategori k, PeriodeBranch p where m.tglmulai<=k.tgltransaksi and m.tglakhir>=k.tgltransaksi and p.Periode=m.Kode and p.Branch=k.Branch) m, (select s.* from stok s, #kategori k where s.brg like k.branch + '%') s, #temp5016 t  where p.stokakhir<=s.stoklimit  and p.periode=m.kode and b.kode=s.brg and b.kode like k.branch + '%' and   b.kode=p.brg and p.brg=s.brg and p.gudang=s.gudang and p.gudang=g.kode and g.kode like k.cabang+'%' and b.merek=bm.kode and b.kategori=bk.kode and b.variant=bv.kode and b.supplier*=spl.kode  and s.StokLimit<>0 and b.Kode*=t.Brg    if (select object_id('tempdb..#temp5016')) is not null drop table #temp5016 ");
                    } else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolFoodAndBeveragesCost)) {
                        // The query compares actual raw-material value in stock conversions for
                        // the date range with an estimate of recipe Qty times period cost times
                        // finished quantity. SelisihNilaiBahanBaku is actual minus estimate.
                        // Example: Qty 2, cost 1000 and 5 finished give an estimate of 10000; an
                        // actual value of 11000 leaves 1000.
                        intent.putExtra("ID", getResources().getString(R.string.id_food_and_beverage_cost_report));
                        intent.putExtra("JUDUL", getResources().getString(R.string.judul_food_and_beverage_cost_report));
                        intent.putExtra("QUERYMENTAH", "  declare @cabang varchar(10), @periode integer, @TglAwal datetime, @TglAkhir datetime, @MataUangUtama varchar(5), @Branch VARCHAR(5)     set @cabang=:Cabang=choice(if ((select jabatan from #staff) ='Administrator') or  ((select jabatan from #staff) ='Accounting') begin select '%' cabang, 'All' namacabang union all select k.cabang, k.namacabang from kategori k, staffcabang sc, #staff s where s.kode=sc.staff and k.cabang=sc.cabang end else begin select k.cabang, k.namacabang from kategori k, staffcabang sc, #staff s where s.kode=sc.staff and k.cabang=sc.cabang end):  set @TglAwal = :TGLAWAL=DATETIME:   set @TglAkhir = :TGLAKHIR=DATETIME:   set @Periode = (select (mp.Kode) as Periode from mstperiode mp, PeriodeBranch p, #kategori k where @TglAkhir between mp.tglmulai and mp.tglakhir and p.Periode=mp.Kode and p.Branch=k.Branch)     select @Branch=Branch, @MataUangUtama=MataUangUtama from #kategori      IF (SELECT OBJECT_ID('tempdb..#tMasterBahanBaku')) IS NOT NULL DROP TABLE #tMasterBahanBaku   SELECT i.BrgJadi, i.BahanBaku, i.Qty, ISNULL(p.HrgPokokAkhir,0) HPPBahanBaku   INTO #tMasterBahanBaku   FROM Ingredient i LEFT JOIN PeriodeHrgPokok p ON p.Periode=@periode AND p.Brg=i.BahanBaku AND i.BahanBaku LIKE @Branch+'%' AND p.MataUang=@MataUangUtama      IF (SELECT OBJECT_ID('tempdb..#tTransaksi')) IS NOT NULL DROP TABLE #tTransaksi   SELECT m.Brg BrgJadi, d.Brg BahanBaku   , SUM(m.Jml*m.Rasio) JumlahBrgJadi, SUM(d.Jml*d.Rasio) JumlahBahanBaku, SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0)) NilaiBahanBaku   , b1.Keterangan NamaBrgJadi, b2.Keterangan NamaBahanBaku   , bk.Keterangan KategoriBahanBaku, bv.Keterangan VariantBahanBaku   INTO #tTransaksi   FROM MasterKonversiStok m   , DetailKonversiStok d LEFT JOIN DetailKonversiStokHrgPokok dh ON d.KodeNota=dh.Kodenota AND d.Brg=dh.Brg AND d.Gudang=dh.Gudang AND d.NoItem=dh.NoItem   , Barang b1, Barang b2, BrgKategori bk, BrgVariant bv   WHERE m.KodeNota=d.KodeNota   AND m.Tgl BETWEEN @TglAwal AND @TglAkhir   AND m.KodeNota LIKE @cabang+'%'   AND m.Brg=b1.Kode   AND d.Brg=b2.Kode   AND b1.Kode LIKE @Branch+'%'   AND b2.Kode LIKE @Branch+'%'   AND b2.Kategori=bk.Kode   AND b2.Variant=bv.Kode   GROUP BY m.Brg, d.Brg, b1.Keterangan, b2.Keterangan, bk.Keterangan, bv.Keterangan      SELECT t.BrgJadi, t.NamaBrgJadi, t.BahanBaku, t.NamaBahanBaku, t.KategoriBahanBaku, t.VariantBahanBaku   , t.JumlahBrgJadi KonversiBrgJadi, t.JumlahBahanBaku PemakaianBahanBaku, t.NilaiBahanBaku NilaiBahanBakuKonversi   , (ISNULL(m.Qty,0)*ISNULL(m.HPPBahanBaku,0))*t.JumlahBrgJadi EstimasiNilaiBahanBaku   , t.NilaiBahanBaku-((ISNULL(m.Qty,0)*ISNULL(m.HPPBahanBaku,0))*t.JumlahBrgJadi) SelisihNilaiBahanBaku   FROM #tTransaksi t LEFT JOIN #tMasterBahanBaku m ON t.BrgJadi=m.BrgJadi AND t.BahanBaku=m.BahanBaku   ORDER BY t.BrgJadi    IF (SELECT OBJECT_ID('tempdb..#tMasterBahanBaku')) IS NOT NULL DROP TABLE #tMasterBahanBaku  IF (SELECT OBJECT_ID('tempdb..#tTransaksi')) IS NOT NULL DROP TABLE #tTransaksi ");
                    } else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolSalesMargin)) {
                        // The query groups sales by branch, category, variant and currency, and
                        // shows net sales, cost and their difference. The margin is (net - cost) *
                        // 100 / net, and it is 0 when that difference is negative or net is 0.
                        // Example: net 200 and cost 150 give a margin of 25.
                        intent.putExtra("ID", getResources().getString(R.string.id_sales_margin_report));
                        intent.putExtra("JUDUL", getResources().getString(R.string.judul_sales_margin_report));
                        intent.putExtra("QUERYMENTAH", " DECLARE @MataUang VARCHAR(10), @Cabang VARCHAR(10), @TglAwal DATETIME, @TglAkhir DATETIME  SET @MataUang=:MataUang=CHOICE(select Kode, Keterangan from MataUang):  SET @Cabang=:Cabang=CHOICE(select '%' Cabang, 'ALL' NamaCabang union all select k.Cabang, k.NamaCabang from Kategori k, #kategori k2 where k.Branch=k2.Branch):  SET @TglAwal=:TglAwal=DATETIME:  SET @TglAkhir=:TglAkhir=DATETIME:    select k2.NamaCabang NamaCabang, bk.Keterangan Kategori, bv.Keterangan Variant, m.MataUang  , sum(d.Jml*(d.HrgSatuan-d.Disc)) NetSalesAmount, SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0)) CostAmount  , sum(d.Jml*(d.HrgSatuan-d.Disc))-SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0))  , case when (sum(d.Jml*(d.HrgSatuan-d.Disc))-SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0))<0 ) or (sum(d.Jml*(d.HrgSatuan-d.Disc))=0)         then 0         else ((sum(d.Jml*(d.HrgSatuan-d.Disc))-SUM(d.Jml*d.Rasio*ISNULL(dh.HrgPokok,0)))*100)/(sum(d.Jml*(d.HrgSatuan-d.Disc))) end SalesMargin  from masterjual m, detailjual d LEFT OUTER JOIN DetailJualHrgPokok dh ON d.Brg=dh.Brg and d.KodeNota=dh.Kodenota and d.noitem=dh.NoItem  , barang b, brgkategori bk, BrgVariant bv, #kategori k, kategori k2  where m.KodeNota=d.KodeNota  and d.Brg=b.Kode  and b.Kategori=bk.Kode  and b.Variant=bv.Kode  and m.KodeNota like k.Branch+'%'  and m.KodeNota like @Cabang+'%'  and m.Tgl between @TglAwal and @TglAkhir  and m.MataUang=@MataUang  and left(m.KodeNota,8)=k2.Cabang  group by k2.NamaCabang, bk.Keterangan, bv.Keterangan, m.MataUang ");
                    } else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolTopUpMerchantPay)) {
                        // Top up and refund open the same deposit activity; the "operasi" extra
                        // tells it which one to run, and the two tracking entries are separated
                        // the same way.
                        intent.putExtra("operasi", "top up");
                    } else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolRefundMerchantPay)) {
                        intent.putExtra("operasi", "uang kembali");
                    } else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolTrackingReport)) {
                        intent.putExtra("operasi", "trackingReport");
                    } else if (listSubMenuNavigasi.get(posisi).getTag().equals(idTombolTrackingHistoryReport)) {
                        intent.putExtra("operasi", "historyTrackingReport");
                    }
                    startActivity(intent);
                }
            }
        });

        lv_menu_expand_navigasi.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group header at groupPosition is the key for its child list, and
                // childPosition indexes into that list.
                ItemMenu itemMaster = listSubMenuBodyNavigasi.get(listSubMenuHeaderNavigasi.get(groupPosition)).get(childPosition);
                // The activity opens only when the clicked row view carries the same tag as the
                // item.
                if (v.getTag().equals(itemMaster.getTag())) {
                    Intent intent = new Intent(ctx, itemMaster.getIsiClass());
                    startActivity(intent);
                }
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });

        rl_tombol_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ItemMenu> listSubMenuSetting = new ArrayList<ItemMenu>();
                // A TAX user gets only about and sign out.
                if (Login_Activity.jabatan_staff.equals("TAX")) {
                    listSubMenuSetting.add(new ItemMenu(idTombolAbout, "ABOUT", R.drawable.setting, ActivityPreEntryNotaBeli.class));
                    listSubMenuSetting.add(new ItemMenu(idTombolSignOut,"SIGN OUT",R.drawable.setting,ActivityPreEntryNotaBeli.class));
                } else {
                    // Company profile, staff, general options and branch change are offered only
                    // while online; staff needs an administrator or admin entry, and company
                    // profile needs an administrator.
                    if (!Setting_variabel_OC.OFFLINE_MODE) {
                        if (!Utility.checkJabatanMenuUtamaWaitress(ctx, false)) {

                            if (FungsiCek.isJabatanAdministratorAtauAdminEntry()) {
                                if (FungsiCek.isJabatanAdministrator()){
                                    // For entries whose tag has its own branch in the drawer click
                                    // handler, the class given here is not the one that gets
                                    // started.
                                    listSubMenuSetting.add(new ItemMenu(idTombolCompanyProfile, "COMPANY PROFILE", R.drawable.setting, ActivityPrePenerimaanIntransit.class));
                                }
                                listSubMenuSetting.add(new ItemMenu("staff", "STAFF", R.drawable.setting, ActivityPreEntryStaff.class));
                            }
                        }

                        listSubMenuSetting.add(new ItemMenu("option", "GENERAL", R.drawable.setting, null));
                        listSubMenuSetting.add(new ItemMenu(idUbahCabang, getResources().getString(R.string.judul_menu_setting_ubah_cabang_menu_omega), R.drawable.setting, null));
                    }
                    listSubMenuSetting.add(new ItemMenu("printer", "PRINTER", R.drawable.setting, ActivityPrinterSetting.class));

                    listSubMenuSetting.add(new ItemMenu("DualDisplay", "DUAL SCREEN", R.drawable.setting, ActivityDualScreenSetting.class));
                    // Both download entries are left out in POS retail or SO mode, and the image
                    // download is also left out when offline.
                    if ( !FungsiCek.cekModePOSRetailAtauSO() ) {
                        listSubMenuSetting.add(new ItemMenu(IDSyncData, "DOWNLOAD DATA FROM SERVER", R.drawable.setting, null));
                        if (!Setting_variabel_OC.OFFLINE_MODE)
                            listSubMenuSetting.add(new ItemMenu(idTombolDownloadData, "DOWNLOAD PRODUCT IMAGE", R.drawable.setting, ActivityPreEntryNotaBeli.class));
                    }

                    // The online/offline switch and the internet-check toggle appear when offline
                    // mode is supported or already active; the switch is labelled with the mode it
                    // would move to.
                    if (Setting_variabel_OC.SUPPORT_OFFLINE_MODE || Setting_variabel_OC.OFFLINE_MODE) {
                        if (Setting_variabel_OC.OFFLINE_MODE){
                            listSubMenuSetting.add(new ItemMenu(idTombolSwitchOnline, "SWITCH ONLINE", R.drawable.setting, ActivityPreEntryNotaBeli.class));
                        } else {
                            listSubMenuSetting.add(new ItemMenu(idTombolSwitchOnline, "SWITCH OFFLINE", R.drawable.setting, ActivityPreEntryNotaBeli.class));
                        }
                        listSubMenuSetting.add(new ItemMenu(idTombolCheckInternetLoginOfflineMode, getResources().getString(R.string.judul_cek_internet_di_option) + (dbHelp.getCheckingInternetLoginOfflineMode() ? " (ON) " : " (OFF) "), R.drawable.setting, null));

                        // Manual sync and database export appear only while offline.
                        if (Setting_variabel_OC.OFFLINE_MODE){
                            listSubMenuSetting.add(new ItemMenu(idSinkronisasiManual, "MANUAL SYNC OFFLINE DATA", R.drawable.setting, ActivityPreEntryNotaBeli.class));
                            listSubMenuSetting.add(new ItemMenu(idExportDatabase, getResources().getString(R.string.judul_menu_utama_export_database_offline), R.drawable.setting, null));
                        }
                    }

                    if (!Setting_variabel_OC.OFFLINE_MODE) {
                        listSubMenuSetting.add(new ItemMenu("absen", "ATTENDANCE", R.drawable.setting, null));

                        listSubMenuSetting.add(new ItemMenu(idElsaConnection, "DOWNLOAD CONFIGURATION OF ELSA CONNECTIONS", R.drawable.setting, ActivityPreEntryNotaBeli.class));
                        if (FungsiCek.isJabatanAdministrator()) {
                            listSubMenuSetting.add(new ItemMenu(idTombolImportMenu, "IMPORT FROM PRODUCT DICTIONARY", R.drawable.setting, ActivityEntryJenisRestoran.class));
                        }
                        listSubMenuSetting.add(new ItemMenu(idTombolSatuMejaSatuGuestMenu, getResources().getString(R.string.judul_set_satu_meja_satu_guestmenu), R.drawable.setting, null));
                        listSubMenuSetting.add(new ItemMenu(idTombolUpdateOC, "OMEGA POS UPDATE", R.drawable.setting, ActivityPreEntryNotaBeli.class));
                    }

                    listSubMenuSetting.add(new ItemMenu(idTombolAbout, "ABOUT", R.drawable.setting, ActivityPreEntryNotaBeli.class));

                    // Debug builds also get the export entry when online.
                    if (Login_Activity.debug) listSubMenuSetting.add(new ItemMenu(idExportDatabase, getResources().getString(R.string.judul_menu_utama_export_database_offline), R.drawable.setting, null));

                    // Sign out is hidden when Login_Activity.ada_tt is set.
                    if (!Login_Activity.ada_tt) {
                        listSubMenuSetting.add(new ItemMenu(idTombolSignOut,"SIGN OUT",R.drawable.setting,ActivityPreEntryNotaBeli.class));
                    }
                }

                ItemMenu itemMenuSetting = new ItemMenu("setting", "SETTING", R.drawable.setting,
                        "B2B GOOD RECEIVE,PURCHASE ORDER,GOOD RECEIVE", true,
                        listSubMenuSetting);

                onClickMenu(itemMenuSetting);
            }
        });

        rl_tombol_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupDialog();
            }
        });
        // Looks up the marketplace alias in the background; its result decides whether the share
        // button is visible.
        new checkIdeKulinerAlias().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Role-based tile visibility is applied after the TAX hiding above, and for the roles it
        // lists it sets every tile again.
        initLayoutdanMenu();
        txt_akan_expired = (TextView)findViewById(R.id.txt_akan_expired);
        // The payment button text depends only on statusTrial being "1".
        if (Setting_variabel_OC.statusTrial.equals("1")) {
            mBtnPayment.setText("Omega Subscription");
        } else
            mBtnPayment.setText("Get Full Version");



        RelativeLayout rl_customerview = (RelativeLayout) findViewById(R.id.rl_customerview);
        rl_customerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Customer display is blocked in offline mode.
                if (! Setting_variabel_OC.OFFLINE_MODE) {
                    Intent intent2 = new Intent(MenuOmega.this, Activity_CustomerView.class);
                    startActivity(intent2);
                }
                else {
                    Toast.makeText(MenuOmega.ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final RelativeLayout rl_order_hub = (RelativeLayout) findViewById(R.id.rl_order_hub);
        rl_order_hub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! Setting_variabel_OC.OFFLINE_MODE) {
                    tipe_menu = "ORDERHUB";
                    fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                    fungsiCekPeriode.prosesCekPeriode();
                }
                else {
                    Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as rl_menu_1, but this tile has no TAX check.
        RelativeLayout rl_bukumenu = (RelativeLayout) findViewById(R.id.rl_bukumenu);
        rl_bukumenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Setting_variabel_OC.OFFLINE_MODE && ( ! Setting_variabel_OC.OFFLINE_MODE || Setting_variabel_OC.ipServerOffline.equals("")  ) ) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
                    alertDialog.setTitle("Information").setMessage("In offline mode, " +
                            "this menu requires an omega desktop as a server and must set IP first. Contact our customer service for more info.").setCancelable(true)
                            .setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            });
                    alertDialog.create().show();
                } else {

                    if (Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM))
                        return;
                    tipe_menu = "GUESTMENU";
                    fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                    fungsiCekPeriode.prosesCekPeriode();
                }

            }
        });


        RelativeLayout rl_dashboard = (RelativeLayout) findViewById(R.id.rl_dashboard);


        rl_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashboard tile blocks waitress users and the free version, and with
                // statusTrial "3" it opens an external link instead.
                if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                    return;
                }else if(Utility.checkVersion(ctx, true, Utility.Version.FREE)) {
                    return;
                }else {
                    if(Setting_variabel_OC.statusTrial.equals("3")){
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/ZSVCsPB4j-g"));
                        startActivity(i);
                    }else {
                        Intent intent = new Intent(MenuOmega.this, DashBoard.class);

                        startActivity(intent);
                    }
                }
            }
        });


        RelativeLayout rl_pos = (RelativeLayout) findViewById(R.id.rl_pos);
        rl_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Waitress users cannot reach POS from this tile; other roles wait for the period
                // check with tipe_menu "POS".
                if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                    return;
                }
                tipe_menu = "POS";
                fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                fungsiCekPeriode.prosesCekPeriode();
            }
        });

        RelativeLayout rl_getfull = (RelativeLayout) findViewById(R.id.rl_getfull);
        rl_logistik = (RelativeLayout) findViewById(R.id.rl_logistik);
        // Logistic starts hidden and is shown only for roles with purchase access.
        rl_logistik.setVisibility(View.GONE);

        if(!FungsiUmum.cekAksesJabatanPembelian(ctx,false)){
            rl_logistik.setVisibility(View.GONE);
        }else{
            rl_logistik.setVisibility(View.VISIBLE);
        }

        rl_logistik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logistic is online-only and repeats the purchase check with messages before the
                // freemium check.
                if (!Setting_variabel_OC.OFFLINE_MODE) {
                    if(!FungsiUmum.cekAksesJabatanPembelian(ctx,true)){
                        return;
                    }
                    if(Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM)){
                        return;
                    }
                    Intent intent = new Intent(MenuOmega.this, MenuOmegaLogistik.class);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView txt_nama_cabang = (TextView) findViewById(R.id.txt_nama_cabang);
        txt_nama_cabang.setText(Login_Activity.nama_cabang);

        rl_master = (RelativeLayout) findViewById(R.id.rl_master);

        iv_master = (ImageView) findViewById(R.id.iv_master);



        // An expired licence shows the payment warning. Unless statusTrial is "4", the master tile
        // is also greyed out with a lock icon and the full-version tile is hidden.
        if (Login_Activity.expired) {
            pesan_peringatan_expired(Setting_variabel_OC.statusTrial.equals("4") ? "This application is a free version now" : "This application has expired");
            if (!Setting_variabel_OC.statusTrial.equals("4")) {
                iv_master.setImageResource(R.drawable.lock);
                rl_master.setBackgroundColor(getResources().getColor(R.color.light_grey));
                rl_getfull.setVisibility(View.GONE);
            }
        }

        // When expiry is near, the full-version tile is hidden and txt_akan_expired is filled
        // through FungsiUmum.cekExpiredAtauFree.
        if (Login_Activity.akan_expired) {
            rl_getfull.setVisibility(View.GONE);

            FungsiUmum.cekExpiredAtauFree(MenuOmega.ctx, txt_akan_expired, true);
        }

        // The master tile is shown only to roles that pass the master-input check.
        if (!Utility.checkJabatanMasterInput(ctx, false)) {
            rl_master.setVisibility(View.GONE);
        }
        else rl_master.setVisibility(View.VISIBLE);

        rl_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On click, expiry is checked again first, so a tile left visible cannot bypass
                // the lock.
                if (Login_Activity.expired && !Setting_variabel_OC.statusTrial.equals("4")) {
                    pesan_peringatan_expired("You cannot access this feature because this application has expired");
                } else {
                    if (! Setting_variabel_OC.OFFLINE_MODE) {
                        if (!Utility.checkJabatanMasterInput(ctx, true)) {
                            return;
                        }
                        Intent intent = new Intent(MenuOmega.this, MenuOmegaMaster.class);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(MenuOmega.ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report tile, like the setting, F&B and request tiles below, blocks waitress
                // users before starting its screen.
                if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                    return;
                }
                Intent intent = new Intent(MenuOmega.this, MenuOmegaReport.class);
                startActivity(intent);
            }
        });

        rl_getfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The branch, user name and password are each encrypted with MCrypt and
                    // hex-encoded into the query of the payment page URL; any exception is ignored
                    // and nothing opens.
                    MCrypt mcrypt = new MCrypt(1);
                    String encBranch = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.branch));
                    String uname = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.uname.getText().toString()));
                    String pass = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.pass.getText().toString()));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://payment.example/payment/privatelognewtest?branch=" + encBranch + "&email=" + uname + "&pass=" + pass));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });

        RelativeLayout rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        RelativeLayout rl_setting2 = (RelativeLayout) findViewById(R.id.rl_setting2);
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                    return;
                }

                Intent intent = new Intent(MenuOmega.this, MenuOmegaSetting.class);
                startActivity(intent);
            }
        });
        rl_setting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                    return;
                }

                Intent intent = new Intent(MenuOmega.this, MenuOmegaSetting.class);
                startActivity(intent);
            }
        });




        // The full-version tile is hidden unless pakai_elsa or debug is set.
        if(!Login_Activity.pakai_elsa && !Login_Activity.debug){
            rl_getfull.setVisibility(View.GONE);
        }

        // handlerstop and stopfindaddress must exist before a printer search posts the timeout or
        // handler_get_address cancels it.
        handlerstop = new Handler();
        stopfindaddress = new Runnable(){
            @Override
            public void run(){
                Log.e("proses", "stopfindaddress");
                pDialog.dismiss();
                cp.stopfind();
            }
        };

        RelativeLayout rl_fb = (RelativeLayout) findViewById(R.id.rl_fb);
        rl_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                    return;
                }
                Intent intent = new Intent(MenuOmega.this,  MenuOmegaFB.class);
                startActivity(intent);

            }
        });

        RelativeLayout rl_request = (RelativeLayout) findViewById(R.id.rl_request);
        rl_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                    return;
                }
                Intent intent = new Intent(MenuOmega.this,  MenuOmegaIdeKuliner.class);
                startActivity(intent);

            }
        });

        RelativeLayout rl_center_icon = (RelativeLayout) findViewById(R.id.rl_center_icon);
            rl_center_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In debug builds this tile also sends a sample approval broadcast before showing
                // the about dialog.
                if (Login_Activity.debug)
                    MenuOmega.this.broadcastCustomIntent("#" + Login_Activity.kodeKat + "#APPROVAL_ONLINE#CLAIM_ERROR#REQUEST#user@mail.example#1123", false);
                FungsiDialog.dialogAbout(ctx);
            }
        });

        final RelativeLayout rl_so = (RelativeLayout) findViewById(R.id.rl_so);
        // The SO tile appears when modePos is 1 or mobile POS is set to SO only.
        if (Setting_variabel_OC.modePos == 1 || Setting_variabel_OC.mobile_Pos_as_SO_Only) {
            rl_so.setVisibility(View.VISIBLE);
        }
        else rl_so.setVisibility(View.GONE);
        rl_so.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new ChooseSO().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ChooseSO().execute();
                }
            }
        });



        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        fungsiCekPembayaranOmega = new FungsiCekPembayaranOmega(ctx);
        // The drawer stays locked closed until munculSubMenu opens it.
        dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A submenu still saved in ItemMenuMenuOmega, because the drawer was never closed, is
        // reopened when the activity is created again.
        if (Setting_variabel_OC.ItemMenuMenuOmega != null)
            onClickMenu(Setting_variabel_OC.ItemMenuMenuOmega);
        // Runs the transaction-date update; when it finishes, handler_status is registered and a
        // reconnect starts on error.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            new UpdateTglKategori().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else new UpdateTglKategori().execute();
    }


    /**
     * Shows the share button only for a non-null, non-empty alias.
     */
    private void btnShareOutTheBox(String ide_kuliner){
        if(ide_kuliner != null && !ide_kuliner.isEmpty()){
            rl_tombol_share.setVisibility(View.VISIBLE);
        }else{
            rl_tombol_share.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share dialog for the marketplace link made from ide_kuliner; its buttons copy the
     * link, open it in a browser, or send it through the system share chooser.
     */
    private void showPopupDialog(){
        final String url;
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_share_url, null);
        showdialog_share = new AlertDialog.Builder(ctx).create();

        AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();

        TextView txt_url = dialogView.findViewById(R.id.txt_url);
        Button btn_copy_url = dialogView.findViewById(R.id.btn_copy_url);
        Button btn_view_browser = dialogView.findViewById(R.id.btn_view_browser);
        Button btn_share_url = dialogView.findViewById(R.id.btn_share_url);


        // The button that opens this dialog is visible only after checkIdeKulinerAlias found a
        // non-empty alias.
        url = "https://marketplace.example/"+ide_kuliner;
        txt_url.setText(url);

        btn_copy_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the link as plain text labelled "Url" to the system clipboard.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Url", url);
                clipboard.setPrimaryClip(clip);

                if (url != null) {
                    Toast.makeText(MenuOmega.this, "Link copied to clipboard",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_view_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        btn_share_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_SEND text intent wrapped in a chooser lets the user pick the app to
                // share with.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,url);
                startActivity(Intent.createChooser(sendIntent,("Share Using")));
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Reads the branch's marketplace alias on a worker thread and passes it to the UI thread,
     * which stores it and updates the share button.
     */
    class checkIdeKulinerAlias extends AsyncTask<String, String, String> {
        String ide_kuliner_alias = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // The last row read wins; any exception leaves the alias empty, which keeps the
                // share button hidden.
                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery("select idekulineralias from kategori where cabang='" + Login_Activity.kodeKat + "'", 0);
                while (rs.next()) {
                    ide_kuliner_alias = rs.getString(1);

                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the UI thread, so the view can be changed here.
            ide_kuliner = ide_kuliner_alias;
            btnShareOutTheBox(ide_kuliner);
        }
    }

    /**
     * Sets tile visibility by role. Roles not listed keep the layout's default visibility, and
     * waitress users keep only lin1 and lin4.
     */
    private void initLayoutdanMenu() {
        if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.VISIBLE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("ADMIN ENTRY")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.VISIBLE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("SALES SHOWROOM")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.VISIBLE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("SALES SHOWROOM")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.VISIBLE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("ACCOUNTING")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.GONE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("LOGISTIK")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.GONE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("ENTRY")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.GONE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("PEMBELIAN")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.GONE);
            lin6.setVisibility(View.VISIBLE);
        }else if (Login_Activity.jabatan_staff.equals("STORE MANAGER")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.GONE);
            lin6.setVisibility(View.VISIBLE);
        }
        else if(Login_Activity.jabatan_staff.equals("WAITRESS")){
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.GONE);
            lin3.setVisibility(View.GONE);
            lin4.setVisibility(View.VISIBLE);
            lin5.setVisibility(View.GONE);
            lin6.setVisibility(View.GONE);
        }

        // A purchasing or warehouse role loses the report tile when the matching
        // PembelianLihatLaporan or GudangLihatLaporan setting is off.
        if ((!Setting_variabel_OC.PembelianLihatLaporan && Login_Activity.jabatan_staff.equals("PEMBELIAN")) ||
                (!Setting_variabel_OC.GudangLihatLaporan && Login_Activity.jabatan_staff.equals("GUDANG")) ) {
            lin2.setVisibility(View.GONE);
        }
    }



    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only when the drawer is closed does it ask about
        // exiting.
        if (dLayout.isDrawerOpen(rl_menu_kiri)) {
            dLayout.closeDrawers();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("EXIT APPLICATION");
            alert.setMessage("Are you sure you want to exit application?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    setResult(RESULT_OK);
                    finish();
                    // Setting Login_Activity.exit makes onCreate and onResume of this screen
                    // finish it if it is shown again.
                    Login_Activity.exit = true;
                }

            });

            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int whichButton) {
                    dialog.cancel();
                }
            });

            alert.show();
        }
    }

    /**
     * Loads the branch tables and shows the dialog that turns one-table guest menu mode on or off
     * and picks its table. The class is static, so it holds its own context, helper and progress
     * dialog instead of the activity's.
     */
    private static class getMejaSatuGuestMenuSatuMeja extends AsyncTask<String, String, String> {
        Context ctx;
        DatabaseHelper dbHelp;
        InterfaceSetMejaSatuGuestMenuSatuMeja interfaceSetMejaSatuGuestMenuSatuMeja;
        ArrayList<PilihMejaItems> listMeja = new ArrayList<PilihMejaItems>();
        boolean dialogCancelable;
        boolean gagalAmbilMeja = false;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        public getMejaSatuGuestMenuSatuMeja(Context ctx, DatabaseHelper dbHelp,
                                            InterfaceSetMejaSatuGuestMenuSatuMeja interfaceSetMejaSatuGuestMenuSatuMeja, boolean dialogCancelable){
            this.ctx = ctx;
            this.dbHelp = dbHelp;
            this.interfaceSetMejaSatuGuestMenuSatuMeja = interfaceSetMejaSatuGuestMenuSatuMeja;
            this.dialogCancelable = dialogCancelable;
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Online, tables come from RentObject rows whose code starts with the branch code;
                // offline, they come from the local database.
                if (!Setting_variabel_OC.OFFLINE_MODE) {
                    String query = "Select kode,NorentObject from RentObject where kode like '"+ Login_Activity.kodeKat + "%'";
                    ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                    while (rs.next()) {
                        listMeja.add(new PilihMejaItems(rs.getString(1), rs.getString(2)));
                    }
                }else{
                    listMeja = dbHelp.getListMejaOffline();
                }

            }catch(Exception e){
                // On a load failure the dialog still opens after a toast, offering only the
                // placeholder entry.
                gagalAmbilMeja = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after loading, so the dialog can be built here.
            pDialog.dismiss();
            if (gagalAmbilMeja) {
                Toast.makeText(ctx, "Connection error. Failed to load table list", Toast.LENGTH_LONG).show();
            }
            LayoutInflater inflater = LayoutInflater.from(ctx);
            final View dialogView = inflater.inflate(R.layout.dialog_set_satu_guestmenu_satu_meja, null);
            final AlertDialog dialogSetMeja = new AlertDialog.Builder(ctx).create();
            dialogSetMeja.setCancelable(dialogCancelable);
            final Spinner sp_table = dialogView.findViewById(R.id.sp_table);
            final Switch chk_active = dialogView.findViewById(R.id.chk_active);
            Button btn_ok = dialogView.findViewById(R.id.btn_ok);
            List<String> spinnerItems = new ArrayList<>();
            spinnerItems.add("CHOOSE TABLE");
            // Spinner index 0 is the "CHOOSE TABLE" placeholder, so table i sits at index i + 1.
            // Example: if the stored code matches listMeja index 2, selection 3 is shown; with no
            // match it stays 0.
            int posisiMeja1GuestMenu1MejaTabel = 0;
            if (listMeja.size()>0){
                String kodeMeja = dbHelp.getKodeMejaGuestMenu1MejaTabelTambahanPerCabang();
                for (int i=0; i<listMeja.size(); i++){
                    spinnerItems.add(listMeja.get(i).getMeja());
                    if (listMeja.get(i).getKodeMeja().equals(kodeMeja)){
                        posisiMeja1GuestMenu1MejaTabel = i + 1;
                    }
                }
            }
            // The switch starts from the mode currently stored locally.
            chk_active.setChecked(dbHelp.getModeGuestMenu1MejaTabelTambahan());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                    android.R.layout.simple_spinner_item, spinnerItems);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            sp_table.setAdapter(adapter);
            sp_table.setSelection(posisiMeja1GuestMenu1MejaTabel);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean condition = false;
                    // Turning the mode on without picking a table only shows a warning, and the
                    // dialog stays open.
                    if (chk_active.isChecked() && sp_table.getSelectedItemPosition() == 0){
                        condition = true;
                    }
                    if (condition){
                        FungsiDialog.pesan_peringatanCancelableFalse(ctx.getResources().getString(R.string.pesan_harus_set_meja_satu_meja_satu_guestmenu)
                                , false, "",ctx);
                    }else{

                        dbHelp.setModeGuestMenu1MejaTabelTambahan(chk_active.isChecked());
                        // Position p > 0 stores listMeja[p - 1]'s code; position 0 stores an empty
                        // code, which is possible only with the mode off.
                        dbHelp.setKodeMejaGuestMenu1MejaTabelTambahanPerCabang(
                                sp_table.getSelectedItemPosition() > 0 ?
                                        listMeja.get(sp_table.getSelectedItemPosition()-1).getKodeMeja() : "");

                        dialogSetMeja.dismiss();
                        // A caller's listener runs after saving; with no listener, a restart
                        // dialog is shown because the setting applies after restart.
                        if (interfaceSetMejaSatuGuestMenuSatuMeja != null){
                            interfaceSetMejaSatuGuestMenuSatuMeja.clickOK();
                        } else {
                            FungsiDialog.dialogRestart(ctx);
                        }
                    }
                }
            });
            dialogSetMeja.setView(dialogView);
            dialogSetMeja.show();
        }
    }
    /**
     * Public entry point for the table dialog. The dialog is built on the UI thread after the
     * table list has loaded.
     */
    public static void dialogSetGuestmenuSatuMeja(Context ctx, DatabaseHelper dbHelp, final InterfaceSetMejaSatuGuestMenuSatuMeja interfaceSetMejaSatuGuestMenuSatuMeja, boolean dialogCancelable) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            new getMejaSatuGuestMenuSatuMeja(ctx, dbHelp, interfaceSetMejaSatuGuestMenuSatuMeja, dialogCancelable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new getMejaSatuGuestMenuSatuMeja(ctx, dbHelp, interfaceSetMejaSatuGuestMenuSatuMeja, dialogCancelable).execute();

        }
    }


    /**
     * Unregisters the popup receiver when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fungsiNotif!= null) fungsiNotif.unRegisterReceiver();
    }

    /**
     * Runs every time the screen returns. It refreshes prices when discounts changed, registers
     * the popup receiver, shows outstanding order hub alerts, routes pushed messages to
     * handler_status, and refreshes the badge, app name and payment status.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity_menuomega = true;
        // The flag is cleared after the reload, so one discount change triggers one refresh.
        if(Setting_variabel_OC.cekAdaPerubahanDiskon) {

            (new FungsiGetQuery(ctx)).getHargaDanDisc("", dbHelp, "", OfflineEnum.RELOAD_ONLINE);
            Setting_variabel_OC.cekAdaPerubahanDiskon = false;
        }
        fungsiNotif.registerReceiver();
        // When order hub orders are outstanding, the popup is shown and Login_Activity.antrian is
        // cleared.
        if(FungsiCek.cekAdaOutstandingOrderHub(ctx)){
            fungsiNotif.aksiDiNotif(1);
            Login_Activity.antrian.clear();
        }
        try {
            FungsiUmum fungsiUmum = new FungsiUmum(ctx);
            fungsiUmum.displayImageMKO(fungsiUmum.drawabletoBitmap(R.drawable.log_omega, 63, 127));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(Login_Activity.exit)finish();
        // Registered again on every resume so messages reach this screen's handler.
        Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
        setTotalNotification(Login_Activity.listNewsInfoCount);

        checkOmegaVersionTitle();
        // Pairs with the payment button, which marks that the user left for the payment page.
        this.fungsiCekPembayaranOmega.cekStatusBayar();
    }

    /**
     * Hides the popup and unregisters its receiver so no popup appears while another screen is in
     * front.
     */
    @Override
    protected void onPause(){
        super.onPause();
        Log.e("onPause", "onPause menuomega");
        activity_menuomega = false;
        if (fungsiNotif!= null)
        {
            fungsiNotif.aksiDiNotif(2);
            fungsiNotif.unRegisterReceiver();
        }
    }

    /**
     * Does the same as onPause, which also covers an onStop that arrives without it.
     */
    @Override
    protected void onStop() {
        Log.e("onStop", "onStop menuomega");
        activity_menuomega = false;
        if (fungsiNotif!= null)
        {
            fungsiNotif.aksiDiNotif(2);
            fungsiNotif.unRegisterReceiver();
        }
        super.onStop();
    }

    /**
     * Sends the yes or no answer to a customer display request as
     * "#branch#ConfirmCustomerView#user#YES" or "...#NO". On yes it also stores the address in
     * Setting_variabel_OC and the local list, so later requests from it are accepted without a
     * dialog.
     */
    static void sendConfirmCustView(boolean status, String email_CustView){
        if (status) {
            Setting_variabel_OC.email_CustView = email_CustView;
            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_CustView, "ConfirmCustomerView"
                    , "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#YES", FungsiKirimFirebase.TujuanApp.OC);
            dbHelp.insertListEmailCustView(email_CustView);
        } else {
            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_CustView, "ConfirmCustomerView"
                    , "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#NO", FungsiKirimFirebase.TujuanApp.OC);
        }

    }

    /**
     * Warning dialog that cannot be dismissed by tapping outside. With statusTrial "4" the
     * positive button offers the full version, otherwise online payment, and either one opens the
     * payment URI from Utility. Errors are ignored.
     */
    private static void pesan_peringatan_expired(String pesan) {
        android.app.AlertDialog.Builder alert1 = new android.app.AlertDialog.Builder(ctx);
        alert1.setTitle("Warning");
        alert1.setMessage(pesan);
        alert1.setCancelable(false);
        alert1.setPositiveButton(Setting_variabel_OC.statusTrial.equals("4") ? "I'd like to get full version" : "Pay Online", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    MCrypt mcrypt = new MCrypt(1);
                    String encBranch = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.branch));
                    String uname = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.uname.getText().toString()));
                    String pass = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.pass.getText().toString()));
                    Uri uri = Uri.parse((Utility.getPaymentUri()));
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    ctx.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        alert1.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert1.show();
    }


    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. Each of
     * the 16 bytes becomes two hex digits, e.g. byte -1 formats as "FF" and then "ff", giving 32
     * characters. A null input or any other failure returns "".
     */
    public final static String md5(final String s) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("md5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02X", messageDigest[i]));
            return hexString.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A task whose work is all on the UI thread: onPreExecute shows the wait dialog and clears
     * stored images through FungsiUmum.clearAllGambar, and onPostExecute closes the dialog and
     * reports the result.
     */
    class LoadDataSync extends AsyncTask<String, String, String> {
        boolean error_reconnecting = false;

        @Override
        protected String doInBackground(String... key) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            error_reconnecting = false;
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Download Data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            FungsiUmum.clearAllGambar();
        }

        @Override
        protected void onPostExecute(final String succeess) {
            pDialog.dismiss();
            if (error_reconnecting) {

                Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                error_reconnecting = false;
            } else {
                Toast.makeText(ctx, "Download data done", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * bindService works asynchronously, so tcpclient is normally still null right after it
     * returns; IsBoundable is called only when an earlier connection has already set tcpclient.
     */
    private static void doBindService() {
        ctx.bindService(new Intent(ctx, PrintService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
        if(tcpclient!=null){
            tcpclient.IsBoundable();
        }
    }

    /**
     * Moves the branch's transaction date forward when a day has passed since the stored date plus
     * its day-boundary time, and stores the resulting date in Setting_variabel_OC.tglTransaksi.
     * Example: stored date at midnight of day D, boundary 05:00, now day D+1 at 06:00 gives a
     * difference of one day one hour, which is at least 1, so the date becomes today's midnight.
     * It returns "" on success.
     */
    private static String updtKategori() {
        String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' " +
                " declare @TglSekarang datetime, @TglTransaksi datetime " +
                " declare @batas1hari datetime " +
                " set @TglSekarang  = (select getdate()) " +
                " set @TglTransaksi = (select TglTransaksi from #Kategori) " +
                " set @batas1hari   = (select convert (char(5), Batas1hari,108) from #Kategori) " +
                " if (@TglSekarang-(@TglTransaksi+@batas1hari)) >= 1 " +
                " begin " +
                " update kategori " +
                " set TglTransaksi = cast(convert(varchar(30), getdate(), 112) as datetime) " +
                " where cabang = :cabang " +
                " end " +
                " select TglTransaksi from Kategori where cabang=:cabang";
        try {
            Calendar cal = Calendar.getInstance();
            // date is only logged and is not used in the query.
            String date = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
            // Pattern.quote makes ":cabang" match literally, and each occurrence is replaced with
            // the quoted branch code.
            query = query.replaceAll(Pattern.quote(":cabang"), "'" + Login_Activity.kodeKat + "'");
            Log.w("Tgl", date);
            Log.w("query", query);
            ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
            // The last row read sets tglTransaksi.
            while (rs.next()) {
                Setting_variabel_OC.tglTransaksi = rs.getString(1);
            }
            Log.e("Setting_variabel.tglTransaksi", Setting_variabel_OC.tglTransaksi);
        } catch (Exception e) {
            // The error text is "ERROR:null" when the exception has no message,
            // "ERROR:Reconnecting" when the message mentions close or socket, and plain "ERROR"
            // otherwise; UpdateTglKategori reads the part after the colon.
            String tanda = "ERROR";
            if (e.getMessage() == null) {
                Log.e("getmessage null", "null");
                tanda += ":" + "null";
            }
            if (e.getMessage() != null) Log.e("getmessage", e.getMessage());
            if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                tanda = "ERROR" + ":" + "Reconnecting";
            }
            return tanda;
        }
        return "";
    }
    /**
     * Sets the app-name text view from FungsiUmum.ubahNamaAppDiMenu.
     */
    private void checkOmegaVersionTitle(){
        FungsiUmum kf = new FungsiUmum(ctx);
        kf.ubahNamaAppDiMenu(mTxvAppName);
    }
    /**
     * The count is always written. The badge is shown only for a nonzero total; INVISIBLE keeps
     * its layout space.
     */
    @Override
    public void setTotalNotification(int total) {
        mTxvNotification.setText(total + "");
        if ( total != 0 ) {
            mTxvNotification.setVisibility(View.VISIBLE);
        } else {
            mTxvNotification.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the news list as a dialog fragment through the platform FragmentManager.
     */
    @Override
    public void onNotificationBtnClick() {
        FragmentManager fm = getFragmentManager();
        NewsInfoFragment mDialogFragment = new NewsInfoFragment();
        mDialogFragment.show(fm, "");
    }

    /**
     * Callback from FungsiCekPeriode; when the check did not pass, nothing happens. Otherwise
     * tipe_menu selects the task: POS, SO, or the guest-menu or request-order task for any other
     * value, so "ORDERHUB" opens request order.
     */
    @Override
    public void initSelesaiCekPeriode(boolean bool_sudah_cek_periode) {
        if (bool_sudah_cek_periode) {
            if (tipe_menu.equals("POS")){
                // When FungsiUmum.pilihMenuPOSStartActivity returns false, non-waitress users fall
                // back to the ChoosePOS task, started with DariMenu set to "MenuOmega".
                if (!FungsiUmum.pilihMenuPOSStartActivity(dbHelp, this.db, ctx))
                {
                    if (!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                        Setting_variabel_OC.DariMenu = "MenuOmega";
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            new FungsiAsynctask(ctx).new ChoosePOS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new FungsiAsynctask(ctx).new ChoosePOS().execute();
                        }
                    } else {
                        Toast.makeText(ctx, "You cannot access this feature", Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (tipe_menu.equals("SO")){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new ChooseSO().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ChooseSO().execute();
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new ChooseBukuMenuAtauRequestOrder(tipe_menu).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ChooseBukuMenuAtauRequestOrder(tipe_menu).execute();
                }
            }

        }
    }

    /**
     * Simple warning dialog with an Ok button that closes it.
     */
    void pesan_peringatan(String pesan) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle("Warning");
        alert.setMessage(pesan);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Checks for a period on a worker thread. If one exists, POS opens (retail or SO mode clears
     * the local order first) or the guest-menu/request task runs, chosen by tipe_app; if none
     * exists, a warning asks for an administrator.
     */
    class CekPeriode extends AsyncTask<String, String, String> {
        Intent intent;
        String pesan = "";
        String tipe_app = "";
        boolean adaPeriode = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            FungsiGetQuery getQuery = new FungsiGetQuery(ctx);
            adaPeriode = getQuery.cekAdaPeriode();
            return null;
        }

        @Override
        protected void onPostExecute(String hasil) {
            pDialog.dismiss();
            if (adaPeriode) {
                if (tipe_app.equals("POS")) {
                    if (Setting_variabel_OC.modePos == 1 || Setting_variabel_OC.mobile_Pos_as_SO_Only) {
                        dbHelp.clearPesanan(db);
                        // In retail or SO-only mode the pending order table is cleared first and
                        // the POS screen opens directly on the retail table number.
                        FungsiUmum.menujuActivityPOS(ctx, 0, "", Setting_variabel_OC.posretail_noMeja, Setting_variabel_OC.posretail_noMeja, "","", "", false, "", "", "", "", "", "", false,"","","","");
                    } else {
                        if (!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                            Setting_variabel_OC.DariMenu = "MenuOmega";
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                new FungsiAsynctask(ctx).new ChoosePOS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new FungsiAsynctask(ctx).new ChoosePOS().execute();
                            }
                        } else {
                            Toast.makeText(ctx, "You cannot access this feature", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        new ChooseBukuMenuAtauRequestOrder(tipe_app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new ChooseBukuMenuAtauRequestOrder(tipe_app).execute();
                    }
                }
            } else {
                (new android.app.AlertDialog.Builder(ctx)).setCancelable(false)
                        .setTitle("WARNING")
                        .setMessage("Period has not been set. please call administrator to set period")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Opens the SO register with request code 1 once its wait dialog closes. An "ERROR" or
     * "ERROR:..." pesan would show a toast and reconnect through handler_status instead.
     */
    class ChooseSO extends AsyncTask<String, String, String> {
        Intent intent;
        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Building the intent does not touch any view, so it can run on the worker thread.
            intent = new Intent(getApplicationContext(), ActivityRegisterNotaSO.class);
            return null;
        }

        @Override
        protected void onPostExecute(String hasil) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                startActivityForResult(intent,1);
            } else if (pesan.equals("ERROR")) {
                Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            } else {
                // For "ERROR:null" or "ERROR:Reconnecting", hsls[1] is "null" or "Reconnecting",
                // and either one starts the reconnect.
                String[] hsls = pesan.split(":");
                if (hsls[1].contains("null")) {
                    Log.e("getmessage null", "null");
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }
                if (hsls[1].contains("Reconnecting")) {

                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }

            }
        }
    }

    /**
     * Prepares the local tables on a worker thread, then opens the guest menu when menuYangDituju
     * is "GUESTMENU" or the request-order screen for any other value.
     */
    class ChooseBukuMenuAtauRequestOrder extends AsyncTask<String, String, String> {
        Intent intent;
        String pesan = "";
        String menuYangDituju;

        public ChooseBukuMenuAtauRequestOrder(String menuYangDituju) {
            this.menuYangDituju = menuYangDituju;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MenuOmega.this);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if(menuYangDituju.equals("GUESTMENU")) {
                intent = new Intent(getApplicationContext(), PilihMejaGuestMenu.class);
                intent.putExtra("JenisApp", "Buku Menu");
            }else{
                intent = new Intent(getApplicationContext(), ActivityRequestOrder.class);
            }
            // The tables are created first. If the item and category count is zero, the category
            // and variant data are cleared so the target screen starts from an empty state.
            dbHelp.createTable(db);
            if (dbHelp.CekJumlahIsiBarangDanKategori(db) == 0) {
                Log.i("data varian db", "kosong");
                dbHelp.clearDataKategoriVarian(db);
            } else {
                Log.i("data varian db", "ada");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String hasil) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                if(menuYangDituju.equals("GUESTMENU")){
                    // jenisapp is set to "Buku Menu" before the guest menu opens.
                    Login_Activity.jenisapp = "Buku Menu";
                    // In one-table mode the guest menu opens straight on the stored table and the
                    // table chooser is skipped.
                    if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
                        (new FungsiUmum(ctx)).menujuActivityGuestMenuSatuMejaSatuGuestMenu(dbHelp.getKodeMejaGuestMenu1MejaTabelTambahanPerCabang());
                    } else {
                        // SINGLE_TOP with REORDER_TO_FRONT brings an already open chooser forward
                        // instead of stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent,1);
                    }
                }else{
                    startActivity(intent);
                }

            } else if (pesan.equals("ERROR")) {
                Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            } else {
                String[] hsls = pesan.split(":");
                if (hsls[1].contains("null")) {
                    Log.e("getmessage null", "null");
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }
                if (hsls[1].contains("Reconnecting")) {

                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }
            }
        }
    }

    /**
     * Called when the activity handles the configuration change itself; only the orientation is
     * used.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("change", "change");
        fungsiUbahPosisiDevice(newConfig.orientation);
    }

    /**
     * Switches between the landscape and portrait containers and builds the two-row menu the first
     * time each orientation is seen, passing mode 1 for portrait and 2 for landscape.
     */
    void fungsiUbahPosisiDevice(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("change", "change potrait");
            hsv_landscape.setVisibility(View.GONE);
            sv_potrait.setVisibility(View.VISIBLE);
            if (!posisiPotrait)
                FungsiSetTampilan.set2BarisMenu(ctx, ll_isi_menu_landscape, ll_isi_menu_potrait, listItemMenu, this, 1);
            posisiPotrait = true;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("change", "change landscape");
            hsv_landscape.setVisibility(View.VISIBLE);
            sv_potrait.setVisibility(View.GONE);
            if (!posisiLandscape)
                FungsiSetTampilan.set2BarisMenu(ctx, ll_isi_menu_landscape, ll_isi_menu_potrait, listItemMenu, this, 2);
            posisiLandscape = true;
        }
    }

    /**
     * Only the options screen started with code 2 is handled here, and only when offline mode is
     * supported; the internet-check entry's label is refreshed from the stored value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && Setting_variabel_OC.SUPPORT_OFFLINE_MODE) {
            for (int i = 0; i < listSubMenuNavigasi.size(); i++) {
                if (listSubMenuNavigasi.get(i).getTag().equals(idTombolCheckInternetLoginOfflineMode)) {
                    listSubMenuNavigasi.get(i).setNama(getResources().getString(R.string.judul_cek_internet_di_option) + "\n" +
                            (dbHelp.getCheckingInternetLoginOfflineMode() ? " (ON) " : " (OFF) "));
                    // Only the first matching entry is relabelled, and then the adapter is
                    // notified.
                    break;
                }
            }
            subMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the two-row menu behind a wait dialog; posisiDevice 1 maps to portrait mode 1 and
     * any other value to landscape mode 2.
     */
    class SetTampilanMenuUtama extends AsyncTask<String, String, String> {
        InterfaceUmum.interfaceMenu listener;
        int posisiDevice;

        public SetTampilanMenuUtama(int posisiDevice, InterfaceUmum.interfaceMenu listener) {
            this.posisiDevice = posisiDevice;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The build is posted back to the UI thread because it changes views, so the worker
            // thread only schedules it.
            runOnUiThread(new Runnable() {
                public void run() {
                    FungsiSetTampilan.set2BarisMenu(ctx, ll_isi_menu_landscape, ll_isi_menu_potrait, listItemMenu, listener, posisiDevice == 1 ? 1 : 2);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
        }
    }

    /**
     * Central handler for the top-level menu items. It blocks by role, version, expiry or offline
     * mode, starts direct actions for POS, guest menu, dashboard, customer display and order hub,
     * and otherwise passes the item to munculSubMenu. Returns inside the checks skip the drawer
     * completely.
     */
    @Override
    public void onClickMenu(final ItemMenu itemMenu) {
        boolean tampilkan, expandable;
        tampilkan = true;
        expandable = false;
        // While the drawer is open, none of the tag checks below run: the close request is
        // followed straight away by munculSubMenu with tampilkan still true, which refills and
        // reopens the drawer with this item.
        if (dLayout.isDrawerOpen(rl_menu_kiri)) {
            dLayout.closeDrawers();
        } else if (itemMenu.getTag().equals(idTombolPOS)) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            if(Utility.checkJabatanMenuUtamaWaitress(ctx , true)){
                return;
            }
            tipe_menu = "POS";
            fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
            fungsiCekPeriode.prosesCekPeriode();
            tampilkan = false;
        } else if (itemMenu.getTag().equals(idTombolGuestMenu)) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            // As in the tiles, this condition is true only in offline mode with an empty
            // ipServerOffline.
            if (Setting_variabel_OC.OFFLINE_MODE && ( ! Setting_variabel_OC.OFFLINE_MODE || Setting_variabel_OC.ipServerOffline.equals("")  ) ) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
                alertDialog.setTitle("Information").setMessage("In offline mode, " +
                        "this menu requires an omega desktop as a server and must set IP first. Contact our customer service for more info.").setCancelable(true)
                        .setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });
                alertDialog.create().show();
            } else {

                if (Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM))
                    return;
                tipe_menu = "GUESTMENU";
                fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                fungsiCekPeriode.prosesCekPeriode();
            }
            tampilkan = false;
        } else if (itemMenu.getTag().equals(idTombolDashboard)) {
            if (Utility.checkJabatanMenuUtamaBukanAdministrator(ctx, true)) {
                return;
            } else if (Utility.checkVersion(ctx, true, Utility.Version.FREE)) {
                return;
            } else {
                if (Setting_variabel_OC.statusTrial.equals("3")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/ZSVCsPB4j-g"));
                    startActivity(i);
                } else {
                    Intent intent = new Intent(MenuOmega.this, DashBoard.class);

                    startActivity(intent);
                }
            }
        } else if (itemMenu.getTag().equals(idTombolCustDisplay)) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            Intent intent2 = new Intent(ctx, Activity_CustomerView.class);
            startActivity(intent2);
        } else if (itemMenu.getTag().equals(idTombolOrderHub)) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                tipe_menu = "ORDERHUB";
                fungsiCekPeriode = new FungsiCekPeriode(ctx, MenuOmega.this);
                fungsiCekPeriode.prosesCekPeriode();
            } else {
                Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
            }
            tampilkan = false;
        } else if (itemMenu.getTag().equals("IDSALES")) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            if (Setting_variabel_OC.OFFLINE_MODE) {
                Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                tampilkan = false;
            }
        } else if (itemMenu.getTag().equals("logistik")) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            if (Setting_variabel_OC.OFFLINE_MODE) {
                Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                tampilkan = false;
            }
        } else if (itemMenu.getTag().equals("marketPlace")) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            if (Setting_variabel_OC.OFFLINE_MODE) {
                Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                tampilkan = false;
            }
        } else if (itemMenu.getTag().equals("IDMASTER")) {
            if(Utility.checkJabatanTAX(ctx, true)){
                return;
            }
            // Expiry blocks master data unless statusTrial is "4"; online, the role check with
            // messages decides, and offline it is always blocked.
            if (Login_Activity.expired && !Setting_variabel_OC.statusTrial.equals("4")) {
                pesan_peringatan_expired("You cannot access this feature because this application has expired");
                tampilkan = false;
            } else {
                if (!Setting_variabel_OC.OFFLINE_MODE) {
                    if (!Utility.checkJabatanMasterInput(ctx, true)) {
                        tampilkan = false;
                    }
                } else {
                    Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
                    tampilkan = false;
                }

                // Only a shown master menu refreshes the expandable groups rebuilt by the lin5
                // tile and makes them visible.
                if (tampilkan) {
                    subMenuExpandAdapter.notifyDataSetChanged();
                    expandable = true;
                }
            }
        }
        munculSubMenu(tampilkan, expandable, itemMenu);
    }

    /**
     * Fills the drawer header and flat list from the item, unlocks and opens the drawer, and saves
     * the item so initOnCreate can reopen it; the expandable list is shown only for the master
     * menu.
     */
    private void munculSubMenu(boolean tampilkan, boolean expandable, ItemMenu itemMenuMenuOmega) {
        if (tampilkan) {
            iv_icon_menu_navigasi.setImageResource(itemMenuMenuOmega.getIdImage());
            txt_nama_menu_navigasi.setText(itemMenuMenuOmega.getNama());
            // The list is cleared and the adapter notified before refilling, so the list view
            // never works on a stale count.
            listSubMenuNavigasi.clear();
            subMenuAdapter.notifyDataSetChanged();
            listSubMenuNavigasi.addAll(itemMenuMenuOmega.getSubMenu());
            subMenuAdapter.notifyDataSetChanged();
            dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            dLayout.openDrawer(rl_menu_kiri);
            // The saved item is cleared again by the drawer's onDrawerClosed.
            Setting_variabel_OC.ItemMenuMenuOmega = itemMenuMenuOmega;
            if (expandable) lv_menu_expand_navigasi.setVisibility(View.VISIBLE);
            else lv_menu_expand_navigasi.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the message in the "acp" extra. setAction replaces the "pesan" action given to the
     * constructor with either the sign-out action or the acp action.
     */
    void broadcastCustomIntent(String message, boolean signOutState) {
        Intent broadcastIntent = new Intent("pesan");
        broadcastIntent.putExtra("acp", message);
        if (signOutState) {
            broadcastIntent.setAction("torrivo.reza.elsa.signout");

        } else {
            broadcastIntent.setAction("torrivo.acp");
        }
        sendBroadcast(broadcastIntent);
    }

    /**
     * Offers a restart for settings that apply only after restarting; "Yes" starts
     * Activity_Close_Restart with tipe "RESTART" and finishes this screen.
     */
    void dialogRestart() {
        (new android.app.AlertDialog.Builder(ctx)).setCancelable(false)
                .setTitle("WARNING")
                .setMessage("Changes will take effect after restart this application. Restart now?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(ctx, Activity_Close_Restart.class);
                        intent.putExtra("tipe", "RESTART");
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Called by the table dialog after the mode and table have been saved and the dialog has been
     * closed.
     */
    public interface InterfaceSetMejaSatuGuestMenuSatuMeja{
        public void clickOK();
    }

    /**
     * Runs updtKategori on a worker thread behind its own wait dialog, then registers
     * handler_status for pushed messages and starts a reconnect if the update reported an error.
     */
    class UpdateTglKategori extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Updating data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected String doInBackground(String... arg0) {
            pesan = updtKategori();
            return null;
        }


        @Override
        protected void onPostExecute(String hasil) {
            // The dialog is dismissed only if it is still showing.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Registering here as well as in onResume also covers messages that arrive before the
            // first onResume.
            Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
            if (pesan.equals("ERROR")) {
                Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            } else if (!pesan.equals("")) {
                // updtKategori's error texts always contain a colon, so hsls[1] exists. For
                // example "ERROR:Reconnecting" gives hsls[1] "Reconnecting".
                String[] hsls = pesan.split(":");
                if (hsls[1].contains("null")) {
                    Log.e("getmessage null", "null");
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }
                if (hsls[1].contains("Reconnecting")) {
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }
            }
            Log.e("handler", "ada");
        }
    }

    /**
     * Forwards the badge button click to onNotificationBtnClick.
     */
    private View.OnClickListener onNotificationBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onNotificationBtnClick();
        }
    };

    /**
     * Online payment is blocked in offline mode and for TAX users. It opens the payment URI only
     * when bisaBayarOnline is set, and then marks fungsiCekPembayaranOmega so the next onResume
     * status check knows the user came back from the payment page.
     */
    private View.OnClickListener onPaymentBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!Setting_variabel_OC.OFFLINE_MODE) {
                if(Utility.checkJabatanTAX(ctx, true)){
                    return;
                }
                if(Setting_variabel_OC.bisaBayarOnline) {

                    Uri uri = Uri.parse(Utility.getPaymentUri());
                    Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(defaultBrowser);
                    fungsiCekPembayaranOmega.setDariWebPembayaran(true);
                }else {
                    FungsiDialog.pesan_peringatan(
                            "You cannot use this online payment feature. Please contact our customer service.",
                            false, "", ctx);
                }
            }
            else {
                Toast.makeText(ctx, "This Menu Is Not Available In Offline Mode", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
