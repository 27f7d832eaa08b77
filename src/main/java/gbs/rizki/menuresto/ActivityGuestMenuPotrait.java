/*
 * Runs the portrait guest menu for one restaurant table. It loads tax settings and category tabs,
 * lists the table's order lines in a side drawer, and on Done copies the new lines from the
 * temporary order tables into the order detail tables and prints them. Most state sits in static
 * fields shared with FrameGuestMenuPotrait, which reads kodeNota, kodeMeja and items and calls
 * back into ReloadPesanan, LoadDataSync and the static helpers here. Saving runs in
 * SavingDataOrderList, whose FungsiCetakanStruk receives this activity and reports back through
 * initSelesaiCetak; that callback finds the printer type with cekprint and ends in
 * dialog_thankyou. dialog_thankyou releases the table lock and then either loops the promo videos
 * (single-table mode) or opens the table picker with request code 212, whose OK result finishes
 * this screen. Online mode sends T-SQL text through SQLEksek and SQLEksekPembayaran, while offline
 * mode goes through FungsiKirimAPIGuestMenuOffline.
 */
package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.epson.eposprint.Print;

import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiTerimaACPCloseOrder;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.FungsiVideoGuestMenu;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.KategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.ItemsAndAdapter.VideoImagePromoItems;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.StrictMode;
import android.view.Display;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCountDown;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGuestMenu;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.InterfaceTerimaACPCloseOrder;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.PesananListGuestMenuAdapter;
import java.text.NumberFormat;
import java.util.Locale;
import android.bluetooth.BluetoothDevice;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.DisplayMetrics;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBluetooth;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUSB;
import gbs.rizki.menuresto.pos.device_list;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.LayoutInflater;
import java.util.Collections;
import android.graphics.Color;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.fungsi.FungsiGetQuery;
import android.app.FragmentTransaction;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;
import androidx.viewpager.widget.PagerAdapter;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.menuresto.ItemsAndAdapter.MenuItems;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import java.util.EmptyStackException;

public class ActivityGuestMenuPotrait extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, ActionBar.TabListener {

    public static ProgressBar tx_loading;
    public static DrawerLayout dLayout;
    public static FrameLayout content_frame_potrait;
    public static FrameLayout content_frame;
    public static RelativeLayout rl_pesanan;
    public static ArrayList<String> Meenuu = new ArrayList<String>();
    static ActionBar actionBar;
    static int StatusCetak;
    static int StatusCetakDetail;
    /**
     * Promo video files in play order, filled by getFileVideo from the database helper.
     * showVideoPromosi and the completion listener index it with count_video_front, so its length
     * bounds that counter.
     */
    static File dirFiles[];
    public static String kapasitas;
    static String Kapasitas;
    public static float lastX;
    public static FrameLayout content_frame_landscape;
    /**
     * Bill total and order-list title labels. HitungTotal rewrites them, and they are also passed
     * to FungsiGetQuery.getPesananGuestMenu, which fills them while rebuilding items.
     */
    public static TextViewSerif txt_total, txt_jumlah;
    /**
     * Size of one portrait menu card cell, measured in updateSizeInfo after the first window
     * focus. MyPagerAdapter uses it as the width and height of every card, so pages built before
     * that measurement get zero-sized cards.
     */
    public static int w_potrait, h_potrait;
    static Runnable run_disable;
    /**
     * Measured height of the rl1 container. updateSizeInfo then reuses it as that container's
     * width.
     */
    public static int h1;
    /**
     * Measured height of the rl2 container, reused as its width in updateSizeInfo, in the same way
     * as h1.
     */
    public static int h2;
    public static ListView list_pesanan;
    public static TextViewSerif kata_orderlist;
    /**
     * status_fragment is 0 until the first window focus; onWindowFocusChanged then runs
     * updateSizeInfo once and sets it to 1, so the fragment is installed only once per start.
     * scroll_muncul_cari is derived from the screen width in initOnCreate.
     */
    public static int status_fragment = 0, scroll_muncul_cari = 0;
    /**
     * Reset to 0 in initOnCreate. mHandler stops the Bluetooth service right after a device
     * connects unless this is 1.
     */
    static int klik_done;
    public static String jmlCust;
    public static ImageView img_background;
    public static String kodeMeja;
    static String noMeja;
    public static String noMejaStruk;
    public static String namacustomer;
    public static String hargamenu_cover, jenismenu_cover, namamenu_cover, kodemenu_cover;
    /**
     * Print target lists, each replaced by an empty list in initOnCreate so nothing carries over
     * from a previous table.
     */
    public static ArrayList<ItemIPPrint> ipprint;
    public static ArrayList<ItemIPPrint> ipprint_cek_skr;
    public static EditText edt_keteranganOrder;
    public static ArrayList<ItemIPPrint> ipprint_cek;
    public static ArrayList<ItemIPPrint> listIsiPrint;
    public static Context konteks;
    static BitSet dots;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    static final int IMAGE_WIDTH_MAX = 512;
    private static final String TAG = "Tes Bluetooth";
    /**
     * Debug switch: when true, mHandler logs every state change reported by the Bluetooth service.
     */
    private static final boolean D = true;
    /**
     * Message codes that service_bluetooth posts to mHandler, which switches on msg.what against
     * these values.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    /**
     * Bundle keys that mHandler reads from MESSAGE_DEVICE_NAME and MESSAGE_TOAST messages.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Created in setup and emptied after every write in sendMessage.
     */
    private static StringBuffer output_string;
    /**
     * Request codes handled in onActivityResult: the Bluetooth device picker and the system prompt
     * that enables Bluetooth.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    /**
     * Writable SQLite database of DatabaseHelper, opened in initOnCreate. Every static helper here
     * queries it, so they must not run before initOnCreate.
     */
    private static SQLiteDatabase db = null;
    /**
     * Cursor shared by generateKategori and GambarRandomCover. Each query closes it before the
     * next query reassigns it.
     */
    private static Cursor dbCursor = null;
    private static DatabaseHelper dbHelp = null;
    /**
     * Bluetooth I/O service created in setup once a device is picked. sendMessage refuses to write
     * unless its state is 3.
     */
    private static service_bluetooth service_data_io = null;
    /**
     * Listener for close-order notices. It is rebuilt on every initOnCreate, so only the newest
     * screen reacts.
     */
    static FungsiTerimaACPCloseOrder fungsiTerimaACPCloseOrder;
    /**
     * Menu image width in pixels: 87.5% of the screen width, rounded. A 1200 px wide screen gives
     * 1050.
     */
    static int ukuranimage = 0;
    /**
     * ukuranimage minus 50 dp converted to pixels with dpToPx.
     */
    static int ukuranimagepluspadding = 0;
    static Handler handler;
    /**
     * Order lines shown in the drawer. generateData rebuilds it, and generateDataBaru, HitungTotal
     * and the list click handler read it. Lines with status BARU are not saved yet.
     */
    public static ArrayList<ScrollPesananItem> items;
    /**
     * The unsaved (BARU) lines taken from items when Done or Back is pressed. SavingDataOrderList
     * hands them to the receipt builder.
     */
    static ArrayList<ScrollPesananItem> items_baru;
    static ArrayList<ItemPesanan> items_print;
    static String jmltamu;
    public static int position_print;
    /**
     * Printer type detected by cekprint from the POS printer row: MINIPOSXA10, BLUETOOTH, USB,
     * TCPIP, POSLAB, HARVARD, MKO or KASSEN. It is empty when no row matches.
     */
    static String tipe_print;
    /**
     * Once this is 1, onBackPressed handles search, landscape and order-list cases. Before that,
     * Back does nothing beyond closing the drawer.
     */
    public static int status_load_menu = 0;
    static int status_load_pesanan = 0;
    /**
     * Order note shown in edt_keteranganOrder. It is cleared when the table starts a new order and
     * reloaded from MasterSO in onResume when the table changes.
     */
    public static String keteranganOrder = "";
    public static ArrayAdapter<String> adapter;
    /**
     * Address of the Bluetooth printer chosen in the device list. mHandler stores it in the
     * BLUETOOTH printer row and getZebraPrinterConn connects to it.
     */
    static String MAC_address = "";
    public static ArrayAdapter<KategoriItems> adapterKat;
    public static ArrayAdapter<ScrollPesananItem> testAdapter;
    public static BluetoothAdapter bluetooth_adapter = null;
    static String kodeCust;
    static int i = 0;
    /**
     * Set to ERROR by generateDataBaru when extracting unsaved lines fails. Done and Back then
     * skip their work and clear it.
     */
    static String pesan_error = "";
    /**
     * Guard against double taps on a menu card: it is set when CheckingMenu starts, and reset here
     * only when starting the task throws.
     */
    public static boolean klik_button = false;
    /**
     * Source of the action-bar tabs, in tab order: Cover at index 0, then optional FAVORITE,
     * RECOMMENDED and PACKAGE entries, then one entry per category with items. Tab position equals
     * list index.
     */
    public static ArrayList<KategoriItems> listKategori;
    static int frm = 0;
    /**
     * Whether generateKategori added the FAVORITE, RECOMMENDED and PACKAGE entries;
     * selectKatPotrait uses the first two to convert a drawer position into a pager page.
     * viewpager_onscroll is true while the pager itself selects a tab, and onTabSelected then
     * leaves the pager alone once.
     */
    public static boolean kategori_favorit = false, kategori_recommended = false, kategori_paket = false, viewpager_onscroll = false;
    static RelativeLayout rl_back_video;
    static final int REQUEST_CODE = 12345;
    static String NamaSales;
    static String NamaPelayan;
    static String LabelNamaSales;
    static String LabelNamaPelayan;

    static String CycleToday;
    static String Cycle;
    static int count_video_front = 0;
    static MediaController mediaController;
    static VideoView video_front;
    public static String namatabeltemp;
    /**
     * Current order number. It is cleared when the table starts a fresh order, and every change
     * here is mirrored into FrameGuestMenuPotrait.kodeNota.
     */
    static String kodeNota;
    /**
     * 0 until playVideoFront has run once. After that, showVideoPromosi resumes the paused video
     * instead of starting a file again.
     */
    static int isVideofrontPlaying = 0;
    public static String namaSales;
    /**
     * Tax settings loaded by GetVariabelKategori. Both tax rates become 0 when the customer's pkp
     * flag is 0 and the PPN setting is off, and the pricing calls choose the resto or retail rate
     * by restaurant mode.
     */
    public static boolean isPPN = false;
    public static boolean PriceListIncPPn = false;
    public static double PajakPOSResto = 0;
    public static double PajakPOSRetail = 0;
    public static double JasaPelayanan = 0;
    public static boolean ServiceChargePPn = false;
    /**
     * Promo entries in play order. playVideoFront assumes entry i belongs to dirFiles[i] and
     * records a view on entry count_video_front - 1.
     */
    static ArrayList<VideoImagePromoItems> listVideoImagePromo;
    public static String ImageCover;//image cover
    /**
     * This activity, set in initOnCreate. Static helpers, dialogs and toasts all use it, so none
     * of them may run before that assignment.
     */
    public static Context ctx;

    /**
     * Shows the full-screen promo layer and hides the action bar. If no files are loaded yet,
     * getFileVideo fills the list first. A video started before is resumed from where
     * hideVideoPromosi paused it; otherwise playback starts at count_video_front. With no files at
     * all, a No Ads Found dialog appears instead. Exceptions are only logged.
     */
    public static void showVideoPromosi() {
        try {
            FungsiUmum.hideKeyboard(ctx);
            // Reload only when the list is empty, so repeated calls keep the current playback
            // position.
            if (dirFiles.length <= 0) {
                getFileVideo();
            }

            rl_back_video_promosi.setVisibility(View.VISIBLE);
            ((Activity) ctx).getActionBar().hide();
            if (dirFiles.length > 0) {
                if (isVideofrontPlaying >= 1) {
                    video_front.start();
                } else {
                    playVideoFront(dirFiles[count_video_front]);
                }
            } else {
                new AlertDialog.Builder(ctx)
                        .setCancelable(true)
                        .setMessage("No Ads Found")
                        .show();
            }
        } catch (Exception e) {
            Log.e("error showVideoPromosi", e.getMessage());
        }
    }//end showvideopromos

    /**
     * Hides the promo layer, shows the action bar again and pauses the video.
     */
    public static void hideVideoPromosi() {
        hideVideoPromosi(0);
    }

    /**
     * With pause 1 only the video is paused, and the layer and action bar stay as they are. Any
     * other value also shows the action bar and hides the layer. Errors, such as a call before the
     * views exist, are swallowed.
     */
    public static void hideVideoPromosi(int pause) {
        try {
            if (pause != 1) {
                ((Activity) ctx).getActionBar().show();
                rl_back_video_promosi.setVisibility(View.GONE);
            }
            video_front.pause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Shows an information dialog with the given text. Its Yes button only closes the dialog.
     */
    public void showDialogCall(String pesan) {
        try {
            new AlertDialog.Builder(ActivityGuestMenuPotrait.this)
                    .setTitle("INFORMATION")
                    .setMessage("" + pesan)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Plays one promo file through a content URI and advances count_video_front, so after the call
     * the counter points at the next file. When an order is open, a view of the entry just started
     * is saved with jmlView 1 and then reset to 0 in memory. The first file of each pass also
     * updates the per-table ad counter. isVideofrontPlaying becomes 1 so later shows resume
     * instead of restarting.
     */
    public static void playVideoFront(File dirFiles) {
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; the catch below then only logs it and nothing plays.
            Uri uriVideo = FileProvider.getUriForFile(Login_Activity.contextstatic, "gbs.omegabiz.cloud.provider", dirFiles);

            count_video_front++;

            video_front.setMediaController(mediaController);
            video_front.setVideoURI(uriVideo);
            video_front.requestFocus();
            Log.e("Video", "Video Start");
            video_front.start();
            // Views are recorded only when kodeNota is not empty, that is while an order is open
            // on this table.
            if (!kodeNota.equals("")) {

                // record one view of the current promo video
                listVideoImagePromo.get(count_video_front - 1).setJmlView(1);
                isiUpdate.clear();
                isiUpdate.add(listVideoImagePromo.get(count_video_front - 1));
                dbHelp.insertUpdateVideoImagePromo(isiUpdate);
                listVideoImagePromo.get(count_video_front - 1).setJmlView(0);

                // The counter is 1 only right after the first file of the list starts, so the ad
                // counter is updated once per pass through the list. With three files that happens
                // on plays 1, 4, 7 and so on.
                if (count_video_front == 1) {
                    FungsiVideoGuestMenu.updateCounterViewVideoAds(kodeMeja, dbHelp);
                }

            }

            isVideofrontPlaying = 1;
        } catch (Exception e) {
            Log.e("error playVideoFront", e.getMessage());
        }
    }

    /**
     * One-element list reused to pass a single promo entry to insertUpdateVideoImagePromo.
     */
    static ArrayList<VideoImagePromoItems> isiUpdate = new ArrayList<>();
    static View rl_screen;
    static RelativeLayout rl_back_video_promosi;

    /**
     * Creates the directory under app-specific external storage on Android 11 and later, and under
     * the shared external storage root before that. Returns false only when the directory was
     * missing and mkdirs failed; an existing directory returns true.
     */
    public boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(ctx.getExternalFilesDir(null), path);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }

        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }

    //Method for getting File Video
    public static void getFileVideo() {
        // Refreshes the promo entries and the file array from the local database, both ordered by
        // their stored sequence. playVideoFront and the completion listener rely on index i of
        // dirFiles matching entry i of listVideoImagePromo.
        listVideoImagePromo = new ArrayList<>();
        File dir = new File(Setting_variabel_OC.alamatVideoPromo);

        if (listVideoImagePromo == null) {
            listVideoImagePromo = new ArrayList<>();
        } else {
            listVideoImagePromo.clear();
        }
        listVideoImagePromo.addAll(dbHelp.getListVideoImagePromoOrderByUrutan());
        dirFiles = dbHelp.getFileVideoPromoBerdasarkanUrutan();
    }


    /**
     * Screen width in pixels, set in initOnCreate. updateSizeInfo gives the order drawer this
     * width.
     */
    int widthscreen = 0;
    /**
     * Label height passed to the Zebra printImage call in cetakGambar.
     */
    int tinggi_kertas = 0;
    private static String namadevice_connect;

    Bitmap gambar;
    Bitmap hasil = null;
    Bitmap selectImage = null;
    String address;
    String[] tabs = {"Top Rated", "Games", "Movies"};
    /**
     * Captain copy split into text blocks. cekprint, PrintStrukUSB and the Bluetooth path send
     * them in order. It is filled from fcs in initSelesaiCetak.
     */
    ArrayList<String> isi_print_captain = new ArrayList<>();
    Fragment f_landscape, f_potrait;
    FragmentManager fragmentManager;
    /**
     * Receipt builder and sender, created in SavingDataOrderList.onPreExecute. It receives this
     * activity, which implements InterfacePrint.InterfacePengirimProsesPrint and so provides
     * initSelesaiCetak.
     */
    FungsiCetakanStruk fcs;

    ImageView image_cover_resto;
    ImageView image_back_menu_promo;
    final int SEND_TIMEOUT = 10 * 1000;
    ProgressDialog pDialogCariPrinter;
    CariPrinter cp;
    /**
     * ePOS Print handle shared by PrintStrukUSB, printText and printImage. It is reopened at
     * address_usb after a failed send and released in PrintStrukUSB.onPostExecute.
     */
    Print printer;
    TextView text_nama_resto;
    RelativeLayout rl_btn_home;
    RelativeLayout rl_btn_call_bill;
    RelativeLayout rl_btn_call_waitress;
    Bundle args;


    ProgressDialog ringProgressDialog;
    /**
     * Timer for a printer search. stopfindaddress dismisses the search dialog, stops CariPrinter,
     * clears the print state and ends the flow. The ADDRESS message in handler_status_printer
     * removes it when a printer is found first.
     */
    Handler handlerstop;
    Runnable stopfindaddress;
    /**
     * When true, the next onResume clears it and leaves the order screen through
     * berubahKodeNotaCloseBatal.
     */
    private boolean kodeNotaBerubahCloseBatal = false;

    /**
     * Runs when the receipt job ends. On TCPIP it takes the captain copy from fcs, using the
     * variant without bottom spacing in customer POS mode. It then lets cekprint detect the
     * printer and prints that copy only on USB or Bluetooth. Every path ends in dialog_thankyou,
     * either here or after the captain print.
     */
    @Override
    public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
        // Only the TCPIP path prints. Every other jenisPrinter goes straight to the thank-you
        // dialog.
        if (jenisPrinter.equals("TCPIP")) {
            if (Setting_variabel_OC.mobile_POS_By_Cust) {
                isi_print_captain = fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain_tanpa_spasi_bawah();
            } else {
                isi_print_captain = fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain();
            }
            state_print = "STRUK";
            isi_print_text = "";
            // With is_print false no printer receives anything; the call only sets tipe_print for
            // the test below.
            cekprint(false);
            // captain copies are printed only on USB or Bluetooth printers
            if (tipe_print.equals("USB") || tipe_print.equals("BLUETOOTH")) {
                if (isi_print_captain.size() > 0) {
                    // Index where the last printCaptainRestoCount blocks begin; those blocks get
                    // the order number and closing message. Example: 5 blocks and a count of 2
                    // give 3, so blocks 3 and 4 get them. A count larger than the size gives a
                    // negative limit, so every block gets them.
                    batasCetakanCaptain = isi_print_captain.size() - Setting_variabel_OC.printCaptainRestoCount;
                    isi_print_text = "";
                    if (Setting_variabel_OC.mobile_POS_By_Cust) {
                        // Writes a fresh QR bitmap of kodeNota that the USB path later prints with
                        // printImage.
                        createBarcode();
                    }

                    cekprint(true);
                } else {
                    dialog_thankyou();
                }
            } else {
                dialog_thankyou();
            }
        }else {
            dialog_thankyou();
        }
    }

    /**
     * Customer name followed by the queue number from the order number in parentheses. It is
     * rebuilt for every save.
     */
    String namaDanUrutanQSR = "";

    /**
     * Address of the USB printer reported by CariPrinter. printText and printImage reopen the
     * printer there after a failed send.
     */
    String address_usb = "";
    /**
     * Block type that GetBuilder2 uses to format the next printText call: STRUK, QRCODE or AKHIR.
     */
    String state_print = "";
    String isi_print_text = "";
    /**
     * Retry guards: a failed text or image print is retried once, and the flag stops the retry
     * from recursing again.
     */
    boolean ulangPrintText = false;
    boolean ulangPrintImage = false;
    int batasCetakanCaptain = 0;
    /**
     * Receives printer-search results. An ADDRESS message closes the search dialog, stops the
     * search and its timeout, remembers the address, and prints the captain copy in PrintStrukUSB
     * on the thread pool. Older platforms use execute, which is serial.
     */
    final Handler handler_status_printer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getString("status").equals("ADDRESS")) {
                pDialogCariPrinter.dismiss();
                try {
                    cp.stopfind();
                    handlerstop.removeCallbacks(stopfindaddress);
                    address_usb = msg.getData().getString("isi");
                    if (Build.VERSION.SDK_INT >= 11) {
                        new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new PrintStrukUSB(msg.getData().getString("isi")).execute();
                    }
                } catch (Exception ex) {
                    Toast.makeText(ctx, "print struk error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Reports the result of Login_Activity.reconnecting2 as a toast: OK or ERR in the status key.
     * Other values and a missing key are ignored.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (status.equals("ERR")) {
                    Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }

        }
    };

    /**
     * Receives messages from service_bluetooth on the main thread. Device-name and toast messages
     * drive the flow, and a state change is only logged.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBufs = (byte[]) msg.obj;
                    // construct a string from the buffer
                    String writeMessages = new String(writeBufs);
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    int jml = 0;
                    // save the connected device's name
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);

                    Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();
                    Log.e("jml", items.size() + "");
                    // The BLUETOOTH printer row holds the address: insert it when there is none,
                    // otherwise overwrite its Address. The value stored is MAC_address, not the
                    // reported device name.
                    Cursor curprinter = db.rawQuery("SELECT * FROM printer where tipe='BLUETOOTH'", null);
                    while (curprinter.moveToNext()) {
                        jml++;
                    }
                    curprinter.close();
                    if (jml == 0) {
                        db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES ('',?,'BLUETOOTH')", new Object[]{MAC_address});
                    } else {
                        db.execSQL("UPDATE printer SET Address=? where tipe='BLUETOOTH'", new Object[]{MAC_address});
                    }

                    // Unless Done set klik_done to 1, the connection is closed right after it
                    // opens, so this path only stores the printer address.
                    if (klik_done != 1) {
                        service_data_io.stop();
                    }
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(ctx, msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    // A failed connection ends the order in the same way as a finished print.
                    if (msg.getData().getString(TOAST).equals("Unable to connect device")) {
                        PilihMejaGuestMenu.done_cancel = true;
                        dialog_thankyou();
                    }
                    break;
            }
        }
    };

	
	/**
	 * Builds the screen in a fixed order: tab navigation, layout, size values, database, theme
	 * background, intent extras, category tabs, promo video, buttons and the order drawer. Static
	 * fields are reset first because they keep values from the previous instance. Any exception
	 * releases the table lock, finishes this activity and returns to the table picker.
	 */
	@Override
	public void initOnCreate(){

		try {
		tipe_print ="";
		isi_print_captain = new ArrayList<String>();
		noMejaStruk = "";
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		
		// items must exist before the order adapter and the fragment read it.
		items = new ArrayList<ScrollPesananItem>();
		setContentView(R.layout.activity_guestmenu_potrait);
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		handlerstop=new Handler();
		// Timeout action for a printer search: it gives up, clears the pending print and ends the
		// order flow.
		stopfindaddress = new Runnable() {
			@Override
			public void run() {
				Log.e("proses","stopfindaddress");
				pDialogCariPrinter.dismiss();
				cp.stopfind();
				isi_print_text = "";
				state_print = "";
				ActivityGuestMenuPotrait.dialog_thankyou();
			}
		};
		
		listKategori = new ArrayList<KategoriItems>();
		kategori_favorit = false;
		viewpager_onscroll = false;
		kategori_recommended = false;
		kategori_paket = false;
		
		status_load_pesanan = 0;
		klik_button = false;
		keteranganOrder = "";
		ipprint = new ArrayList<ItemIPPrint>();
		ipprint_cek = new ArrayList<ItemIPPrint>();
		ipprint_cek_skr = new ArrayList<ItemIPPrint>();
		listIsiPrint = new ArrayList<ItemIPPrint>();
			
		img_background = (ImageView) findViewById(R.id.image_background);
		content_frame = (FrameLayout) findViewById(R.id.content_frame);
		content_frame_landscape = (FrameLayout) findViewById(R.id.content_frame_landscape);
		content_frame_potrait = (FrameLayout) findViewById(R.id.content_frame_potrait);
		edt_keteranganOrder = (EditText) findViewById(R.id.edt_keteranganOrder);
		
		klik_done = 0;
		txt_total = (TextViewSerif) findViewById(R.id.txt_total);
		kata_orderlist = (TextViewSerif) findViewById(R.id.kata_orderlist);
		
		txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
		kata_orderlist.setTypeface(kata_orderlist.getTypeface(), Typeface.BOLD);
		
		status_fragment = 0;
		// Later steps need ctx, among them dpToPx a few lines below and every static helper.
		ctx = this;
		pesan_error = "";
		
		rl_screen = (View) findViewById(R.id.rl_screen);
		namatabeltemp = getIntent().getStringExtra("namatabeltemp");
		
		f_landscape = new FrameGuestMenuLandscape();
		f_potrait = new FrameGuestMenuPotrait();
		
		//==cek ukuran size
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		widthscreen = size.x;
		int heightscreen = size.y;
		Log.i("screen",widthscreen+";"+heightscreen);

		// 87.5% of the width: a 1080 px screen gives 945 px, and scroll_muncul_cari is then 1080 -
		// 945 + 100 = 235.
		ukuranimage = (int) Math.round(widthscreen
				* (0.875));
		scroll_muncul_cari = widthscreen - ukuranimage + 100;
		Log.i("scroll_muncul_cari",""+scroll_muncul_cari);
		Log.i("scroll_muncul_cari",""+scroll_muncul_cari);
		ukuranimagepluspadding = ukuranimage-dpToPx(50);
		
		Log.i("ukuranimage sebelum px",""+(int) Math.round(widthscreen
				* (0.875)));
		Log.i("ukuranimage",widthscreen+";"+heightscreen);
		
		
		// The database must be open before GetVariabelKategori, generateKategori and getFileVideo
		// run below.
		dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			String query = "select * from themes ";
			Log.e("query themes", query);
			Cursor dbCursor2 = db.rawQuery(query, null);
			// Uses the first theme row whose fourth column is 1 as the background and stops there.
			// The image path is also kept in PilihMejaGuestMenu.image_cover so onResume can
			// redisplay it.
			while (dbCursor2.moveToNext()) {

				if (dbCursor2.getInt(3) == 1) {
					Log.e("dbCursor.getString(3)", dbCursor2.getString(3));

					try {
						PilihMejaGuestMenu.image_cover = dbCursor2.getString(2);
						Login_Activity.imgLoaderCB.DisplayImage(dbCursor2.getString(2), img_background);  
						
						
					} catch (Exception e) {
						Log.e("Load Image", e.toString());
					}

					break;
				}
			}
			dbCursor2.close();
		} catch (Exception error) {
		}

		rl_pesanan = (RelativeLayout) findViewById(R.id.rl_listpesanan);

		// permitAll disables StrictMode thread checks, so the network queries made from the main
		// thread here do not throw NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Order context from the caller. The same values are copied into FrameGuestMenuPotrait
		// below, which keeps its own static copies.
		noMeja = getIntent().getStringExtra("noMeja");
		kodeMeja = getIntent().getStringExtra("kodeMeja");
		kodeNota = getIntent().getStringExtra("kodeNota");
		kodeCust = getIntent().getStringExtra("kodeCust");
		namacustomer = getIntent().getStringExtra("namaCustomer");
		kapasitas = getIntent().getStringExtra("kapasitas");
		jmltamu = getIntent().getStringExtra("jumlahTamu");
		namaSales = getIntent().getStringExtra("namaSales");
		

		FrameGuestMenuPotrait.noMeja = getIntent().getStringExtra("noMeja");
		FrameGuestMenuPotrait.kodeMeja = getIntent().getStringExtra("kodeMeja");
		FrameGuestMenuPotrait.kodeNota = getIntent().getStringExtra("kodeNota");
		FrameGuestMenuPotrait.kodeCust = getIntent().getStringExtra("kodeCust");
		FrameGuestMenuPotrait.namacustomer = getIntent().getStringExtra(
				"namaCustomer");

		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		list_pesanan = (ListView) findViewById(R.id.list_pesanan);

		Log.e("create kategori", "create kategori");
		// Tax settings come first, then the tab list, because the tab titles are read from
		// listKategori.
		GetVariabelKategori();
		String cek = generateKategori();
		actionBar.removeAllTabs();
		// One tab per listKategori entry in the same order, so a tab position equals a list index.
		// This activity is the listener of every tab.
		for (int i = 0; i < listKategori.size(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(listKategori.get(i).getNama())
					.setTabListener((ActionBar.TabListener) ctx));
		}
		// generateKategori returns ERROR only when its first block throws. The tabs are still
		// added before the reconnect starts.
		if(cek.equals("ERROR")){
			Toast.makeText(ctx, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
			Login_Activity.reconnecting2(handler_status);
		}
		// Restarts the promo cycle at the first file for this screen.
		count_video_front = 0;
		isVideofrontPlaying = 0;
		createDirIfNotExists("/OmegaBizCloud/video/");
		video_front = (VideoView) findViewById(R.id.video_promosi_front);
		
		image_cover_resto = (ImageView) findViewById(R.id.image_cover_resto);
		image_back_menu_promo = (ImageView) findViewById(R.id.image_back_menu_promo);
		text_nama_resto = (TextView) findViewById(R.id.text_nama_resto);
		text_nama_resto.setText(Login_Activity.nama_cabang);
		
		rl_btn_call_bill = (RelativeLayout) findViewById(R.id.rl_btn_call_bill);
		rl_btn_call_waitress = (RelativeLayout) findViewById(R.id.rl_btn_call_waitress);
		rl_btn_home = (RelativeLayout) findViewById(R.id.rl_btn_home);
		
		rl_btn_call_bill = (RelativeLayout) findViewById(R.id.rl_btn_call_bill);
		rl_back_video_promosi = (RelativeLayout) findViewById(R.id.rl_back_video_promosi);
		rl_back_video_promosi.setVisibility(View.GONE);
		rl_back_video = (RelativeLayout) findViewById(R.id.rl_back_video);

		// consumes clicks so they do not reach the views behind the video
		rl_back_video.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
				
						});

		// Loops the promo list: after the last file the index wraps to 0, so three files play 0,
		// 1, 2, 0, 1 and so on.
		video_front.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				Log.e("Video", "End of Video front");
				if (count_video_front >= dirFiles.length) {
					count_video_front = 0;
				}
				playVideoFront(dirFiles[count_video_front]);
			}
		});
		getFileVideo();
		
		image_back_menu_promo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideVideoPromosi();
			}
		});
		
		// Opens a read-only bill preview of the current order in LihatSementara mode.
		rl_btn_call_bill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FungsiUmum.menujuPrintBillTemp(ctx, noMeja, kodeMeja,
						kodeNota, kodeCust, namacustomer, 0,
						"LihatSementara","",false,false);
			}
		});
		
		// Offline mode makes the call-waiter button visible; otherwise its visibility stays as the
		// layout sets it.
		if(Setting_variabel_OC.OFFLINE_MODE){
			rl_btn_call_waitress.setVisibility(View.VISIBLE);
		}
		rl_btn_call_waitress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("Confirmation").setMessage("Are you sure to call waiters?")
				.setCancelable(false).setPositiveButton("Yes", null)
				.setNegativeButton("No", null).create();
				// The buttons are wired in onShow because AlertDialog.getButton returns them only
				// after the dialog is shown.
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		            @Override
		            public void onShow(final DialogInterface dialog) {
		                AlertDialog alert = (AlertDialog) dialog;

		                Button b = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		                final Button n = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		                
		                InterfaceUmum.onTimeOut adtimeout = new InterfaceUmum.onTimeOut() {
		    				
		    				@Override
		    				public void onUpdate(String strTimerCount) {
		    					n.setText("NO "+strTimerCount);
		    				}

		    				@Override
		    				public void onFinish() {
		    					dialog.dismiss();
		    				}
		    			};

		    			// Ten-second countdown with one-second ticks. It shows the seconds left on
		    			// the No button and closes the dialog when it ends.
		    			final FungsiCountDown countdowntimer = new FungsiCountDown(10 * 1000, 1000, adtimeout, ctx, "(%2d)", 0);
		    			countdowntimer.start();
		    			
		    			b.setOnClickListener(new View.OnClickListener() {
		    	            @Override
		    	            public void onClick(View view) {
		    	            	countdowntimer.onFinish();
		    	            	// Offline mode sends the call through the local API; online mode
		    	            	// sends it through FungsiKirimACP.
		    	            	if(Setting_variabel_OC.OFFLINE_MODE){
		    	            		new FungsiKirimAPIGuestMenuOffline(ctx).prosesCallWaitress(noMeja);
		    	            	}else{
		    	            		FungsiKirimACP.kirimCallWaitress(null, noMeja);
		    	            	}
		    	            	
		    	            }
		    	        });

		                n.setOnClickListener(new View.OnClickListener() {

		                    @Override
		                    public void onClick(View view) {
		                        dialog.dismiss();
		                    }
		                });
		                
		            }
		        });
		        dialog.show();
			}
		});
		
		rl_btn_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks FungsiGuestMenu about the current order and hides the promo layer first.
				// When the check returns true, the order number and note are cleared and the menu
				// reloads for a new order; otherwise only the order list reloads.
				new FungsiGuestMenu(ctx, kodeNota, kodeMeja, new FungsiGuestMenu.InterfaceCheckKodenota() {

					@Override
					public void hasilCek(boolean hasil) {
						hideVideoPromosi();
						if(hasil){
							
							kodeNota = "";
							FrameGuestMenuPotrait.kodeNota = "";
							
							keteranganOrder = "";
							edt_keteranganOrder.setText(keteranganOrder);
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
								new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else{
								new FrameGuestMenuPotrait.LoadDataSync(1).execute();
							}
							
						}else{
							FrameGuestMenuPotrait.ReloadPesanan();
						}
						
					
					}
				},false).eksekusiCheck();
			}
		});
		
		if(fungsiTerimaACPCloseOrder != null){
			fungsiTerimaACPCloseOrder = null;	
		}
		// Listens for close-order notices. In single-table mode, while the promo is showing, a
		// notice for the current order acts as a Home tap, so the next guest starts with a fresh
		// order.
		fungsiTerimaACPCloseOrder = new FungsiTerimaACPCloseOrder(ctx, new InterfaceTerimaACPCloseOrder() {
			
			@Override
			public void terimaACPCloseOrder(String kodenota) {
				if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
					if(rl_back_video_promosi.getVisibility() == View.VISIBLE){
						if(kodeNota.equals(kodenota)){
							rl_btn_home.performClick();
						}
					}
				}
			}
		});

		testAdapter = new PesananListGuestMenuAdapter(this, items);
		list_pesanan.setAdapter(testAdapter);
		list_pesanan.setSelector(android.R.color.holo_blue_dark);

		tx_loading = (ProgressBar) findViewById(R.id.progressBar1);
		// Only unsaved BARU lines react. A top-level line opens the detail screen; a package line
		// opens by package code with jenis 3 and noitem 0. A line that has a parent item opens the
		// topping quantity dialog instead.
		list_pesanan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (items.get(position).getStatus().equals("BARU")) {

					if (items.get(position).getParentNoItem() == 0) {

						Intent intent = new Intent(ctx,
								ActivityDetailMenuPotrait.class);

						if (!items.get(position).getNamaPaket().equals("")) {
							intent.putExtra("KodeMenu", items.get(position)
									.getKodePaket());
							intent.putExtra("jml_pesanan", items.get(position)
									.getJumlah_Paket());
							intent.putExtra("jenis", "3");
							intent.putExtra("noitem", "0");

						} else {
							intent.putExtra("KodeMenu", items.get(position)
									.getKode());
							intent.putExtra("jml_pesanan", items.get(position)
									.getJumlah());
							intent.putExtra("jenis",
									items.get(position).getJenis() + "");
							intent.putExtra("noitem", items.get(position)
									.getnoitem() + "");
						}

						intent.putExtra("noMeja", noMeja);
						intent.putExtra("kodeMeja", kodeMeja);
						intent.putExtra("kodeNota", kodeNota);
						intent.putExtra("kodeCust", kodeCust);
						
						intent.putExtra("link", getImageEx(items.get(position)
								.getLink()));
						// Price reformatted with US grouping, so a stored '25000.0' is passed on
						// as '25,000'.
						intent.putExtra("harga",
								NumberFormat.getNumberInstance(Locale.US)
										.format(Double.parseDouble(items.get(
												position).getHarga()))
										+ "");
						intent.putExtra("keterangan", items.get(position)
								.getKeterangan());
						
						intent.putExtra("status", "list");
						

						intent.putExtra("rl_jml", "tidak_ada");
						intent.putExtra("tx_jml", "tidak_ada");
						startActivity(intent);
					} else {
						
						new FungsiDialog(ctx)
						.dialog_set_jml_topping(items.get(position)
								.getMenu(), Double.parseDouble(items.get(position)
								.getJumlah()),items.get(position).getJenis(), kodeNota,items.get(position).getKode(),items.get(position).getnoitem(), "ActivityGuestMenuPotrait");
					}
				}
			}
		});

		RelativeLayout bt_done = (RelativeLayout) findViewById(R.id.bt_done);
		// With no lines, or no unsaved lines, it releases the table lock and returns to the promo
		// (single-table mode) or the table picker. With new lines it first checks the order with
		// FungsiGuestMenu: true leaves the screen through berubahKodeNotaCloseBatal, and false
		// saves and prints through SavingDataOrderList.
		bt_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("klik", "done");
				
				if(items.size() > 0){
					items_baru = new ArrayList<ScrollPesananItem>();
					
					items_baru = generateDataBaru(ActivityGuestMenuPotrait.this);
					// A failed extraction only clears the flag, so the guest can tap Done again.
					if(pesan_error.equals("ERROR")){
						pesan_error ="";
					}else{
							if(items_baru.size() == 0){
								
								PilihMejaGuestMenu.done_cancel = true;
								dLayout.closeDrawers();
								Login_Activity.releaseTempLock(ctx, kodeNota + ";"+ kodeMeja, kodeMeja);
								if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
									showVideoPromosi();
								}else{
									Intent intent = new Intent(ctx, PilihMejaGuestMenu.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									PilihMejaGuestMenu.reload_meja = true;
									startActivityForResult(intent, 212);
								}
							}else{
								new FungsiGuestMenu(ctx, kodeNota, kodeMeja, new FungsiGuestMenu.InterfaceCheckKodenota() {

									 @Override
									 public void hasilCek(boolean hasil) {
										 if(hasil){
											 berubahKodeNotaCloseBatal();
										 }else{
											 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
									        	new SavingDataOrderList().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
												}else{
									        	new SavingDataOrderList().execute();
												}
										 }
									 }
								},true).eksekusiCheck();
							}
						
					}
				}else{
					dLayout.closeDrawers();
					PilihMejaGuestMenu.done_cancel = true;
					Login_Activity.releaseTempLock(ctx, kodeNota + ";"+ kodeMeja, kodeMeja);
					if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
						showVideoPromosi();
					}else{
						Intent intent = new Intent(ctx,	PilihMejaGuestMenu.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PilihMejaGuestMenu.reload_meja = true;
						startActivityForResult(intent,212);
					}
				}
				
			}
		});
		// The drawer is locked closed whenever it closes and unlocked when it opens, so a swipe
		// cannot open it. Code such as onBackPressed opens it with openDrawer.
		dLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View arg0) {

				dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				
			}

			@Override
			public void onDrawerClosed(View arg0) {
				dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		});
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		
		} catch (Exception err) {
			// Any setup failure gives the table back and returns to the picker. finish runs before
			// the picker starts, so 212 results are not received here.
			Login_Activity.releaseTempLock(ctx, kodeNota + ";"+ kodeMeja, kodeMeja);
			Intent intent = new Intent(ctx,	PilihMejaGuestMenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			PilihMejaGuestMenu.reload_meja = true;
			startActivityForResult(intent,212);
		}
	}


    /**
     * Loads tax and label settings into static fields. Offline it reads them from the local
     * database. Online a T-SQL batch reads the customer's pkp flag and the branch's Kategori
     * settings. Values are read by position: 0 retail tax, 1 pkp, 2 price list includes PPN, 3
     * service charge includes PPN, 4 service charge, 5 and 6 labels, 7 resto tax, 8 cover image.
     * Any exception keeps the earlier values.
     */
    public static void GetVariabelKategori() {
        ArrayList<String> arrdata = new ArrayList<>();
        try {
            Log.e("query kategori", "mulai");
            if (Setting_variabel_OC.OFFLINE_MODE) {
                arrdata = dbHelp.getVariabelKategoriUntukSetAwalGuestmenu(kodeCust);
            } else {
                String query = " declare @pkp bit " +
                        " select @pkp=pkp from pelanggan where kode='" + escapeSqlString(kodeCust) + "' " +
                        " if (select object_id('tempdb..#Kategori')) is null begin" +
                        " SELECT * INTO #Kategori FROM Kategori where cabang='" + escapeSqlString(Login_Activity.kodeKat) + "' end" +
                        " SELECT PajakPOSRetail,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,isnull(LabelNamaPelayan,''),isnull(LabelNamaSales,''), PajakPOSResto, CoverResto FROM #Kategori ";
                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                ResultSetMetaData metadata = rs.getMetaData();
                while (rs.next()) {
                    for (int i = 1; i <= metadata.getColumnCount(); i++) {
                        arrdata.add(rs.getString(i));
                    }
                }
            }
            // Only the first nine values are used; more rows would only append to arrdata. The
            // taxes are kept only when pkp is 1 or the global PPN setting is on. Example: pkp 0
            // with isPPN false sets both taxes to 0, and pkp 0 with isPPN true keeps them.
            if (arrdata.size() > 0) {
                LabelNamaPelayan = arrdata.get(5);
                LabelNamaSales = arrdata.get(6);
                PajakPOSRetail = Double.parseDouble(arrdata.get(0));
                PajakPOSResto = Double.parseDouble(arrdata.get(7));
                isPPN = Setting_variabel_OC.isPPN;
                if (Integer.parseInt(arrdata.get(1)) == 1 || isPPN) {
                    PajakPOSRetail = Double.parseDouble(arrdata.get(0));
                } else if (Integer.parseInt(arrdata.get(1)) == 0) {
                    PajakPOSRetail = 0;
                }
                if (Integer.parseInt(arrdata.get(1)) == 1 || isPPN) {
                    PajakPOSResto = Double.parseDouble(arrdata.get(7));
                } else if (Integer.parseInt(arrdata.get(1)) == 0) {
                    PajakPOSResto = 0;
                }
                if (Integer.parseInt(arrdata.get(2)) == 1) {
                    PriceListIncPPn = true;
                } else if (Integer.parseInt(arrdata.get(2)) == 0) {
                    PriceListIncPPn = false;
                }
                if (Integer.parseInt(arrdata.get(3)) == 1) {
                    ServiceChargePPn = true;
                } else if (Integer.parseInt(arrdata.get(3)) == 0) {
                    ServiceChargePPn = false;
                }
                JasaPelayanan = Double.parseDouble(arrdata.get(4));
                ImageCover = arrdata.get(8);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Doubles single quotes for a T-SQL string literal, so A'B becomes A''B. A null argument
     * becomes the text null through String.valueOf.
     */
    private static String escapeSqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds a plain-text captain slip: the branch name centred in 40 columns, the date, the order
     * number from kodeNota, a QTY and Product table, then the closing message. Modifier lines are
     * indented with an asterisk, and each non-empty note gets its own asterisk line. Each line is
     * laid out to maxchar columns by FungsiRataKanandanKiri.
     */
    static String isicaptain(String nonota, ArrayList<ScrollPesananItem> arrScroll, int size) {
        Log.e("jml", "" + arrScroll.size());
        try {
            ResultSet rs = new SQLEksek(ctx).EksekQuery("Select s.Nama From SalesPerson s, MasterSO m Where s.Kode=m.Sales and m.KodeNota='" + escapeSqlString(kodeNota) + "'", 0);
            while (rs.next()) {
                rs.getString(1);
            }
        } catch (Exception ex) {
            Log.e("error sales", ex.getMessage());
        }
        SimpleDateFormat dateFormatTanggal = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = new Date();
        String tanggalOrder = dateFormatTanggal.format(date);
        int maxchar = generate.maxchar;
        String header = "";
        String jmlspasi = "";
        // Centring example: a 10-character name gets (40 - 10) / 2 = 15 leading spaces. Names of
        // 40 characters or more are printed unpadded.
        if (Login_Activity.nama_cabang.length() < 40) {
            int toplen = 40 - Login_Activity.nama_cabang.length();
            toplen = toplen / 2;
            for (int j = 0; j < toplen; j++) {
                jmlspasi += " ";
            }
            header += jmlspasi + Login_Activity.nama_cabang + "\r\n";
        } else {
            header += Login_Activity.nama_cabang + "\r\n";
        }

        header += "\r\n";
        header += " Date     : " + tanggalOrder + "\r\n";
        header += " Nota     : " + kodeNota + " \r\n";

        String separateHeader = generate.equal;

        header += separateHeader;
        header += "  QTY  Product                          \r\n";
        header += separateHeader;
        for (int i = 0; i < arrScroll.size(); i++) {
            Double.parseDouble(arrScroll.get(i).getJumlah());
            // split on (?!^) breaks the formatted quantity into single characters, so the array
            // length is its character count. '5' gets two leading spaces and '12' one, which
            // right-aligns quantities of up to three characters.
            String[] myarray = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(arrScroll.get(i).getJumlah()))).trim().split("(?!^)");
            String jmlSpasi = "";
            if (myarray.length == 1) {
                jmlSpasi = "  ";
            } else if (myarray.length == 2) {
                jmlSpasi = " ";
            }
            FungsiRataKanandanKiri f = new FungsiRataKanandanKiri();
            if (arrScroll.get(i).getIsModifier() == 1) {
                String menuNama = jmlSpasi + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(arrScroll.get(i).getJumlah()))).trim() + "  " + arrScroll.get(i).getMenu();
                header += f.untukstruknama("    *  " + menuNama, maxchar) + "\r\n";
            } else {//jika bukan modifier
                String menuNama = jmlSpasi + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(arrScroll.get(i).getJumlah()))).trim() + "  " + arrScroll.get(i).getMenu();
                header += f.untukstruknama("  " + menuNama, maxchar) + "\r\n";
            }
            if (!arrScroll.get(i).getKeterangan().equals("")) {
                header += f.untukstruknama("    *  " + arrScroll.get(i).getKeterangan(), maxchar) + "\r\n";
            }
        }
        header += separateHeader;
        header += Setting_variabel_OC.pesanCetakanAkhir;
        return header;
    }

    /**
     * Writes text to the Bluetooth service using the platform default charset. When not connected
     * it shows NO CONNECTION and ends the order through dialog_thankyou. An empty message writes
     * nothing.
     */
    private static void sendMessage(String message) {
        if (service_data_io.getState() != 3) {
            Toast.makeText(ctx, "NO CONNECTION", Toast.LENGTH_SHORT).show();
            PilihMejaGuestMenu.done_cancel = true;
            dialog_thankyou();
            return;
        }
        if (message.length() > 0) {
            byte[] send = message.getBytes();
            service_data_io.write(send);
            output_string.setLength(0);
        }
    }

    /*
        Function untuk inisiasi awal output print bluetooth
    * */
    void setup() {

        // Creates the Bluetooth service bound to mHandler and a fresh output buffer. It must run
        // before start, connect or sendMessage use service_data_io.
        Log.d("Tes Bluetooth", "setup()");
        service_data_io = new service_bluetooth(ctx, mHandler);
        output_string = new StringBuffer();
    }

    /**
     * Device picker OK: set up and start the service, then connect to the chosen address, which is
     * kept in MAC_address for mHandler to store. Enable-Bluetooth OK: send the captain copy the
     * same way cekprint does. A cancel in either case ends the order through dialog_thankyou.
     * Request 212 with OK from a child screen passes OK up and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Tes Bluetooth", "onActivityResult " + resultCode);
        switch (requestCode) {

            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    setup();
                    service_data_io.start();
                    address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                    BluetoothDevice BtDevice = bluetooth_adapter.getRemoteDevice(address);
                    Log.d("Tes Bluetooth", "Alamat: " + address);
                    MAC_address = address;
                    service_data_io.connect(BtDevice);
                } else {
                    PilihMejaGuestMenu.done_cancel = true;
                    dialog_thankyou();
                }
                break;
            case REQUEST_ENABLE_BT:
                Log.e("enable bt", "oke");
                if (resultCode == Activity.RESULT_OK) {
                    if (!Setting_variabel_OC.mobile_POS_By_Cust) {
                        String isiCaptain = "";
                        for (int i = 0; i < isi_print_captain.size(); i++) {
                            isiCaptain += isi_print_captain.get(i);
                        }
                        fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print_captain, false);
                    } else {
                        ArrayList<ItemCetakanBluetooth> arr = new ArrayList<>();
                        for (int i = 0; i < isi_print_captain.size(); i++) {
                            //baris mulai dari batasCetakanCaptain dicetak bersama nomor nota dan pesan akhir
                            if (i >= batasCetakanCaptain) {
                                arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
                            } else {
                                arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), "", ""));
                            }
                        }
                        fcs.sendKePrinterBluetoothPOSWithQRCodeArray(arr, false);
                    }
                } else {
                    Log.d("Tes Bluetooth", "BT not enabled");
                    Toast.makeText(ctx, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    dialog_thankyou();
                }
                break;
            case 212:
                Log.e("finish activity potrait", "finish " + resultCode);
                // Only RESULT_OK finishes this screen; a cancelled child screen leaves it open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    /*
    Function untuk mengecek printer POS dari database data apakah USB, BLUETOOTH Atau NETWORK
    * */
    void cekprint(boolean is_print) {
        // Reads the first row of the POS printer query and dispatches on its third column.
        // tipe_print is cleared first and set for any known type even when is_print is false, so
        // cekprint(false) only detects the printer. With is_print true it sends isi_print_captain
        // to that printer, but for TCPIP it only adds 1 to the order's print counter in MasterSO.
        // Exceptions are logged and leave tipe_print as set so far.
        Log.e("proses", "cek print");
        tipe_print = "";

        try {
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            Integer jml = csr.getCount();
            Log.e("query insert", "berhasil");
            if (jml > 0) {
                if (csr.moveToNext()) {
                    Log.e("csr.getString(2)", csr.getString(2));

                    if (csr.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";

                        if (is_print) {
                            fcs.sendKePrinterMiniPOSXA10DariStringArray(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";

                        if (is_print) {
                            // When Bluetooth is off, the system prompt is shown and
                            // onActivityResult with REQUEST_ENABLE_BT sends the copy once the user
                            // enables it.
                            bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
                            //mengecek apakah bluetooth on(telah diaktifkan)
                            if (!bluetooth_adapter.isEnabled()) {
                                //mengaktifkan bluetooth
                                Intent intent_bt = new Intent(
                                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                ((Activity) ctx).startActivityForResult(intent_bt, REQUEST_ENABLE_BT);
                            } else {
                                if (!Setting_variabel_OC.mobile_POS_By_Cust) {

                                    String isiCaptain = "";
                                    for (int i = 0; i < isi_print_captain.size(); i++) {
                                        isiCaptain += isi_print_captain.get(i);
                                    }
                                    fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print_captain, false);
                                } else {
                                    ArrayList<ItemCetakanBluetooth> arr = new ArrayList<>();
                                    for (int i = 0; i < isi_print_captain.size(); i++) {
                                        //baris mulai dari batasCetakanCaptain dicetak bersama nomor nota dan pesan akhir
                                        if (i >= batasCetakanCaptain) {
                                            arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
                                        } else {
                                            arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), "", ""));
                                        }
                                    }
                                    fcs.sendKePrinterBluetoothPOSWithQRCodeArray(arr, false);
                                }
                            }

                        }
                    } else if (csr.getString(2).equals("USB")) {
                        tipe_print = "USB";

                        if (is_print) {
                            if (!Setting_variabel_OC.mobile_POS_By_Cust) {
                                fcs.sendKePrinterUSBPOSDariStringArray(isi_print_captain, false);
                            } else {
                                ArrayList<ItemCetakanUSB> arr = new ArrayList<>();
                                for (int i = 0; i < isi_print_captain.size(); i++) {
                                    //baris mulai dari batasCetakanCaptain dicetak bersama nomor nota dan pesan akhir
                                    if (i >= batasCetakanCaptain) {
                                        arr.add(new ItemCetakanUSB(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
                                    } else {
                                        arr.add(new ItemCetakanUSB(isi_print_captain.get(i), "", ""));
                                    }
                                }
                                fcs.sendKePrinterUSBPOSWithQRCodeArray(arr, false);
                            }

                        }
                    } else if (csr.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        //Tambah jumlah cetak 1
                        if (is_print) {
                            // The counter is incremented on the server; the receipt itself is
                            // printed elsewhere for this type.
                            String query = "UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + escapeSqlString(kodeNota) + "' ";
                            new SQLEksekPembayaran(ctx).EksekQuery(query, 1);
                        }
                    } else if (csr.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        if (is_print) {
                            fcs.sendKePrinterArrayStringPOSLAB(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        if (is_print) {
                            fcs.sendKePrinterArrayHARVARD(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        if (is_print) {
                            fcs.sendKePrinterArrayMKO(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        if (is_print) {
                            fcs.sendKePrinterArrayKassen(isi_print_captain, false);
                        }
                    }

                }

            }
            csr.close();
        } catch (Exception ex) {
            Log.e("proses", "masuk catch");
        }
    }

    void printcaptain(String isicaptain) {
        try {
            Log.e("isi print captain", isicaptain);
            String tipe_print = "";
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (csr.moveToNext()) {
                csr.getString(0);
                csr.getString(1);
                tipe_print = csr.getString(2);
            }

            csr.close();
            tipe_print.equals("TCPIP");
        } catch (Exception ex) {

        }
    }

    /**
     * Bluetooth connection to the printer at MAC_address, for use with the Zebra SDK.
     */
    private Connection getZebraPrinterConn() {
        return new BluetoothConnection(getMacAddressFieldText());
    }

    private String getMacAddressFieldText() {

        return MAC_address;
    }

    /**
     * Prints a bitmap on the Zebra printer. It prepares a Looper when the current thread has none,
     * opens the connection, sends the command string, prints the image 560 dots wide and
     * tinggi_kertas high, and closes. The finally block recycles any non-null bitmap, so callers
     * must not reuse it afterwards.
     */
    private void cetakGambar(Bitmap bitmap) {
        try {

            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Connection printerConnection = getZebraPrinterConn();
            printerConnection.open();

            ZebraPrinter zebraPrinter = ZebraPrinterFactory.getInstance(printerConnection);

            printerConnection
                    .write(("! U1 JOURNAL\r\n" + "! U1 SETFF 50 2\r\n").getBytes());

            zebraPrinter.printImage(
                    new ZebraImageAndroid(bitmap),
                    0, 0,
                    560,
                    tinggi_kertas,
                    false);

            printerConnection.close();
        } catch (Exception ex) {
        } finally {
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    /**
     * Converts pixels to dp using the physical horizontal dpi over 160, not the density bucket.
     * Example: xdpi 320 turns 200 px into 100 dp.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("onWindowFocusChanged potrait", "call " + status_fragment);
        if (status_fragment == 0) {
            updateSizeInfo();
            status_fragment = 1;

        }

    }

    /**
     * Keeps the part after the last backslash of a Windows-style path and prefixes the local image
     * folder, so C:\img\soup.jpg becomes alamatImage plus soup.jpg. A path with no backslash is
     * kept whole, and null is treated as the text null.
     */
    private static String getImageEx(String url) {
        if (url == null) {
            url = "null";
        }
        String filename = url.substring(url.lastIndexOf("\\") + 1);
        return Setting_variabel_OC.alamatImage + filename;
    }

    /**
     * Measures containers after layout. The heights of rl1 and rl2 become their widths, and
     * rl1_potrait gives the card size, which is shared with PilihMejaGuestMenu in portrait. The
     * template containers are then hidden.
     */
    private void updateSizeInfo() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl1);
        RelativeLayout rl1_potrait = (RelativeLayout) findViewById(R.id.rl1_potrait);
        RelativeLayout rl_coba = (RelativeLayout) findViewById(R.id.rl_coba);
        RelativeLayout rl_2 = (RelativeLayout) findViewById(R.id.rl2);
        RelativeLayout ll_isi_buku_menu = (RelativeLayout) findViewById(R.id.ll_isi_buku_menu_potrait);
        h1 = rl.getHeight();
        h2 = rl_2.getHeight();

        w_potrait = rl1_potrait.getWidth();
        h_potrait = rl1_potrait.getHeight();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            PilihMejaGuestMenu.w_potrait = w_potrait;
            PilihMejaGuestMenu.h_potrait = h_potrait;
        }
        Log.e("w;h potrait", w_potrait + ";" + h_potrait);
        Log.e("w;h Landscape", h1 + "");
        rl_pesanan.getLayoutParams().width = widthscreen;
        rl.getLayoutParams().width = h1;

        rl_2.getLayoutParams().width = h2;
        Log.i("Padding", "" + rl_coba.getPaddingBottom() + ";" + rl_coba.getPaddingTop() + ";" + rl_coba.getPaddingLeft() + ";" + rl_coba.getPaddingRight());
        ll_isi_buku_menu.setVisibility(View.GONE);
        rl_coba.setVisibility(View.GONE);
        args = new Bundle();
        args.putString("noMeja", noMeja);
        args.putString("noMeja", kodeMeja);
        args.putString("noMeja", kodeNota);
        args.putString("noMeja", kodeCust);
        args.putString("h1", "" + h1);
        args.putString("h2", "" + h2);
        // Changing fragment data

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PilihMejaGuestMenu.orientation_bukumenu = 2;

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PilihMejaGuestMenu.orientation_bukumenu = 1;
            f_potrait.setArguments(args);
            fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, f_potrait).commit();

        }

    }


    /**
     * Rebuilds listKategori. Cover comes first, then FAVORITE when its local image list is not
     * empty, then RECOMMENDED and PACKAGE when a random matching row exists. After them come the
     * categories of variant types 1 and then 2 that have at least one item, with type 2 names
     * marked SERVICE. Returns ERROR only when the first block throws; later failures are logged
     * and leave the list partial.
     */
    public static String generateKategori() {
        String infostatus;
        // Removing the list from itself empties it, so the old tabs are dropped.
        listKategori.removeAll(listKategori);
        listKategori.add(new KategoriItems("Cover", "COVER", "",1));
        try {
            ArrayList<String> gambarkategori = new ArrayList<String>();

            if (gambarkategori.size() > 0) {

                Collections.shuffle(gambarkategori);

                listKategori.add(new KategoriItems("FAVORITE", "FAVORITE",
                        gambarkategori.get(0),1));
                kategori_favorit = true;
            } else {
                kategori_favorit = false;
            }
            infostatus = "";

        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("error GENERATEKATEGORI", e.getMessage());
            }
            infostatus = "ERROR";
        }
        try {
            // ORDER BY RANDOM() LIMIT 1 returns at most one row, picked again on every call, so
            // the tab image can change between loads.
            String sqlquery = "SELECT k.LinkImage FROM Kategori k WHERE k.Recommended=1 AND k.Cabang=?  ORDER BY RANDOM() LIMIT 1 ";
            dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});

            while (dbCursor.moveToNext()) {
                listKategori.add(new KategoriItems("RECOMMENDED", "RECOMMENDED",
                        dbCursor.getString(0),1));
                kategori_recommended = true;
            }
            if(dbCursor.getCount()==0)
                kategori_recommended = false;
            dbCursor.close();
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("error recom", e.getMessage());
            }
        }

        try {
            // Offline mode never offers the package tab.
            if (Setting_variabel_OC.OFFLINE_MODE) {
                kategori_paket = false;
            } else {
                String sqlquery = "SELECT k.LinkImage FROM Kategori k " +
                        "WHERE k.Kategori='PAKET' " +
                        "AND k.Cabang=? " +
                        "ORDER BY RANDOM() LIMIT 1 ";
                dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});

                while (dbCursor.moveToNext()) {
                    listKategori.add(new KategoriItems("PACKAGE", "PACKAGE",
                            dbCursor.getString(0),1));
                    kategori_paket = true;
                }
                if(dbCursor.getCount()==0)
                    kategori_paket = false;
                dbCursor.close();
            }
        }catch (Exception e) {
        }

        //INISIALISASI KODE KATEGORI DALAM ARRAYLIST
        int jenis;
        for (jenis = 1; jenis <= 2; jenis++) {
            try {
                // jenis is the loop integer, so only a number is concatenated into the text; the
                // branch code is bound as a parameter.
                String sqlquery = "select * from varian where Cabang=? and jenis='"+jenis+"' order by urutan asc";
                Log.e("dbq GenerateKategori", "!");
                Log.e("query kategori", sqlquery);
                dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});
                Log.e("dbC GenerateKategori", "!");
                while (dbCursor.moveToNext()) {
                    // Categories with no items of this type are skipped; jumlahdata counts
                    // matching Kategori rows.
                    if (jumlahdata(dbCursor.getString(0), dbCursor.getInt(3)) > 0) {
                        if (dbCursor.getInt(3) == 1)
                            listKategori.add(new KategoriItems(dbCursor.getString(0), dbCursor.getString(1), "", dbCursor.getInt(3)));
                        else
                            listKategori.add(new KategoriItems(dbCursor.getString(0), dbCursor.getString(1) + " - SERVICE", "", dbCursor.getInt(3)));
                    }
                }
                dbCursor.close();
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.e("error kat", e.getMessage());
                }
                // A failing query stops the loop, so an error for type 1 also skips type 2.
                break;
            }
        }
        return infostatus;
    }

    /**
     * Random image link of one category in the current branch. Returns an empty string when no row
     * matches or on error.
     */
    private static String getRandomImage(String kategori) {
        String hasil = "";
        try {
            String sqlquery = "SELECT k.LinkImage FROM Kategori k WHERE k.Kategori = ? " +
                    "AND k.Cabang=? " +
                    "AND (k.LinkImage <> NULL " +
                    "OR k.LinkImage <> 'null' " +
                    "OR k.LinkImage NOT LIKE 'null') " +
                    "ORDER BY RANDOM() LIMIT 1 ";
            Log.i("query", sqlquery);
            Cursor c = db.rawQuery(sqlquery,
                    new String[]{String.valueOf(kategori), String.valueOf(Login_Activity.kodeKat)});
            while (c.moveToNext()) {
                hasil = c.getString(0);
            }
            c.close();

        } catch (Exception e) {
            Log.e("Q gen()", e.toString());
        }
        return hasil;
    }

    /**
     * Picks the cover item and returns its image link. It also sets the static code, name, type
     * and discounted price that the cover page shows. Recommended items are read in random order
     * and the loop keeps the last one; with none, the branch's most expensive item is used. On
     * error the fields keep whatever was set before the failure.
     */
    public static String GambarRandomCover() {
        String hasil = "";
        kodemenu_cover="";jenismenu_cover = "";namamenu_cover = "";hargamenu_cover = "";
        try {
            String sqlquery =   "select LinkImage,KodeMenu,Nama,Harga,jenis,brgPPN from Kategori " +
                    "WHERE Recommended=1 AND Cabang=? " +
                    "ORDER BY RANDOM()";
            dbCursor = db.rawQuery(sqlquery, new String[]{String.valueOf(Login_Activity.kodeKat)});

            int counter = 0;
            while (dbCursor.moveToNext()) {
                hasil = dbCursor.getString(0);
                kodemenu_cover = dbCursor.getString(1);
                namamenu_cover = dbCursor.getString(2);
                FungsiUmum fu = new FungsiUmum(ctx);
                // Restaurant mode prices the item with the resto tax, otherwise with the retail
                // tax; both pass price type 3 and the row's brgPPN and jenis.
                if(FungsiCek.cekModeResto()) {
                    fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSResto, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                }
                else {
                    fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSRetail, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                }
                // The discounted price is formatted with US grouping, so 35000 becomes 35,000.
                hargamenu_cover = "" + NumberFormat.getNumberInstance(Locale.US).format(fu.getHargaDisc());
                jenismenu_cover = dbCursor.getString(4);
                counter++;
            }
            dbCursor.close();
            if(counter == 0){
                // No recommended item: fall back to the most expensive one
                String sqlquery2 =  "select LinkImage,KodeMenu,Nama,Harga,jenis,brgPPN from Kategori " +
                        "WHERE Cabang=? " +
                        "ORDER BY Harga DESC LIMIT 1";
                dbCursor = db.rawQuery(sqlquery2, new String[]{String.valueOf(Login_Activity.kodeKat)});

                while (dbCursor.moveToNext()) {
                    hasil = dbCursor.getString(0);
                    kodemenu_cover = dbCursor.getString(1);
                    namamenu_cover = dbCursor.getString(2);
                    FungsiUmum fu = new FungsiUmum(ctx);
                    if(FungsiCek.cekModeResto()) {
                        fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSResto, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                    }
                    else {
                        fu.cariDiskon(dbCursor.getString(1), dbCursor.getDouble(3), FrameGuestMenuPotrait.itemdiskon, PriceListIncPPn, PajakPOSRetail, dbCursor.getInt(5), isPPN,3,dbCursor.getInt(4));
                    }
                    hargamenu_cover = "" + NumberFormat.getNumberInstance(Locale.US).format(fu.getHargaDisc());
                    jenismenu_cover = dbCursor.getString(4);
                }
                dbCursor.close();
            }
        } catch (Exception e) {
            Log.e("ERROR get random image", e.toString());
        }
        return hasil;
    }

    /**
     * Number of Kategori rows for the category, branch and type. It returns 0 on error, which
     * hides the category in generateKategori.
     */
    private static int jumlahdata(String kategori,int jenis) {
        int hasil = 0;
        try {
            String sqlquery = "SELECT * FROM Kategori k WHERE k.Kategori = ? AND Cabang=? AND Jenis="+jenis;
            Cursor c = db.rawQuery(sqlquery,
                    new String[]{String.valueOf(kategori), String.valueOf(Login_Activity.kodeKat)});
            hasil = c.getCount();
            Log.e("cek jumlah barang berdasarkan kategori", kategori+";"+jenis+";"+hasil);
            c.close();
        } catch (Exception e) {
            Log.e("Q gen()", e.toString());
        }
        return hasil;
    }

    /**
     * Staff dialog for one menu card. indeks is 'group;item' into
     * FrameGuestMenuPotrait.parentItems, so '2;5' means group 2, item 5. Each button toggles a
     * flag: first the local Kategori row, then the server (barang for Recommended, StokLimit of
     * the kodeKat/01 warehouse for OutOfOrder). The in-memory item changes only after the server
     * call works. A server failure shows a toast and starts a reconnect, and the local row stays
     * changed.
     */
    static void dialog_pilih(String indeks, String noMeja,final String kodemenu,final int jenis) {

        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.dialog_stok, null);

        final AlertDialog alertD = new AlertDialog.Builder(ctx).create();

        final String[] posisi2 = indeks.split(";");

        Button btn_recommended = promptView.findViewById(R.id.btn_available);
        Button btn_outoforder = promptView.findViewById(R.id.btn_outoforder);

        TextView title = (TextView) promptView.findViewById(R.id.txt_noMeja);
        title.setText(noMeja);

        // The button labels reflect the item's current flags, so each click handler below knows
        // which way to toggle.
        if(FrameGuestMenuPotrait.parentItems.get(
                Integer.parseInt(posisi2[0])).get(
                Integer.parseInt(posisi2[1])).getRecommended()==1)
        {
            btn_recommended.setText("Remove Recommended");
        }else{
            btn_recommended.setText("Recommended");
        }

        if (FrameGuestMenuPotrait.parentItems.get(
                Integer.parseInt(posisi2[0])).get(
                Integer.parseInt(posisi2[1])).getOutOfOrder()==1){
                    btn_outoforder.setText("Available");
        }else{
            btn_outoforder.setText("Out Of Order");
        }
        btn_recommended.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // The label decides the direction: Recommended sets the flag to 1, and any
                    // other label clears it.
                    if (btn_recommended.getText().toString().equals("Recommended")) {
                        try {
                            db.execSQL("UPDATE Kategori SET Recommended=1 " +
                                    "WHERE KodeMenu=? AND Jenis=" + jenis, new Object[]{String.valueOf(kodemenu)});
                            Log.i("q update", "update sukses");
                            try {
                                String queryonline = "update barang set Recommended = 1 where kode = '" + kodemenu + "'";
                                Log.e("query insert", queryonline);
                                SQLEksek datamonline = new SQLEksek(ctx);
                                datamonline.EksekQuery(queryonline, 1);
                                FrameGuestMenuPotrait.parentItems.get(
                                        Integer.parseInt(posisi2[0])).get(
                                        Integer.parseInt(posisi2[1])).setRecommended(1);
                            } catch (Exception e) {
                                Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                                if (e.getMessage() == null) {
                                    Log.e("getmessage null", "null");
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Update", "gagal:" + e.getMessage());
                        }
                        // Refreshes the pages so the badges follow the in-memory flag. This runs
                        // even when the server update failed.
                        FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                        alertD.dismiss();
                    } else {
                        try {
                            db.execSQL("UPDATE Kategori SET Recommended=0 " +
                                    "WHERE KodeMenu=? AND Jenis=" + jenis + "", new Object[]{String.valueOf(kodemenu)});
                            Log.i("q update", "update sukses");
                            try {
                                String queryonline = "update barang set Recommended = 0 where kode = '" + kodemenu + "'";
                                Log.e("query insert", queryonline);
                                SQLEksek datamonline = new SQLEksek(ctx);
                                datamonline.EksekQuery(queryonline, 1);
                                FrameGuestMenuPotrait.parentItems.get(
                                        Integer.parseInt(posisi2[0])).get(
                                        Integer.parseInt(posisi2[1])).setRecommended(0);
                            } catch (Exception e) {
                                Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                                if (e.getMessage() == null) {
                                    Log.e("getmessage null", "null");
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                } else {
                                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Update", "gagal:" + e.getMessage());
                        }
                        FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                        alertD.dismiss();
                    }

            }

        });

        btn_outoforder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern for stock: the label Out Of Order sets OutOfOrder to 1, and
                // Available sets it back to 0.
                if(btn_outoforder.getText().toString().equals("Out Of Order")) {
                    try {
                        db.execSQL("UPDATE Kategori SET OutOfOrder=1 WHERE KodeMenu=? AND Jenis=" + jenis + "", new Object[]{String.valueOf(kodemenu)});
                        Log.i("q update", "update sukses");
                        try {
                            String queryonline = "update StokLimit set OutOfOrder = 1 where Gudang = '" + Login_Activity.kodeKat + "/01' and Brg = '" + kodemenu + "'";
                            Log.e("query update", queryonline);
                            SQLEksek datamonline = new SQLEksek(ctx);
                            datamonline.EksekQuery(queryonline, 1);
                            FrameGuestMenuPotrait.parentItems.get(
                                    Integer.parseInt(posisi2[0])).get(
                                    Integer.parseInt(posisi2[1])).setOutOfOrder(1);
                        } catch (Exception e) {
                            Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                            if (e.getMessage() == null) {
                                Log.e("getmessage null", "null");
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Update", "gagal:" + e.getMessage());
                    }
                    FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                    alertD.dismiss();
                }else {
                    try {
                        db.execSQL("UPDATE Kategori SET OutOfOrder=0 " +
                                "WHERE KodeMenu=? AND Jenis=" + jenis + "", new Object[]{String.valueOf(kodemenu)});
                        Log.i("q update", "update sukses");
                        try {
                            String queryonline = "update StokLimit set OutOfOrder = 0 where Gudang = '" + Login_Activity.kodeKat + "/01' and Brg = '" + kodemenu + "'";
                            Log.e("query update", queryonline);
                            SQLEksek datamonline = new SQLEksek(ctx);
                            datamonline.EksekQuery(queryonline, 1);
                            FrameGuestMenuPotrait.parentItems.get(
                                    Integer.parseInt(posisi2[0])).get(
                                    Integer.parseInt(posisi2[1])).setOutOfOrder(0);
                        } catch (Exception e) {
                            Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
                            if (e.getMessage() == null) {
                                Log.e("getmessage null", "null");
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else if (e.getMessage() != null && (e.getMessage().contains("close") || e.getMessage().contains("socket"))) {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            } else {
                                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Update", "gagal:" + e.getMessage());
                    }
                    FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                    alertD.dismiss();
                }
            }

        });

        alertD.setView(promptView);

        alertD.show();
    }


    /**
     * Removes an unsaved order line and its children from the temporary order tables, then flags
     * the portrait order list for reload. jenisBrg 1 is goods in TempDetailSO, 2 is service work
     * in TempDetailSONonStok, and any other value is a package matched by its Paket code. Offline
     * mode passes the same data to the local API. Failures show a toast and start a reconnect.
     */
    public static void deleteItemPesanan(String brg,final int ParentNoItem,int paket, int jenisBrg, final String keterangan){

        String ket = keterangan.replaceAll("'", "''");

        try {

            if(Setting_variabel_OC.OFFLINE_MODE){

                new FungsiKirimAPIGuestMenuOffline(ctx).deleteItem(kodeNota, brg, ParentNoItem, ket, jenisBrg, paket == 0 ? false: true);

            }else {

                Log.i("tipe",""+paket);

                String brgSql = quoteSql(brg);
                String notaSql = quoteSql(kodeNota);

                if(jenisBrg == 1){//BARANG
                    // Single line: first the children whose ParentNoItem is this line's number,
                    // then the line itself by code and NoItem.
                    if(paket == 0){//NON PAKET
                        new SQLEksek(ctx).EksekQuery(" Delete from TempDetailSO where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"'  "+
                                "	Delete from TempDetailSONonStok where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"'"
                                +" DELETE FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_' AND NoItem="+ParentNoItem+"",1);
                    }else {//PAKET
                        // Whole item: the subqueries select every top-level row of this code, so
                        // all its copies and all their children are removed.
                        new SQLEksek(ctx).EksekQuery("Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_') "+
                                "Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_')"+
                                " DELETE FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_'",1);
                    }

                }else if(jenisBrg == 2){//JENIS PEKERJAAN
                    if(paket == 0){//NON PAKET
                        new SQLEksek(ctx).EksekQuery(" Delete from TempDetailSO where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"'  "+
                                "	Delete from TempDetailSONonStok where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"' "
                                +" DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_' AND NoItem="+ParentNoItem+"",1);
                    }else {//PAKET
                        // Same order as the goods package case. The subqueries resolve the parents
                        // from TempDetailSONonStok by JenisPekerjaan, where the last statement
                        // removes them.
                        new SQLEksek(ctx).EksekQuery("Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSONonStok WHERE JenisPekerjaan='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_') "+
                                "Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSONonStok WHERE JenisPekerjaan='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_') "
                                +" DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_'",1);
                    }
                }else {//PAKET
                    // With paket 0 only package rows whose note matches are removed, so copies
                    // with a different note stay. Any other value removes every row of the package
                    // in this order.
                    if(paket == 0){//NON PAKET
                        new SQLEksek(ctx).EksekQuery(" DELETE FROM TempDetailSONonStok WHERE Paket='" + brgSql + "' AND KodeNota='" + notaSql + "' AND Keterangan='"+ket+"' "+
                                " DELETE FROM TempDetailSO WHERE Paket='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Keterangan='"+ket+"' ",1);
                    }else {//PAKET
                        new SQLEksek(ctx).EksekQuery(" DELETE FROM TempDetailSONonStok WHERE Paket='" + brgSql + "' AND KodeNota='" + notaSql + "' "+
                                " DELETE FROM TempDetailSO WHERE Paket='"+brgSql+"' AND KodeNota='"+notaSql+"' ",1);
                    }
                }

            }

            // Reached only when no exception was thrown, so a failed delete leaves the reload flag
            // alone.
            Setting_variabel_OC.reload_pesanan_potrait = true;

        } catch (Exception e) {
            Toast.makeText(ctx,"Connection error",Toast.LENGTH_SHORT).show();

            if(e.getMessage()==null){
                Log.e("getmessage null", "null");
                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            }else{
                Log.e("error delete", e.getMessage());
                if(e.getMessage()!=null){
                    if(e.getMessage().contains("close")||e.getMessage().contains("socket")){
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }else {
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                }else {
                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }
            }
        }
    }

    /**
     * Doubles single quotes for a T-SQL literal. A null value stays null, and concatenation then
     * writes the text null.
     */
    private static String quoteSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Uses xdpi, the physical horizontal density, rather than the density bucket. Example: xdpi
     * 240 turns 10 dp into round(10 × 1.5) = 15 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Reloads items through FungsiGetQuery, which also fills the total and title labels. The tax
     * rate depends on restaurant mode. It returns the list it stores.
     */
    public static ArrayList<ScrollPesananItem> generateData(Context ctx) {

        if(FungsiCek.cekModeResto()){
            items = new FungsiGetQuery(ctx).getPesananGuestMenu(items , PriceListIncPPn, PajakPOSResto, kodeNota, txt_total, kata_orderlist, noMeja);
        }else{
            items = new FungsiGetQuery(ctx).getPesananGuestMenu(items , PriceListIncPPn, PajakPOSRetail, kodeNota, txt_total, kata_orderlist, noMeja);
        }

        return items;

    }

    /**
     * Copies the lines with status BARU into a new list, in order; the elements are shared with
     * items. An exception sets pesan_error to ERROR, shows a toast and starts a reconnect, and the
     * partial list is still returned.
     */
    public static ArrayList<ScrollPesananItem> generateDataBaru(Context ctx) {
        pesan_error = "";
        ArrayList<ScrollPesananItem> items_baru=new ArrayList<>();

        try{

            for(int i=0;i<items.size();i++){
                if(items.get(i).getStatus().equals("BARU")){
                    items_baru.add(items.get(i));

                }
            }

            Log.e("items_baru",""+items_baru.size());
            pesan_error = "";
        }catch (Exception e){
            pesan_error = "ERROR";
            if(e.getMessage()==null){
                Toast.makeText(ctx,"Connection error. Reconnecting..",Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            }else {
                Toast.makeText(ctx,"Connection error. Reconnecting..",Toast.LENGTH_SHORT).show();
                Log.e("error",e.getMessage());
                Login_Activity.reconnecting2(handler_status);
            }
        }


        return items_baru;
    }

    /**
     * Cuts at the first dot, so '12.50' gives '12'. Without a dot, or with null, the call throws
     * and '0' is returned.
     */
    private static String  removeDecimal(String angka){
        String hasil="0";
        try{
            hasil = angka.substring(0, angka.indexOf("."));
        }
        catch (Exception e){
            if(e.getMessage()!=null)
                Log.e("remove decimal gagal",e.getMessage());

        }
        return  hasil;
    }

    /**
     * Sums quantity × price and quantity over items. Example: 2 × 15000 and 1 × 5000 give Bill:
     * 35,000 and Qty:3. A non-numeric amount throws NumberFormatException to the caller.
     */
    public static void HitungTotal() {

        double total = 0, total_qty = 0;

        for (int i = 0; i < items.size(); i++) {

            total += (Double.parseDouble(items.get(i).getJumlah()) * Double.parseDouble(items.get(i).getHarga()));
            total_qty += (Double.parseDouble(items.get(i).getJumlah()));
        }

        txt_total.setText("Bill: " + NumberFormat.getNumberInstance(Locale.US).format(total));
        kata_orderlist.setText("ORDER LIST "+noMeja+" (Qty:" + NumberFormat.getNumberInstance(Locale.US).format(total_qty) + ")");

    }


    /**
     * Back closes an open drawer first. Once the menu has loaded, a search tab is removed and the
     * full menu restored. In landscape the screen closes when nothing is unsaved and otherwise
     * opens the order list. Over the single-table promo, Back acts as Home. Otherwise, with no
     * unsaved lines, it releases the lock and leaves, asking for the staff password when
     * single-table mode requires it; with unsaved lines it reloads and opens the order list.
     */
    @Override
    public void onBackPressed() {


        if (dLayout.isDrawerOpen(rl_pesanan))
            dLayout.closeDrawers();
        else if(status_load_menu==1){


            if(FrameGuestMenuPotrait.status_cari==1){

                // The search results tab is always the last one, so it and its listKategori entry
                // are removed together before tab 1 is selected.
                actionBar.removeTabAt(listKategori.size() - 1);
                listKategori.remove(listKategori.size() - 1);
                FrameGuestMenuPotrait.getallmenu(0,0);
                FrameGuestMenuPotrait.status_cari=0;
                actionBar.setSelectedNavigationItem(1);
            }else   if(PilihMejaGuestMenu.orientation_bukumenu==2){
                items_baru = new ArrayList<>();
                items_baru = generateDataBaru(this);
                if (!pesan_error.equals("ERROR")) {
                    if(items_baru.size()==0) {
                        if(PilihMejaGuestMenu.tampilan_landscape){
                            // -1 is Activity.RESULT_OK, so the caller sees a normal finish; both
                            // branches do the same.
                            setResult(-1);
                            finish();
                        }else {
                            setResult(-1);
                            finish();
                        }

                    }else {
                        FrameGuestMenuPotrait.ReloadPesanan();
                        dLayout.openDrawer(rl_pesanan);
                    }
                }else {
                    pesan_error="";
                }

            }else if(FungsiCek.cekSettingModeGuestMenuSatuMeja() && rl_back_video_promosi.getVisibility() == View.VISIBLE){

                rl_btn_home.performClick();

            }else {
                items_baru = new ArrayList<>();
                items_baru = generateDataBaru(this);
                if (!pesan_error.equals("ERROR")) {
                    if(items_baru.size()==0) {
                        PilihMejaGuestMenu.done_cancel=true;
                        dLayout.closeDrawers();
                        Login_Activity.releaseTempLock(ctx,kodeNota+";"+kodeMeja,kodeMeja);

                        // Single-table mode with guest-menu authorisation needs a staff password
                        // before leaving the table. The username is fixed to the logged-in user.
                        if(FungsiCek.cekSettingModeGuestMenuSatuMeja() && Setting_variabel_OC.autorisasiGuestMenu) {

                            LayoutInflater li = LayoutInflater.from(ctx);
                            View layout = li.inflate(R.layout.dialog_login, null);
                            final AlertDialog dialog = new AlertDialog.Builder(ctx).create();

                            Button oke = (Button) layout.findViewById(R.id.btn_ok);
                            final EditText edt_uname = (EditText) layout.findViewById(R.id.edt_username);
                            edt_uname.setText(Login_Activity.username);
                            edt_uname.setBackgroundResource(R.drawable.corner_relativelayout_notransparant_enable_false);
                            edt_uname.setEnabled(false);
                            edt_uname.setTextColor(Color.parseColor("#FFFFFF"));
                            edt_uname.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
                            final EditText edt_pass = (EditText) layout.findViewById(R.id.edt_password);
                            edt_pass.setFocusableInTouchMode(true);
                            edt_pass.requestFocus();

                            final TextView txt = (TextView) layout.findViewById(R.id.txt_nomeja);


                            txt.setText("Authentication");
                            edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                        edt_pass.setFocusableInTouchMode(true);
                                        edt_pass.requestFocus();
                                    }
                                    return false;
                                }
                            });
                            edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                    if (actionId == EditorInfo.IME_ACTION_GO) {

                                        // cek_Staff returning 1 lets the staff leave, 0 means
                                        // wrong credentials, and any other value is reported as a
                                        // connection error. The OK button below repeats this
                                        // check.
                                        int cek = Login_Activity.cek_Staff(edt_uname.getText().toString(),edt_pass.getText().toString(), ctx,null);
                                        if(cek ==1){
                                            // Single-table mode returns to the main menu, and
                                            // other modes return to the table picker.
                                            Intent i =new Intent(ctx,FungsiCek.cekSettingModeGuestMenuSatuMeja() ? MenuOmega.class : PilihMejaGuestMenu.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            PilihMejaGuestMenu.reload_meja = true;
                                            startActivityForResult(i,212);

                                        }else if(cek ==0){
                                            Toast.makeText(ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    return false;
                                }
                            });

                            RelativeLayout btn = (RelativeLayout) layout.findViewById(R.id.bt_show_pass);
                            final ImageView iceye = (ImageView) layout.findViewById(R.id.iceye);
                            final ImageView iceyeslash = (ImageView) layout.findViewById(R.id.iceyeslash);

                            // The password is hidden by default; the eye button switches between
                            // masked and plain text.
                            edt_pass.setTransformationMethod(new PasswordTransformationMethod());

                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(iceye.getVisibility()== View.GONE && iceyeslash.getVisibility()==View.VISIBLE){
                                        edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                                        iceyeslash.setVisibility(View.GONE);
                                        iceye.setVisibility(View.VISIBLE);
                                    }else{
                                        edt_pass.setTransformationMethod(null);
                                        iceyeslash.setVisibility(View.VISIBLE);
                                        iceye.setVisibility(View.GONE);
                                    }
                                }
                            });
                            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int cek = Login_Activity.cek_Staff(edt_uname.getText().toString(),edt_pass.getText().toString(), ctx,null);
                                    if(cek ==1){
                                        Intent i =new Intent(ctx,FungsiCek.cekSettingModeGuestMenuSatuMeja() ? MenuOmega.class : PilihMejaGuestMenu.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        PilihMejaGuestMenu.reload_meja = true;
                                        startActivityForResult(i,212);

                                    }else if(cek ==0){
                                        Toast.makeText(ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            dialog.setView(layout);
                            dialog.show();

                        }else {
                            Intent i =new Intent(ctx,PilihMejaGuestMenu.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PilihMejaGuestMenu.reload_meja = true;
                            startActivityForResult(i,212);
                        }

                        }else {
                        Setting_variabel_OC.reload_pesanan_potrait = true;
                            FrameGuestMenuPotrait.ReloadPesanan();
                            dLayout.openDrawer(rl_pesanan);
                        }
                }else {
                    pesan_error="";
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("change", "change");

        switch (newConfig.orientation)
        {

            case Configuration.ORIENTATION_PORTRAIT:
                Log.e("change","change potrait");
                PilihMejaGuestMenu.orientation_bukumenu=1;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if(!FungsiCek.cekSettingModeGuestMenuSatuMeja()){

                    // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; 0 is the default used
                    // when the setting cannot be read.
                    int isAutoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

                    if (isAutoRotateOn == 1) {
                        PilihMejaGuestMenu.orientation_bukumenu =2;
                        Log.e("change","change landscape");

                        Intent intent_landscape = new Intent(ctx, ActivityGuestMenuLandscape.class);
                        intent_landscape.putExtra("jenis",getIntent().getStringExtra("jenis"));
                        intent_landscape.putExtra("noMeja",getIntent().getStringExtra("noMeja"));
                        intent_landscape.putExtra("kodeMeja",getIntent().getStringExtra("kodeMeja"));
                        intent_landscape.putExtra("kodeNota",getIntent().getStringExtra("kodeNota"));
                        intent_landscape.putExtra("kodeCust",getIntent().getStringExtra("kodeCust"));
                        intent_landscape.putExtra("namatabeltemp",getIntent().getStringExtra("namatabeltemp"));
                        intent_landscape.putExtra("namaCustomer",getIntent().getStringExtra("namaCustomer"));
                        intent_landscape.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent_landscape,212);

                    }
                }
                break;
           }

    }

    /**
     * Returns 'Recommended;OutOfOrder' for the menu code, for example '1;0', from the last
     * matching row, or an empty string when there is none. It queries the db passed in, not the
     * static database.
     */
    public static String CekRecommendedOutOfOrder(SQLiteDatabase db, String menu){
        String kodeKat = Login_Activity.kodeKat;
        String temp = "";

        try{
            ///Cek Menu
            Cursor res =db.rawQuery("select Recommended,Outoforder from kategori where kodemenu=? ",new String[]{String.valueOf(menu)});
            while (res.moveToNext()) {
                temp =res.getString(0);
                temp+=";"+res.getString(1);
            }

            res.close();
            return temp;
        }
        catch (Exception e){
            // On any failure it asks Login_Activity to reconnect and returns ERROR, which the
            // callers report as a connection error.
            Log.e("gagal rekomended outoforder","sukses");
            Login_Activity.reconnecting2(null);
            return "ERROR";
        }

    }



    public static String CekPaketBerlaku(SQLiteDatabase db, String paket){
        String branch = Login_Activity.branch;

        return "ADA";

    }



    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("activity", "restart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("activity", "stop");
    }





    public void setKodeNotaBerubahCloseBatal(boolean kodeNotaBerubahCloseBatal) {
        this.kodeNotaBerubahCloseBatal = kodeNotaBerubahCloseBatal;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Leaves a closed or cancelled order: the promo video in single-table mode, otherwise the
     * table picker through kembaliKeMeja.
     */
    void berubahKodeNotaCloseBatal() {
        if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
            showVideoPromosi();
        }else{
            kembaliKeMeja();
        }
    }


    /**
     * Resets the orientation flag to portrait and finishes when the app is exiting. A pending
     * close flag is handled before anything else, and a visible promo keeps playing. If the
     * intent's order and customer match PilihMejaGuestMenu's current ones, only the order list
     * reloads, plus the menu when reload_menu_potrait is set. Otherwise the intent and every
     * static order field are replaced by the picker's values, and settings, note and order list
     * reload. The menu is rebuilt when the customer changed, since GetVariabelKategori reads that
     * customer's tax flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume vscrol","ok");
        Log.e("ReloadPesanan","" +Setting_variabel_OC.reload_pesanan_potrait);
        PilihMejaGuestMenu.orientation_bukumenu = 1;
        if (Login_Activity.exit) {
            finish();
        } else {
            if (kodeNotaBerubahCloseBatal) {
                setKodeNotaBerubahCloseBatal(false);
                berubahKodeNotaCloseBatal();
            } else {
                if(rl_back_video_promosi.getVisibility() == View.VISIBLE) {
                    showVideoPromosi();
                }
                Log.e("kodenota",getIntent().getStringExtra("kodeNota")+";"+PilihMejaGuestMenu.poskodeNota);
                Log.e("kodecust",getIntent().getStringExtra("kodeCust")+";"+PilihMejaGuestMenu.poskodeCust);
                // A missing order or customer extra skips all reloads.
                if ((getIntent().getStringExtra("kodeNota") == null) || (getIntent().getStringExtra("kodeCust") == null)) {

                } else {
                    if (getIntent().getStringExtra("kodeNota").equals(PilihMejaGuestMenu.poskodeNota)
                            && getIntent().getStringExtra("kodeCust").equals(PilihMejaGuestMenu.poskodeCust)) {

                        if (PilihMejaGuestMenu.tampilan_potrait) {
                            FrameGuestMenuPotrait.ReloadPesanan();
                            try {
                                Login_Activity.imgLoaderCB.DisplayImage(PilihMejaGuestMenu.image_cover, img_background);
                            } catch (Exception e) {
                                Log.e("Load Image", e.toString());
                            }

                            if (Setting_variabel_OC.reload_menu_potrait) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                                }
                            }
                        }
                    } else {
                        boolean reload_menu = false;
                        if (!getIntent().getStringExtra("kodeCust").equals(PilihMejaGuestMenu.poskodeCust)) {
                            reload_menu = true;
                        }
                        Log.e("masuk reload", "masuk");
                        // Returns to the cover page before data for the new table arrives.
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(0);
                        getIntent().putExtra("jenis", PilihMejaGuestMenu.posjenis);
                        getIntent().putExtra("noMeja", PilihMejaGuestMenu.posnomeja);
                        getIntent().putExtra("kodeMeja", PilihMejaGuestMenu.poskodeMeja);
                        getIntent().putExtra("kodeNota", PilihMejaGuestMenu.poskodeNota);
                        getIntent().putExtra("kodeCust", PilihMejaGuestMenu.poskodeCust);
                        getIntent().putExtra("namaCustomer", PilihMejaGuestMenu.posnamacust);
                        getIntent().putExtra("kapasitas", PilihMejaGuestMenu.posKapasitas);
                        getIntent().putExtra("jumlahTamu", PilihMejaGuestMenu.posjumlahTamu);
                        getIntent().putExtra("namaSales", PilihMejaGuestMenu.posNamaSales);
                        kapasitas = getIntent().getStringExtra("kapasitas");
                        jmltamu = getIntent().getStringExtra("jumlahTamu");
                        namaSales = getIntent().getStringExtra("namaSales");
                        noMeja = getIntent().getStringExtra("noMeja");
                        kodeMeja = getIntent().getStringExtra("kodeMeja");
                        kodeNota = getIntent().getStringExtra("kodeNota");
                        kodeCust = getIntent().getStringExtra("kodeCust");
                        namacustomer = getIntent().getStringExtra("namaCustomer");

                        FrameGuestMenuPotrait.noMeja = getIntent().getStringExtra("noMeja");
                        FrameGuestMenuPotrait.kodeMeja = getIntent().getStringExtra("kodeMeja");
                        FrameGuestMenuPotrait.kodeNota = getIntent().getStringExtra("kodeNota");
                        FrameGuestMenuPotrait.kodeCust = getIntent().getStringExtra("kodeCust");
                        FrameGuestMenuPotrait.namacustomer = getIntent().getStringExtra("namaCustomer");
                        GetVariabelKategori();
                        Setting_variabel_OC.reload_pesanan_potrait = true;
                        FrameGuestMenuPotrait.ReloadPesanan();

                        keteranganOrder = "";
                        try {
                            if (Setting_variabel_OC.OFFLINE_MODE) {
                                keteranganOrder = new FungsiKirimAPIGuestMenuOffline(ctx).getKeteranganOrder(kodeNota);
                            } else {
                                Log.i("Tes Bluetooth", "onResume: getketerangan112");
                                SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
                                // escape single quotes so the value cannot break out of the literal
                                String query = "select isnull(keteranganOrder,'') from MasterSO where kodenota='" + String.valueOf(kodeNota).replace("'", "''") + "'";
                                ResultSet res = sql.EksekQuery(query,0);
                                while (res.next()) {
                                    keteranganOrder = res.getString(1);
                                }
                            }
                        } catch (Exception ex) {
                            // On failure the note stays empty and the server connection is reset.
                            new SQLEksek(ctx).SetNullConnection2();
                        }
                        edt_keteranganOrder.setText(keteranganOrder);

                        FrameGuestMenuPotrait.tx_nomeja.setText(PilihMejaGuestMenu.posnomeja);
                        if (PilihMejaGuestMenu.tampilan_potrait && (reload_menu || Setting_variabel_OC.reload_menu_potrait)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Ends an order: it notifies the kitchen view, thanks the guest, clears the local order cache,
     * closes the drawer and releases the table lock. It then shows the promo in single-table mode
     * or opens the table picker with request code 212.
     */
    static void dialog_thankyou() {
        FungsiKirimACP.kirimKeKitchenView(null);
        Toast.makeText(ctx, "Thank you for your order,\n Please return it to waitress", Toast.LENGTH_LONG).show();
        dbHelp.clearPesanan(db);
        dLayout.closeDrawers();
        Login_Activity.releaseTempLock(ctx, kodeNota + ";" + kodeMeja, kodeMeja);
        if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
            showVideoPromosi();
        } else {
            Intent i = new Intent(ctx, PilihMejaGuestMenu.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PilihMejaGuestMenu.reload_meja = true;
            ((Activity) ctx).startActivityForResult(i, 212);
        }
    }

    /**
     * Tab 0 is the cover and shows pager page 0. Tab n shows the page stored at id_rl_viewpager[n
     * - 1]. When the pager itself caused the selection, viewpager_onscroll is cleared and the
     * pager is not moved, so tab and pager do not keep moving each other. Errors, such as a pager
     * not built yet, are ignored.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        try {
            if ((tab.getPosition() - 1) < 0) {
                if (FrameGuestMenuPotrait.viewpager != null) {
                    FrameGuestMenuPotrait.viewpager.setCurrentItem(0);
                }
                Log.e("position" ,(tab.getPosition()) + ";" + (tab.getPosition() - 1));
            } else {
                Log.e("viewpager_onscroll onTabSelected",""+viewpager_onscroll);
                if(viewpager_onscroll == false) {
                    Log.e("viewpager_onscroll onTabSelected","false " + FrameGuestMenuPotrait.id_rl_viewpager.get(tab.getPosition() - 1)+";"+(tab.getPosition()-1));
                    if (FrameGuestMenuPotrait.viewpager != null) {
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(tab.getPosition() - 1));
                    }
                }else{
                    Log.e("viewpager_onscroll onTabSelected","true-false");
                    viewpager_onscroll = false;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Renders contents as a black-on-white ARGB bitmap with ZXing. A character set hint is added
     * only when guessAppropriateEncoding finds one. Returns null for null contents or when the
     * writer rejects the arguments.
     */
    static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
                                 int desiredWidth,
                                 int desiredHeight) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight,
                    hints);
        } catch (IllegalArgumentException iae) {

            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Row-major fill: pixel (x, y) sits at y × width + x, black where the matrix bit is set.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            // Any character above 0xFF, that is outside Latin-1, asks for UTF-8; otherwise null
            // lets the writer use its default.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Sends text to the USB printer whose address is column 0 of the first 'USB' row, or "" if
     * there is none. Returns "" on success and "error printer text" when sendData throws
     * EposException. On any other exception it reopens the printer at address_usb and calls itself
     * once more with the same text.
     */
    private String printText(final String printthis) {
        String result = "error builder text";
        Builder builder = null;
        try {
            Cursor cPrinter = db.rawQuery("select * from printer where tipe='USB'", null);
            boolean c = cPrinter.moveToNext();
            result = "";
            String address = "";
            if (c) {
                address = cPrinter.getString(0);
            }
            cPrinter.close();
            FungsiFormatPrinterUSB fungsiPrinterUSB = new FungsiFormatPrinterUSB(address, printthis, ctx);
            // GetBuilder2 formats the text according to state_print, so callers set state_print
            // before each call.
            builder = fungsiPrinterUSB.GetBuilder2(state_print);
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                // sendData waits up to 10000 ms, and the one-element arrays receive the printer
                // status and battery values.
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {
                result = "error printer text";
            }
        } catch (Exception e) {
            // Closes the old handle on the UI thread and opens a fresh one at address_usb for the
            // retry.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (printer != null) {
                            printer.closePrinter();
                            printer = null;
                        }
                    } catch (Exception e) {
                        printer = null;
                    }
                }
            });
            try {
                printer = new Print(ctx);
                printer.openPrinter(2, address_usb, 0, 1000);
            } catch (Exception es) {
            }
            if (builder != null) {
                result = "error builder text";
                try {
                    builder.clearCommandBuffer();
                    result = "error printer2 text";
                } catch (Exception ex) {
                }
            } else {
                result = "error printer2 text";
            }
            // One retry only: the nested call runs with the flag set, so a second failure does not
            // recurse again.
            if (!ulangPrintText) {
                ulangPrintText = true;
                printText(printthis);
                ulangPrintText = false;
            }
            builder = null;
        }
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception ex) {
                return "error builder text";
            }
        }
        return result;
    }

    /**
     * Recycles the previous bitmaps and encodes kodeNota as a 150×150 QR code. It saves the code
     * as barcode.png in an OBC folder, app-specific on API 30 and later and in shared storage
     * before, and keeps it in selectImage for printImage. Errors are only printed.
     */
    void createBarcode() {
        if (hasil != null) {
            hasil.recycle();
        }
        if (selectImage != null) {
            selectImage.recycle();
        }

        //kodeNota adalah String
        try {
            hasil = encodeAsBitmap(kodeNota, BarcodeFormat.QR_CODE, 150, 150);
            File sdCard;
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                sdCard = new File(ctx.getExternalFilesDir(null), "OBC");
            } else {
                String kitaAdadimana = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBC";
                Log.e("", kitaAdadimana);
                sdCard = new File(kitaAdadimana);
            }
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            File filebarcode = new File(sdCard, "barcode.png");
            FileOutputStream fOut = new FileOutputStream(filebarcode);
            try {
                hasil.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                selectImage = hasil;
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (Exception WriterException) {
            WriterException.printStackTrace();
        }
    }

    /**
     * Returns to the main menu in single-table mode and to the table picker otherwise, in both
     * cases with request code 212.
     */
    private void kembaliKeMeja() {
        Intent i ;
        if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
            i = new Intent(ctx, MenuOmega.class);

        }else{
            i = new Intent(ctx, PilihMejaGuestMenu.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PilihMejaGuestMenu.reload_meja = true;
        startActivityForResult(i, 212);
    }

    /**
     * Sends selectImage to the USB printer, creating the QR bitmap first when none exists, at no
     * more than 512 dots wide. Failures are handled like printText: reopen at address_usb and
     * retry once under ulangPrintImage.
     */
    private void printImage() {
        if (selectImage == null) {
            createBarcode();
        }
        Builder builder = null;
        try {
            Cursor cPrinter = db.rawQuery("select * from printer where tipe='USB'", null);
            boolean c = cPrinter.moveToNext();
            String address = "";
            if (c) {
                address = cPrinter.getString(0);
            }
            cPrinter.close();
            builder = new Builder(address, 0, getApplicationContext());
            builder.addImage(selectImage, 0, 0,
                    Math.min(512, selectImage.getWidth()),
                    selectImage.getHeight(),
                    1,
                    0,
                    0,
                    1.0);
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {

            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (printer != null) {
                            printer.closePrinter();
                            printer = null;
                        }
                    } catch (Exception e) {
                        printer = null;
                    }
                }
            });
            try {
                printer = new Print(ctx);
                printer.openPrinter(2, address_usb, 0, 1000);
            } catch (Exception es) {
            }
            if (builder != null) {
                try {
                    builder.clearCommandBuffer();
                } catch (Exception ex) {

                }
            }
            if (!ulangPrintImage) {
                ulangPrintImage = true;
                printImage();
                ulangPrintImage = false;
            }
            builder = null;
        }
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception ex) {

            }
        }
    }

    void onClickRLGuestMenu() {}

    /**
     * Handles a category click in the drawer. FAVORITE and RECOMMENDED fill the search box and
     * enter search mode. In search mode a click goes to getallmenu. Otherwise the position is
     * shifted past the special entries and mapped to a pager page. Example: position 5 uses
     * id_rl_viewpager[3] when both special entries exist, [4] when one exists, and [5] when
     * neither does.
     */
    public static class selectKatPotrait implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listKategori.get(position).getKode().equals("FAVORITE")) {
                FrameGuestMenuPotrait.ed_search.setText("FAVORITE");
                dLayout.closeDrawers();
                FrameGuestMenuPotrait.status_cari = 1;
            } else if (listKategori.get(position).getKode().equals("RECOMMENDED")) {
                FrameGuestMenuPotrait.ed_search.setText("RECOMMENDED");
                dLayout.closeDrawers();
                FrameGuestMenuPotrait.status_cari = 1;
            } else if (FrameGuestMenuPotrait.status_cari == 1) {
                FrameGuestMenuPotrait.getallmenu(1, position);
            } else {
                if(kategori_favorit || kategori_recommended) {
                    if((kategori_favorit && kategori_recommended) ) {
                        int posisi = position - 2;
                        Log.e("posisi kembali3", posisi + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + "1");
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(posisi));
                    }else {
                        int posisi = position - 1;
                        Log.e("posisi kembali2", posisi + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(posisi) + "1");
                        FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(posisi));
                    }
                }else {
                    Log.e("posisi kembali1", position + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(position) + ";" + FrameGuestMenuPotrait.id_rl_viewpager.get(position) + "1");
                    FrameGuestMenuPotrait.viewpager.setCurrentItem(FrameGuestMenuPotrait.id_rl_viewpager.get(position));
                }
                dLayout.closeDrawers();
            }
        }
    }


    /**
     * Doubles single quotes for a T-SQL literal; null stays null.
     */
    private static String sqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Saves the unsaved lines in the background behind a progress dialog that cannot be cancelled,
     * then prints or offers a restart. pesan stays empty on success, and each failing step writes
     * its own message into it.
     */
    class SavingDataOrderList extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String pesan = "";
        int jml_printer = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            dLayout.closeDrawers();

            // fcs is created on the UI thread before doInBackground uses it.
            fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityGuestMenuPotrait.this, kodeMeja);
        }

        protected String doInBackground(String... args) {
            jml_printer = items_baru.size();
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                String kodeNotaSql = sqlString(kodeNota);
                String kodeStaffSql = sqlString(Login_Activity.kode_staff);
                // Copies every temporary row of this order into the real detail tables and stamps
                // the current staff code as operatorpesan.
                String insertKeTempKeDetail = " insert into detailso  (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,WaktuPesan,parentstok,parentnoitem,point,operatorpesan) \n"
                        + " SELECT KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,WaktuPesan,parentstok,parentnoitem,point,'"
                        + kodeStaffSql + "' FROM TempDetailSO WHERE KodeNota='" + kodeNotaSql + "'"
                        + " insert into detailsononstok  (Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,WaktuPesan,parentstok,parentnoitem,point,operatorpesan) \n"
                        + " SELECT Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,WaktuPesan,parentstok,parentnoitem,point,'"
                        + kodeStaffSql + "' FROM TempDetailSONonStok WHERE KodeNota='" + kodeNotaSql + "'";

                int noItemAwal = 0;
                int noItemAkhir = 0;
                int noItemAwalBaru = 0;
                int noItemAkhirBaru = 0;

                String konfrontasinoitem = "";
                int maxNoItemDetail = 0;
                int maxNoItemTemp = 0;
                int cycleDetail = 0;
                int cycleTemp = 0;
                try {
                    //--pengecekan supaya noitem tidak kembar, jika sudah buka guest menu input belum save, tapi di device atau desktop lain input menu
                    String queryNoItem =
                            "--pengecekan supaya noitem tidak kembar, jika sudah buka guest menu input belum save, tapi di device atau desktop lain input menu"
                                    + "\nDECLARE @MaxNoItemDetail INT, @MaxNoItemTemp INT"
                                    + "\nSET @MaxNoItemDetail=ISNULL((SELECT MAX(x.NoItem) FROM"
                                    + "(SELECT NoItem FROM DetailSO WHERE KodeNota='" + kodeNotaSql + "' UNION ALL SELECT NoItem FROM DetailSONonStok WHERE KodeNota='" + kodeNotaSql + "') x),0)"
                                    + "\nSET @MaxNoItemTemp=ISNULL((SELECT MAX(x.NoItem) FROM"
                                    + "(SELECT NoItem FROM TempDetailSO WHERE KodeNota='" + kodeNotaSql + "' UNION ALL SELECT NoItem FROM TempDetailSONonStok WHERE KodeNota='" + kodeNotaSql + "') x),0)"
                                    + "\nSELECT @MaxNoItemDetail MaxNoItemDetail, @MaxNoItemTemp MaxNoItemTemp, @MaxNoItemDetail/1000 CycleDetail, @MaxNoItemTemp/1000 CycleTemp";

                    SQLEksekPembayaran sqlEC2 = new SQLEksekPembayaran(ctx);
                    ResultSet rset2 = sqlEC2.EksekQuery(queryNoItem, 0);

                    while (rset2.next()) {
                        maxNoItemDetail = rset2.getInt("MaxNoItemDetail");
                        maxNoItemTemp = rset2.getInt("MaxNoItemTemp");
                        cycleDetail = rset2.getInt("CycleDetail");
                        cycleTemp = rset2.getInt("CycleTemp");
                    }
                } catch (Exception err) {
                    Log.e("error saving", err.getMessage());
                    FungsiUmum.CetakErrorLog(err, "ActivityGuestMenuLandscape");
                }

                if (cycleDetail == cycleTemp && maxNoItemDetail > 0) {
                    //jika sama maka yang temp dinaikkan cyclenya menjadi 1 cycle
                    konfrontasinoitem = "--jika sama maka yang temp dinaikkan cyclenya menjadi 1 cycle"
                            + "\nUPDATE TempDetailSO SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='" + kodeNotaSql + "'"
                            + "\nUPDATE TempDetailSONonStok SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='" + kodeNotaSql + "'\n";
                    maxNoItemTemp += 1000;
                }

                FungsiUmum fu = new FungsiUmum(ctx);
                // FungsiUmum derives the first and last line numbers of this batch from the temp
                // maximum; they bound the print query below.
                fu.getNoItemAwal_NoItemAkhir(String.valueOf(maxNoItemTemp));
                noItemAwal = fu.getNoItemAwal();
                noItemAkhir = fu.getNoItemAkhir();
                noItemAwalBaru = fu.getNoItemAwal();
                noItemAkhirBaru = fu.getNoItemAkhir();

                try {
                    String deleteTemp = "DELETE FROM TempDetailSO WHERE KodeNota='" + kodeNotaSql + "'"
                            + " DELETE FROM TempDetailSONonStok WHERE KodeNota='" + kodeNotaSql + "'";

                    // the whole save runs in one transaction that is rolled back on error
                    SQLEksekPembayaran sqlEC = new SQLEksekPembayaran(ctx);
                    // Statement order matters: renumber the temp lines, copy them to detail,
                    // delete the temp rows, update the cycle, then select the print data. The
                    // returned result set feeds fcs.prosesAmbilData.
                    ResultSet rset = sqlEC.EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION  " +
                            konfrontasinoitem + " " + insertKeTempKeDetail + " " + deleteTemp + " "
                            + FungsiGetQuery.queryCycle(kodeNota, kodeMeja, true) + " "
                            + FungsiGetQuery.queryCetak(kodeNota, kodeMeja, edt_keteranganOrder.getText().toString().replaceAll("'", "''"), noItemAwal, noItemAkhir, noItemAwalBaru, noItemAkhirBaru)
                            + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ", 0);

                    // An empty error message from the executor is taken as success.
                    if (sqlEC.pesan_error().equals("")) {
                        namaDanUrutanQSR = "";
                        String urutanCustomer = FungsiUmum.getNoUrutDariKodeNota(kodeNota);

                        namaDanUrutanQSR = namacustomer + " (" + urutanCustomer + ")";

                        fcs.setNamaCustomerDanUrutan(namacustomer);

                        fcs.prosesAmbilData(rset, edt_keteranganOrder.getText().toString(), items_baru, kodeMeja, noMeja, kodeNota, noItemAwal, noItemAkhir);
                    } else {
                        pesan = sqlEC.pesan_error();
                    }
                } catch (Exception e) {
                    pesan = "SaveSO Error";
                    Log.e("error saving", e.getMessage());
                }
            } else {
                // The offline path follows the same steps through the local API: check line
                // numbers, renumber when needed, save, then fetch print counters and build the
                // receipt.
                int noItemAwal = 0;
                int noItemAkhir = 0;
                int noItemAwalBaru = 0;
                int noItemAkhirBaru = 0;
                int maxNoItemTemp = 0;
                int maxNoItemDetail = 0;
                int cycleTemp = 0;
                int cycleDetail = 0;

                ArrayList<String> alStrCekSO = new FungsiKirimAPIGuestMenuOffline(ctx).CekSO(kodeNota);

                if (alStrCekSO.size() > 0) {
                    try {
                        // CekSO returns the saved maximum, the temp maximum and their blocks in
                        // that order. A parse failure sets pesan, which skips the save below.
                        maxNoItemDetail = Integer.parseInt(alStrCekSO.get(0));
                        maxNoItemTemp = Integer.parseInt(alStrCekSO.get(1));
                        cycleDetail = Integer.parseInt(alStrCekSO.get(2));
                        cycleTemp = Integer.parseInt(alStrCekSO.get(3));
                    } catch (Exception err) {
                        err.printStackTrace();
                        pesan = "getCheckSO Error";
                        FungsiUmum.CetakErrorLog(err, "ActivityGuestMenuPotrait");
                    }

                    if (cycleDetail == cycleTemp && maxNoItemDetail > 0) {
                        //jika sama maka yang temp dinaikkan cyclenya menjadi 1 cycle
                        FungsiKirimAPIGuestMenuOffline fkagmo = new FungsiKirimAPIGuestMenuOffline(ctx);
                        fkagmo.updateNoItemTemp(kodeNota);

                        boolean suksesUpdateNoItemTemp = fkagmo.getSukses();
                        if (!suksesUpdateNoItemTemp) {
                            pesan = "Failed Update NoItem";
                        }
                        maxNoItemTemp += 1000;
                    }

                    if (pesan.equals("")) {

                        FungsiUmum fu = new FungsiUmum(ctx);
                        fu.getNoItemAwal_NoItemAkhir(String.valueOf(maxNoItemTemp));
                        noItemAwal = fu.getNoItemAwal();
                        noItemAkhir = fu.getNoItemAkhir();
                        noItemAwalBaru = fu.getNoItemAwal();
                        noItemAkhirBaru = fu.getNoItemAkhir();

                        try {
                            ArrayList<String> alStrSaveSO = new FungsiKirimAPIGuestMenuOffline(ctx).saveSO(kodeNota);
                            int jmlSaveSO = alStrSaveSO.size();

                            if (jmlSaveSO > 0) {
                                noMejaStruk = "";
                                listIsiPrint = new ArrayList<ItemIPPrint>();
                                isi_print_captain = new ArrayList<>();
                                position_print = 0;
                                namaDanUrutanQSR = "";
                                String urutanCustomer = FungsiUmum.getNoUrutDariKodeNota(kodeNota);

                                namaDanUrutanQSR = namacustomer + " (" + urutanCustomer + ")";

                                fcs.setNamaCustomerDanUrutan(namacustomer);

                                ArrayList<String> alStrCetakKC = new FungsiKirimAPIGuestMenuOffline(ctx).getVariableCetakKC(kodeNota, noItemAwal, noItemAkhir);

                                int jmlAlCetakKC = alStrCetakKC.size();

                                if (jmlAlCetakKC > 0) {

                                    // The first two values from getVariableCetakKC are passed as
                                    // integers to the offline receipt builder, along with the
                                    // staff label, guest count and salesperson.
                                    fcs.prosesAmbilDataOffline(edt_keteranganOrder.getText().toString(), items_baru, kodeMeja, noMeja, kodeNota,
                                            noItemAwal, noItemAkhir, Integer.valueOf(alStrCetakKC.get(0)), Integer.valueOf(alStrCetakKC.get(1)), LabelNamaPelayan,
                                            jmltamu, namaSales);
                                } else {
                                    pesan = "getVariableCetakKC Error";
                                }
                            } else {
                                pesan = "SaveSO Error";
                            }
                        } catch (Exception e) {
                            pesan = "cekSO error";
                        }
                    }
                } else {
                    pesan = "CheckSO Error";
                }
            }

            return null;
        }

        /**
         * On success it notifies the kitchen view and starts the kitchen and captain printing,
         * which later reaches initSelesaiCetak. On failure a dialog that cannot be cancelled
         * offers a restart through Activity_Close_Restart.
         */
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                FungsiKirimACP.kirimKeKitchenView(ActivityGuestMenuPotrait.handler_status);
                fcs.pengecekanUntukPrintKitchenCaptain();
            } else {
                AlertDialog alert = new AlertDialog.Builder(ctx).setCancelable(false)
                        .setTitle("WARNING")
                        .setMessage(pesan + "\nSomething error with order menu, restart needed. Restart now?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(ctx, Activity_Close_Restart.class);
                                i.putExtra("tipe", "RESTART");
                                startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        }
    }

    /**
     * Prints the captain copy on the USB printer at the given address in the background, then
     * closes the printer and ends the order with dialog_thankyou. Each block prints its text, then
     * an AKHIR ending. Blocks from batasCetakanCaptain on also get a QR code in customer POS mode
     * and a blank STRUK line. Example: with 3 blocks and a limit of 2, only the third gets the QR
     * code.
     */
    class PrintStrukUSB extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";
        String address;
        boolean test = false;

        public PrintStrukUSB(String address) {
            this.address = address;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if(!test){
                    if (printer==null) {
                        printer = new Print(ctx);
                    }
                    printer.openPrinter(2, address,0,1000);

                    for (int i=0;i<isi_print_captain.size();i++) {
                        state_print="STRUK";
                        printText(isi_print_captain.get(i));

                        if (i>=batasCetakanCaptain){
                            if(Setting_variabel_OC.mobile_POS_By_Cust){
                                state_print = "QRCODE";
                                printImage();
                            }
                            state_print="STRUK";
                            printText("");
                        }

                        state_print="AKHIR";
                        printText("");
                    }
                }
            } catch (Exception err) {
            }
            return null;
        }

        /**
         * printer is cleared even when closing throws, so the next print opens a new handle.
         */
        protected void onPostExecute(String result) {
            try {
                printer.closePrinter();
                printer = null;
            } catch (Exception err) {
                printer = null;
            }

            pDialog.dismiss();
            dialog_thankyou();
        }
    }
    /**
     * Builds the menu book pages in code. Page 0 is the cover, and page n shows up to six cards of
     * group n - 1 in two columns of three rows. View ids are assigned by hand so the
     * RelativeLayout rules and the click tags can refer to them.
     */
    public class MyPagerAdapter extends PagerAdapter {
        ArrayList<ArrayList<MenuItems>> items;
        String namakat = "";

        public MyPagerAdapter(ArrayList<ArrayList<MenuItems>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // An empty list still counts as one page, plus the cover. So three groups give 4 pages
            // and no groups give 2.
            int items_size = items.size() == 0 ? 1 : items.size();
            return items_size + 1;
        }



        /**
         * Same conversion as the static dpToPx, based on xdpi.
         */
        public int dpToPx(int dp) {
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
            return px;
        }


		@Override
		public Object instantiateItem(ViewGroup collection, int position) {

			// Cover page: a placeholder plate icon under the cover image. When GambarRandomCover
			// chose an item, a tappable name-and-price strip starts CheckingMenuCover.
			if (position==0) {
				//COVER
				RelativeLayout cover = new RelativeLayout(ctx);
				RelativeLayout.LayoutParams cover_param = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				cover.setLayoutParams(cover_param);
				cover.setBackgroundColor(Color.parseColor("#FFFFFF"));

				ImageView icon_placeholder = new ImageView(ctx);
				icon_placeholder.setImageResource(R.drawable.kitchen_plate);
				RelativeLayout.LayoutParams lp_icon = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp_icon.addRule(RelativeLayout.CENTER_VERTICAL);
				lp_icon.addRule(RelativeLayout.CENTER_HORIZONTAL);

				icon_placeholder.setLayoutParams(lp_icon);
				icon_placeholder.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
				cover.addView(icon_placeholder);

				ImageView cover_image = new ImageView(ctx);
				cover_image.setLayoutParams(cover_param);
				Log.e("cover", FrameGuestMenuPotrait.image_cover);

				Login_Activity.imgLoaderCB.DisplayImage(FrameGuestMenuPotrait.image_cover, cover_image);
				cover_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

				cover.addView(cover_image);
				if(!namamenu_cover.equals("")) {
					cover.setClickable(true);
					cover.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								new FrameGuestMenuPotrait.CheckingMenuCover().executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new FrameGuestMenuPotrait.CheckingMenuCover().execute();
							}
						}
					});

					RelativeLayout rl_cover_text = new RelativeLayout(ctx);
					RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					lp_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rl_cover_text.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
					rl_cover_text.setBackgroundColor(Color
							.parseColor("#80000000"));
					rl_cover_text.setLayoutParams(lp_text);

					TextViewSerif tx_cover = new TextViewSerif(ctx);
					tx_cover.setTextColor(Color.WHITE);
					tx_cover.setTypeface(tx_cover.getTypeface(), Typeface.BOLD);
					tx_cover.setText(namamenu_cover +" "+hargamenu_cover);
					RelativeLayout.LayoutParams lp_txcover = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp_txcover.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					tx_cover.setLayoutParams(lp_txcover);

					rl_cover_text.addView(tx_cover);

					cover.addView(rl_cover_text);
				}
				collection.addView(cover);
				return cover;
			}else {
				RelativeLayout page = new RelativeLayout(ctx);
				RelativeLayout.LayoutParams rlFull = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Padding keeps the cards clear of the header and footer overlays.
				page.setPadding(dpToPx(30),dpToPx(60),dpToPx(30),dpToPx(70));
				page.setLayoutParams(rlFull);

				if(this.items.size()>0) {
					if (this.items.get((position -1)).size() > 0) {
						RelativeLayout item_menu = new RelativeLayout(ctx);
						RelativeLayout.LayoutParams lp_item = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						item_menu.setLayoutParams(lp_item);
						item_menu.setId(0);
						FrameGuestMenuPotrait.rlid = 0;
						TextViewSerif tx_namakat = new TextViewSerif(ctx);
						tx_namakat.setTypeface(Login_Activity.tf_serif);
						if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
							tx_namakat.setTextSize(dpToPx( 20));
						} else if(Login_Activity.height<=800){
							tx_namakat.setTextSize(dpToPx( 10));
						}else{
							tx_namakat.setTextSize( dpToPx(15));
						}
						tx_namakat.setTypeface(null, Typeface.BOLD);
						tx_namakat.setId(1);
						namakat=this.items.get((position -1)).get(0).getKategori();
						tx_namakat.setText(namakat);
						RelativeLayout.LayoutParams lp_tx_kat = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp_tx_kat.addRule(RelativeLayout.CENTER_HORIZONTAL);
						tx_namakat.setLayoutParams(lp_tx_kat);
						tx_namakat.setVisibility(View.GONE);
						item_menu.addView(tx_namakat);

						int rcount = 0;
						// each card takes seven consecutive view ids, starting after the category title (id 1)
						int rlid = 2;
						for (int ii = 0; ii < this.items.get(( position -1)).size(); ii++) {

							rcount++;
							// rcount reaches 7 on the seventh item, so at most six cards are drawn
							// on a page.
							if (rcount == 7) {
								break;
							} else {
								RelativeLayout rl = new RelativeLayout(ctx);
								RelativeLayout rl_bawah = new RelativeLayout(ctx);
								rl.setId(rlid);

								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										w_potrait,h_potrait);

								// three rows of two columns: cards 4-6 sit right of cards 1-3
								if (rcount > 3) {
									// rlid - 21 is the card three places earlier, because each
									// card takes seven ids: card 4 (id 23) sits right of card 1
									// (id 2), and card 5 (id 30) right of card 2 (id 9).
									lp.addRule(RelativeLayout.RIGHT_OF,
											(rlid - 21));

									if (rcount == 4) {
										lp.addRule(RelativeLayout.BELOW,
												1);
									} else if(rcount == 5) {
										// rlid - 7 is the previous card, so the cards stack
										// downward: card 5 (id 30) sits below card 4 (id 23).
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									} else if(rcount == 6) {
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									}
								} else {

									if (rcount == 1) {
										// The first card of the left column sits below the hidden
										// category title, which has id 1.
										lp.addRule(RelativeLayout.BELOW,
												1);
									} else if(rcount == 2) {
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									} else if(rcount == 3) {
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									}
								}

								RelativeLayout.LayoutParams lp_over = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);

								rl_bawah.setLayoutParams(lp_over);
								rl_bawah.setBackgroundColor(Color
										.parseColor("#00FFFFFF"));

								rl.setLayoutParams(lp);
								rl.setBackgroundColor(Color
										.parseColor("#00FFFFFF"));

								RelativeLayout rl_over = new RelativeLayout(ctx);
								RelativeLayout.LayoutParams lp_ovr = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								lp_ovr.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
								rl_over.setLayoutParams(lp_ovr);
								rl_over.setBackgroundResource(R.drawable.corner_relativelayout_bukumenu_lengkung);

								TextViewSerif tx_nama = new TextViewSerif(ctx);
								tx_nama.setText(this.items.get(( position -1)).get(ii).getTitle());
								tx_nama.setGravity(Gravity.CENTER);
								tx_nama.setTextColor(Color.parseColor("#000000"));
								tx_nama.setTypeface(tx_nama.getTypeface(),
										Typeface.BOLD);
								RelativeLayout.LayoutParams lp_tx_nama = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_tx_nama.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_tx_nama.addRule(RelativeLayout.CENTER_HORIZONTAL);
								tx_nama.setLayoutParams(lp_tx_nama);

								rl_over.addView(tx_nama);
								tx_nama.setVisibility(View.GONE);

								RelativeLayout.LayoutParams lp_logo = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_logo.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_logo.addRule(RelativeLayout.CENTER_HORIZONTAL);

								ImageView rl_parent_logo = new ImageView(ctx);

								rl_parent_logo.setImageResource(R.drawable.kitchen_plate);
								rl_parent_logo.setLayoutParams(lp_logo);

								rl_parent_logo.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
								rl_over.addView(rl_parent_logo);

								CustomImageViewPotrait rl_logo = new CustomImageViewPotrait(
										ctx);

								RelativeLayout.LayoutParams lp_iv = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								try {
								// Image loading errors are ignored, so the plate placeholder stays
								// visible.
								Login_Activity.imgLoader.DisplayImage(this.items.get((position-1)).get(ii).getLink(), rl_logo);
								} catch (Exception e) {
								}

								rl_logo.setLayoutParams(lp_iv);
								rl_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
								rl_over.addView(rl_logo);

								RelativeLayout rl_info = new RelativeLayout(ctx);

								RelativeLayout.LayoutParams lp_info = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);

								lp_info.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

								rl_info.setLayoutParams(lp_info);

								rl_info.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));

								rl_info.setBackgroundResource(R.drawable.corner_relativelayout_bukumenuket_lengkung);

								LinearLayout ll_info = new LinearLayout(ctx);

								RelativeLayout.LayoutParams lp_ll = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_ll.addRule(RelativeLayout.CENTER_HORIZONTAL);

								ll_info.setOrientation(LinearLayout.VERTICAL);

								ll_info.setLayoutParams(lp_ll);

								TextViewSerif nama_menu = new TextViewSerif(ctx);

								Log.e("nama gambar",this.items.get(( position -1)).get(ii).getTitle()+";"+this.items.get(( position -1)).get(ii).getLink());

								nama_menu.setText(this.items.get(( position -1)).get(ii).getTitle());
								nama_menu.setTextColor(Color.parseColor("#FFFFFF"));
								nama_menu.setGravity(Gravity.CENTER);
								// Text size steps by screen: medium density or lower, then up to
								// 200 dpi, then screen height up to 800, then larger screens.
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									nama_menu.setTextSize(dpToPx(14));
								}else if (Login_Activity.densityDpi <= 200) {
									nama_menu.setTextSize(dpToPx(19));
								} else if(Login_Activity.densityDpi <= 200){
									nama_menu.setTextSize(dpToPx(19));
								} else if(Login_Activity.height<=800){
									nama_menu.setTextSize(dpToPx( 6));
								}else{
									nama_menu.setTextSize(dpToPx( 7));
								}

								nama_menu.setTypeface(nama_menu.getTypeface(),
										Typeface.BOLD);
								ll_info.addView(nama_menu);

								TextViewSerif harga_menu = new TextViewSerif(ctx);
								harga_menu.setText(
										this.items.get(( position -1)).get(ii).getHarga());
								harga_menu.setTextColor(Color.parseColor("#FFFFFF"));
								harga_menu.setGravity(Gravity.CENTER);
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									harga_menu.setTextSize(dpToPx(14));
								} else if(Login_Activity.densityDpi <= 200){
									harga_menu.setTextSize(dpToPx(19));
								}else if(Login_Activity.height<=800){
									harga_menu.setTextSize(dpToPx( 6));
								}else{
									harga_menu.setTextSize(dpToPx( 7));
								}

								ll_info.addView(harga_menu);

								rl_info.addView(ll_info);

								rl_over.addView(rl_info);

								// rlid now names the badge row, and the following ids are derived
								// from it.
								rlid += 1;

								RelativeLayout.LayoutParams lp_lk = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_lk.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								lp_lk.addRule(RelativeLayout.ALIGN_PARENT_TOP);

								LinearLayout ll_pesanan = new LinearLayout(ctx);
								ll_pesanan.setLayoutParams(lp_lk);
								ll_pesanan.setOrientation(LinearLayout.HORIZONTAL);
								ll_pesanan.setId(rlid);

								RelativeLayout rl_jml_baru = new RelativeLayout(ctx);

								RelativeLayout.LayoutParams lp_jml_baru = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								rl_jml_baru.setLayoutParams(lp_jml_baru);

								rl_jml_baru.setBackgroundResource(R.drawable.lingkaran_pesanan_biru);

								int id_tx_jml = rlid + 1;
								TextViewSerif tx_jml = new TextViewSerif(ctx);
								tx_jml.setId(id_tx_jml);
								FrameGuestMenuPotrait.idtx_jml = id_tx_jml;

								RelativeLayout.LayoutParams lp_qty = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_qty.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_qty.addRule(RelativeLayout.CENTER_HORIZONTAL);

								tx_jml.setLayoutParams(lp_qty);

								tx_jml.setTypeface(tx_jml.getTypeface(),
										Typeface.BOLD);
								// The new-quantity badge shows only when the unsaved quantity is
								// not '0', formatted with US grouping.
								if(!this.items.get((position -1)).get(ii).getJumlahBaru().equals("0")) {
									tx_jml.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(this.items.get((position -1)).get(ii).getJumlahBaru())));
									ll_pesanan.setVisibility(View.VISIBLE);
								}else{
									tx_jml.setText("0");
									ll_pesanan.setVisibility(View.GONE);
								}

								tx_jml.setTextColor(Color.parseColor("#FFFFFF"));
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									tx_jml.setTextSize(dpToPx(14));
								}else if (Login_Activity.densityDpi <= 200) {
									tx_jml.setTextSize(dpToPx(19));
								} else if(Login_Activity.height<=800){
									tx_jml.setTextSize(dpToPx(6));
								}else{
									tx_jml.setTextSize(dpToPx(7));
								}

								rl_jml_baru.addView(tx_jml);
								//delete button
								RelativeLayout rl_delete_button = new RelativeLayout(ctx);

								if(DisplayMetrics.DENSITY_MEDIUM>=Login_Activity.densityDpi){
									rl_delete_button.setLayoutParams(
											new LayoutParams
													(dpToPx(35), dpToPx(35)));
								}else if(Login_Activity.height<=800){
									rl_delete_button.setLayoutParams(
											new LayoutParams(
													dpToPx(25), dpToPx(25)));
								}else{
									rl_delete_button.setLayoutParams(
											new LayoutParams(
													dpToPx(35), dpToPx(35)));
								}

								rl_delete_button.setBackgroundResource(R.drawable.jml_pesan_merah);

								// tag fields: [2] item code, [3] group index, [4] item index
								rl_delete_button.setTag(FrameGuestMenuPotrait.idrl_jml+"<PISAH>"+FrameGuestMenuPotrait.idtx_jml+"<PISAH>"+items.get(position -1).get(ii).getKode()+"<PISAH>"+(position -1)+"<PISAH>"+ii+"<PISAH>"+ FrameGuestMenuPotrait.idrl_jml+"<PISAH>"+FrameGuestMenuPotrait.idtx_jml);
								// Reads group and item back from the tag and confirms first.
								// Package items get their own wording. Because paket is 1, the
								// delete removes every unsaved line of that item code; then the
								// order list reloads and the pages are rebuilt.
								rl_delete_button.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										String[] pisah=v.getTag().toString().split("<PISAH>");
										AlertDialog.Builder ad_exit = new AlertDialog.Builder(
												ctx);
										ad_exit.setTitle("Delete Data");
										if(items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getJenis()==3) {
											ad_exit.setMessage("Are you sure you want to delete order package "+items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getTitle()+" ?");
										}else{
											ad_exit.setMessage("Are you sure you want to delete order "+items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getTitle()+" ?");
										}
										ad_exit.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														deleteItemPesanan(pisah[2],0,1,items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getJenis(),"");
														FrameGuestMenuPotrait.ReloadPesanan();
														notifyDataSetChanged();
													}
												});
										ad_exit.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												});
										ad_exit.show();

									}
								});

								rl_delete_button.setPadding(
										dpToPx(5),dpToPx(5),dpToPx(5),dpToPx(5)
								);

								ImageView iv_shop = new ImageView(ctx);

								RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								lp_img.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);

								iv_shop.setImageResource(R.drawable.ico_del_putih);
								iv_shop.setLayoutParams(lp_img);

								rl_delete_button.addView(iv_shop);
								ll_pesanan.addView(rl_jml_baru);
								ll_pesanan.addView(rl_delete_button);

								int id_pesanantt = id_tx_jml + 1;
								RelativeLayout rl_pesanantt = new RelativeLayout(ctx);
								rl_pesanantt.setId(id_pesanantt);

								RelativeLayout.LayoutParams lp_lk_sebelum = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								// The saved-quantity badge sits left of the new-quantity row.
								lp_lk_sebelum.addRule(RelativeLayout.LEFT_OF
										, rlid);

								rl_pesanantt.setLayoutParams(lp_lk_sebelum);

								rl_pesanantt.setBackgroundResource(R.drawable.lingkaran_pesanan_biru_tua);

								int id_jml_lama = id_pesanantt + 1;
								TextViewSerif tx_jml_lama = new TextViewSerif(ctx);
								tx_jml_lama.setId(id_jml_lama);

								RelativeLayout.LayoutParams lp_qty_lama = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_qty_lama.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_qty_lama.addRule(RelativeLayout.CENTER_HORIZONTAL);

								tx_jml_lama
										.setLayoutParams(lp_qty);

								tx_jml_lama.setTypeface(
										tx_jml_lama.getTypeface(),
										Typeface.BOLD);
								tx_jml_lama.setText("0");
								rl_pesanantt.setVisibility(View.GONE);

								// The saved-quantity badge appears only when getJumlahLama is not
								// '0'.
								if(!this.items.get(position -1).get(ii).getJumlahLama().equals("0")) {
									tx_jml_lama.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(this.items.get(position -1).get(ii).getJumlahLama())));
									rl_pesanantt.setVisibility(View.VISIBLE);
								}
								tx_jml_lama.setTextColor(Color.parseColor("#FFFFFF"));
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									tx_jml_lama.setTextSize(dpToPx(14));
								}else if (Login_Activity.densityDpi <= 200) {
									tx_jml_lama.setTextSize(dpToPx(19));
								} else if(Login_Activity.height<=800){
									tx_jml_lama.setTextSize(dpToPx(6));
								}else{
									tx_jml_lama.setTextSize(dpToPx(7));
								}

								rl_pesanantt.addView(tx_jml_lama);

								RelativeLayout rl_qty = new RelativeLayout(ctx);

								RelativeLayout.LayoutParams lp_rlqty = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_rlqty.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								lp_rlqty.addRule(RelativeLayout.ALIGN_PARENT_TOP);

								rl_qty.setLayoutParams(lp_rlqty);

								rl_qty.addView(ll_pesanan);
								rl_qty.addView(rl_pesanantt);

								//OUT OF ORDER
								ImageView iv_oos = new ImageView(ctx);
								// The out-of-order overlay covers the card image when the item's
								// flag is set.
								if (this.items.get((position -1)).get(ii).getOutOfOrder()==0) {
									iv_oos.setVisibility(View.GONE);
								}else{
									iv_oos.setVisibility(View.VISIBLE);
								}
								int id_oos = id_jml_lama + 1;
								iv_oos.setId(id_oos);
								RelativeLayout.LayoutParams lp_oos = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);

								lp_oos.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_oos.addRule(RelativeLayout.CENTER_HORIZONTAL);

								iv_oos.setImageResource(R.drawable.outoforder);
								iv_oos.setLayoutParams(lp_oos);

								rl_over.addView(iv_oos);

								//RECOMMENDED
								RelativeLayout rl_rekomended = new RelativeLayout(ctx);
								// The recommended badge appears in the card's top-left corner when
								// the item's flag is set.
								if (this.items.get((position -1)).get(ii).getRecommended()==0) {
									rl_rekomended.setVisibility(View.GONE);
								}else{
									rl_rekomended.setVisibility(View.VISIBLE);
								}
								int id_rekomended = id_oos + 1;
								rl_rekomended.setId(id_rekomended);
								RelativeLayout.LayoutParams lp_rcmd;
								if(DisplayMetrics.DENSITY_MEDIUM>=Login_Activity.densityDpi){
									lp_rcmd = new RelativeLayout.LayoutParams
													(dpToPx(35), dpToPx(35));
								}else if(Login_Activity.height<=800){
									lp_rcmd = new RelativeLayout.LayoutParams(
													dpToPx(25), dpToPx(25));
								}else{
									lp_rcmd = new RelativeLayout.LayoutParams(
													dpToPx(35), dpToPx(35));
								}
								lp_rcmd.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								lp_rcmd.addRule(RelativeLayout.ALIGN_PARENT_TOP);

								rl_rekomended.setLayoutParams(lp_rcmd);

								rl_rekomended.setBackgroundResource(R.drawable.rekomended);
								rl_rekomended.setPadding(
										dpToPx(5),dpToPx(5),dpToPx(5),dpToPx(5)
								);

								ImageView iv_rcmd = new ImageView(ctx);

								RelativeLayout.LayoutParams lp_rcmdiv = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								lp_rcmdiv.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_rcmdiv.addRule(RelativeLayout.CENTER_HORIZONTAL);

								iv_rcmd.setImageResource(R.drawable.chefhat);
								iv_rcmd.setLayoutParams(lp_rcmdiv);

								rl_rekomended.addView(iv_rcmd);
								//BUTTONS
								final ImageView iv_oos_tp = iv_oos;
								final RelativeLayout rl_rlcmd = rl_rekomended;

								// Button cart; tag: group;item;idrl_jml;idtx_jml;out-of-order id;recommended id
								rl_over.setTag(( position -1)+";"
										+ ii + ";"+FrameGuestMenuPotrait.idrl_jml+";"+FrameGuestMenuPotrait.idtx_jml+";"+id_oos+";"+id_rekomended);
								rl.setTag(( position -1)+";"
										+ ii + ";"+FrameGuestMenuPotrait.idrl_jml+";"+FrameGuestMenuPotrait.idtx_jml+";"+id_oos+";"+id_rekomended);

								// klik_button blocks a second tap while CheckingMenu runs. It is
								// reset here only when starting the task throws.
								rl_over.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(!klik_button) {
											klik_button = true;
											try {

												FrameGuestMenuPotrait fr = new FrameGuestMenuPotrait();
												FrameGuestMenuPotrait.CheckingMenu cek=fr.new CheckingMenu(v, rl_rlcmd,iv_oos_tp);

												if (android.os.Build.VERSION.SDK_INT >= 11) {
													cek.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												} else {
													cek.execute();
												}
											} catch (Exception e) {
												klik_button = false;
												Toast.makeText(ctx,
														"ERROR",
														Toast.LENGTH_LONG).show();
											}
										}
									}

								});
								rl.addView(rl_over);
								rl_bawah.addView(rl_qty);
								rl_bawah.addView(rl_rekomended);
								rl.addView(rl_bawah);
								item_menu.addView(rl);
								// The next card starts right after this card's recommended badge
								// id.
								rlid = id_rekomended + 1;
							}
						}
						page.addView(item_menu);
					}
				}
				collection.addView(page);
				return page;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Pages are plain RelativeLayouts created in instantiateItem, so removing the view is
            // enough.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so badges and flags
            // refresh after a change.
            return POSITION_NONE;
        }
    }


    /**
     * Checks whether the table still has an open order. If so it reloads the order list; otherwise
     * it starts a fresh order and reloads the menu.
     */
    class CheckingMeja extends AsyncTask<String,String,String>
    {

        ProgressDialog pDialogPilihMeja;
        String hasilcek = "";
        boolean gagal_online = false;
        FungsiKirimAPIGuestMenuOffline fungsi = new FungsiKirimAPIGuestMenuOffline(ctx);
        /**
         * Before starting background thread Show Progress Dialog
         * */



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogPilihMeja = new ProgressDialog(ctx);
            pDialogPilihMeja.setMessage("Please wait...");
            pDialogPilihMeja.setIndeterminate(false);
            pDialogPilihMeja.setCancelable(false);
            pDialogPilihMeja.show();

        }

        @Override
        protected String doInBackground(String... args) {

            boolean sukses_eksekusi = false;
            // runs until the table status has been read or the online query fails
            while(!sukses_eksekusi)
            {
                if(Setting_variabel_OC.OFFLINE_MODE)
                {
                    // Offline: any result text containing kosong means the table is free, and any
                    // other text means an order is open.
                    ArrayList<String> hasil = fungsi.cekStatusMeja(kodeNota,kodeMeja);

                    if(hasil.size() > 0)
                    {
                        hasilcek = hasil.get(0);
                        if(hasilcek.contains("kosong"))hasilcek = "mejakosong";
                        else hasilcek = "mejaada";
                    }
                    sukses_eksekusi = true;
                }
                else
                {
                    String tambahan_kon_notaPJ = " AND KODENOTA='"+String.valueOf(kodeNota).replace("'", "''")+"' ";
                    // The order counts as open when MasterSO has this order number on this table,
                    // not marked <BATAL> or <CLOSE>, and the number does not contain SO.
                    String query = "" +
                            " if exists(Select KodeNota FROM MasterSO WHERE [NoRentObject]='"+String.valueOf(kodeMeja).replace("'", "''")+"' and isnull(keterangan,'') not like '%<BATAL>%' and isnull(keterangan,'') not like '%<CLOSE>%' and charindex('SO',Kodenota)=0 "+tambahan_kon_notaPJ+")" +
                            "     BEGIN" +
                            "      select 'mejaada' as kode" +
                            "    END" +
                            "    ELSE" +
                            "    BEGIN" +
                            "     select 'mejakosong' as kode" +
                            "    END";
                    query = query.replace(":kode","'"+kodeMeja+"'");
                    try {

                        SQLEksek sql = new SQLEksek(ctx);

                        ResultSet testcek = sql.EksekQuery(query, 0);
                        ResultSetMetaData meta = testcek.getMetaData();
                        int lenmentah = meta.getColumnCount();



                        if (testcek.next()) {
                            hasilcek = testcek.getString(1);

                            // Counts as read only when the result has exactly one column named
                            // kode; otherwise the exception below sends control to the catch.
                            if(lenmentah == 1)
                            {
                                // Counts as read only when the result has exactly one column named
                                // kode; anything else is thrown into the catch below so the
                                // connection is reset and a retry is offered.
                                if(meta.getColumnName(1).equals("kode"))sukses_eksekusi = true;
                            }

                            Log.e("proses apakah sukses?",""+sukses_eksekusi);
                            if(!sukses_eksekusi) {
                                Log.e("proses ke catch",""+sukses_eksekusi);
                                throw new EmptyStackException();
                            }

                        }

                    } catch (Exception e) {
                        // Any failure reconnects and ends the loop; onPostExecute then offers a
                        // retry.
                        Login_Activity.reconnecting2(handler_status);
                        Log.e("proses","gagal ulang lagi");
                        gagal_online = true;
                        break;
                    }
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url){
            // Dismiss the progress dialog
            pDialogPilihMeja.dismiss();
            Log.e("isi",hasilcek);

            Setting_variabel_OC.reload_pesanan_potrait = true;


            // An online failure offers a retry. An offline API failure shows the API's own error
            // dialog, and either answer starts another check.
            if(gagal_online)
            {
                new AlertDialog.Builder(ctx).setCancelable(false)
                        .setMessage("Connection error. Retry?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) new CheckingMeja().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else new CheckingMeja().execute();
                            }
                        })
                        .setNegativeButton("No", null).show();
            }
            else if(Setting_variabel_OC.OFFLINE_MODE && !fungsi.getSukses())
            {
                fungsi.showDialogError(new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean answer) {

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) new CheckingMeja().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new CheckingMeja().execute();
                    }
                });
            }
            else
            {
                hideVideoPromosi();
                // mejaada keeps the order. Any other result, including an empty one, clears the
                // order number and loads the menu for a new order.
                if(hasilcek.equals("mejaada"))FrameGuestMenuPotrait.ReloadPesanan();
                else
                {
                    kodeNota = "";
                    FrameGuestMenuPotrait.kodeNota = "";
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                }


            }



        }
    }
}
