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

/**
 * Guest menu screen in portrait. Static members such as showVideoPromosi and playVideoFront reach
 * the UI only through static fields like ctx, video_front and rl_back_video_promosi, so those must
 * be set before they are called.
 */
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
    static File dirFiles[];
    public static String kapasitas;
    static String Kapasitas;
    public static float lastX;
    public static FrameLayout content_frame_landscape;
    public static TextViewSerif txt_total, txt_jumlah;
    public static int w_potrait, h_potrait;
    static Runnable run_disable;
    public static int h1;
    public static int h2;
    public static ListView list_pesanan;
    public static TextViewSerif kata_orderlist;
    public static int status_fragment = 0, scroll_muncul_cari = 0;
    static int klik_done;
    public static String jmlCust;
    public static ImageView img_background;
    public static String kodeMeja;
    static String noMeja;
    public static String noMejaStruk;
    public static String namacustomer;
    public static String hargamenu_cover, jenismenu_cover, namamenu_cover, kodemenu_cover;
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
    private static final boolean D = true;
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    private static StringBuffer output_string;
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    private static SQLiteDatabase db = null;
    private static Cursor dbCursor = null;
    private static DatabaseHelper dbHelp = null;
    private static service_bluetooth service_data_io = null;
    static FungsiTerimaACPCloseOrder fungsiTerimaACPCloseOrder;
    static int ukuranimage = 0;
    static int ukuranimagepluspadding = 0;
    static Handler handler;
    public static ArrayList<ScrollPesananItem> items;
    static ArrayList<ScrollPesananItem> items_baru;
    static ArrayList<ItemPesanan> items_print;
    static String jmltamu;
    public static int position_print;
    static String tipe_print;
    public static int status_load_menu = 0;
    static int status_load_pesanan = 0;
    public static String keteranganOrder = "";
    public static ArrayAdapter<String> adapter;
    static String MAC_address = "";
    public static ArrayAdapter<KategoriItems> adapterKat;
    public static ArrayAdapter<ScrollPesananItem> testAdapter;
    public static BluetoothAdapter bluetooth_adapter = null;
    static String kodeCust;
    static int i = 0;
    static String pesan_error = "";
    public static boolean klik_button = false;
    public static ArrayList<KategoriItems> listKategori;
    static int frm = 0;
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
    static String kodeNota;
    static int isVideofrontPlaying = 0;
    public static String namaSales;
    public static boolean isPPN = false;
    public static boolean PriceListIncPPn = false;
    public static double PajakPOSResto = 0;
    public static double PajakPOSRetail = 0;
    public static double JasaPelayanan = 0;
    public static boolean ServiceChargePPn = false;
    static ArrayList<VideoImagePromoItems> listVideoImagePromo;
    public static String ImageCover;//image cover
    public static Context ctx;

    public static void showVideoPromosi() {
        try {
            FungsiUmum.hideKeyboard(ctx);
            // The file list is loaded on demand, whenever the array is empty at the time the
            // overlay is shown.
            if (dirFiles.length <= 0) {
                getFileVideo();
            }

            rl_back_video_promosi.setVisibility(View.VISIBLE);
            ((Activity) ctx).getActionBar().hide();
            if (dirFiles.length > 0) {
                // Once a video has started, showing the overlay again resumes it rather than
                // starting a new file.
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

    public static void hideVideoPromosi() {
        hideVideoPromosi(0);
    }

    public static void hideVideoPromosi(int pause) {
        try {
            // pause == 1 only pauses playback and leaves the overlay and action bar as they are.
            // Any other value also restores the action bar and hides the overlay.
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
        // Clearing after super drops everything super just saved, so a recreated activity starts
        // with no restored fragment or view state.
        outState.clear();
    }

    public void showDialogCall(String pesan) {
        try {
            new AlertDialog.Builder(ActivityGuestMenuPotrait.this)
                    .setTitle("INFORMATION")
                    .setMessage("" + pesan)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        // The Yes button only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } catch (Exception e) {
        }
    }

    public static void playVideoFront(File dirFiles) {
        try {
            // The authority must match a FileProvider declared in the manifest, otherwise
            // getUriForFile throws and the catch below only logs it.
            Uri uriVideo = FileProvider.getUriForFile(Login_Activity.contextstatic, "gbs.omegabiz.cloud.provider", dirFiles);

            // Advanced before playback, so count_video_front - 1 is the index of the file now
            // playing. The first call plays index 0 and leaves the counter at 1.
            count_video_front++;

            video_front.setMediaController(mediaController);
            video_front.setVideoURI(uriVideo);
            video_front.requestFocus();
            Log.e("Video", "Video Start");
            video_front.start();
            // Views are recorded only when kodeNota is non-empty. With an empty kodeNota the video
            // still plays.
            if (!kodeNota.equals("")) {

                // record one view of the current promo video
                listVideoImagePromo.get(count_video_front - 1).setJmlView(1);
                // isiUpdate is a shared static list. Clearing it first makes each write send
                // exactly one item.
                isiUpdate.clear();
                isiUpdate.add(listVideoImagePromo.get(count_video_front - 1));
                dbHelp.insertUpdateVideoImagePromo(isiUpdate);
                // Reset right after the write, so the item kept in listVideoImagePromo stays at
                // jmlView 0 and only this insert carries the single view.
                listVideoImagePromo.get(count_video_front - 1).setJmlView(0);

                // The table-level ad counter is updated only for the first video, when the counter
                // has just gone from 0 to 1.
                if (count_video_front == 1) {
                    FungsiVideoGuestMenu.updateCounterViewVideoAds(kodeMeja, dbHelp);
                }

            }

            // Marks playback as started, so showVideoPromosi resumes video_front instead of
            // loading the file at the next index.
            isVideofrontPlaying = 1;
        } catch (Exception e) {
            Log.e("error playVideoFront", e.getMessage());
        }
    }

    static ArrayList<VideoImagePromoItems> isiUpdate = new ArrayList<>();
    static View rl_screen;
    static RelativeLayout rl_back_video_promosi;

    public boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file;
        // From Android 11 the app-specific external directory is used instead of the shared
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(ctx.getExternalFilesDir(null), path);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }

        // Returns true when the path already exists or mkdirs succeeds, and false only when
        // creation fails.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }

    //Method for getting File Video
    public static void getFileVideo() {
        listVideoImagePromo = new ArrayList<>();
        File dir = new File(Setting_variabel_OC.alamatVideoPromo);

        if (listVideoImagePromo == null) {
            listVideoImagePromo = new ArrayList<>();
        } else {
            listVideoImagePromo.clear();
        }
        // Both lists come back ordered by urutan. playVideoFront reads listVideoImagePromo at the
        // same index as the dirFiles entry being played, so the two must stay aligned.
        listVideoImagePromo.addAll(dbHelp.getListVideoImagePromoOrderByUrutan());
        dirFiles = dbHelp.getFileVideoPromoBerdasarkanUrutan();
    }


    int widthscreen = 0;
    int tinggi_kertas = 0;
    private static String namadevice_connect;

    Bitmap gambar;
    Bitmap hasil = null;
    Bitmap selectImage = null;
    String address;
    String[] tabs = {"Top Rated", "Games", "Movies"};
    ArrayList<String> isi_print_captain = new ArrayList<>();
    Fragment f_landscape, f_potrait;
    FragmentManager fragmentManager;
    FungsiCetakanStruk fcs;

    ImageView image_cover_resto;
    ImageView image_back_menu_promo;
    /**
     * 10 * 1000 ms, that is 10 seconds.
     */
    final int SEND_TIMEOUT = 10 * 1000;
    ProgressDialog pDialogCariPrinter;
    CariPrinter cp;
    Print printer;
    TextView text_nama_resto;
    RelativeLayout rl_btn_home;
    RelativeLayout rl_btn_call_bill;
    RelativeLayout rl_btn_call_waitress;
    Bundle args;


    ProgressDialog ringProgressDialog;
    Handler handlerstop;
    Runnable stopfindaddress;
    private boolean kodeNotaBerubahCloseBatal = false;

    @Override
    public void initSelesaiCetak(boolean printbil_kasir, String idKodeToko) {
        // Only the TCPIP path prints. Every other idKodeToko goes straight to the thank-you
        // dialog.
        if (idKodeToko.equals("TCPIP")) {
            if (Setting_variabel_OC.mobile_POS_By_Cust) {
                isi_print_captain = fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain_tanpa_spasi_bawah();
            } else {
                isi_print_captain = fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain();
            }
            // The receipt is printed first with cekprint(false), and captain copies follow with
            // cekprint(true).
            state_print = "STRUK";
            isi_print_text = "";
            cekprint(false);
            // captain copies are printed only on USB or Bluetooth printers
            if (tipe_print.equals("USB") || tipe_print.equals("BLUETOOTH")) {
                if (isi_print_captain.size() > 0) {
                    // For example, 5 captain entries and printCaptainRestoCount 2 give
                    // batasCetakanCaptain 3. A count larger than the list makes it negative.
                    batasCetakanCaptain = isi_print_captain.size() - Setting_variabel_OC.printCaptainRestoCount;
                    isi_print_text = "";
                    if (Setting_variabel_OC.mobile_POS_By_Cust) {
                        // The barcode is built before the captain print, and only in the
                        // mobile_POS_By_Cust mode.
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

    String namaDanUrutanQSR = "";

    String address_usb = "";
    String state_print = "";
    String isi_print_text = "";
    int batasCetakanCaptain = 0;
    final Handler handler_status_printer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getString("status").equals("ADDRESS")) {
                pDialogCariPrinter.dismiss();
                try {
                    // Stops the search and cancels the pending stopfindaddress callback, so it
                    // cannot fire after an address was found.
                    cp.stopfind();
                    handlerstop.removeCallbacks(stopfindaddress);
                    // Kept so the found USB address can be reused for later prints.
                    address_usb = msg.getData().getString("isi");
                    if (Build.VERSION.SDK_INT >= 11) {
                        // From API 11 execute() runs tasks serially. The thread pool lets this
                        // print run alongside other AsyncTasks.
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

    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            // Messages without a status are ignored. Only OK and ERR produce a toast.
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
                    // The printer table holds one address: insert when empty, otherwise overwrite
                    // Address on every row. The value stored is MAC_address, not the reported
                    // device name.
                    Cursor curprinter = db.rawQuery("SELECT * FROM printer", null);
                    while (curprinter.moveToNext()) {
                        jml++;
                    }
                    curprinter.close();
                    if (jml == 0) {
                        db.execSQL("INSERT INTO printer VALUES ('',?)", new Object[]{MAC_address});
                    } else {
                        db.execSQL("UPDATE printer SET Address=?", new Object[]{MAC_address});
                    }

                    // Unless klik_done is 1, the Bluetooth connection is closed once the address
                    // is stored.
                    if (klik_done != 1) {
                        service_data_io.stop();
                    }
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(ctx, msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    // Only this exact text ends the flow: done_cancel is set and the thank-you
                    // dialog shown. Other toasts are only displayed.
                    if (msg.getData().getString(TOAST).equals("Unable to connect device")) {
                        PilihMejaGuestMenu.done_cancel = true;
                        dialog_thankyou();
                    }
                    break;
            }
        }
    };

}
