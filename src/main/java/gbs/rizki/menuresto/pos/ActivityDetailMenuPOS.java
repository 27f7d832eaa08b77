/*
 * Lets one order line, stored as rows of the local pesanan table with simpan=0, have its quantity,
 * note and modifiers changed and written back. initOnCreate reads the intent extras and the menu's
 * Kategori row, loads the line's current amount and note, then starts GetModifier. GetModifier
 * loads the choosable modifiers and rebuilds pilih_modifier from the note and from child rows held
 * by ActivityPOS. The options menu changes jml_order, and the order action may ask for
 * authorization before RevisiJml writes child rows, package members and the line, refreshes
 * ActivityPOS and closes. Much state is static and shared by the task, the dialogs and RevisiJml.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekStaff;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetModifier;
import gbs.rizki.fungsi.FungsiTampilImageDanVideoDetailMenu;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityDetailMenuPOS extends AbstractAllActivity {

    /**
     * db2 is a second writable handle from the same DatabaseHelper. Package rescaling and the
     * merge or in-place update of the line go through it, while reads and the child row writes use
     * db.
     */
    private SQLiteDatabase db2 = null;
    /**
     * dbCursor is reused for the Kategori row in initOnCreate and for several queries in
     * RevisiJml, so what it holds depends on which of those ran last.
     */
    private Cursor dbCursor = null, dbCursor2 = null;
    private DatabaseHelper dbHelp = null;
    String kodeKategori = "";
    ArrayList<String>modList=new ArrayList<String>();
    private static SQLiteDatabase db;
    static Context konteks;
    RelativeLayout ll_detailpos;
    static LayoutInflater inflater;
    ImageView imgCover, img_background;
    Menu act_menu;
    /**
     * jml_order is static, so the quantity dialog, the minus and plus actions,
     * onPrepareOptionsMenu and RevisiJml all read and write one value. jml_order_awal is only
     * compared against it in the order action, to decide whether a decrease needs authorization.
     */
    static double jml_order,jml_order_awal;
    public static TextView txt_judul, txt_keterangan,txt_harga;
    EditText edt_keterangan;
    static LinearLayout ll_modifier;
    GridView grid_mod;
    static TableLayout tl_modifier;
    Button bt_add_new_modifier;
    public static Context ctx;
    String kodeMenu,noMeja,kodeMeja,kodeCust,kodeNota,jumlahItem;
    static String keterangan;
    int jenis;
    /**
     * noitem identifies this line in pesanan. It is static, and it is compared with the parent
     * number of child rows in GetModifier and with other rows in RevisiJml.
     */
    static int noitem;
    static String groupmodifer;
    /**
     * modifier holds the modifiers that can be chosen and is filled by GetModifier. pilih_modifier
     * entries point into it through getPos, and free-text note entries get the position
     * modifier.size(). modifier_pembanding holds the child rows already stored under this line and
     * is rebuilt in RevisiJml.
     */
    static ArrayList<ModifierItems> modifier,modifier_pembanding;
    /**
     * state_modifier is true from the start of GetModifier until it succeeds. handler_status
     * restarts the task after a reconnect only while it is still true.
     */
    static boolean state_modifier;
    ArrayList<ItemPesanan> modifier_harga;
    /**
     * For package lines, detailpaketasli holds the package definition and detailpaket the stored
     * member rows. GetModifier reorders them so that index i of both lists refers to the same menu
     * code.
     */
    static ArrayList<ItemPesanan> detailpaket,detailpaketasli;
    ArrayList<String> query_update_delete_modifier;
    public static RelativeLayout rl_keterangan,rl_gambar;
    public static LinearLayout ll_isi;
    ArrayAdapter<String> modAdapter;


    FungsiTampilImageDanVideoDetailMenu fungsiTampilImageDanVideoDetailMenu;
    private static final String TAG = "Tes ActivityDetailMenuPOS";

    /**
     * Reads the intent extras first. jenis and noitem go through Integer.parseInt, and rasio and
     * harga through Double.parseDouble, so a missing or non-numeric value in any of these four
     * throws before any view is set up. The view lookups must finish before GetModifier starts at
     * the end, because its UI work writes to edt_keterangan and tl_modifier.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.detail_menu_pos);
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Static fields keep values from any earlier instance of this activity, so they are reset
        // here before the intent values overwrite them.
        noitem = 0;
        groupmodifer = "";
        modifier_harga = new ArrayList<>();
        query_update_delete_modifier = new ArrayList<>();
        konteks = this;
        kodeMenu = getIntent().getStringExtra("KodeMenu");
        noMeja = getIntent().getStringExtra("noMeja");
        kodeMeja = getIntent().getStringExtra("kodeMeja");
        kodeNota = getIntent().getStringExtra("kodeNota");
        kodeCust = getIntent().getStringExtra("kodeCust");
        keterangan = getIntent().getStringExtra("keterangan");
        jenis = Integer.parseInt(getIntent().getStringExtra("jenis"));
        noitem = Integer.parseInt(getIntent().getStringExtra("noitem"));
        kodePaket = getIntent().getStringExtra("kodePaket");
        kodeMenuPaket = getIntent().getStringExtra("kodeMenuPaket");
        rasio = Double.parseDouble(getIntent().getStringExtra("rasio"));
        // The shown price is formatted with US grouping, so an extra of 15000 becomes 15,000. The
        // same extra is parsed again below for hargaSetelahDisc and txt_harga.
        hargaDitampilan = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(getIntent().getStringExtra("harga")));
        VoucherBarang = getIntent().getStringExtra("VoucherBarang");
        // pilih_modifier starts empty here and GetModifier appends to it. A second run of the
        // task, after a reconnect, adds to this same list.
        pilih_modifier = new ArrayList<>();
        state_modifier = false;

        /*jenis: 1-stok, 2-nonstok, 3-package*/
        Log.i("kodemenu", kodeMenu);

        fungsiTampilImageDanVideoDetailMenu = new FungsiTampilImageDanVideoDetailMenu(konteks);
        ll_isi = (LinearLayout) findViewById(R.id.ll_isi);
        rl_keterangan = (RelativeLayout) findViewById(R.id.rl_keterangan);
        rl_gambar = (RelativeLayout) findViewById(R.id.rl_gambar);

        // In portrait both panels get zero height and weight 1, so they share the vertical space
        // equally. onConfigurationChanged repeats this layout, but only for later changes.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("change", "change potrait");
            ll_isi.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1.0f);

            rl_keterangan.setLayoutParams(lp);
            rl_gambar.setLayoutParams(lp);
        }

        ll_detailpos = (RelativeLayout) findViewById(R.id.ll_detailpos);

        txt_judul = (TextView) findViewById(R.id.txt_nama_menu);
        txt_keterangan = (TextView) findViewById(R.id.txt_keterangan);
        txt_harga = (TextView) findViewById(R.id.txt_harga);
        imgCover = (ImageView) findViewById(R.id.img_pict);
        ll_modifier = (LinearLayout) findViewById(R.id.ll_modifier);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);

        grid_mod = (GridView) findViewById(R.id.grid_mod);
        tl_modifier = (TableLayout) findViewById(R.id.tl_modifier);
        bt_add_new_modifier = (Button) findViewById(R.id.bt_add_new_modifier);
        // The add button passes the current modifier and pilih_modifier lists, the note field and
        // the modifier table to FungsiDialog. The tax value comes from ActivityPOS: PajakPOSResto
        // when FungsiCek.cekModeResto() is true and PajakPOSRetail otherwise, the same switch used
        // throughout this class.
        bt_add_new_modifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FungsiCek.cekModeResto()) {
                    FungsiDialog fungsiDialog = new FungsiDialog(konteks);
                    fungsiDialog.dialog_add_custom_modifier(edt_keterangan, modifier, pilih_modifier, inflater, tl_modifier, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN);

                }else {
                    FungsiDialog fungsiDialog = new FungsiDialog(konteks);
                    fungsiDialog.dialog_add_custom_modifier(edt_keterangan, modifier, pilih_modifier, inflater, tl_modifier, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN);

                }
            }
        });
        // inflater is static and is set after the listener is registered, but before a click can
        // occur. It is used by GetModifier and by the add dialog.
        inflater = LayoutInflater.from(konteks);
        edt_keterangan.getKeyListener();
        // With no key listener the note field cannot be typed into; code sets its text from the
        // modifier selection.
        edt_keterangan.setKeyListener(null);

        dbHelp = new DatabaseHelper(this);
        // db is static and shared with the static members; db2 is a second handle from the same
        // helper.
        db = dbHelp.getWritableDatabase();
        db2=dbHelp.getWritableDatabase();

        img_background = (ImageView) findViewById(R.id.image_background_detail);
        try {
            Cursor dbCursor;
            Log.e("query themes", "select * from themes ");
            // The first themes row whose fourth column is 1 supplies, in its third column, the
            // image loaded as the background. Any error in this block is ignored and leaves the
            // layout's default background.
            dbCursor = db.rawQuery("select * from themes ", null);


            while (dbCursor.moveToNext()) {
                if (dbCursor.getInt(3) == 1) {
                    Log.e("dbCursor.getString(3)", dbCursor.getString(3));
                    Log.e("dbCursor.getString(2)", dbCursor.getString(2));

                    try {
                        Login_Activity.imgLoaderCB.DisplayImage(dbCursor.getString(2), img_background);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("Load Image", ex.toString());
                    }
                    break;
                }
            }

        } catch (Exception ex) {
        }

        // Columns of this Kategori row are read by position: 1 image, 3 name, 4 category, 7 color,
        // 10 description, 16 modifier group, 26 individual-order flag and 27 video. These reads
        // depend on the table's column order.
        dbCursor = db.rawQuery("SELECT k.* FROM Kategori k WHERE k.KodeMenu = ?", new String[]{kodeMenu});

        if (dbCursor.moveToNext()) {

            // A failure at any step in this block skips the remaining steps and sets the price
            // text to 0. For example, a missing hargaSblmDisc extra leaves kodeKategori, the
            // description and videoMenu unset.
            try {
                isIndividualOrder = FungsiUmum.getBooleanFromBit(dbCursor.getInt(26));
                groupmodifer = dbCursor.getString(16);
                hargaSetelahDisc = Double.parseDouble(getIntent().getStringExtra("harga"));
                hargaSebelumDisc = Double.parseDouble(getIntent().getStringExtra("hargaSblmDisc"));
                // Package lines (jenis 3) use the fixed category code PACKAGE; other lines take
                // the category from the Kategori row.
                kodeKategori = (jenis == 3) ? "PACKAGE" : dbCursor.getString(4);
                txt_harga.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(getIntent().getStringExtra("harga"))));
                txt_keterangan.setText(dbCursor.getString(10));
                videoMenu = dbCursor.getString(27);
            } catch (Exception ex) {
                txt_harga.setText("0");
            }
            txt_judul.setText(dbCursor.getString(3));
            judulDitampilkan = dbCursor.getString(3);
            String sqldetail = "";
            String[] sqldetailArgs = null;
            // An ordinary line is found by menu code, table code, original note, package code _
            // and noitem, and its Jumlah is read. A package or package member is found by noitem
            // alone, and its JmlPaket is read instead.
            if ((jenis != 3) && (kodePaket.equals("_"))) {
                sqldetail = "select jumlah,keterangan from pesanan WHERE KodeMenu = ? and kodeMeja = ? and keterangan = ? and simpan=0 AND KodePaket = ? and noitem=" + noitem;
                sqldetailArgs = new String[]{kodeMenu, String.valueOf(kodeMeja), String.valueOf(keterangan), kodePaket};
            } else {
                sqldetail = "select JmlPaket,keterangan from pesanan WHERE noitem=" + noitem + " and simpan=0";
            }
            dbCursor2 = db2.rawQuery(sqldetail, sqldetailArgs);
            // With no matching row the quantity starts at 1 and the note field is empty.
            if (dbCursor2.moveToNext()) {
                jml_order = dbCursor2.getDouble(0);
                String ket = dbCursor2.getString(1);
                edt_keterangan.setText(ket);

            } else {
                jml_order = 1;
                edt_keterangan.setText("");
            }


            // Only the low 24 bits of the stored color are kept, so an int of 0xFF336699 becomes
            // #336699. This value is the fallback fill for the cover image.
            hexColor = String.format("#%06X", (0xFFFFFF & dbCursor.getInt(7)));
            imgMenu = FungsiUmum.getCekNull(dbCursor.getString(1));

            try {
                Log.e("dbCursor.getString(1)", "'"+dbCursor.getString(1)+"'");

                // An empty string or the text null in the image column means no picture, so the
                // cover is filled with hexColor. Otherwise getImageEx turns the file name into a
                // URL, and any exception while loading also falls back to the color.
                if (
                        (dbCursor.getString(1).equals("")) ||
                                (dbCursor.getString(1).equals("null"))) {
                    imgCover.setBackgroundColor(Color.parseColor(hexColor));
                } else {
                    Login_Activity.imgLoaderCB.DisplayImage(
                            getImageEx(dbCursor.getString(1)), imgCover);


                }
            } catch (Exception ex) {
                imgCover.setBackgroundColor(Color.parseColor(hexColor));

                Log.e("coloring",ex.toString());
            }


        }
        edt_keterangan.clearFocus();
        ll_detailpos.setFocusableInTouchMode(true);

        // From Honeycomb on, executeOnExecutor with the thread pool lets this task run alongside
        // other AsyncTasks instead of waiting on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new GetModifier().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetModifier().execute();
        }

    }

    /**
     * Keeps the text after the last backslash and appends it to Setting_variabel_OC.alamatImage,
     * so C:\pics\menu1.jpg yields menu1.jpg. A path with no backslash is used whole, because
     * lastIndexOf returns -1 and the substring starts at 0.
     */
    private String getImageEx(String imgUrl) {
        String url = "";

        String filePath = imgUrl;

        String fileName = filePath.substring(filePath.lastIndexOf("\\")+1,
                filePath.length());
        url = Setting_variabel_OC.alamatImage+fileName;
        return url;

    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal; for example it's
     * becomes it''s. A null argument becomes the text null through String.valueOf.
     */
    private static String sqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Keeps only digit characters by parsing each one-character substring and skipping those that
     * throw. So 12,500.75 becomes 1250075, and an empty string gives an empty result.
     */
    public String removeComa(String q) {
        String v = "";
        int count = q.length();
        for (int x = 0; x < count; x++) {
            try {
                int f = Integer.parseInt(q.substring(x, x + 1));
                v = v + String.valueOf(f);
            } catch (Exception ex) {
            }
        }
        return v;
    }

    /**
     * Opens a numeric entry dialog prefilled with jml_order in US format and fully selected, so
     * typing replaces it. OK sets the new quantity; closing the dialog any other way leaves
     * jml_order unchanged.
     */
    void dialog_jml_order() {


        final View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_jml_order, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final EditText edt_jml_order = (EditText) view.findViewById(R.id.edt_jml_order);
        edt_jml_order.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        edt_jml_order.setText("" + NumberFormat.getNumberInstance(Locale.US).format(jml_order));
        edt_jml_order.selectAll();
        // The OK handler falls back to 1, with a message, when the text does not parse. It also
        // falls back to 1 when the text is empty or exactly 0. invalidateOptionsMenu then makes
        // onPrepareOptionsMenu show the new value.
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        jml_order = 1;
                        try {
                            jml_order = Double.parseDouble(edt_jml_order.getText().toString());
                        } catch (Exception ex) {
                            jml_order = 1;
                            Toast.makeText(ActivityDetailMenuPOS.this, "Error when insert number of order. Please try again", Toast.LENGTH_LONG).show();
                        }
                        if ((edt_jml_order.getText().toString().equals(""))||(edt_jml_order.getText().toString().equals("0") )){
                            jml_order=1;
                        }
                        invalidateOptionsMenu();


                    }
                });

        alertDialogBuilder.setView(view);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }

    /**
     * Inflates the detail menu and turns on the up button. When VoucherBarang is not empty, the
     * minus, quantity and plus items are hidden, so the amount cannot be changed from this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater x = getMenuInflater();
        x.inflate(R.menu.detail_menu, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        MenuItem kurang = (MenuItem) menu.findItem(R.id.act_minus);
        MenuItem jmlnya = (MenuItem) menu.findItem(R.id.act_jml);
        MenuItem tambah = (MenuItem) menu.findItem(R.id.act_plus);
        if (!VoucherBarang.equals("")) {
            kurang.setVisible(false);
            jmlnya.setVisible(false);
            tambah.setVisible(false);
        }
        act_menu = menu;
        return true;
    }

    ArrayList<ModifierItems> pilih_modifier;

    /**
     * Reports whether any selection exists, free-text note entries included. RevisiJml uses it to
     * refuse negative quantities that carry modifiers.
     */
    boolean cekAdaTopping() {
        if (pilih_modifier.size() > 0) {
            return true;

        } else {
            return false;
        }

    }

    /**
     * These fields are filled in initOnCreate from the intent extras and the Kategori row. A
     * kodePaket of _ marks a line outside any package, and the queries and branches below test for
     * that value.
     */
    private boolean isIndividualOrder = false;
    String kodePaket = "";
    String kodeMenuPaket = "";
    String videoMenu = "";
    String imgMenu = "";
    String hexColor = "";
    String hargaDitampilan = "";
    String judulDitampilkan = "";
    double hargaSetelahDisc = 0, hargaSebelumDisc = 0;
    double rasio = 1;
    String VoucherBarang="";


    /**
     * Handles the up button, minus, plus, the quantity dialog and the order action, and returns
     * true in each case. The quantity branches change only jml_order and the display; the order
     * action is the one that leads to database writes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.act_minus:
                try {
                    jml_order = jml_order - 1;
                } catch (Exception ex) {
                    jml_order = 1;
                }

                // The minus step skips zero: from 1 it goes to 0 and is set to -1. The line then
                // carries a negative amount, which RevisiJml checks against the amount with simpan
                // 1.
                if (jml_order == 0) {
                    jml_order = -1;
                }
                invalidateOptionsMenu();

                try {
                    // Sends the name, the rounded quantity and the price times quantity to
                    // FungsiUmum.displayTextMKO. Non-digits are stripped from the price text
                    // first, so 15,000 at quantity 2 gives 30000 before separators are added.
                    String[] hasil = new String[]{FungsiUmum.formatCstDspNm(txt_judul.getText().toString()), FungsiUmum.formatCstDspHrg(" " + Math.round(jml_order), FungsiUmum.setSaparatorUang(Double.valueOf(txt_harga.getText().toString().replaceAll("\\D+","")) * jml_order) + " "), ""};

                    FungsiUmum fungsiUmum1 = new FungsiUmum(konteks);
                    fungsiUmum1.displayTextMKO(hasil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.act_plus:
                try {
                    jml_order = jml_order + 1;

                } catch (Exception ex) {
                    jml_order = 1;
                }
                // Plus skips zero the other way: from -1 it reaches 0 and is set to 1.
                if (jml_order == 0) {
                    jml_order = 1;
                }
                Log.e("tambah header", "++");
                invalidateOptionsMenu();

                try {
                    String[] hasil = new String[]{FungsiUmum.formatCstDspNm(txt_judul.getText().toString()), FungsiUmum.formatCstDspHrg(" " + Math.round(jml_order), FungsiUmum.setSaparatorUang(Double.valueOf(txt_harga.getText().toString().replaceAll("\\D+","")) * jml_order) + " "), ""};

                    FungsiUmum fungsiUmum1 = new FungsiUmum(konteks);
                    fungsiUmum1.displayTextMKO(hasil);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.act_jml:
                dialog_jml_order();
                break;
            case R.id.act_order:
                // A quantity lowered below jml_order_awal needs authorization. With
                // QtyMinusCekStatusCetak set, this applies only when getStatusCetak reports the
                // order as printed; without that setting, it always applies. An administrator goes
                // straight to RevisiJml and anyone else gets the login dialog. A quantity that is
                // not lower goes straight to RevisiJml.
                if (jml_order_awal>jml_order){
                    //semua ini untuk jika klik okeanya karena ada peng kurangan qty manual
                    if (Setting_variabel_OC.QtyMinusCekStatusCetak) {
                        if (getStatusCetak()) {
                            if (FungsiCek.checkJabatanAdministrator()) {
                                RevisiJml();
                            }else {
                                dialog_loginrevisi();
                            }
                        }else {
                            RevisiJml();
                        }

                    }else {
                        if (FungsiCek.checkJabatanAdministrator()) {
                            RevisiJml();
                        }else {
                            dialog_loginrevisi();
                        }
                    }
                }else {
                    //semua ini untuk jika klik okenya karena ada tambahan qty manual
                    RevisiJml();
                }

                break;
        }
        return true;
    }

    /**
     * The menu item at index 1 is taken as the quantity item, so this depends on the order of
     * items in the detail_menu resource. Its title shows jml_order in US format, such as 2.5 or
     * 1,000.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.getItem(1);
        item.setTitle("" + NumberFormat.getNumberInstance(Locale.US).format(jml_order));
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns the text before the first dot, so 3.00 gives 3. With no dot, indexOf gives -1 and
     * substring throws, so the result stays 0; null input also gives 0.
     */
    private static String removeDecimal(String jumlah) {
        String jml = "0";
        try {
            jml = jumlah.substring(0, jumlah.indexOf("."));
        } catch (Exception ex) {
            if (ex.getMessage() != null) {
                Log.e("remove decimal gagal", ex.getMessage());
            }
        }
        return jml;
    }

    /**
     * Converts using the horizontal physical density xdpi divided by the default of 160, so 10 dp
     * at an xdpi of 320 is 20 px. konteks must already be set, which initOnCreate does.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = konteks.getResources()
                .getDisplayMetrics();
        int px = Math.round(dp
                * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));

        return px;
    }

    /**
     * Android calls this instead of recreating the activity only for changes the activity declares
     * it handles. Portrait stacks the panels with shared height. Landscape places them side by
     * side with zero width and weight 1, so they share the width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("change", "change");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("change", "change potrait");
            ll_isi.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1.0f);
            rl_keterangan.setLayoutParams(lp);
            rl_gambar.setLayoutParams(lp);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("change", "change landscape");
            ll_isi.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f);
            rl_keterangan.setLayoutParams(lp);
            rl_gambar.setLayoutParams(lp);
        }
    }

    /**
     * Loads the modifiers and, for packages, the package detail off the UI thread, then shows
     * them. On failure it starts a reconnect whose result comes back to handler_status, which may
     * run the task again.
     */
    class GetModifier extends AsyncTask<String, String, String> {
        String pesan;
        int sukses = 0;
        ProgressDialog pd_modifier;
        String keterangan_paket;

        /**
         * Shows a non-cancelable progress dialog, marks the task as running through state_modifier
         * and resets the package text. The package lists are recreated only for package lines,
         * where doInBackground fills them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd_modifier = new ProgressDialog(konteks);
            pd_modifier.setMessage("Loading Modifier. Please wait...");
            pd_modifier.setIndeterminate(false);
            pd_modifier.setCancelable(false);
            pd_modifier.show();
            sukses = 0;
            state_modifier = true;
            keterangan_paket = "";
            if ((jenis == 3) || (!kodePaket.equals("_"))) {
                detailpaket = new ArrayList<>();
                detailpaketasli = new ArrayList<>();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            modifier = new ArrayList<ModifierItems>();
            try {

                if (jenis == 1) {
                    String kodeKat = Login_Activity.kodeKat;
                    String kodeMenu = ActivityDetailMenuPOS.this.kodeMenu;
                } else if (jenis == 2) {
                    String kodeKat = Login_Activity.kodeKat;
                    String kodeMenu = ActivityDetailMenuPOS.this.kodeMenu;
                } else {
                    String kodeKat = Login_Activity.kodeKat;
                    String kodeMenu = ActivityDetailMenuPOS.this.kodeMenu;
                }

                FungsiGetModifier fungsiGetModifier = new FungsiGetModifier(konteks);
                // The modifier list comes from FungsiGetModifier for this menu code, jenis and the
                // Kategori modifier group. sukses is set before the UI runnable below runs, so
                // exceptions inside that runnable are not caught by this try.
                modifier = fungsiGetModifier.GetModifier(kodeMenu, jenis, groupmodifer, dbHelp, false);

                sukses = 1;
                ((Activity) konteks).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //buat yang keterangan aja (misalnya pakai es)
                        String keterangan = edt_keterangan.getText().toString();

                        // The note is split on commas, and each piece is compared exactly with
                        // modifiers of kind Keterangan. A match becomes a selection at that
                        // modifier's index with quantity 1; a piece without a match becomes a
                        // free-text selection at position modifier.size(). Pieces are not trimmed,
                        // so in less ice, no salt the second piece keeps its leading space.
                        String pisah[] = keterangan.trim().split(",");
                        if (!keterangan.equals("")) {
                            for (int i = 0; i < pisah.length; i++) {
                                boolean cek = false;
                                String a = pisah[i];
                                for (int j = 0; j < modifier.size(); j++) {
                                    Log.e("isi banding", pisah[i] + ";" + modifier.get(j).getKeterangan() + "(" + modifier.get(j).getJenis() + ")");
                                    if (pisah[i].equals(modifier.get(j).getKeterangan())) {
                                        if (modifier.get(j).getJenis().equals("Keterangan")) {
                                            pilih_modifier.add(new ModifierItems(modifier.get(j).getKeterangan(), j, 1.0));
                                            cek = true;
                                            a = "";
                                            break;
                                        }

                                    }
                                }
                                if (cek == false) {
                                    pilih_modifier.add(new ModifierItems(a, modifier.size() , 1.0));
                                }

                            }

                        }
                        // For stock and non-stock lines, this scans child rows in
                        // ActivityPOS.items_pesanan with simpan 0, the matching parentstok (1 for
                        // jenis 1, 0 for jenis 2) and this noitem. Each is appended to the note as
                        // amount and name. Each is also selected against the first modifier of the
                        // same name whose kind is Stok (child jenis 1) or NonStok (child jenis 2),
                        // using the child's amount.
                        if ((jenis == 1) || (jenis == 2)) {
                            int parentstok = (jenis == 1) ? 1 : 0;
                            Log.e("pilih_modifier1", "" + pilih_modifier.size());
                            for (int i = 0; i < ActivityPOS.items_pesanan.size(); i++) {
                                if ((ActivityPOS.items_pesanan.get(i).getSimpan() == 0) && (ActivityPOS.items_pesanan.get(i).getparentstok() == parentstok) && (ActivityPOS.items_pesanan.get(i).getparentnoitem() == noitem)) {
                                    String jml=ActivityPOS.items_pesanan.get(i).getJumlah();
                                    // Only the part before the dot is kept, so an amount of 2.0
                                    // for Cheese appends 2 Cheese.
                                    int d=jml.indexOf(".");
                                    //untuk mengilangkan angka desimal 0
                                    if (d>=0){
                                        jml=jml.substring(0,d)+" ";
                                    }else {
                                        jml=jml+" ";
                                    }
                                    if (keterangan.equals("")) {
                                        keterangan =jml + ActivityPOS.items_pesanan.get(i).getMenu();
                                    } else {
                                        keterangan = keterangan +","+ jml + ActivityPOS.items_pesanan.get(i).getMenu();
                                    }

                                    //getjenis ngecek jenisnya stok atau nonstok
                                    String jenis_names = (ActivityPOS.items_pesanan.get(i).getJenis() == 1) ? "Stok" : (ActivityPOS.items_pesanan.get(i).getJenis() == 2) ? "NonStok" : "";
                                    for (int j = 0; j < modifier.size(); j++) {
                                        if (ActivityPOS.items_pesanan.get(i).getMenu().equals(modifier.get(j).getKeterangan())) {
                                            if (modifier.get(j).getJenis().equals(jenis_names)) {
                                                Log.i(TAG, "run: insertmodifieritems noitem "+modifier.get(j).getNoItem());
                                                pilih_modifier.add(new ModifierItems(modifier.get(j).getKeterangan(), j, Double.parseDouble(ActivityPOS.items_pesanan.get(i).getJumlah())));
                                                break;
                                            }
                                        }

                                    }


                                }

                            }
                        }

                        // The note field now holds the original note plus the child rows.
                        // setModifier then draws the modifier list into tl_modifier, with
                        // pilih_modifier marking the current choices.
                        edt_keterangan.setText(keterangan);
                        Log.e("pilih_modifier2", "" + pilih_modifier.size());


                        if (FungsiCek.cekModeResto()) {
                            FungsiUmum fungsiUmum = new FungsiUmum(konteks);
                            fungsiUmum.setModifier(modifier, inflater, tl_modifier, edt_keterangan, pilih_modifier, "list", ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN);

                        }else {
                            FungsiUmum fungsiUmum = new FungsiUmum(konteks);
                            fungsiUmum.setModifier(modifier, inflater, tl_modifier, edt_keterangan, pilih_modifier, "list", ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN);

                        }

                        Log.e("pilih_modifier3", "" + pilih_modifier.size());
                    }
                });

            } catch (Exception e) {
                sukses = 0;
            }
            // Runs for package lines and package members even when the modifier load above failed;
            // in that case, success here sets sukses back to 1.
            if ((jenis == 3) || (!kodePaket.equals("_"))) {
                try {
                    if (FungsiCek.cekModeResto()) {
                        detailpaketasli.addAll(dbHelp.getDetailPaket(konteks, kodePaket, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, true));
                    }else {
                        detailpaketasli.addAll(dbHelp.getDetailPaket(konteks, kodePaket, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, true));
                    }
                    // The package text lists the definition entries one per line as amount and
                    // name. onPostExecute shows it in place of the description.
                    for (int x = 0; x < detailpaketasli.size(); x++) {
                        keterangan_paket += detailpaketasli.get(x).getJumlah() + " " + detailpaketasli.get(x).getMenu() + "\n";
                    }
                    sukses = 1;

                    // Member rows are those with simpan 0 for this table and package code. Their
                    // Jenis is kept because RevisiJml filters its package update by it.
                    Cursor dbCursor = db.rawQuery("SELECT KodeMenu,Jumlah,noItem,Jenis,JmlPaket " +
                            "FROM Pesanan WHERE KodeMeja = ? and KodePaket = ? and simpan=0  ", new String[]{String.valueOf(kodeMeja), kodePaket});

                    while (dbCursor.moveToNext()) {
                        detailpaket.add(new ItemPesanan(dbCursor.getString(0),
                                dbCursor.getString(1), dbCursor.getInt(2),
                                dbCursor.getInt(3), dbCursor.getInt(4)));
                    }
                    // The loops below reorder detailpaket to follow detailpaketasli by menu code.
                    // For definitions A, B and rows B, A: i=0 finds A at j=1 and swaps, giving A,
                    // B; then i=1 finds B at j=1 and leaves it. RevisiJml relies on this alignment
                    // when it multiplies definition amounts.
                    Log.e("jml", detailpaketasli.size() + ";" + detailpaket.size());
                    //biar sama urutannya harus sama
                    for (int i = 0; i < detailpaketasli.size(); i++) {
                        for (int j = 0; j < detailpaket.size(); j++) {
                            if (detailpaketasli.get(i).getKode().equals(detailpaket.get(j).getKode())) {
                                if (i != j) {
                                    ItemPesanan temporary = detailpaket.get(i);
                                    detailpaket.set(i, detailpaket.get(j));
                                    detailpaket.set(j, temporary);
                                }
                            }
                        }
                    }

                    for (int i = 0; i < detailpaketasli.size(); i++) {
                        Log.e("nama makanan pesanan;asli", detailpaket.get(i).getMenu() + ";" + detailpaketasli.get(i).getMenu());
                    }
                } catch (Exception e) {
                    Log.e("Error getdetailpaket", e.getMessage());
                    sukses = 0;
                }
            }
            return null;
        }

        /**
         * On success the running flag is cleared and, for packages, the description is replaced by
         * the package list. On failure the flag stays true, so when Login_Activity.reconnecting2
         * reports OK through handler_status, the task runs again.
         */
        @Override
        protected void onPostExecute(String result) {
            pd_modifier.dismiss();
            if (sukses == 1) {
                state_modifier = false;
                if ((jenis == 3) || (!kodePaket.equals("_"))) {

                    txt_keterangan.setText(keterangan_paket);

                }
            } else {
                Toast.makeText(konteks, "Connection error. Reconnecting",
                        Toast.LENGTH_LONG).show();
                Login_Activity.reconnecting2(handler_status);
            }
        }

    }

    /**
     * Reads the status string from the message bundle. On OK it restarts GetModifier, but only
     * while state_modifier is still true, clearing it first; onPreExecute sets it again. On ERR it
     * only shows a message, and any other or missing status is ignored.
     */
    final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String hasil = msg.getData().getString("status");
            if (hasil != null) {
                if (hasil.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(konteks, "Reconnecting Success",
                            Toast.LENGTH_LONG).show();
                    if (state_modifier) {
                        Log.e("masuk", "modifier");
                        state_modifier = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new GetModifier().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new GetModifier().execute();
                        }
                    }
                } else if (hasil.equals("ERR")) {
                    Toast.makeText(konteks, "Reconnecting Failed",
                            Toast.LENGTH_LONG).show();
                }

            }
        }
    };

    /**
     * Asks for a user name and password before RevisiJml runs. Pressing Go on the keyboard and
     * pressing OK run the same check through FungsiCekStaff. A result of 1 with role
     * ADMINISTRATOR, ADMIN or SUPERVISOR proceeds; 1 with another role is refused; 0 means wrong
     * credentials; any other result gets the role message.
     */
    private void dialog_loginrevisi() {

        final View view = LayoutInflater.from(ctx).inflate(
                R.layout.dialog_login, null);
        AlertDialog ad = new AlertDialog.Builder(ctx).create();
        final EditText edt_uname = (EditText) view.findViewById(R.id.edt_username);
        final EditText edt_pass = (EditText) view.findViewById(R.id.edt_password);
        // This local txt_judul is the dialog's title view, not the static field of the same name
        // used elsewhere in this class.
        TextView txt_judul = (TextView) view.findViewById(R.id.txt_nomeja);

        edt_uname.setFocusableInTouchMode(true);
        edt_uname.requestFocus();
        txt_judul.setText("Authorization");
        edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_NEXT) {
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                }
                return false;
            }
        });
        edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // Returning false lets the default editor action handling continue after this
                // check.
                if (id == EditorInfo.IME_ACTION_GO) {
                    FungsiCekStaff fungsiCekStaff = new FungsiCekStaff(ctx);
                    int cek =fungsiCekStaff.cekStaffAdministratorAdminDanSupervisor(edt_uname.getText().toString(),edt_pass.getText().toString());

                    if (cek==1){
                        if (!fungsiCekStaff.getJabatan().equals("ADMINISTRATOR")&& !fungsiCekStaff.getJabatan().equals("ADMIN")&& !fungsiCekStaff.getJabatan().equals("SUPERVISOR")){
                            Toast.makeText(ctx, "Administrator authorization only", Toast.LENGTH_SHORT).show();
                        }else {
                            RevisiJml();

                        }
                    }else {
                        Toast.makeText(ctx, cek==0?"Wrong username or password":"Administrator, Admin or Supervisor authorization only",
                                Toast.LENGTH_LONG).show();
                    }



                }
                return false;
            }
        });


        RelativeLayout bt_show_pass = (RelativeLayout) view.findViewById(R.id.bt_show_pass);
        final ImageView iceye = (ImageView) view.findViewById(R.id.iceye);
        final ImageView iceyeslash = (ImageView) view.findViewById(R.id.iceyeslash);

        edt_pass.setTransformationMethod(new PasswordTransformationMethod());

        // The icons track the state: when the slashed eye is showing, the password is in clear
        // text, so a click hides it again and swaps the icons. Otherwise the click removes the
        // transformation to show the text.
        bt_show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((iceye.getVisibility() == View.GONE) && (iceyeslash.getVisibility() == View.VISIBLE)) {
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    iceyeslash.setVisibility(View.GONE);
                    iceye.setVisibility(View.VISIBLE);

                } else {
                    edt_pass.setTransformationMethod(null);
                    iceyeslash.setVisibility(View.VISIBLE);
                    iceye.setVisibility(View.GONE);
                }

            }
        });
        // An AlertDialog button closes the dialog after its handler runs, so after a refused check
        // the order action has to be started again.
        ad.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                FungsiCekStaff fungsiCekStaff = new FungsiCekStaff(ctx);
                int cek =fungsiCekStaff.cekStaffAdministratorAdminDanSupervisor(edt_uname.getText().toString(),edt_pass.getText().toString());

                if (cek==1){
                    if (!fungsiCekStaff.getJabatan().equals("ADMINISTRATOR")&& !fungsiCekStaff.getJabatan().equals("ADMIN")&& !fungsiCekStaff.getJabatan().equals("SUPERVISOR")){
                        Toast.makeText(ctx, "Administrator authorization only", Toast.LENGTH_SHORT).show();
                    }else {
                        RevisiJml();

                    }
                }else {
                    Toast.makeText(ctx, cek==0?"Wrong username or password":"Administrator, Admin or Supervisor authorization only",
                            Toast.LENGTH_LONG).show();
                }




            }
        });


        ad.setView(view);

        ad.show();
    }
    /**
     * Writes the edited line back. It first validates a negative quantity, then syncs the child
     * modifier rows by update, insert and delete, rescales package members, and finally either
     * merges this line into an identical one or updates it in place. The statements run one by one
     * without a transaction, so a failure part way leaves the earlier ones applied.
     */
    private void RevisiJml() {
        Log.i(TAG, "RevisiJml: ternyatapakeini");
        try {
            boolean kesimpanscancek = true;
            // A negative quantity is allowed only for lines outside packages with no selections,
            // and only if rows with simpan 1 for this table, menu and jenis cover it. Saved 3 with
            // -2 leaves 1 and passes; saved 3 with -4 gives -1 and is refused.
            if (jml_order < 0) {
                if ((jenis != 3) && (kodePaket.equals("_"))) {
                    if (cekAdaTopping()) {
                        Toast.makeText(konteks, "Minus amount should not use modifier", Toast.LENGTH_LONG).show();
                        kesimpanscancek = false;
                    } else {
                        Cursor csr=db.rawQuery("SELECT sum(Jumlah) FROM Pesanan WHERE KodeMeja = ? and KodeMenu = ? and simpan=1 and jenis=" + jenis, new String[]{String.valueOf(kodeMeja), kodeMenu.trim()});

                        double jmlsebelum = 0;
                        while (csr.moveToNext()) {
                            jmlsebelum = csr.getDouble(0);
                        }
                        csr.close();

                        if ((jmlsebelum + jml_order) < 0) {
                            Toast.makeText(konteks, "The minus amount should not exceed the amount of goods that have been ordered", Toast.LENGTH_LONG).show();
                            kesimpanscancek = false;
                        } else {
                            kesimpanscancek = true;
                        }
                    }
                } else {
                    Toast.makeText(konteks, "Package amount should not be minus", Toast.LENGTH_LONG).show();
                    kesimpanscancek = false;
                }
            }

            if (kesimpanscancek) {
                Log.i("Simpan", "Simpan");
                String query_update_modifier = "";

                // parentstok becomes 1 for jenis 1 and stays 0 otherwise; new child rows store it
                // as ParentStok.
                int item = ActivityPOS.noitempesanan;
                int parentstok = 0;

                if (jenis == 1) {
                    parentstok = 1;
                }
                if (jenis == 2) {
                    parentstok = 0;
                }

                //get modifier dari database
                modifier_pembanding = new ArrayList<>();

                // Existing child rows are looked up with the noitem extra as ParentNoItem, with no
                // simpan or table filter. Their codes and amounts decide below whether a selection
                // is updated or inserted.
                dbCursor = db.rawQuery("SELECT KodeMenu,Jenis,Jumlah,NoItem FROM pesanan WHERE ParentNoItem = '" + getIntent().getStringExtra("noitem") + "'", null);
                Log.e("query", "SELECT KodeMenu,Jenis,Jumlah FROM pesanan WHERE ParentNoItem = '" + getIntent().getStringExtra("noitem") + "'");
                while (dbCursor.moveToNext()) {
                    modifier_pembanding.add(new ModifierItems(dbCursor.getString(0), dbCursor.getString(1), dbCursor.getDouble(2),dbCursor.getInt(3)));
                }


                String modifierKeterangan = "", query_update = "";

                // Selections of kind Stok or NonStok become child rows in pesanan. Any other kind
                // adds its text to modifierKeterangan, which becomes the line's note.
                for (int i = 0; i < pilih_modifier.size(); i++) {
                    if ((modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("Stok")) || (modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("NonStok"))) {
                        //totalharga dari table modifier
                        double modifier_harga=modifier.get(pilih_modifier.get(i).getPos()).getHarga();
                        FungsiUmum fuu = new FungsiUmum(konteks);
                        if (modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("Stok")) {
                            Log.e("coba", "stok");

                            // jml_lama is the amount of the first stored child with the same menu
                            // code, or 0 if there is none. A stored amount of 0 or less is treated
                            // as no row, so the selection is inserted.
                            double jml_lama = 0;
                            for (int j = 0; j < modifier_pembanding.size(); j++) {

                                if (modifier.get(pilih_modifier.get(i).getPos()).getKode().equals(modifier_pembanding.get(j).getKode())) {
                                    //buat perbandingan apakah ada
                                    jml_lama = modifier_pembanding.get(j).getJumlah();
                                    Log.e("ada " + jml_lama, modifier_pembanding.get(j).getKode());
                                    break;
                                }
                            }

                            // cariDiskon works out the modifier's base price and discounts from
                            // Login_Activity.itemdiskon and the tax settings. The getters below
                            // read those results from the same FungsiUmum instance, so they must
                            // follow this call.
                            if (FungsiCek.cekModeResto()) {
                                fuu.cariDiskon(modifier.get(pilih_modifier.get(i).getPos()).getKode(), modifier_harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);

                            }else {
                                fuu.cariDiskon(modifier.get(pilih_modifier.get(i).getPos()).getKode(), modifier_harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);

                            }
                            double harga_asli = fuu.getHargaAsli();
                            double disc1 = fuu.getDisc();
                            double disc2 = fuu.getDisc2();
                            double disc3 = fuu.getDisc3();
                            double disc4 = fuu.getDisc4();
                            double discvaluepost = fuu.getDiscValue();

                            Log.i(TAG, "RevisiJml: cobagetnoitem "+getIntent().getStringExtra("noitem"));
                            // Both branches do the same thing: an existing child row gets the new
                            // amount at once through db.execSQL, whatever query_update held
                            // before.
                            if (query_update.equals("")) {
                                if (jml_lama > 0) {
                                    query_update = "UPDATE pesanan SET Jumlah='" + pilih_modifier.get(i).getJumlah() + "' where KodeMenu='" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "' and ParentNoitem = '" + getIntent().getStringExtra("noitem") + "'";
                                    Log.e("modifieredit ", query_update);
                                    db.execSQL(query_update);
                                }
                            }else {
                                if (jml_lama > 0) {
                                    query_update = "UPDATE pesanan SET Jumlah='" + pilih_modifier.get(i).getJumlah() + "' where KodeMenu='" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "' and ParentNoitem = '" + getIntent().getStringExtra("noitem") + "'";
                                    Log.e("modifieredit ", query_update);
                                    db.execSQL(query_update);
                                }
                            }
                            // New children are collected into one multi-row INSERT. The first
                            // selection opens it with the column list and later ones append
                            // further value tuples, so the string runs once near the end. Each row
                            // gets status BELI, simpan 0, jenis 1, package code _, JmlPaket 1,
                            // ParentStok parentstok, the noitem extra as ParentNoitem and a local
                            // timestamp with fractional seconds.
                            if (query_update_modifier.equals("")) {
                                if (jml_lama > 0) {

                                } else {
                                    query_update_modifier += "INSERT INTO pesanan (KodeMenu,kodeMeja,Jumlah,harga," +
                                            "status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost,jenis,disc4," +
                                            "KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,point,ParentStok,ParentNoitem,Kategori,Satuan) VALUES " +
                                            " ('" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "'," +
                                            "'" + sqlString(kodeMeja) + "'," +
                                            "'" + pilih_modifier.get(i).getJumlah() + "'," +
                                            "'" + harga_asli + "'," +
                                            "'BELI'," +
                                            "0," +
                                            "'" + "" + "'," +
                                            "'" + ActivityPOS.noitempesanan + "'," +
                                            disc1 + "," +
                                            disc2 + "," +
                                            disc3 + "," +
                                            discvaluepost + "," +
                                            "1," +
                                            "" + disc4 + "," +
                                            "'_'," +
                                            "''," +
                                            "1," +
                                            "0," +
                                            "strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')," +
                                            "'" + modifier.get(pilih_modifier.get(i).getPos()).getGudang()
                                            + "','" + modifier.get(pilih_modifier.get(i).getPos()).getKeterangan().replaceAll("'","''")
                                            + "'," + modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN()
                                            + ",'" + modifier.get(pilih_modifier.get(i).getPos()).getNoPerkiraan()
                                            + "','" + modifier.get(pilih_modifier.get(i).getPos()).getPict()
                                            + "'," + modifier.get(pilih_modifier.get(i).getPos()).getPictColor()
                                            + ",0,'" + parentstok + "','" + getIntent().getStringExtra("noitem")
                                            + "'," + "'" + sqlString(getIntent().getStringExtra("kategori")) + "',"
                                            + "'" + modifier.get(pilih_modifier.get(i).getPos()).getSatuan() + "')";
                                }

                            }else {
                                if (jml_lama > 0) {

                                } else {
                                    query_update_modifier += ", ('" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "'," +
                                            "'" + sqlString(kodeMeja) + "'," +
                                            "'" + pilih_modifier.get(i).getJumlah() + "'," +
                                            "'" + harga_asli + "'," +
                                            "'BELI'," +
                                            "0," +
                                            "'" + "" + "'," +
                                            "'" + ActivityPOS.noitempesanan + "'," +
                                            disc1 + "," +
                                            disc2 + "," +
                                            disc3 + "," +
                                            discvaluepost + "," +
                                            "1," +
                                            "" + disc4 + "," +
                                            "'_'," +
                                            "''," +
                                            "1," +
                                            "0," +
                                            "strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')," +
                                            "'" + modifier.get(pilih_modifier.get(i).getPos()).getGudang() + "'," +
                                            "'" + modifier.get(pilih_modifier.get(i).getPos()).getKeterangan().replaceAll("'","''")
                                            + "'," + modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN()
                                            + ",'" + modifier.get(pilih_modifier.get(i).getPos()).getNoPerkiraan()
                                            + "','" + modifier.get(pilih_modifier.get(i).getPos()).getPict()
                                            + "'," + modifier.get(pilih_modifier.get(i).getPos()).getPictColor()
                                            + ",0,'" + parentstok + "','" + getIntent().getStringExtra("noitem")
                                            + "'," + "'" + sqlString(getIntent().getStringExtra("kategori")) + "',"
                                            + "'" + modifier.get(pilih_modifier.get(i).getPos()).getSatuan() + "')";
                                }

                            }
                            Log.e("ada", query_update_modifier);
                            // The shared counter ActivityPOS.noitempesanan advances once per Stok
                            // selection, whether its row was inserted or updated.
                            ActivityPOS.noitempesanan += 1;

                        } else if (modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("NonStok")) {

                            // For a non-stock parent (parentstok 0), the counter advances both
                            // before and after the row. Starting at 10, the row gets noItem 11 and
                            // the counter ends at 12. For a stock parent the row gets 10 and the
                            // counter ends at 11.
                            if (parentstok == 0) {
                                ActivityPOS.noitempesanan += 1;
                            }
                            if (FungsiCek.cekModeResto()) {
                                fuu.cariDiskon(modifier.get(pilih_modifier.get(i).getPos()).getKode(), modifier_harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);
                            }else {
                                fuu.cariDiskon(modifier.get(pilih_modifier.get(i).getPos()).getKode(), modifier_harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);

                            }
                            double harga_asli = fuu.getHargaAsli();
                            double disc1 = fuu.getDisc();
                            double jml_lama = 0;
                            for (int j = 0; j < modifier_pembanding.size(); j++) {

                                if (modifier.get(pilih_modifier.get(i).getPos()).getKode().equals(modifier_pembanding.get(j).getKode())) {
                                    jml_lama = modifier_pembanding.get(j).getJumlah();
                                    break;
                                }
                            }
                            if (query_update.equals("")) {
                                if (jml_lama > 0) {
                                    // The update is limited to rows under this parent's noitem.
                                    query_update = "UPDATE pesanan SET Jumlah='" + pilih_modifier.get(i).getJumlah() + "' where KodeMenu='" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "' and ParentNoitem = '" + getIntent().getStringExtra("noitem") + "'";
                                    Log.e("modifieredit ", query_update);
                                    db.execSQL(query_update);
                                }
                            }else {
                                if (jml_lama > 0) {
                                    query_update = "UPDATE pesanan SET Jumlah='" + pilih_modifier.get(i).getJumlah() + "' where KodeMenu='" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "' and ParentNoitem = '" + getIntent().getStringExtra("noitem") + "'";
                                    Log.e("modifieredit ", query_update);
                                    db.execSQL(query_update);
                                }
                            }
                            // As in the stock branch, entries that already have a child row are
                            // only updated.
                            if (query_update_modifier.equals("")) {
                                if (jml_lama > 0) {

                                } else {
                                    // NonStok rows differ from Stok rows: disc2, disc3, disc4 and
                                    // discvaluepost are written as 0, jenis as 2 and BrgPPN as 1.
                                    // Only disc1 comes from cariDiskon.
                                    query_update_modifier += "INSERT INTO pesanan (KodeMenu,kodeMeja,Jumlah,harga," +
                                            "status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost,jenis,disc4," +
                                            "KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,point,ParentStok,ParentNoitem,Kategori,Satuan) VALUES " +
                                            " ('" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "'," +
                                            "'" + sqlString(kodeMeja) + "'," +
                                            "'" + pilih_modifier.get(i).getJumlah() + "'," +
                                            "'" + harga_asli + "'," +
                                            "'BELI'," +
                                            "0," +
                                            "'" + "" + "'," +
                                            "'" + ActivityPOS.noitempesanan + "'," +
                                            disc1 + "," +
                                            0 + "," +
                                            0 + "," +
                                            0 + "," +
                                            2 + "," +
                                            "" + 0 + "," +
                                            "'_'," +
                                            "''," +
                                            "1," +
                                            "0," +
                                            "strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')," +
                                            "'" + modifier.get(pilih_modifier.get(i).getPos()).getGudang() + "'," +
                                            "'" + modifier.get(pilih_modifier.get(i).getPos()).getKeterangan().replaceAll("'","''")
                                            + "'," + 1 + ",'" + modifier.get(pilih_modifier.get(i).getPos()).getNoPerkiraan()
                                            + "','" + modifier.get(pilih_modifier.get(i).getPos()).getPict()
                                            + "'," + modifier.get(pilih_modifier.get(i).getPos()).getPictColor()
                                            + ",0,'" + parentstok + "','" + getIntent().getStringExtra("noitem")
                                            + "'," + "'" + sqlString(getIntent().getStringExtra("kategori")) + "',"
                                            + "'" + modifier.get(pilih_modifier.get(i).getPos()).getSatuan() + "')";
                                }

                            }else {
                                if (jml_lama > 0) {

                                } else {
                                    query_update_modifier += ", ('" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "'," +
                                            "'" + sqlString(kodeMeja) + "'," +
                                            "'" + pilih_modifier.get(i).getJumlah() + "'," +
                                            "'" + harga_asli + "'," +
                                            "'BELI'," +
                                            "0," +
                                            "'" + "" + "'," +
                                            "'" + ActivityPOS.noitempesanan + "'," +
                                            disc1 + "," +
                                            0 + "," +
                                            0 + "," +
                                            0 + "," +
                                            2 + "," +
                                            "" + 0 + "," +
                                            "'_'," +
                                            "''," +
                                            "1," +
                                            "0," +
                                            "strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')," +
                                            "'" + modifier.get(pilih_modifier.get(i).getPos()).getGudang() + "'," +
                                            "'" + modifier.get(pilih_modifier.get(i).getPos()).getKeterangan().replaceAll("'","''")
                                            + "'," + 1 + ",'" + modifier.get(pilih_modifier.get(i).getPos()).getNoPerkiraan()
                                            + "','" + modifier.get(pilih_modifier.get(i).getPos()).getPict()
                                            + "'," + modifier.get(pilih_modifier.get(i).getPos()).getPictColor()
                                            + ",0,'" + parentstok + "','" + getIntent().getStringExtra("noitem")
                                            + "'," + "'" + sqlString(getIntent().getStringExtra("kategori")) + "',"
                                            + "'" + modifier.get(pilih_modifier.get(i).getPos()).getSatuan() + "')";
                                }

                            }

                            ActivityPOS.noitempesanan += 1;
                        }
                    } else {
                        // modifiers of other kinds only go into the note text
                        Log.e("size modifier", "" + modifier.size());
                        // Note entries are joined with commas in selection order, so the chosen
                        // notes less ice and no salt become less ice,no salt.
                        if (modifierKeterangan.equals("")) {
                            modifierKeterangan = modifierKeterangan + modifier.get(pilih_modifier.get(i).getPos()).getKeterangan();
                        } else {
                            modifierKeterangan = modifierKeterangan + "," + modifier.get(pilih_modifier.get(i).getPos()).getKeterangan();
                        }
                    }

                }


                // Each package member's Jumlah becomes jml_order times its defined amount, and its
                // JmlPaket becomes jml_order; a package ordered 3 times with a member defined as 2
                // gets 6. Index i pairs each stored row with its definition, which is why
                // GetModifier aligned the lists.
                if ((jenis == 3) || (!kodePaket.equals("_"))) {

                    for (int i = 0; i < detailpaket.size(); i++) {
                        db2.execSQL("UPDATE Pesanan SET Jumlah ='" + (jml_order * Double.parseDouble(detailpaketasli.get(i).getJumlah())) + "', JmlPaket = '" + String.valueOf(jml_order) + "' WHERE KodeMenu = ? and KodeMeja=? and simpan=0 and KodePaket=? and jenis=" + detailpaket.get(i).getJenis(), new Object[]{String.valueOf(detailpaket.get(i).getKode()), String.valueOf(kodeMeja), kodePaket});
                    }

                }

                // parentstok_ is 1 for jenis 1, 2 for jenis 2 and 0 otherwise, and is used to
                // filter the delete below.
                int parentstok_ = 0;
                if (jenis == 1) {
                    parentstok_ = 1;
                } else if (jenis == 2) {
                    parentstok_ = 2;
                }
                // A stored child whose menu code no longer appears among the Stok or NonStok
                // selections is deleted. The delete is limited to rows with simpan 0 for this
                // table, this parent noitem and parentstok_.
                for (int i = 0; i < modifier_pembanding.size(); i++) {
                    boolean cek_kesimpanan_item = false;
                    for (int j = 0; j < pilih_modifier.size(); j++) {
                        if (modifier.get(pilih_modifier.get(j).getPos()).getKode().equals(modifier_pembanding.get(i).getKode())) {
                            if ((modifier.get(pilih_modifier.get(j).getPos()).getJenis().equals("Stok")) || (modifier.get(pilih_modifier.get(j).getPos()).getJenis().equals("NonStok"))) {
                                cek_kesimpanan_item = true;
                                break;
                            }
                        }
                    }
                    if (cek_kesimpanan_item == false) {
                        db.execSQL("DELETE from pesanan where noitem='"+modifier_pembanding.get(i).getNoItem()+"' and jenis='" + modifier_pembanding.get(i).getJenis() + "' and kodemeja=? and simpan=0 and parentnoitem='" + getIntent().getStringExtra("noitem") + "' and parentstok=" + parentstok_, new Object[]{String.valueOf(kodeMeja)});

                    }

                }


                // Looks for another row with simpan 0 that matches this line's table, menu, new
                // note, package code, voucher and jenis, has a different noitem, and has the same
                // sign of amount. So a positive edit is not merged into a negative line, or the
                // reverse.
                dbCursor = db.rawQuery("SELECT * FROM Pesanan WHERE KodeMeja = ? and KodeMenu = ? and Keterangan=? and simpan=0 and KodePaket=? AND noitem!='" + noitem + "' and VoucherBarang = ? and jenis=" + jenis + " and "+  ((jml_order < 0) ? " Jumlah<0 " : " Jumlah>0 ")  , new String[]{String.valueOf(kodeMeja), kodeMenu.trim(), edt_keterangan.getText().toString().trim(), kodePaket, VoucherBarang});
                int jumlahpesanan = dbCursor.getCount();
                //ini buat ngecek apa yang lagi di edit di pesanan udah ada yg sama
                int noitem_pesanan = 0;
                double jumlah_pesanan = 0;
                // The first candidate with no child rows having simpan 0 is taken as the merge
                // target; candidates with children are passed over.
                while (dbCursor.moveToNext()) {
                    Log.e("noitem", "'" + dbCursor.getInt(7) + "'");
                    Cursor csr_noitem = db.rawQuery("SELECT Noitem from pesanan where parentnoitem ='" + dbCursor.getInt(7) + "' and simpan=0", null);
                    Log.e("csr_noitem.getCount()", "'" + csr_noitem.getCount() + "'");
                    if ((csr_noitem.getCount() == 0)) {//untuk mengecekan apa yang di cari adalah menu, atau paket
                        noitem_pesanan = dbCursor.getInt(7);
                        jumlah_pesanan = dbCursor.getDouble(2);
                        break;
                    }
                    csr_noitem.close();
                }


                String notif = "";
                double jumlah_fix=0;

                // Merging needs a candidate, no new child rows pending in query_update_modifier, a
                // target without children, and a menu not flagged for individual ordering. For
                // jenis 2, the maximum order and remaining capacity are also checked against
                // jml_order.
                if ((jumlahpesanan > 0) && (query_update_modifier.equals("")) && (noitem_pesanan > 0) && (!isIndividualOrder)) {
                    Log.e("1jumlahpesanan>0", "" + jumlahpesanan);
                    double jml_max = 0;
                    boolean cek_jml_max = true, item_max = true;
                    if (jenis == 2) {
                        jml_max = dbHelp.getMaksimumOrder(kodeMenu, jenis);
                        cek_jml_max = dbHelp.isJumlahKurangMaksimumOrder(kodeMeja, kodeMenu, jenis, jml_order);
                        item_max = dbHelp.isMasihAdaSisaKapasitas(kodeMeja, kodeMenu, jenis, jml_order);
                    }
                    if (cek_jml_max & item_max) {

                        FungsiUmum fuu = new FungsiUmum(konteks);
                        if (FungsiCek.cekModeResto()) {
                            // Pricing uses the combined amount, so a target of 2 plus this line's
                            // 3 is priced at 5. getUpdate_query_grosir then supplies the extra SET
                            // columns from that result.
                            fuu.cariPriceByQtyResto(kodeMenu.trim(), jml_order + jumlah_pesanan, rasio, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN, jumlah_pesanan, 1,jenis,db,1);

                        }else {
                            fuu.cariPriceByQtyResto(kodeMenu.trim(), jml_order + jumlah_pesanan, rasio, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN, jumlah_pesanan, 1,jenis,db,1);

                        }

                        query_update_modifier = "UPDATE Pesanan SET " + (kodePaket.equals("_") ? "jumlah = " + String.valueOf(jml_order + jumlah_pesanan) + " " + fuu.getUpdate_query_grosir() : "") + " WHERE noitem='" + noitem_pesanan + "' and KodeMenu = '" + sqlString(kodeMenu.trim()) + "' and KodeMeja='" + sqlString(kodeMeja) + "' and simpan=0  and Keterangan='" + edt_keterangan.getText().toString().trim().replaceAll("'","''") + "' and KodePaket='" + sqlString(kodePaket) + "' and jenis=" + jenis;

                        // The target row takes the summed amount, and then this line's own row is
                        // deleted, so the edited line is absorbed into the target.
                        db2.execSQL(query_update_modifier);
                        query_update_modifier = "";
                        db2.execSQL("DELETE FROM Pesanan WHERE KodeMenu = ? and KodeMeja=? and simpan=0 and NoItem=" + getIntent().getStringExtra("noitem") + " and KodePaket=? and jenis=" + jenis, new Object[]{kodeMenu.trim(), String.valueOf(kodeMeja), kodePaket});

                    } else {
                        //balikin lg to perayaan awal
                        query_update_modifier = "";
                        if (!cek_jml_max) {
                            notif = "Maximum order only " + jml_max;
                        } else {
                            notif = "The number of orders by this category has reached the limit";
                        }

                    }
                    // jumlah_fix holds the combined amount that is later passed to
                    // ActivityPOS.reloadTampilanJumlah.
                    jumlah_fix = jml_order + jumlah_pesanan;
                } else {
                    // Otherwise the line is updated in place. Its stored amount and rasio are read
                    // first, and for jenis 2 the limits are checked against the change only, so
                    // raising 2 to 5 checks 3 more.
                    Log.e("2jumlahpesanan>0", "" + jumlahpesanan);
                    double jml_max = 0, jml_ori = jumlah_pesanan;
                    boolean cek_jml_max = true, item_max = true;
                    dbCursor = db.rawQuery("SELECT jumlah, rasio FROM Pesanan WHERE KodeMeja = ? and KodeMenu = ?  and simpan=0 and KodePaket=? AND noitem='" + noitem + "' and jenis=" + jenis, new String[]{String.valueOf(kodeMeja), kodeMenu.trim(), kodePaket});
                    double rasio_qtymanual=1;
                    while (dbCursor.moveToNext()) {
                        jml_ori = dbCursor.getDouble(0);
                        rasio_qtymanual=dbCursor.getDouble(1);
                    }//nyari jumlah di pesanan berdasarkan noitem

                    if (jenis == 2) {
                        jml_max = dbHelp.getMaksimumOrder(kodeMenu, jenis);
                        cek_jml_max = dbHelp.isJumlahKurangMaksimumOrder(kodeMeja, kodeMenu, jenis, jml_order - jml_ori);
                        item_max = dbHelp.isMasihAdaSisaKapasitas(kodeMeja, kodeMenu, jenis, jml_order - jml_ori);
                    }
                    if (item_max & cek_jml_max) {
                        FungsiUmum fuu = new FungsiUmum(konteks);
                        dbCursor.close();

                        // The UPDATE below sets the note from modifierKeterangan and, outside
                        // packages, the new amount with the tier price columns. Its WHERE uses the
                        // note from the intent, which is the value still stored before this
                        // change. For package members it matches on kodeMenuPaket.
                        if (FungsiCek.cekModeResto()) {
                            fuu.cariPriceByQtyResto(kodeMenu.trim(), jml_order, rasio, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN, jml_ori, rasio_qtymanual,jenis,db,1);

                        }else {
                            fuu.cariPriceByQtyResto(kodeMenu.trim(), jml_order, rasio, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN, jml_ori, rasio_qtymanual,jenis,db,1);

                        }

                        //kodePaket = paket/menu
                        db2.execSQL("UPDATE Pesanan SET " +
                                "Keterangan='"+modifierKeterangan.replaceAll("'","''")+"' "+
                                (kodePaket.equals("_")?",jumlah = '" +
                                        String.valueOf(jml_order) + "'  " +
                                        fuu.getUpdate_query_grosir() : "")+
                                " WHERE noitem=" +
                                getIntent().getStringExtra("noitem") +
                                " and KodeMenu = '"+
                                sqlString(kodePaket.equals("_")?kodeMenu:kodeMenuPaket)+
                                "' and KodeMeja='" +
                                sqlString(kodeMeja) +
                                "' and simpan=0  and keterangan = '" +
                                String.valueOf(keterangan).replaceAll("'", "''") +
                                "' and KodePaket='" +
                                sqlString(kodePaket) + "'");
                        Log.e("query update", "UPDATE Pesanan SET Keterangan='"+modifierKeterangan.replaceAll("'","''")+"' " + (kodePaket.equals("_") ?
                                ",jumlah = '" + String.valueOf(jml_order) + "'  " +
                                        fuu.getUpdate_query_grosir() : "") + " WHERE noitem=" + getIntent().getStringExtra("noitem") + " and KodeMenu = '" + (kodePaket.equals("_") ? kodeMenu : kodeMenuPaket) + "' and KodeMeja='" + kodeMeja + "' and simpan=0  and keterangan = '" + String.valueOf(keterangan).replaceAll("'", "''") + "' and KodePaket='" + kodePaket + "' and jenis=" + jenis);

                        // Pending new child rows are inserted after the parent row has been
                        // updated.
                        if (!query_update_modifier.equals("")) {
                            db.execSQL(query_update_modifier);
                        }

                    } else {

                        //balikin lg to perayaan awal
                        query_update_modifier = "";
                        // When a limit blocks the change, pending child inserts are dropped and
                        // notif names the failed check. Child row updates and deletes made earlier
                        // in this method have already run.
                        if (!cek_jml_max) {
                            notif = "Maximum order only " + jml_max;
                        } else {
                            notif = "The number of orders by this category has reached the limit";
                        }

                    }
                    jumlah_fix=jml_order;
                }

                // An empty notif means success. The customer display shows the change, ActivityPOS
                // reloads the amount shown for this menu and rebuilds its order list and adapters
                // through its static members, and the activity closes. Otherwise a warning is
                // shown and the screen stays open.
                if (notif.equals("")) {

                    ActivityPOS activityPOS = (ActivityPOS) ActivityPOS.ctx;
                    String hasil[] = new String[]{"Change - " + FungsiUmum.formatCstDspNm(txt_judul.getText().toString()), FungsiUmum.formatCstDspHrg(" " + jml_order, FungsiUmum.setSaparatorUang(Double.valueOf(txt_harga.getText().toString().replaceAll("\\D+","")) * jml_order) + " "), ""};


                    try {
                        FungsiUmum fungsiUmum = new FungsiUmum(konteks);
                        fungsiUmum.displayTextMKO(hasil);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activityPOS.reloadTampilanJumlah(kodeMenu, jenis, kodeKategori, jumlah_fix);
                    Log.e("panggil carimenu", "sudah");
                    Log.e("panggil generateData", "sebelum");

                    ActivityPOS.generateData(1);
                    Log.e("panggil generateData", "sudah");
                    ActivityPOS.pesanAdapter.notifyDataSetChanged();
                    ActivityPOS.adapter_sp_listmenu
                            .notifyDataChanged();
                    finish();
                } else {

                    FungsiDialog.pesan_peringatan(notif, false, "WARNING", konteks);


                }

            }
        } catch (Exception ex) {
            // Any exception in the save path is only logged; the activity stays open and no
            // message is shown.
            Log.e("q insert", ex.toString());
        }
    }

    /**
     * untuk melihat print, result  apabila true berarti sudah dicetak, dan apabila false berarti belum dicetak
     */
    private boolean getStatusCetak() {
        // Runs the query through SQLEksekPembayaran with ActivityPOS.ctx and returns true when any
        // MasterSO row for kodeNota has a StatusCetak above 0. If the query fails the result stays
        // false, so the order action treats the order as not printed.
        boolean result = false;
        try {
            String query = " SELECT StatusCetak FROM MasterSO where Kodenota='" + sqlString(kodeNota) + "' ";
            ResultSet rs = new SQLEksekPembayaran(ActivityPOS.ctx).EksekQuery(query, 0);
            while (rs.next()) {
                if (rs.getInt(1) > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
