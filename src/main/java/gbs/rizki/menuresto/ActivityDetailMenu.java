/*
 * Shows one menu item in detail and turns it into an order line on a bill. initOnCreate reads the
 * theme background and the item's Kategori row from the local SQLite database, works out the
 * discounted price through FungsiUmum, and shows the recommended and out-of-order markers. It then
 * starts GetModifier, which loads the item's modifiers and, for packages (jenis 3), the package
 * contents from the server or the offline API. The header's quantity buttons reach tambahOrder,
 * kurangiOrder, klikJmlOrder and acceptOrder. Accepting either creates a bill first through
 * InsertKodeNotaBaru or checks the existing bill, then saves the line through SaveOrderGuestMenu.
 * Most order state sits in static fields that the activity, its inner tasks and the helper dialogs
 * share.
 */
package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gu.toolargetool.TooLargeTool;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiAsynctask;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetModifier;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiGuestMenu;
import gbs.rizki.fungsi.FungsiHeaderDetail;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiTampilImageDanVideoDetailMenu;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Setup happens in initOnCreate, an override of the base class hook, not in onCreate. A status of
 * "buku" means a fresh order from the menu book. Any other status reopens an existing bill line,
 * whose quantity, item number and note arrive as intent extras.
 */
public class ActivityDetailMenu extends AbstractAllActivity{

    /**
     * Opened writable in initOnCreate. GetModifier uses the helper and SaveOrderGuestMenu uses the
     * database, so both must be set before the first task starts.
     */
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    DatabaseHelper dbHelp = null;

    ProgressBar pb;
    LinearLayout ll_detail;
    private float lastX;

    ImageView img_background,icon_oos,imgCover;
    int id_layout = 1, pos_bp = 0, pos = 0, pos_show = 0,posed = 0, ada = 0 , pos_show_i =0, pos_show_j = 0,jml_layout = 0;
    ArrayList<Integer> id_pos_ivoos = new ArrayList<Integer>(),id_pos_recommended = new ArrayList<Integer>(),id_pos_bt_plus = new ArrayList<Integer>(),id_pos_bt_minus = new ArrayList<Integer>(),
            id_pos_ed_jumlah = new ArrayList<Integer>(), id_pos_bt_order = new ArrayList<Integer>(), id_pos_image = new ArrayList<Integer>(), pos_image_sudah_load = new ArrayList<Integer>();

    /**
     * These are static, so the inner tasks can read them and their values outlive this activity
     * instance. kodeNota starts as the intent extra, and InsertKodeNotaBaru replaces it when it
     * creates a new bill.
     */
    static String kodeMenu,gudang,kodeNota, GroupModifier;
    /**
     * harga is read only when status is not "buku". gambarlink keeps the raw image path from the
     * Kategori row.
     */
    String kodeMeja,noMeja,kodeCust,harga = "",gambarlink ="";
    /**
     * Parsed from the "jenis" extra. The value 3 makes GetModifier load package contents, and the
     * values 1 and 2 make it rebuild attached child items in edit mode.
     */
    static int jenis;
    Button btn_minus,btn_plus;
    static Context ctx;
    static TextView txt_judul,txt_keterangan,txt_harga;
    /**
     * Both come from the Kategori row, columns 9 and 10. When autoFillModifier is 1 in book mode,
     * every modifier that is not of type "Keterangan" is preselected.
     */
    static double autoFillModifier,point;
    Button bt_order,btn_cancel;
    /**
     * The quantity being ordered. It starts at 1 in book mode, and kurangiOrder and the quantity
     * dialog never leave it at or below zero.
     */
    static double jml_order = 1;
    /**
     * The bill line number from the "noitem" extra in edit mode, and 0 in book mode. GetModifier
     * matches it against each item's parent line number to find the child modifier rows attached
     * to this line.
     */
    static int noitem;
    /**
     * Set to true while GetModifier is loading and cleared only when a load succeeds.
     * handler_status reruns the load after a reconnect only while this flag is still true.
     */
    static boolean state_modifier = false;
    /**
     * modifier holds every modifier available for the item. pilih_modifier holds the chosen ones
     * as ModifierItems of text, index into modifier, and quantity; the index modifier.size() marks
     * typed free text.
     */
    static ArrayList<ModifierItems> modifier,pilih_modifier;
    static TableLayout tl_modifier;
    static ArrayAdapter<ModifierItems> modifieradapter;

    Button bt_add_new_modifier;
    GridView gridmodifier;

    int sukses = 0,status_done;
    String videoMenu = "",imgMenu = "", judulDitampilkan = "",hargaDitampilan = "";
    /**
     * A value of "buku" means a new order from the menu book. Every other value takes the edit
     * path in initOnCreate and GetModifier.
     */
    static String status ="";

    /**
     * harga_asli is the undiscounted price from the Kategori row. The discount fields are filled
     * from FungsiUmum after cariDiskon, and all of them go unchanged into SaveOrderGuestMenu.
     */
    static double harga_asli = 0, disc1 = 0, disc2 = 0,disc3 = 0,disc4 = 0, discvalue = 0;

    /**
     * Holds the comma-joined modifier text that is saved as the line's note.
     */
    static EditText edt_modifier;

    /**
     * In book mode only detailpaket is filled, with the package definition. In edit mode
     * detailpaketasli holds the definition, while detailpaket holds the rows already on the bill,
     * reordered so that index i matches in both lists.
     */
    static ArrayList<ScrollPesananItem> detailpaket,detailpaketasli;

    FungsiTampilImageDanVideoDetailMenu fungsiTampilImageDanVideoDetailMenu;

    static LayoutInflater inflater;

    static LinearLayout ll_modifier;

    RelativeLayout rl_recommended;

    Menu act_menu;

    FungsiHeaderDetail fHeaderDetail;
    /**
     * Both are set from the Kategori row, but the order handlers test icon_oos visibility, not
     * isOutOfOrder, to block an out-of-order item.
     */
    boolean isOutOfOrder = false,isRecommended = false;

    @Override
    public void initOnCreate() {

        // TooLargeTool logs the size of saved-state bundles across the application.
        TooLargeTool.startLogging(getApplication());

        setContentView(R.layout.detail_menu);

        // Keeps the screen awake while this detail is open, when the login setting asks for it.
        if(Login_Activity.keep_screen_on){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ActionBar act = getActionBar();

        // The statics are reset here because they keep their values from any earlier instance of
        // this activity. ctx must be set before the helpers and tasks below that read it.
        sukses = 0;
        state_modifier = false;
        harga_asli = 0;disc1 = 0;disc4 = 0;disc2 = 0;disc3 = 0;discvalue = 0;
        point = 0;
        autoFillModifier = 0;
        noitem = 0;
        ctx = this;

        fungsiTampilImageDanVideoDetailMenu = new FungsiTampilImageDanVideoDetailMenu(ActivityDetailMenu.ctx);

        pb = (ProgressBar)findViewById(R.id.progressBar1);
        ll_detail = (LinearLayout)findViewById(R.id.ll_detail);
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        img_background = (ImageView)findViewById(R.id.image_background_detail);

        ll_modifier = (LinearLayout)findViewById(R.id.ll_modifier);

        pilih_modifier = new ArrayList<>();

        // Uses the image path in column 2 of the first themes row whose column 3 equals 1 as the
        // background, then stops. Any error is swallowed, so the screen still opens without a
        // background.
        try{
            Log.e("query themes","select * from themes ");
            dbCursor = db.rawQuery("select * from themes ", null);

            while(dbCursor.moveToNext()){

                if(dbCursor.getInt(3) == 1) {

                    Log.e("dbCursor.getString(3)",dbCursor.getString(3));
                    Log.e("dbCursor.getString(2)",dbCursor.getString(2));

                    try{
                        Login_Activity.imgLoaderCB.DisplayImage(dbCursor.getString(2), img_background);
                    }catch (Exception ex){
                        Log.e("Load Image",ex.toString());
                    }

                    break;
                }
            }

            dbCursor.close();
        }catch (Exception ex){}

        // The jenis extra must be a numeric string, or parseInt throws and setup stops here. The
        // status extra must not be null, because it is compared with equals below.
        noMeja = getIntent().getStringExtra("noMeja");
        kodeMeja = getIntent().getStringExtra("kodeMeja");
        kodeNota = getIntent().getStringExtra("kodeNota");
        kodeCust = getIntent().getStringExtra("kodeCust");
        status = getIntent().getStringExtra("status");
        kodeMenu = getIntent().getStringExtra("KodeMenu");
        jenis = Integer.parseInt(getIntent().getStringExtra("jenis"));

        Log.i("TAG", "initOnCreate: jenisadalah = " + jenis);

        edt_modifier = (EditText)findViewById(R.id.edt_modifier);
        edt_modifier.getKeyListener();
        // With no key listener the field takes no typed input, so its text changes only through
        // the modifier code and dialogs.
        edt_modifier.setKeyListener(null);

        Log.e("kodeMenu",kodeMenu);

        // Locks the orientation to the one recorded in PilihMejaGuestMenu.orientation_bukumenu (1
        // is portrait, anything else landscape), which onConfigurationChanged keeps current.
        if(PilihMejaGuestMenu.orientation_bukumenu == 1){
            act.setDisplayShowTitleEnabled(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // In book mode, closes the loading dialog that the calling frame left open. The portrait
        // dialog is dismissed without a null check, so it must exist on that path.
        if(status.equals("buku")) {

            if(PilihMejaGuestMenu.orientation_bukumenu == 1){
                act.setDisplayShowTitleEnabled(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                FrameGuestMenuPotrait.pDialog.dismiss();
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                if (FrameGuestMenuLandscape.pDialog != null) {
                    FrameGuestMenuLandscape.pDialog.dismiss();
                }
            }
        } else {
            harga = getIntent().getStringExtra("harga");
        }

        gridmodifier = (GridView)findViewById(R.id.gridmodifier);
        status_done = 0;
        rl_recommended = (RelativeLayout)findViewById(R.id.rl_recommended);
        icon_oos = (ImageView)findViewById(R.id.icon_oos);
        txt_judul = (TextView)findViewById(R.id.txt_judul_menu);
        txt_keterangan = (TextView)findViewById(R.id.txt_keterangan);
        txt_harga = (TextView)findViewById(R.id.txt_harga);
        imgCover = (ImageView)findViewById(R.id.img_pict);
        bt_order = (Button)findViewById(R.id.btn_order);

        tl_modifier = (TableLayout)findViewById(R.id.tl_modifier);
        bt_add_new_modifier = (Button)findViewById(R.id.bt_add_new_modifier);

        // The header reports its buttons by id: 0 adds one, 1 removes one, 2 opens the quantity
        // dialog, 3 accepts the order and 4 closes the screen. Any other id is ignored.
        InterfaceUmum.interUbahJml interUbahJml = new InterfaceUmum.interUbahJml() {

            @Override
            public void ubahJumlah(int id) {
                switch (id){
                    case 0:
                        tambahOrder();
                        break;
                    case 1:
                        kurangiOrder();
                        break;
                    case 2:
                        klikJmlOrder();
                        break;
                    case 3:
                        acceptOrder();
                        break;
                    case 4:
                        finish();
                        break;
                }
            }
        };

        fHeaderDetail = new FungsiHeaderDetail(ctx,interUbahJml);

        getActionBar().hide();

        // The free-text modifier button appears only when the freeTextModifier setting is on.
        if(Setting_variabel_OC.freeTextModifier) {
            bt_add_new_modifier.setVisibility(View.VISIBLE);
        }else{
            bt_add_new_modifier.setVisibility(View.GONE);
        }

        inflater = LayoutInflater.from(ctx);

        // Columns are 0 Nama, 1 Info, 2 Harga, 3 LinkImage, 4 Recommended, 5 OutOfOrder, 6 gudang,
        // 7 GroupModifier, 8 brgppn, 9 autoFillModifier, 10 point and 11 video. KodeMenu is bound
        // as a parameter, while the branch and jenis are concatenated in. If several rows match,
        // the last one's values remain.
        try{
            String qry = "select Nama,Info,Harga,LinkImage,Recommended,OutOfOrder,gudang,GroupModifier,brgppn,autoFillModifier,point,video from Kategori WHERE KodeMenu=?" +
                    " AND Cabang ='"+ Login_Activity.kodeKat +"' and jenis="+jenis;
            dbCursor = db.rawQuery(qry,new String[]{getIntent().getStringExtra("KodeMenu")});
            while (dbCursor.moveToNext()){

                txt_judul.setText(dbCursor.getString(0));
                txt_keterangan.setText(dbCursor.getString(1));
                harga_asli =  dbCursor.getDouble(2);
                gudang = dbCursor.getString(6);
                GroupModifier = dbCursor.getString(7);
                autoFillModifier = dbCursor.getInt(9);
                point = dbCursor.getDouble(10);

                // Built on the landscape guest-menu context, not on this activity, so that
                // activity must still exist.
                FungsiUmum fUmum = new FungsiUmum(ActivityGuestMenuLandscape.ctx);

                // Resto mode passes the resto tax rate and other modes pass the retail one. Column
                // 8 (brgppn) is passed along with the price-list and PPN flags.
                if(FungsiCek.cekModeResto()){
                    fUmum.cariDiskon(getIntent().getStringExtra("KodeMenu"),harga_asli, FrameGuestMenuLandscape.itemdiskon,
                            ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSResto,dbCursor.getInt(8),
                            ActivityGuestMenuLandscape.isPPN,3,jenis);
                }else{
                    fUmum.cariDiskon(getIntent().getStringExtra("KodeMenu"),harga_asli, FrameGuestMenuLandscape.itemdiskon,
                            ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSRetail,dbCursor.getInt(8),
                            ActivityGuestMenuLandscape.isPPN,3,jenis);
                }

                // The discounted price is only shown on screen, while harga_asli keeps the base
                // price for saving. For example, a hrgDisc of 25000.5 formats with the US locale
                // as "25,000.5".
                double hrgDisc = fUmum.getHargaDisc();
                disc1 = fUmum.getDisc();
                disc2 = fUmum.getDisc2();
                disc3 = fUmum.getDisc3();
                disc4 = fUmum.getDisc4();
                discvalue = fUmum.getDiscValue();

                videoMenu = dbCursor.getString(11);

                imgMenu = dbCursor.getString(3);

                hargaDitampilan = NumberFormat.getNumberInstance(Locale.US).format(hrgDisc);

                judulDitampilkan = dbCursor.getString(0);

                isRecommended = dbCursor.getString(4).equals("1");

                isOutOfOrder = dbCursor.getString(5).equals("1");

                txt_harga.setText(NumberFormat.getNumberInstance(Locale.US).format(hrgDisc));

                // getImageEx turns the stored path into a URL under the image address. A load
                // failure leaves the cover image empty and is ignored.
                try{
                    Log.e("gambar",dbCursor.getString(3));
                    Login_Activity.imgLoaderCB.DisplayImage(ActivityDetailMenu.getImageEx(
                            dbCursor.getString(3)), imgCover);
                    gambarlink = dbCursor.getString(3);
                }catch (Exception ex){}


                // Only "1" and "0" change visibility, so any other value leaves the layout
                // default.
                if(dbCursor.getString(4).equals("1")){
                    rl_recommended.setVisibility(View.VISIBLE);
                }else if(dbCursor.getString(4).equals("0")){
                    rl_recommended.setVisibility(View.GONE);
                }

                // Out of order disables the note field and the order button. The icon's visibility
                // then becomes the flag that every quantity and accept handler tests.
                if(dbCursor.getString(5).equals("1")){
                    icon_oos.setVisibility(View.VISIBLE);
                    edt_modifier.setEnabled(false);
                    bt_order.setEnabled(false);
                    bt_order.setBackgroundColor(getResources().getColor(R.color.light_grey));
                }else if(dbCursor.getString(5).equals("0")){
                    icon_oos.setVisibility(View.GONE);
                }

            }
            dbCursor.close();
        } catch (Exception e){
        }

        // In book mode the quantity starts at 1. In edit mode it comes from jml_pesanan, for
        // example "2.0" becomes 2.0, and a missing extra throws here.
        if(status.equals("buku")) {
            jml_order = 1;
            edt_modifier.setText("");
        } else {
            jml_order = Double.parseDouble(getIntent().getStringExtra("jml_pesanan"));
        }

        // The dialog receives the shared modifier lists, the table and the note field, so a custom
        // modifier it adds is included in the saved line.
        bt_add_new_modifier.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.e("isi ket",txt_keterangan.getText().toString());

                if(FungsiCek.cekModeResto()){
                    new FungsiDialog(ctx).dialog_add_custom_modifier(edt_modifier,modifier,pilih_modifier,
                            inflater,tl_modifier, ActivityGuestMenuLandscape.PriceListIncPPn,
                            ActivityGuestMenuLandscape.PajakPOSResto,
                            ActivityGuestMenuLandscape.isPPN);
                }else{
                    new FungsiDialog(ctx).dialog_add_custom_modifier(edt_modifier,modifier,pilih_modifier,
                            inflater,tl_modifier,
                            ActivityGuestMenuLandscape.PriceListIncPPn,
                            ActivityGuestMenuLandscape.PajakPOSRetail,
                            ActivityGuestMenuLandscape.isPPN);
                }

            }
        });

        fHeaderDetail.setJml(jml_order);

        // On API 11 and later, executeOnExecutor runs the load on the thread pool instead of the
        // default serial AsyncTask queue.
        if(Build.VERSION.SDK_INT >= 11) {
            new GetModifier().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            new GetModifier().execute("");
        }

        ll_detail.setFocusableInTouchMode(true);
    }

    /**
     * Keeps the text before the first '.', so "3.00" becomes "3". Text with no '.' makes indexOf
     * return -1, so substring throws and the result is "0"; that means "3" also becomes "0". A
     * null source gives "0" as well, without logging, because its exception message is null.
     */
    private static String removeDecimal(String source){
        String dest = "";

        try{
            dest = source.substring(0,source.indexOf("."));
        }catch (Exception ex){
            if(ex.getMessage() != null) {
                Log.e("remove decimal gagal", ex.getMessage());
            }
            dest = "0";
        }

        return dest;
    }

    /**
     * The entered text is parsed with the US locale, so "1,500" becomes 1500. Text that does not
     * parse shows a toast and sets the quantity to 1, and empty text or exactly "0" also gives 1.
     * The result goes to the header through setJml.
     */
    void dialog_jml_order(){
        LayoutInflater factory = LayoutInflater.from(ActivityGuestMenuLandscape.ctx);

        final View textEntryView = factory.inflate(R.layout.dialog_jml_order,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final EditText edt_jml_order = (EditText)textEntryView.findViewById(R.id.edt_jml_order);
        edt_jml_order.setText(""+NumberFormat.getNumberInstance(Locale.US).format(jml_order));
        edt_jml_order.selectAll();

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                jml_order = 1;
                try {
                    jml_order = Double.parseDouble(""+NumberFormat.getInstance(Locale.US).parse(edt_jml_order.getText().toString()));
                } catch (Exception e) {
                    jml_order = 1;
                    Toast.makeText(ActivityDetailMenu.this, "Error when insert number of order. Please try again", Toast.LENGTH_LONG).show();
                }
                if(edt_jml_order.getText().toString().equals("") || edt_jml_order.getText().toString().equals("0")){
                    jml_order = 1;
                }

                fHeaderDetail.setJml(jml_order);

            }
        });


        builder.setView(textEntryView);

        builder.show();
    }

    /**
     * Creates a new bill header and stores its code in three static fields, so the landscape list,
     * the portrait frame and this screen all use the same bill. It then saves the pending line on
     * that bill.
     */
    class InsertKodeNotaBaru extends AsyncTask<String, String, String> {

        String hasilcek = "";
        ProgressDialog ad;

        /**
         * The progress dialog cannot be cancelled, so the user waits until onPostExecute dismisses
         * it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ad = new ProgressDialog(ActivityDetailMenu.ctx);
            ad.setMessage("Please wait...");
            ad.setIndeterminate(false);
            ad.setCancelable(false);
            ad.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try{
                String qry = "";

                // Online, the insert query plus a trailing select returns the new bill code in
                // result column 1. This query is built only when FungsiCek reports that kodeMeja
                // belongs to a table type.
                if(!Setting_variabel_OC.OFFLINE_MODE) {

                    if (FungsiCek.cekKodeMejaTermasukJenisMeja(kodeMeja)) {
                        qry = new FungsiGetQuery(ActivityDetailMenu.ctx).getQueryInsertMasterSOOnly(kodeCust, "", FungsiUmum.tglDeviceString() + " " +
                                        FungsiUmum.jamDeviceString(), FungsiUmum.tglDeviceString() + " " + FungsiUmum.jamDeviceString(), "1",
                                Setting_variabel_OC.salesFastFood
                                , "K", kodeMeja, "", "", "", "", "", "", "", 1, true);

                        qry += " select @kodenota,count(kodenota) from masterso where kodenota=@kodenota";
                    }

                    SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(ActivityDetailMenu.ctx);
                    ResultSet rs = sqlEksekPembayaran.EksekQuery(qry, 0);

                    while (rs.next()) {
                        // If several rows come back, the last row's code is kept.
                        ActivityGuestMenuLandscape.kodeNota = rs.getString(1);
                        FrameGuestMenuPotrait.kodeNota = rs.getString(1);
                        kodeNota = rs.getString(1);
                    }
                }else {
                    // Offline, element 1 of the returned list carries the new bill code when
                    // getSukses is true. On failure the task returns early, but onPostExecute
                    // decides by kodeNota, not by that return value.
                    if (FungsiCek.cekKodeMejaTermasukJenisMeja(kodeMeja)) {
                        FungsiKirimAPIGuestMenuOffline fKOffline = new FungsiKirimAPIGuestMenuOffline(ctx);

                        ArrayList<String> insertMasterSOOffline;

                        insertMasterSOOffline = fKOffline.insertMasterSOOffline(
                                kodeMeja,kodeCust,"",FungsiUmum.tglDeviceString() + " " +
                                        FungsiUmum.jamDeviceString(),
                                FungsiUmum.tglDeviceString() + " " + FungsiUmum.jamDeviceString(),
                                "1",Setting_variabel_OC.salesFastFood,"K",kodeMeja,"","","","",
                                "","","",1,
                                true,false,0,
                                false,"","","","","","","0");

                        if(fKOffline.getSukses()) {
                            ActivityGuestMenuLandscape.kodeNota = insertMasterSOOffline.get(1);
                            FrameGuestMenuPotrait.kodeNota = insertMasterSOOffline.get(1);
                            kodeNota = insertMasterSOOffline.get(1);
                        }else {
                            return "Insert MasterSO Error";
                        }

                    }
                }
            }catch (Exception ex){
                Log.e("TAG", "doInBackground: gagal ulang lagi" );
            }
            return null;
        }

        @Override
        protected void onPostExecute(String xx) {
            ad.dismiss();

            Log.e("TAG", "onPostExecute: hasil " + hasilcek);


            // kodeNota must not be null here. Once it holds a code, the line is saved; the note
            // has its single quotes doubled, and the tax rate depends on resto mode.
            if(!kodeNota.equals("")){
                if(FungsiCek.cekModeResto()){
                    if(Build.VERSION.SDK_INT >= 11) {
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis, ActivityGuestMenuLandscape.PriceListIncPPn,
                                harga_asli,discvalue,ActivityGuestMenuLandscape.PajakPOSResto, pilih_modifier,
                                modifier,status,jml_order,noitem,point,getIntent().getStringExtra("KodeMenu"),
                                gudang,edt_modifier.getText().toString().replaceAll("'","''"),disc2,disc3,
                                db,detailpaket,detailpaketasli,"ActivityGuestMenuLandscape",kodeNota,
                                ActivityGuestMenuLandscape.isPPN,disc1,disc4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }else{
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis, ActivityGuestMenuLandscape.PriceListIncPPn,
                                harga_asli,discvalue, ActivityGuestMenuLandscape.PajakPOSResto, pilih_modifier,
                                modifier,status,jml_order,noitem,point,getIntent().getStringExtra("KodeMenu"),
                                gudang,edt_modifier.getText().toString().replaceAll("'","''"),disc2,disc3,
                                db,detailpaket,detailpaketasli,"ActivityGuestMenuLandscape",kodeNota,
                                ActivityGuestMenuLandscape.isPPN,disc1,disc4).execute("");
                    }
                }else {
                    if(Build.VERSION.SDK_INT >= 11) {
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis, ActivityGuestMenuLandscape.PriceListIncPPn,
                                harga_asli,discvalue,ActivityGuestMenuLandscape.PajakPOSRetail, pilih_modifier,
                                modifier,status,jml_order,noitem,point,getIntent().getStringExtra("KodeMenu"),
                                gudang,edt_modifier.getText().toString().replaceAll("'","''"),disc2,disc3,
                                db,detailpaket,detailpaketasli,"ActivityGuestMenuLandscape",kodeNota,
                                ActivityGuestMenuLandscape.isPPN,disc1,disc4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }else{
                        new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis, ActivityGuestMenuLandscape.PriceListIncPPn,
                                harga_asli,discvalue, ActivityGuestMenuLandscape.PajakPOSRetail, pilih_modifier,
                                modifier,status,jml_order,noitem,point,getIntent().getStringExtra("KodeMenu"),
                                gudang,edt_modifier.getText().toString().replaceAll("'","''"),disc2,disc3,
                                db,detailpaket,detailpaketasli,"ActivityGuestMenuLandscape",kodeNota,
                                ActivityGuestMenuLandscape.isPPN,disc1,disc4).execute("");
                    }
                }
            }else{
                // Offline, the error dialog's answer is not checked, so either choice runs this
                // task again. Online, only a toast is shown and the user must accept the order
                // again.
                if(Setting_variabel_OC.OFFLINE_MODE){
                    new FungsiKirimAPIGuestMenuOffline(ActivityDetailMenu.ctx).showDialogError(
                            new InterfaceUmum.interfaceDialogYESNO() {
                                @Override
                                public void getAnswer(boolean answer) {
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new InsertKodeNotaBaru().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
                                } else {
                                    new InsertKodeNotaBaru().execute("");
                                }
                            }
                            });
                }else{
                    Toast.makeText(ActivityDetailMenu.ctx, "Failed to create new bill. Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Scales by the physical horizontal dpi over 160, not by the density bucket. For example, xdpi
     * 320 and dp 10 give round(10 * 2.0) = 20. It reads metrics from the landscape guest-menu
     * context.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = ActivityGuestMenuLandscape.ctx.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Keeps only the characters that parse as single digits, so "1,250.50" becomes "125050". The
     * decimal point is dropped along with the commas.
     */
    public String removeComa(String str) {
        int i = 0;

        String newstr = "";
        for (i = 0; i < str.length(); i++) {
            try{
                newstr = newstr + String.valueOf(Integer.parseInt(str.substring(i,i+1)));
            }catch (Exception ex){
            }
        }

        return newstr;
    }

    /**
     * Keeps the text after the last backslash and puts it after the image address, so
     * "C:\img\food.jpg" gives the address plus "food.jpg". A path with no backslash is kept whole
     * because lastIndexOf returns -1, and null becomes the text "null".
     */
    private static String getImageEx(String x) {

        if(x == null){
            x = "null";
        }

        String namaImage = "";

        namaImage = x.substring(x.lastIndexOf("\\") + 1, x.length());

        return Setting_variabel_OC.alamatImage + namaImage;
    }

    /**
     * A visible out-of-order icon blocks the change. The quantity never drops to zero or below: 1
     * minus 1 gives 0, which is reset to 1, while 1.5 becomes 0.5 and stays.
     */
    public void kurangiOrder(){
        if(icon_oos.getVisibility() == View.GONE) {
            try {
                jml_order = jml_order - 1;
            } catch (Exception e) {
                jml_order = 1;
            }

            if (jml_order <= 0) {
                jml_order = 1;
            }

            fHeaderDetail.setJml(jml_order);
        }
        else{
            Toast.makeText(ActivityDetailMenu.this, "Menu is out of order", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the reload flag for the landscape order list first, so it refreshes whichever path
     * runs. With no bill yet, InsertKodeNotaBaru creates one and then saves; otherwise
     * FungsiGuestMenu checks the bill before saving.
     */
    public void acceptOrder(){
        if(icon_oos.getVisibility() == View.GONE) {
            Setting_variabel_OC.reload_pesanan_landscape = true;
            if (kodeNota.equals("")) {
                if (Build.VERSION.SDK_INT >= 11) {
                    new InsertKodeNotaBaru().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                } else {
                    new InsertKodeNotaBaru().execute("");
                }
            } else {
                new FungsiGuestMenu(ctx, kodeNota, kodeMeja,
                        new FungsiGuestMenu.InterfaceCheckKodenota() {
                            @Override
                            public void hasilCek(boolean berubah) {
                                // A true result marks the landscape activity through
                                // setKodeNotaBerubahCloseBatal and returns without saving. The
                                // cast requires ActivityGuestMenuLandscape.ctx to be that
                                // activity.
                                if (berubah) {
                                    ((ActivityGuestMenuLandscape) ActivityGuestMenuLandscape.ctx)
                                            .setKodeNotaBerubahCloseBatal(true);
                                    onBackPressed();
                                } else {
                                    // These are the same save calls as in
                                    // InsertKodeNotaBaru.onPostExecute, using the existing
                                    // kodeNota.
                                    if (FungsiCek.cekModeResto()) {
                                        if (Build.VERSION.SDK_INT >= 11) {
                                            new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis,
                                                    ActivityGuestMenuLandscape.PriceListIncPPn, harga_asli, discvalue,
                                                    ActivityGuestMenuLandscape.PajakPOSResto, pilih_modifier,
                                                    modifier, status, jml_order, noitem, point,
                                                    getIntent().getStringExtra("KodeMenu"), gudang, edt_modifier.getText().toString().replaceAll("'", "''"), disc2, disc3,
                                                    db, detailpaket, detailpaketasli, "ActivityGuestMenuLandscape",
                                                    kodeNota, ActivityGuestMenuLandscape.isPPN, disc1, disc4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        } else {
                                            new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis,
                                                    ActivityGuestMenuLandscape.PriceListIncPPn, harga_asli, discvalue,
                                                    ActivityGuestMenuLandscape.PajakPOSResto, pilih_modifier,
                                                    modifier, status, jml_order, noitem, point,
                                                    getIntent().getStringExtra("KodeMenu"), gudang, edt_modifier.getText().toString().replaceAll("'", "''"), disc2, disc3,
                                                    db, detailpaket, detailpaketasli, "ActivityGuestMenuLandscape",
                                                    kodeNota, ActivityGuestMenuLandscape.isPPN, disc1, disc4).execute("");
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= 11) {
                                            new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis,
                                                    ActivityGuestMenuLandscape.PriceListIncPPn, harga_asli, discvalue,
                                                    ActivityGuestMenuLandscape.PajakPOSRetail, pilih_modifier,
                                                    modifier, status, jml_order, noitem, point,
                                                    getIntent().getStringExtra("KodeMenu"), gudang, edt_modifier.getText().toString().replaceAll("'", "''"), disc2, disc3,
                                                    db, detailpaket, detailpaketasli, "ActivityGuestMenuLandscape", kodeNota,
                                                    ActivityGuestMenuLandscape.isPPN, disc1, disc4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        } else {
                                            new FungsiAsynctask(ctx).new SaveOrderGuestMenu(jenis,
                                                    ActivityGuestMenuLandscape.PriceListIncPPn, harga_asli, discvalue,
                                                    ActivityGuestMenuLandscape.PajakPOSRetail, pilih_modifier,
                                                    modifier, status, jml_order, noitem, point,
                                                    getIntent().getStringExtra("KodeMenu"), gudang, edt_modifier.getText().toString().replaceAll("'", "''"),
                                                    disc2, disc3, db, detailpaket, detailpaketasli, "ActivityGuestMenuLandscape", kodeNota,
                                                    ActivityGuestMenuLandscape.isPPN, disc1, disc4).execute("");
                                        }
                                    }
                                }
                            }
                        },true).eksekusiCheck();
            }
        }
        else{
            Toast.makeText(ActivityDetailMenu.this, "Menu is out of order", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the quantity dialog only when the item is not marked out of order.
     */
    public void klikJmlOrder(){
        if(icon_oos.getVisibility() == View.GONE) {
            dialog_jml_order();
        }
        else{
            Toast.makeText(ActivityDetailMenu.this, "Menu is out of order", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds one with no upper bound, so 2.5 becomes 3.5. It is blocked while the out-of-order icon
     * is visible.
     */
    public void tambahOrder(){
        if(icon_oos.getVisibility() == View.GONE) {
            try{
                jml_order = jml_order + 1;
            }catch (Exception ex){
                jml_order = 1;
            }
            Log.e("tambah header","++");
            fHeaderDetail.setJml(jml_order);
        }
        else{
            Toast.makeText(ActivityDetailMenu.this, "Menu is out of order", Toast.LENGTH_LONG).show();
        }
    }

/**
 * An inner class, so it can reach the intent, handler_status and removeDecimal. It loads the
 * modifiers, fills the selection and note on the main thread, and for packages builds detailpaket
 * and the package description text.
 */
class GetModifier extends AsyncTask<String, String, String> {
    String keterangan,pesan;
    int sukses = 0;
    ProgressDialog pd_modifier_detailpaket;

    /**
     * Raising state_modifier here lets handler_status rerun this load after a reconnect. Both
     * package lists are recreated so that a rerun does not add rows twice.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd_modifier_detailpaket = new ProgressDialog(ActivityDetailMenu.ctx);
        pd_modifier_detailpaket.setMessage("Loading Data. Please wait...");
        pd_modifier_detailpaket.setIndeterminate(false);
        pd_modifier_detailpaket.setCancelable(false);
        pd_modifier_detailpaket.show();
        sukses = 0;
        state_modifier = true;
        keterangan = "";
        if(jenis == 3) {
            detailpaket = new ArrayList<>();
            detailpaketasli = new ArrayList<>();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        ActivityDetailMenu.modifier = new ArrayList<>();

        try {
            if(jenis == 1){

                String cabang = Login_Activity.kodeKat;
                String kodeMenus = kodeMenu;
            }else if(jenis == 2){
                String cabang = Login_Activity.kodeKat;
                String kodeMenus = kodeMenu;
            } else{
                String cabang = Login_Activity.kodeKat;
                String kodeMenus = kodeMenu;
            }

            // Loads from the local database through dbHelp on the background thread. The
            // assignment replaces the list made just above.
            modifier = new FungsiGetModifier(ctx).GetModifier(kodeMenu,jenis,GroupModifier,dbHelp,false);

            Log.e("modifier size",modifier.size() + "");

            // The block below is posted to the main thread because it touches views. This thread
            // does not wait for it and goes straight on to the package section.
            sukses = 1;

            ((Activity) ActivityDetailMenu.ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String ketmodifier = "";

                // In book mode with autofill, every modifier not of type "Keterangan" is chosen
                // with quantity 1. For example, "No ice" (Keterangan), "Cheese" (Stok) and "Extra
                // sauce" (NonStok) give the note "Cheese,Extra sauce".
                if(status.equals("buku")){
                    jml_order = 1;
                    edt_modifier.setText("");
                    if(autoFillModifier == 1){

                        for(int i = 0; i < modifier.size(); i++){
                            if(!modifier.get(i).getJenis().equals("Keterangan")){
                                ModifierItems item = new ModifierItems(modifier.get(i).getKeterangan(), i, 1);
                                pilih_modifier.add(item);

                                if (ketmodifier.equals("")) {
                                    ketmodifier = modifier.get(i).getKeterangan();
                                } else {
                                    ketmodifier = ketmodifier + "," + modifier.get(i).getKeterangan();
                                }
                            }
                        }

                        edt_modifier.setText(ketmodifier);
                    }
                } else {
                    // Edit mode restores the quantity, item number and note from the extras. The
                    // jml_pesanan, noitem and keterangan extras must all be present.
                    jml_order = Double.parseDouble(getIntent().getStringExtra("jml_pesanan"));
                    noitem = Integer.parseInt(getIntent().getStringExtra("noitem"));
                    edt_modifier.setText(getIntent().getStringExtra("keterangan"));
                    ketmodifier = getIntent().getStringExtra("keterangan");

                    // For example, the note "No ice,extra hot" with "No ice" at index 0 of three
                    // modifiers gives the entries ("No ice", 0, 1) and ("extra hot", 3, 1). Only
                    // modifiers of type "Keterangan" match a note part.
                    String[] aketmodifier = ketmodifier.trim().split(",");
                    // Splitting an empty note gives one empty part, so this guard keeps an empty
                    // free-text entry out of the selection.
                    if(!ketmodifier.equals("")){
                        for(int j = 0; j < aketmodifier.length ; j++){
                            String ket = aketmodifier[j];
                            int ada = 0;
                            for(int k = 0; k < modifier.size(); k++){
                                Log.e("isi banding",aketmodifier[j] + ";" + modifier.get(k).getKeterangan() + "(" + modifier.get(k).getJenis() + ")");
                                if(aketmodifier[j].equals(modifier.get(k).getKeterangan()) && modifier.get(k).getJenis().equals("Keterangan")){
                                    pilih_modifier.add(new ModifierItems(modifier.get(k).getKeterangan(), k, 1));
                                    ket = "";
                                    ada = 1;
                                    break;
                                }
                            }

                            // free text that matches no modifier is kept as its own entry
                            if(ada == 0){
                                pilih_modifier.add(new ModifierItems(ket, modifier.size(), 1));
                            }
                        }
                    }

                    // For jenis 1 the child rows have a parent stock flag of 1, and for jenis 2 a
                    // flag of 0. Only rows with status "BARU" and the same parent line number
                    // count.
                    if (jenis == 1 || jenis == 2) {

                        int jenis_cari_modifier = 0;

                        if (jenis == 1) {
                            jenis_cari_modifier = 1;
                        }

                        for (int i = 0; i < ActivityGuestMenuLandscape.items.size(); i++) {
                            if (ActivityGuestMenuLandscape.items.get(i).getStatus().equals("BARU")) {
                                if (ActivityGuestMenuLandscape.items.get(i).getParentStok() == jenis_cari_modifier &&
                                        ActivityGuestMenuLandscape.items.get(i).getParentNoItem() == noitem) {
                                    String jml_item = ActivityGuestMenuLandscape.items.get(i).getJumlah();
                                    // The quantity is cut at the decimal point, so "2.00" and the
                                    // menu name "Cheese" add "2 Cheese" to the note.
                                    int pos_titik = jml_item.indexOf(".");
                                    if (pos_titik >= 0) {
                                        jml_item = jml_item.substring(0, pos_titik) + " ";
                                    } else {
                                        jml_item = jml_item + " ";
                                    }

                                    if (ketmodifier.equals("")) {
                                        ketmodifier = jml_item + ActivityGuestMenuLandscape.items.get(i).getMenu();
                                    } else {
                                        ketmodifier = ketmodifier + "," + jml_item + ActivityGuestMenuLandscape.items.get(i).getMenu();
                                    }

                                    String jenis_modifier = "";

                                    // Item jenis 1 is matched against "Stok" modifiers and 2
                                    // against "NonStok". The first modifier with the same name is
                                    // chosen, using the row's full quantity.
                                    if (ActivityGuestMenuLandscape.items.get(i).getJenis() == 1) {
                                        jenis_modifier = "Stok";
                                    } else if (ActivityGuestMenuLandscape.items.get(i).getJenis() == 2) {
                                        jenis_modifier = "NonStok";
                                    }

                                    for (int j = 0; j < modifier.size(); j++) {
                                        if (ActivityGuestMenuLandscape.items.get(i).getMenu().equals(modifier.get(j).getKeterangan()) &&
                                                modifier.get(j).getJenis().equals(jenis_modifier)) {
                                            ModifierItems item = new ModifierItems(modifier.get(j).getKeterangan(), j, Double.parseDouble(ActivityGuestMenuLandscape.items.get(i).getJumlah()));
                                            pilih_modifier.add(item);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    edt_modifier.setText(ketmodifier);
                }


                // The full modifier list and the current selection go to FungsiUmum.setModifier,
                // together with the table and the note field. The resto or retail tax rate is
                // chosen as elsewhere.
                if(FungsiCek.cekModeResto()){
                    new FungsiUmum(ctx).setModifier(modifier,inflater,tl_modifier,edt_modifier,
                            pilih_modifier,status,
                            ActivityGuestMenuLandscape.PriceListIncPPn,
                            ActivityGuestMenuLandscape.PajakPOSResto,
                            ActivityGuestMenuLandscape.isPPN);
                }else{
                    new FungsiUmum(ctx).setModifier(modifier,inflater,tl_modifier,edt_modifier,
                            pilih_modifier,status,
                            ActivityGuestMenuLandscape.PriceListIncPPn,
                            ActivityGuestMenuLandscape.PajakPOSRetail,
                            ActivityGuestMenuLandscape.isPPN);
                }
            }
            });

        } catch(Exception e) {
            sukses = 0;
        }

        if(jenis == 3) {
            try {
                ResultSet detailPaketAsli;
                SQLEksekPembayaran eksekQuery;

                // Online loads go to the server. The temp table holds this branch's Kategori rows,
                // and the join limits the package's stock components to that branch.
                if(!Setting_variabel_OC.OFFLINE_MODE) {

                    String qry = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' ";

                    qry += " select d.Kode,d.Brg,d.NoItem,d.Jml,d.Rasio,d.JmlBonus,d.RasioBonus,d.HrgSatuan," +
                            "d.Disc,d.DiscValuePre,d.Disc1,d.Disc2,d.Disc3,d.Disc4,d.DiscValuePost,d.Keterangan," +
                            "d.Branch, m.Keterangan ,m.tglmulai,m.tglakhir,b.keterangan,d.point From masterpaket m," +
                            " detailpaket d, #kategori k, Barang b  where m.kode=d.kode and m.kode= '" + kodeMenu.replaceAll("'", "''") + "'" +
                            " and b.Kode=d.Brg and m.branch=d.branch and d.branch=k.branch ORDER BY d.noitem ASC";

                    eksekQuery = new SQLEksekPembayaran(ActivityDetailMenu.ctx);
                    detailPaketAsli = eksekQuery.EksekQuery(qry, 0);

                    while (detailPaketAsli.next()) {

                        ScrollPesananItem item;

                        // Result columns start at 1: 2 is Brg, 21 the item name, 4 Jml and 8
                        // HrgSatuan, and 11 to 15 are Disc1 to Disc4 and DiscValuePost. Type 1
                        // marks a stock component.
                        item = new ScrollPesananItem(detailPaketAsli.getString(2), "",
                                detailPaketAsli.getString(21), "" + Double.parseDouble(detailPaketAsli.getString(4)),
                                "" + Double.parseDouble(detailPaketAsli.getString(8)), "", "", "",
                                1, ""
                                , kodeMenu, "", "" + jml_order, "", "");

                        item.setDDisc1(detailPaketAsli.getDouble(11));
                        item.setDDisc2(detailPaketAsli.getDouble(12));
                        item.setDDisc3(detailPaketAsli.getDouble(13));
                        item.setDDisc4(detailPaketAsli.getDouble(14));
                        item.setDDiscvaluepost(detailPaketAsli.getDouble(15));

                        if (status.equals("buku")) {
                            detailpaket.add(item);
                        } else {
                            detailpaketasli.add(item);
                        }

                        // Builds one description line per component, for example "2.0 Fried rice"
                        // followed by a newline, using Double's text form.
                        keterangan = keterangan + Double.parseDouble(detailPaketAsli.getString(4)) +
                                " " + detailPaketAsli.getString(21) + "\n";
                    }

                    eksekQuery = new SQLEksekPembayaran(ActivityDetailMenu.ctx);
                    detailPaketAsli = eksekQuery.EksekQuery(
                            " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                    "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' " +
                                    " select d.Kode,d.NoItem,d.NoPerkiraan,d.Keterangan," +
                                    "d.Jml,d.Satuan,d.HrgSatuan,d.Disc,d.Disc1,d.Invoice,d.NoCostCenter,d.JenisPekerjaan,d.Branch, " +
                                    "m.Keterangan ,m.tglmulai,m.tglakhir, j.jenispekerjaan  as KetJenisPekerjaan,d.point  from masterpaket m," +
                                    " detailpaketnonstok d, #kategori k, JenisPekerjaan j " +
                                    " where m.kode=d.kode and m.kode= '" + kodeMenu.replaceAll("'", "''") + "' " +
                                    " and d.jenispekerjaan=j.kode and j.Branch=m.Branch and m.branch=d.branch and m.branch=k.branch " +
                                    "order BY d.noitem ASC", 0);

                    while (detailPaketAsli.next()) {

                        ScrollPesananItem item;

                        // For non-stock rows, 12 is JenisPekerjaan, 17 its name, 5 Jml, 7
                        // HrgSatuan, 3 NoPerkiraan and 9 Disc1. Type 2 marks a non-stock
                        // component, and discounts 2 to 4 are zero.
                        item = new ScrollPesananItem(detailPaketAsli.getString(12), "",
                                detailPaketAsli.getString(17), "" + Double.parseDouble(detailPaketAsli.getString(5)),
                                "" + Double.parseDouble(detailPaketAsli.getString(7)), "", "", "", 2,
                                detailPaketAsli.getString(3),
                                kodeMenu, "", "" + jml_order, "", "");

                        item.setDDisc1(detailPaketAsli.getDouble(9));
                        item.setDDisc2(0);
                        item.setDDisc3(0);
                        item.setDDisc4(0);

                        if (status.equals("buku")) {
                            detailpaket.add(item);
                        } else {
                            detailpaketasli.add(item);
                        }

                        keterangan = keterangan + Double.parseDouble(detailPaketAsli.getString(5)) + " " + detailPaketAsli.getString(17) + "\n";
                    }

                    // Success is recorded only after both component queries have returned without
                    // an exception.
                    sukses = 1;

                    // In edit mode, loads the stock and non-stock rows already on this bill for
                    // this package and note.
                    if (!status.equals("buku")) {

                        eksekQuery = new SQLEksekPembayaran(ActivityDetailMenu.ctx);
                        detailPaketAsli = eksekQuery.EksekQuery("select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan," +
                                "'BARU' STATUS,b.Keterangan,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc," +
                                "Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM(dp.HrgSatuan-dp.Disc) from DetailPaket dp " +
                                "where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+" +
                                "isnull((SELECT SUM(HrgSatuan-Disc) FROM DetailPaketNonStok " +
                                "WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0),WaktuPesan " +
                                "FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket AND m.Branch='" + Login_Activity.branch + "', Barang b " +
                                "WHERE t.Brg=b.Kode AND t.KodeNota = '" + kodeNota.replaceAll("'", "''") + "' AND " +
                                "t.PAKET='" + kodeMenu.replaceAll("'", "''") + "' AND t.Keterangan='" + getIntent().getStringExtra("keterangan").replaceAll("'", "''") + "' " +
                                " UNION  select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS," +
                                "j.JenisPekerjaan,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc," +
                                "Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM(dp.HrgSatuan-dp.Disc) " +
                                "from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' " +
                                "and kode = m.Kode),0)+isnull((SELECT SUM(HrgSatuan-Disc) FROM DetailPaketNonStok " +
                                "WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0),WaktuPesan FROM " +
                                "TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode " +
                                "left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch " +
                                "WHERE  t.KodeNota = '" + kodeNota.replaceAll("'", "''") + "' AND j.Branch='" + Login_Activity.branch + "' " +
                                "AND t.PAKET='" + kodeMenu.replaceAll("'", "''") + "' AND t.Keterangan='" + getIntent().getStringExtra("keterangan").replaceAll("'", "''") + "' ", 0);

                        while (detailPaketAsli.next()) {

                            ScrollPesananItem item;

                            // Columns are 1 code, 7 image, 6 name, 2 quantity, 3 price, 5 status,
                            // 4 note, 9 type, 10 account, 12 package, 13 package name, 14 package
                            // count and 15 package price. For example, a count of "2.00" and a
                            // price of "35000.00" give "2.0", "35000.0" and "70000.0". A value
                            // with no '.' turns into zero through removeDecimal.
                            item = new ScrollPesananItem(
                                    detailPaketAsli.getString(1),
                                    detailPaketAsli.getString(7),
                                    detailPaketAsli.getString(6),
                                    removeDecimal(detailPaketAsli.getString(2)),
                                    String.valueOf(Double.parseDouble(detailPaketAsli.getString(3))),
                                    "0",
                                    detailPaketAsli.getString(5),
                                    detailPaketAsli.getString(4),
                                    detailPaketAsli.getInt(9),
                                    detailPaketAsli.getString(10),
                                    detailPaketAsli.getString(12),
                                    detailPaketAsli.getString(13),
                                    "" + Double.parseDouble(detailPaketAsli.getString(14)),
                                    "" + Double.parseDouble(removeDecimal(detailPaketAsli.getString(15))),
                                    "" + Double.parseDouble(removeDecimal(detailPaketAsli.getString(14))) * Double.parseDouble(removeDecimal(detailPaketAsli.getString(15))));

                            item.setnoitem(detailPaketAsli.getInt(8));

                            detailpaket.add(item);
                        }

                        // Moves the bill row with the same code as definition row i to position i.
                        // For example, a definition [A,B] and bill rows [B,A] swap into [A,B].
                        // When codes repeat, each match causes its own swap, and both bounds stop
                        // get(i) from running past either list.
                        for (int i = 0; i < detailpaketasli.size() && i < detailpaket.size(); i++) {
                            for (int j = 0; j < detailpaket.size(); j++) {
                                if (detailpaketasli.get(i).getKode().equals(detailpaket.get(j).getKode())) {
                                    if (i != j) {
                                        ScrollPesananItem item = detailpaket.get(i);
                                        detailpaket.set(i, detailpaket.get(j));
                                        detailpaket.set(j, item);
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < detailpaketasli.size() && i < detailpaket.size(); i++) {
                            Log.e("nama makanan pesanan;asli", detailpaket.get(i).getMenu() + ";" + detailpaketasli.get(i).getMenu());
                        }
                    }
                }else {

                    // sukses is raised first and lowered by each offline call that reports
                    // failure, so a failure in either component list fails the whole load.
                    FungsiKirimAPIGuestMenuOffline fKOffline = new FungsiKirimAPIGuestMenuOffline(ctx);
                    sukses = 1;
                    ArrayList<ArrayList<String>> detailPaketNonStokAsli;

                    detailPaketNonStokAsli = fKOffline.detailPaket(kodeMenu);

                    if(fKOffline.getSukses()){
                        for (int i = 0; i < detailPaketNonStokAsli.size(); i++) {

                            ScrollPesananItem item;

                            // Each row is a 0-based list whose indexes are the online column
                            // numbers minus one: 1 code, 20 name, 3 quantity, 7 price, and 10 to
                            // 14 the discounts.
                            item = new ScrollPesananItem(detailPaketNonStokAsli.get(i).get(1),
                                    "", detailPaketNonStokAsli.get(i).get(20), "" + Double.parseDouble(detailPaketNonStokAsli.get(i).get(3)),
                                    "" + Double.parseDouble(detailPaketNonStokAsli.get(i).get(7)), "", "", "",
                                    1, ""
                                    , kodeMenu, "", "" + jml_order, "", "");

                            item.setDDisc1(Double.valueOf(detailPaketNonStokAsli.get(i).get(10)));
                            item.setDDisc2(Double.valueOf(detailPaketNonStokAsli.get(i).get(11)));
                            item.setDDisc3(Double.valueOf(detailPaketNonStokAsli.get(i).get(12)));
                            item.setDDisc4(Double.valueOf(detailPaketNonStokAsli.get(i).get(13)));
                            item.setDDiscvaluepost(Double.valueOf(detailPaketNonStokAsli.get(i).get(14)));

                            if (status.equals("buku")) {
                                detailpaket.add(item);
                            } else {
                                detailpaketasli.add(item);
                            }

                            keterangan = keterangan + Double.parseDouble(detailPaketNonStokAsli.get(i).get(3)) +
                                    " " + detailPaketNonStokAsli.get(i).get(20) + "\n";
                        }
                    }else {
                        sukses = 0;
                    }


                    new FungsiKirimAPIGuestMenuOffline(ctx);
                    detailPaketNonStokAsli = fKOffline.detailPaketNonStok(kodeMenu);

                    if(fKOffline.getSukses()){
                        for (int i = 0; i < detailPaketNonStokAsli.size(); i++) {

                            ScrollPesananItem item;

                            // Non-stock row indexes: 11 code, 16 name, 4 quantity, 6 price, 2
                            // account and 8 Disc1.
                            item = new ScrollPesananItem(detailPaketNonStokAsli.get(i).get(11),
                                    "", detailPaketNonStokAsli.get(i).get(16), "" + Double.parseDouble(detailPaketNonStokAsli.get(i).get(4)),
                                    "" + Double.parseDouble(detailPaketNonStokAsli.get(i).get(6)), "", "", "",
                                    2, detailPaketNonStokAsli.get(i).get(2)
                                    , kodeMenu, "", "" + jml_order, "", "");

                            item.setDDisc1(Double.valueOf(detailPaketNonStokAsli.get(i).get(8)));
                            item.setDDisc2(0);
                            item.setDDisc3(0);
                            item.setDDisc4(0);

                            if (status.equals("buku")) {
                                detailpaket.add(item);
                            } else {
                                detailpaketasli.add(item);
                            }

                            keterangan = keterangan + Double.parseDouble(detailPaketNonStokAsli.get(i).get(4)) +
                                    " " + detailPaketNonStokAsli.get(i).get(16) + "\n";
                        }
                    }else {
                        sukses = 0;
                    }

                    if (!status.equals("buku")) {

                        fKOffline = new FungsiKirimAPIGuestMenuOffline(ctx);

                        ArrayList<ArrayList<String>> ubahModifierIni;
                        // The note text is read from the field on this background thread, where
                        // the posted main-thread block may not yet have set it.
                        ubahModifierIni = fKOffline.detailPaketSelainBuku(kodeNota,kodeMenu,edt_modifier.getText().toString());

                        if(ubahModifierIni.size() > 0){
                            for (int i = 0; i < ubahModifierIni.size(); i++) {

                                ScrollPesananItem item;

                                // The same layout as the online edit rows, shifted to 0-based
                                // indexes, with 7 holding NoItem.
                                item = new ScrollPesananItem(ubahModifierIni.get(i).get(0),
                                        ubahModifierIni.get(i).get(6),
                                        ubahModifierIni.get(i).get(5),
                                        removeDecimal(ubahModifierIni.get(i).get(1)),
                                        String.valueOf(Double.parseDouble(ubahModifierIni.get(i).get(2))),
                                        "0",
                                        ubahModifierIni.get(i).get(4),
                                        ubahModifierIni.get(i).get(3),
                                        Integer.valueOf(ubahModifierIni.get(i).get(8)),
                                        ubahModifierIni.get(i).get(9),
                                        ubahModifierIni.get(i).get(11),
                                        ubahModifierIni.get(i).get(12),
                                        "" + Double.parseDouble(ubahModifierIni.get(i).get(13)),
                                        "" + Double.parseDouble(removeDecimal(ubahModifierIni.get(i).get(14))),
                                        "" + Double.parseDouble(removeDecimal(ubahModifierIni.get(i).get(13))) * Double.parseDouble(removeDecimal(ubahModifierIni.get(i).get(14))));

                                item.setnoitem(Integer.valueOf(ubahModifierIni.get(i).get(7)));

                                detailpaket.add(item);
                            }
                        }

                        // This loop is bounded only by detailpaketasli, so detailpaket must hold
                        // at least as many rows. Otherwise get(i) throws into the catch below,
                        // which sets sukses to 0.
                        for (int i = 0; i < detailpaketasli.size(); i++) {
                            for (int j = 0; j < detailpaket.size(); j++) {
                                if (detailpaketasli.get(i).getKode().equals(detailpaket.get(j).getKode())) {
                                    if (i != j) {
                                        ScrollPesananItem item = detailpaket.get(i);
                                        detailpaket.set(i, detailpaket.get(j));
                                        detailpaket.set(j, item);
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < detailpaketasli.size(); i++) {
                            Log.e("nama makanan pesanan;asli", detailpaket.get(i).getMenu() + ";" + detailpaketasli.get(i).getMenu());
                        }
                    }

                    Log.e("size detailpaket;detailpaketasli", detailpaket.size() + ";" + detailpaketasli.size());
                }


            } catch (Exception e) {
                Log.e("Error getdetailpaket", String.valueOf(e.getMessage()));
                sukses = 0;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String xx) {
        pd_modifier_detailpaket.dismiss();

        // On failure state_modifier stays true, so a successful reconnect reported to
        // handler_status runs the load again.
        if(sukses == 0){
            Toast.makeText(ActivityDetailMenu.ctx, "Connection error. Reconnecting",Toast.LENGTH_LONG).show();
            Login_Activity.reconnecting2(handler_status);
        }else{
            state_modifier = false;

            // For packages, the generated component list replaces the Info text taken from
            // Kategori.
            if(jenis == 3){
                txt_keterangan.setText(keterangan);
            }
        }
    }
}

    /**
     * Created while the activity is being built, so it handles messages on the main thread. The
     * local status reads the "status" key of the message bundle and hides the static field of the
     * same name.
     */
    final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String status = b.getString("status");

            if (status != null) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ActivityDetailMenu.ctx, "Reconnecting Success",Toast.LENGTH_LONG).show();

                    // The flag is cleared before the rerun, and the new task's onPreExecute sets
                    // it again. A later "OK" therefore cannot start a second load while this one
                    // runs.
                    if(state_modifier == true){
                        Log.e("masuk","modifier");
                        state_modifier = false;
                        if(Build.VERSION.SDK_INT >= 11) {
                            new GetModifier().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new GetModifier().execute("");
                        }
                    }
                } else if (status.equals("ERR")) {
                    Toast.makeText(ActivityDetailMenu.ctx, "Reconnecting Failed",Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Does not call super. It finishes this screen and opens the landscape guest menu with an
     * empty bundle and request code 1122.
     */
    @Override
    public void onBackPressed() {
            Intent backSales = new Intent(this,ActivityGuestMenuLandscape.class);
            Bundle b = new Bundle();
            backSales.putExtras(b);
            finish();
            startActivityForResult(backSales, 1122);
    }

    /**
     * Runs only for configuration changes the activity handles itself. It stores the new
     * orientation (1 portrait, 2 landscape) in the shared static that initOnCreate uses to lock
     * orientation next time.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("change" , "change");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                Log.e("change","change potrait");
                PilihMejaGuestMenu.orientation_bukumenu = 1;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.e("change","change landscape");
                PilihMejaGuestMenu.orientation_bukumenu = 2;
                break;
        }
    }

}
