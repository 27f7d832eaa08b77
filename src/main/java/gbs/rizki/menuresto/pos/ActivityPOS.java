/*
 * The order is kept in the SQLite pesanan table for the whole session. initOnCreate copies the
 * intent extras into static fields and wires the views; LoadData reads the tax settings and saved
 * lines in the background, then builds the menu (getAllMenu) and the order (generateData). Each
 * menu tap writes pesanan through tambahMenu and redraws both through notifyAllData, and
 * generateData recomputes the totals with muatPesanan and mirrors the order to the second display.
 * SimpanPesanan sends the unsaved rows and the queued updates, and marks rows simpan=1 and prints
 * tickets only after the transaction succeeds. Each initOnCreate overwrites and resets the static
 * fields, so they describe the latest POS screen opened.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.AdapterPesanan;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.AdapterListKategoriPOS;
import gbs.rizki.menuresto.ItemsAndAdapter.Adapter_SP_ListMenu;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_PriceByQty;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.menuresto.ItemsAndAdapter.ListGridAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ListGridItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ListKategoriItems;

/**
 * The POS screen for one table (or take away) and its order. Menu items come from the local copy
 * (SQLite Kategori and varian, filled by the download) grouped by category; a tap on an item adds
 * one to the order. The order being built lives in SQLite pesanan for kodeMeja: rows with simpan=0
 * are new, rows with simpan=1 are already in the server's DetailSO. SAVE writes the new rows to
 * DetailSO/DetailSONonStok (creating the MasterSO first when the table has none) in one
 * transaction, like the guest menu does; PAY saves and then hands the bill to
 * ActivityPembayaranEstimate; BILL opens the temporary bill.
 * Most state is static because the adapters and dialogs of this screen read it through the class.
 */
public class ActivityPOS extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint {
    private static final String TAG = "ActivityPOS";
    /**
     * Passed to the payment dialog and matched again in onActivityResult.
     */
    static final int REQUEST_PEMBAYARAN = 11;

    /**
     * Set first thing in initOnCreate; the static methods use it for queries, toasts and
     * broadcasts.
     */
    public static Context ctx;
    /**
     * Empty until an order exists. SimpanPesanan fills it after creating the MasterSO, and BILL
     * and PAY both refuse to go on while it is empty.
     */
    public static String kodeNota = "";
    public static String kodeCust = "";
    public static String namaCustomer = "";
    public String namaCustomerMasterPelanggan = "";

    /**
     * The list behind pesanAdapter; muatPesanan clears and refills it in place so the adapter
     * keeps the same object.
     */
    public static ArrayList<ItemPesanan> items_pesanan = new ArrayList<ItemPesanan>();
    public static AdapterPesanan pesanAdapter;
    public static ListGridAdapter menuadapter;
    public static Adapter_SP_ListMenu adapter_sp_listmenu;
    /** Category titles in display order; "SEARCH RESULT" is appended while a search is shown. */
    public static ArrayList<String> tabs = new ArrayList<String>();
    /** 1 while the grid shows search results. */
    public static int status_cari = 0;
    /** Next NoItem for a new pesanan row. */
    public static int noitempesanan = 1;

    /**
     * These four are written by bacaSettingPajak; pajakPersen picks the resto or the retail rate
     * depending on the mode.
     */
    public static boolean isPPN = false;
    public static boolean PriceListIncPPn = false;
    public static double PajakPOSResto = 0;
    public static double PajakPOSRetail = 0;

    /**
     * Replaced with new empty lists on every initOnCreate.
     */
    public static ArrayList<ItemBarangJasa> listBarangVoucherBarang;
    public static ArrayList<ItemMenuDiskon> itemDiskonVoucherBarang;

    static DatabaseHelper dbHelp;
    static SQLiteDatabase db;
    static String kodeMeja = "", noMeja = "", kodeSales = "", namaSales = "", jumlahTamu = "1";
    static boolean booking = false;
    static boolean ServiceChargePPn = false;
    static double JasaPelayanan = 0;
    /**
     * The results of the last generateData; totalPesanan is what PAY passes to the payment dialog.
     */
    static double subTotal = 0, serviceCharge = 0, pajak = 0, totalPesanan = 0;

    static ArrayList<ListKategoriItems> listKategori = new ArrayList<ListKategoriItems>();
    /**
     * One list per category, at the same index as listKategori and tabs (before any "SEARCH
     * RESULT" entry).
     */
    static ArrayList<ArrayList<ListGridItems>> itemDataMenu = new ArrayList<ArrayList<ListGridItems>>();
    /** The items shown by menuadapter: the current category or the search result. */
    static ArrayList<ListGridItems> items_menu = new ArrayList<ListGridItems>();
    /**
     * Index into itemDataMenu; getAllMenu sets it back to 0 when it falls out of range.
     */
    static int posisiKategori = 0;
    static String kataCari = "";

    static AdapterListKategoriPOS kategoriAdapter;
    /**
     * Static so generateData can write the totals; only txt_total is null-checked there.
     */
    static TextView txt_subtotal, txt_service, txt_pajak, txt_total, txt_info;
    GridView gv_menu;
    Button btn_simpan, btn_bayar, btn_bill;

    /** Server updates to already saved lines, run with the next save (SO mode). */
    final ArrayList<String> queryUpdate = new ArrayList<String>();
    /**
     * Taken from the intent and only passed on when the MasterSO is created; lamaKredit defaults
     * to "0".
     */
    String eta = "", etd = "", lamaKredit = "0";
    /**
     * Rebuilt in every SimpanPesanan.onPreExecute and then used for that save's tickets.
     */
    FungsiCetakanStruk fcs;

    /**
     * The kitchen and customer display senders get this handler; it ignores every message they
     * post.
     */
    final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void initOnCreate() {
        setContentView(R.layout.pos_activity_pos);
        // Must come before anything else, since the static methods called below and in the tasks
        // read ctx, db and dbHelp.
        ctx = this;
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();

        Intent in = getIntent();
        namaCustomer = nvl(in.getStringExtra("namaCustomer"));
        // A CustName extra, when present, wins over namaCustomer.
        if (in.getStringExtra("CustName") != null) namaCustomer = in.getStringExtra("CustName");
        noMeja = nvl(in.getStringExtra("noMeja"));
        kodeMeja = nvl(in.getStringExtra("kodeMeja"));
        kodeNota = nvl(in.getStringExtra("kodeNota"));
        kodeCust = nvl(in.getStringExtra("kodeCust"));
        kodeSales = nvl(in.getStringExtra("kodeSales"));
        namaSales = nvl(in.getStringExtra("namaSales"));
        // A missing or empty guest count becomes "1".
        jumlahTamu = in.getStringExtra("jumlahTamu") == null || in.getStringExtra("jumlahTamu").equals("") ? "1" : in.getStringExtra("jumlahTamu");
        // Only the exact text "1" marks a booking.
        booking = "1".equals(in.getStringExtra("booking"));
        eta = nvl(in.getStringExtra("eta"));
        etd = nvl(in.getStringExtra("etd"));
        lamaKredit = in.getStringExtra("lamaKredit") == null || in.getStringExtra("lamaKredit").equals("") ? "0" : in.getStringExtra("lamaKredit");
        namaCustomerMasterPelanggan = namaCustomer;
        // Static state outlives the previous POS screen, so the search, the category position, the
        // NoItem counter and the queued updates are reset here.
        status_cari = 0;
        kataCari = "";
        posisiKategori = 0;
        noitempesanan = 1;
        queryUpdate.clear();
        listBarangVoucherBarang = new ArrayList<ItemBarangJasa>();
        itemDiskonVoucherBarang = new ArrayList<ItemMenuDiskon>();

        txt_info = (TextView) findViewById(R.id.txt_info_meja_pos);
        txt_subtotal = (TextView) findViewById(R.id.txt_subtotal_pos);
        txt_service = (TextView) findViewById(R.id.txt_service_pos);
        txt_pajak = (TextView) findViewById(R.id.txt_pajak_pos);
        txt_total = (TextView) findViewById(R.id.txt_total_pos);
        gv_menu = (GridView) findViewById(R.id.gv_menu_pos);
        ListView lv_kategori = (ListView) findViewById(R.id.lv_kategori_pos);
        ListView lv_pesanan = (ListView) findViewById(R.id.lv_pesanan_pos);
        EditText edt_cari = (EditText) findViewById(R.id.edt_cari_menu_pos);
        btn_simpan = (Button) findViewById(R.id.btn_simpan_pos);
        btn_bayar = (Button) findViewById(R.id.btn_bayar_pos);
        btn_bill = (Button) findViewById(R.id.btn_bill_pos);

        // With table "12" and an empty customer name the info line is just "12".
        txt_info.setText(noMeja + (namaCustomer.equals("") ? "" : " - " + namaCustomer));

        kategoriAdapter = new AdapterListKategoriPOS(this, listKategori);
        lv_kategori.setAdapter(kategoriAdapter);
        lv_kategori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pilihKategori(position);
            }
        });

        // The grid adapter shares items_menu, which isiItemsMenu refills in place.
        menuadapter = new ListGridAdapter(this, items_menu, dbHelp, db);
        adapter_sp_listmenu = new Adapter_SP_ListMenu(this, itemDataMenu);
        gv_menu.setAdapter(menuadapter);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items_menu, which is what the grid shows, search results
                // included.
                tambahMenu(items_menu.get(position));
            }
        });

        edt_cari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is done in memory on each keystroke, without a database query.
                cariMenu(s.toString());
            }
        });

        // Starts with an empty price-by-quantity list.
        pesanAdapter = new AdapterPesanan(this, items_pesanan, dbHelp, db, new ArrayList<ItemList_PriceByQty>());
        lv_pesanan.setAdapter(pesanAdapter);
        lv_pesanan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ubahPesanan(items_pesanan.get(position));
            }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false saves only; the PAY button below passes true to open the payment dialog
                // after the save.
                new SimpanPesanan(false).execute();
            }
        });
        btn_bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SimpanPesanan(true).execute();
            }
        });
        btn_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The temporary bill is printed from the server order, so it needs a kodeNota.
                if (kodeNota.equals("")) {
                    Toast.makeText(ctx, "Save the order first", Toast.LENGTH_SHORT).show();
                    return;
                }
                FungsiUmum.menujuPrintBillTemp(ctx, noMeja, kodeMeja, kodeNota, kodeCust, namaCustomer, 0,
                        PrintBillTemp.operasiCetakStrukSementara, kodeSales, booking, false);
            }
        });
        // Only SAVE and PAY are blocked; BILL and menu taps still work.
        if (in.getBooleanExtra("disableTombolSaveDanPay", false)) {
            btn_simpan.setEnabled(false);
            btn_bayar.setEnabled(false);
        }

        new LoadData().execute();
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /**
     * Doubles single quotes for SQL text literals and turns null into "", e.g. it's becomes it''s.
     */
    private static String sqlText(String s) {
        return s == null ? "" : s.replace("'", "''");
    }

    private static double pajakPersen() {
        return FungsiCek.cekModeResto() ? PajakPOSResto : PajakPOSRetail;
    }

    /**
     * Reads the tax and price settings for this customer (as the guest menu does), loads the
     * saved lines of an existing order into pesanan, then the menu and the order.
     */
    class LoadData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the background thread because the online branch reads from the server.
            bacaSettingPajak(ctx, dbHelp, kodeCust);

            if (!kodeNota.equals("")) {
                // For an existing order, its saved lines are pulled into pesanan before the NoItem
                // counter is computed.
                new FungsiGetQuery(ctx).GetPesananInsertSQLite(dbHelp, db, kodeNota, kodeMeja, false);
            }
            // Computed after the pull so new lines continue after the saved ones.
            noitempesanan = nextNoItem();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // true shows the first category on opening.
            getAllMenu(true);
            generateData(1);
            pesanAdapter.notifyDataSetChanged();
        }
    }

    /** Reads the tax and price settings for this customer into the static fields. */
    static void bacaSettingPajak(Context ctx, DatabaseHelper dbHelp, String kodeCust) {
        ArrayList<String> arrdata = new ArrayList<String>();
        try {
            if (Setting_variabel_OC.OFFLINE_MODE) {
                arrdata = dbHelp.getVariabelKategoriUntukSetAwalGuestmenu(kodeCust);
            } else {
                // One batch: reads the customer's pkp into @pkp, copies the branch's Kategori row
                // into the session's #Kategori temp table once, then returns ten columns. The
                // positions used below are 0 retail tax, 1 pkp, 2 PriceListIncPPn, 3
                // ServiceChargePPn, 4 JasaPelayanan, 7 resto tax and 9 isPPN.
                String query = " declare @pkp bit " +
                        " select @pkp=pkp from pelanggan where kode='" + sqlText(kodeCust) + "' " +
                        " if (select object_id('tempdb..#Kategori')) is null begin" +
                        " SELECT * INTO #Kategori FROM Kategori where cabang='" + sqlText(Login_Activity.kodeKat) + "' end" +
                        " SELECT PajakPOSRetail,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,isnull(LabelNamaPelayan,''),isnull(LabelNamaSales,''), PajakPOSResto, CoverResto, isnull(isPPN,0) FROM #Kategori ";
                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                ResultSetMetaData metadata = rs.getMetaData();
                while (rs.next()) {
                    // The columns of all rows are added one after another, so only the first row's
                    // positions are read below.
                    for (int i = 1; i <= metadata.getColumnCount(); i++) {
                        arrdata.add(rs.getString(i));
                    }
                }
            }
            // Same positions and rules as the guest menu: the taxes are zeroed only for a
            // customer whose pkp is 0 while isPPN is off.
            if (arrdata.size() > 0) {
                // The branch's own isPPN (the last column online) counts as well as the setting.
                isPPN = Setting_variabel_OC.isPPN || (arrdata.size() > 9 && "1".equals(arrdata.get(9)));
                // A null pkp, as when the customer code is not in pelanggan, counts as 0.
                int pkp = arrdata.get(1) == null ? 0 : Integer.parseInt(arrdata.get(1));
                boolean kenaPajak = pkp == 1 || isPPN;
                // With pkp 0 and isPPN off both rates become 0; with pkp 1 and a retail value of
                // "11" PajakPOSRetail is 11.
                PajakPOSRetail = kenaPajak ? Double.parseDouble(arrdata.get(0)) : 0;
                PajakPOSResto = kenaPajak ? Double.parseDouble(arrdata.get(7)) : 0;
                // These flags must be numeric text; anything else throws, is only logged, and
                // leaves the fields assigned so far set and the later ones unchanged.
                PriceListIncPPn = Integer.parseInt(arrdata.get(2)) == 1;
                ServiceChargePPn = Integer.parseInt(arrdata.get(3)) == 1;
                JasaPelayanan = Double.parseDouble(arrdata.get(4));
            }
        } catch (Exception e) {
            // On failure the static fields keep their earlier values, which may come from an
            // earlier POS screen.
            Log.e(TAG, "settings: " + e.getMessage());
        }
    }

    /** One more than the highest NoItem of this table's pesanan rows. */
    static int nextNoItem() {
        int hasil = 1;
        // With no rows for the table IFNULL gives 0, so the result is 1.
        Cursor c = db.rawQuery("SELECT IFNULL(MAX(noItem),0) FROM pesanan WHERE kodeMeja=?", new String[]{kodeMeja});
        if (c.moveToNext()) hasil = c.getInt(0) + 1;
        c.close();
        // The counter wins when it is higher: a highest noItem of 4 with the counter at 7 gives 7,
        // so numbers never go backwards.
        return Math.max(hasil, noitempesanan);
    }

    /**
     * Rebuilds the categories (varian, goods then services) and their menu items (Kategori) from
     * the local copy, with the quantities already ordered on this table. With pilihPertama the
     * first category is shown, otherwise the current one stays.
     */
    public static void getAllMenu(boolean pilihPertama) {
        listKategori.clear();
        itemDataMenu.clear();
        tabs.clear();
        try {
            // jenis 1 (goods) is read fully before jenis 2 (services), which fixes the category
            // order.
            for (int jenis = 1; jenis <= 2; jenis++) {
                Cursor cKat = db.rawQuery("SELECT Kodekat, namakat FROM varian WHERE Cabang=? AND jenis=? ORDER BY urutan ASC",
                        new String[]{Login_Activity.kodeKat, String.valueOf(jenis)});
                while (cKat.moveToNext()) {
                    ArrayList<ListGridItems> items = new ArrayList<ListGridItems>();
                    // Besides the item fields, two sums per item: the unsaved quantity on this
                    // table (column 11) and the saved quantity (column 12).
                    Cursor c = db.rawQuery("SELECT k.KodeMenu, k.Nama, k.Harga, IFNULL(k.LinkImage,''), IFNULL(k.PictColor,0), IFNULL(k.OutOfOrder,0), k.Jenis, IFNULL(k.point,0), IFNULL(k.SatuanBarang,''), IFNULL(k.Gudang,''), IFNULL(k.BrgPPN,0)," +
                                    " IFNULL((SELECT SUM(p.Jumlah) FROM pesanan p WHERE p.kodeMeja=? AND p.KodeMenu=k.KodeMenu AND p.jenis=k.Jenis AND p.simpan=0),0)," +
                                    " IFNULL((SELECT SUM(p.Jumlah) FROM pesanan p WHERE p.kodeMeja=? AND p.KodeMenu=k.KodeMenu AND p.jenis=k.Jenis AND p.simpan=1),0)" +
                                    " FROM Kategori k WHERE k.Cabang=? AND k.Kategori=? AND k.Jenis=? ORDER BY k.Nama",
                            new String[]{kodeMeja, kodeMeja, Login_Activity.kodeKat, cKat.getString(0), String.valueOf(jenis)});
                    while (c.moveToNext()) {
                        // The unsaved quantity goes into the constructor and the saved one into
                        // setJumlahLama below.
                        ListGridItems item = new ListGridItems(c.getString(1), String.valueOf(c.getDouble(2)), c.getString(3),
                                c.getString(0), "", String.valueOf(c.getDouble(11)), c.getInt(4), kodeMeja, c.getInt(5),
                                c.getInt(6), c.getDouble(7), cKat.getString(0), c.getString(8));
                        item.setJumlahLama(String.valueOf(c.getDouble(12)));
                        item.setGudang(c.getString(9));
                        item.setBrgPPN(c.getInt(10));
                        items.add(item);
                    }
                    c.close();
                    // Categories without items are skipped, which keeps listKategori, tabs and
                    // itemDataMenu at matching indexes.
                    if (items.size() > 0) {
                        // Service categories get a suffix, e.g. "Drinks" becomes "Drinks -
                        // SERVICE".
                        String judul = jenis == 1 ? cKat.getString(1) : cKat.getString(1) + " - SERVICE";
                        listKategori.add(new ListKategoriItems(cKat.getString(0), judul, jenis, false));
                        tabs.add(judul);
                        itemDataMenu.add(items);
                    }
                }
                cKat.close();
            }
        } catch (Exception e) {
            // After an error the lists keep whatever was read before it.
            Log.e(TAG, "getAllMenu: " + e.getMessage());
        }
        // A reload that removed categories could leave the old position past the end, so it falls
        // back to 0.
        if (pilihPertama || posisiKategori >= itemDataMenu.size()) posisiKategori = 0;
        // tabs was cleared above, so an active search puts its tab back at the end.
        if (status_cari == 1) {
            tabs.add("SEARCH RESULT");
        }
        isiItemsMenu();
        if (kategoriAdapter != null) kategoriAdapter.notifyDataSetChanged();
        // With no categories tabs.get would fail, so the spinner is left alone.
        if (adapter_sp_listmenu != null && itemDataMenu.size() > 0) {
            adapter_sp_listmenu.setKategori(tabs.get(posisiKategori), posisiKategori);
        }
    }

    /** Fills items_menu from the current category, or from the search when one is active. */
    private static void isiItemsMenu() {
        items_menu.clear();
        if (status_cari == 1) {
            // A case-insensitive substring match over every category.
            String cari = kataCari.toLowerCase(Locale.US);
            for (ArrayList<ListGridItems> list : itemDataMenu) {
                for (ListGridItems item : list) {
                    if (item.getTitle().toLowerCase(Locale.US).contains(cari)) items_menu.add(item);
                }
            }
        } else if (posisiKategori < itemDataMenu.size()) {
            items_menu.addAll(itemDataMenu.get(posisiKategori));
        }
        if (menuadapter != null) menuadapter.notifyDataSetChanged();
    }

    void pilihKategori(int position) {
        status_cari = 0;
        kataCari = "";
        // Removes the first equal entry, so the list indexes match itemDataMenu again.
        tabs.remove("SEARCH RESULT");
        posisiKategori = position;
        isiItemsMenu();
        kategoriAdapter.notifyDataSetChanged();
        // Safe to index by position because the search tab was removed above and the category list
        // has the same order as tabs.
        adapter_sp_listmenu.setKategori(tabs.get(position), position);
    }

    void cariMenu(String kata) {
        // Trimmed, so a text of only spaces counts as no search.
        kataCari = kata.trim();
        tabs.remove("SEARCH RESULT");
        if (kataCari.equals("")) {
            status_cari = 0;
        } else {
            status_cari = 1;
            tabs.add("SEARCH RESULT");
        }
        isiItemsMenu();
        adapter_sp_listmenu.filter(kataCari);
    }

    /** Opens an unsaved line in ActivityDetailMenuPOS to change its quantity, modifiers or note. */
    void ubahPesanan(ItemPesanan item) {
        // Saved lines and voucher lines do not open the detail screen.
        if (item.getSimpan() != 0 || !item.getVoucherBarang().equals("")) return;
        Intent i = new Intent(this, ActivityDetailMenuPOS.class);
        i.putExtra("KodeMenu", item.getKode());
        i.putExtra("noMeja", noMeja);
        i.putExtra("kodeMeja", kodeMeja);
        i.putExtra("kodeNota", kodeNota);
        i.putExtra("kodeCust", kodeCust);
        i.putExtra("keterangan", item.getKet());
        i.putExtra("jenis", String.valueOf(item.getJenis()));
        i.putExtra("noitem", String.valueOf(item.getNoItem()));
        i.putExtra("kodePaket", item.getKodePaket());
        i.putExtra("kodeMenuPaket", item.getKodePaket());
        i.putExtra("rasio", String.valueOf(item.getRasio()));
        i.putExtra("harga", item.getHrg());
        i.putExtra("hargaSblmDisc", String.valueOf(item.getHargaAsli()));
        i.putExtra("VoucherBarang", item.getVoucherBarang());
        i.putExtra("kategori", item.getkategori());
        startActivity(i);
    }

    public int getPosisiKategori() {
        // -1 stands for the search result instead of a category.
        return status_cari == 1 ? -1 : posisiKategori;
    }

    /**
     * Adds one of the item to the order: an unsaved plain line of the same item gets one more,
     * otherwise a new line is written with the item's price and discounts at this moment.
     */
    void tambahMenu(ListGridItems item) {
        // A stock value of 1 means the item is marked out of order.
        if (item.getStok() == 1) {
            Toast.makeText(this, item.getTitle() + " is out of order", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a plain unsaved line can be merged: no package ('_'), no parent line, no note, no
        // voucher and a positive quantity. Tapping a plain item twice gives one line of 2, while a
        // line with a note makes the next tap start a new line.
        Cursor c = db.rawQuery("SELECT noItem FROM pesanan WHERE kodeMeja=? AND KodeMenu=? AND jenis=? AND simpan=0" +
                        " AND KodePaket='_' AND IFNULL(ParentNoitem,0)=0 AND IFNULL(keterangan,'')='' AND IFNULL(VoucherBarang,'')='' AND Jumlah>0",
                new String[]{kodeMeja, item.getKode(), String.valueOf(item.getJenis())});
        int noItem = c.moveToNext() ? c.getInt(0) : 0;
        if (noItem > 0) {
            db.execSQL("UPDATE pesanan SET Jumlah=Jumlah+1 WHERE kodeMeja=? AND KodeMenu=? AND jenis=? AND noItem=?",
                    new Object[]{kodeMeja, item.getKode(), item.getJenis(), noItem});
        } else {
            FungsiUmum fu = new FungsiUmum(this);
            // Works out the price and discounts in force now; the results are read back through
            // fu's getters in the INSERT below.
            fu.cariDiskon(item.getKode(), Double.parseDouble(item.getHarga()), Login_Activity.itemdiskon, PriceListIncPPn,
                    pajakPersen(), item.getBrgPPN(), isPPN, 2, item.getJenis());
            String noPerkiraan = "";
            double point = 0;
            // The account number and points come from the local Kategori row; both stay empty or 0
            // when it is not found.
            Cursor cNo = db.rawQuery("SELECT IFNULL(NoPerkiraan,''), IFNULL(point,0) FROM Kategori WHERE KodeMenu=? AND Cabang=? AND Jenis=?",
                    new String[]{item.getKode(), Login_Activity.kodeKat, String.valueOf(item.getJenis())});
            if (cNo.moveToNext()) {
                noPerkiraan = cNo.getString(0);
                point = cNo.getDouble(1);
            }
            cNo.close();
            // Re-read from pesanan so a number taken by another path on this table is not reused.
            noitempesanan = nextNoItem();
            noItem = noitempesanan;
            // A new unsaved line (simpan 0, status 'BARU') of quantity 1, with rasio 1, no package
            // and the pre-discount price in harga; muatPesanan applies the stored discounts when
            // it reads the line. WaktuPesan is local time with milliseconds.
            db.execSQL("INSERT INTO pesanan (KodeMenu,kodeMeja,Jumlah,harga,status,simpan,keterangan,noItem,rasio,disc,disc1,disc2,disc3,discvaluepost,jenis,disc4," +
                            "KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,point,ParentStok,ParentNoitem,Kategori,Satuan)" +
                            " VALUES (?,?,1,?,'BARU',0,'',?,1,0,?,?,?,?,?,?,'_','',1,0,strftime('%Y-%m-%d %H:%M:%f','now','localtime'),?,?,?,?,?,?,?,0,0,?,?)",
                    new Object[]{item.getKode(), kodeMeja, fu.getHargaAsli(), noitempesanan, fu.getDisc(), fu.getDisc2(), fu.getDisc3(),
                            fu.getDiscValue(), item.getJenis(), fu.getDisc4(), item.getGudang(), item.getTitle(), item.getBrgPPN(), noPerkiraan,
                            item.getLink(), item.getColor(), point, item.getKodeKategori(), item.getSatuan() == null ? "" : item.getSatuan()});
            // Keeps the counter one ahead of the number just used.
            noitempesanan++;
        }
        c.close();
        // Reloads menu and order, so the changed line is in items_pesanan for the loop below.
        notifyAllData();
        // the line's name, quantity and amount on the customer display, as the item dialog's plus writes them
        for (ItemPesanan p : items_pesanan) {
            if (p.getNoItem() == noItem) {
                double jml = Double.parseDouble(p.getJumlah());
                // For quantity 2 at 15000 the display gets the name, " 2" and the formatted 30000.
                new FungsiUmum(this).displayTextMKO(new String[]{FungsiUmum.formatCstDspNm(p.getMenu()),
                        FungsiUmum.formatCstDspHrg(" " + Math.round(jml), FungsiUmum.setSaparatorUang(Double.parseDouble(p.getHrg()) * jml) + " "), ""});
            }
        }
    }

    /**
     * Reloads items_pesanan from pesanan for this table and shows the totals (see muatPesanan).
     */
    public static void generateData(int mode) {
        double[] total = muatPesanan(db, ctx, kodeMeja, items_pesanan);
        subTotal = total[0];
        serviceCharge = total[1];
        pajak = total[2];
        totalPesanan = total[3];
        // Only txt_total is checked, so the text views are written only once the screen has been
        // built.
        if (txt_total != null) {
            txt_subtotal.setText(FungsiUmum.setSaparatorUang(subTotal));
            txt_service.setText(FungsiUmum.setSaparatorUang(serviceCharge));
            txt_pajak.setText(FungsiUmum.setSaparatorUang(pajak));
            txt_total.setText(FungsiUmum.setSaparatorUang(totalPesanan));
        }
        if (pesanAdapter != null) pesanAdapter.notifyDataSetChanged();
        // An empty order tells the second display to clear itself.
        kirimPesananLayarKedua(items_pesanan.isEmpty());
    }

    /**
     * Tells the second display (XgguoService) the order: "add" with its lines and total, or
     * "delete" to clear it.
     */
    static void kirimPesananLayarKedua(boolean hapus) {
        // setPackage limits the broadcast to receivers in this app.
        Intent i = new Intent("updatePesanan").setPackage(ctx.getPackageName());
        i.putExtra("action", hapus ? "delete" : "add");
        if (!hapus) {
            i.putStringArrayListExtra("itemCust", barisLayarKedua(items_pesanan));
            i.putExtra("Total", FungsiUmum.setSaparatorUang(totalPesanan));
        }
        ctx.sendBroadcast(i);
    }

    /** The lines as the second display's list shows them: "name;quantity;amount". */
    static ArrayList<String> barisLayarKedua(ArrayList<ItemPesanan> items) {
        ArrayList<String> baris = new ArrayList<String>();
        for (ItemPesanan p : items) {
            // String.valueOf(double) gives quantities like "2.0", so a line reads e.g.
            // "Tea;2.0;30000.0", with the amount unformatted.
            baris.add(p.getMenu() + ";" + p.getJumlah() + ";" + Double.parseDouble(p.getJumlah()) * Double.parseDouble(p.getHrg()));
        }
        return baris;
    }

    /**
     * Fills items with the pesanan lines of the table and returns {subtotal, service charge, tax,
     * total}: each line at its price after discounts, a service charge of JasaPelayanan percent,
     * and tax at the resto or retail rate on the subtotal (plus the service charge when
     * ServiceChargePPn). The settings must have been read by bacaSettingPajak.
     */
    static double[] muatPesanan(SQLiteDatabase db, Context ctx, String kodeMeja, ArrayList<ItemPesanan> items) {
        // Cleared first, so after a failed query the list and the totals cover only the lines read
        // before the error.
        items.clear();
        double sub = 0;
        try {
            // Lines with quantity 0 are left out; the saved and unsaved lines are read together,
            // in noItem order.
            Cursor c = db.rawQuery("SELECT KodeMenu, Jumlah, harga, IFNULL(LinkImage,''), IFNULL(Nama,''), simpan, IFNULL(keterangan,''), kodeMeja, noItem, jenis," +
                    " IFNULL(KodePaket,'_'), IFNULL(NamaPaket,''), IFNULL(JmlPaket,1), IFNULL(HargaPaket,0), IFNULL(NoDO,''), IFNULL(ParentStok,0), IFNULL(ParentNoitem,0)," +
                    " IFNULL(Satuan,''), IFNULL(BrgPPN,0), IFNULL(VoucherBarang,''), IFNULL(rasio,1), IFNULL(disc1,0), IFNULL(disc2,0), IFNULL(disc3,0), IFNULL(disc4,0), IFNULL(discvaluepost,0)," +
                    " IFNULL(Kategori,'')" +
                    " FROM pesanan WHERE kodeMeja=? AND Jumlah<>0 ORDER BY noItem", new String[]{kodeMeja});
            while (c.moveToNext()) {
                FungsiUmum fu = new FungsiUmum(ctx);
                // The unit price after disc1 to disc4 and the value discount is read back through
                // getHargaDisc.
                fu.hitungDiskon(c.getDouble(2), c.getDouble(21), c.getDouble(22), c.getDouble(23), c.getDouble(24), c.getDouble(25),
                        false, pajakPersen(), 1, false, 3);
                ItemPesanan item = new ItemPesanan(c.getString(0), String.valueOf(c.getDouble(1)), String.valueOf(fu.getHargaDisc()), c.getString(3),
                        c.getString(4), c.getInt(5), c.getString(6), c.getString(7), c.getInt(8), c.getInt(9), c.getString(10), c.getString(11),
                        c.getDouble(12), c.getDouble(13), c.getString(14), c.getInt(15), c.getInt(16), c.getString(17), c.getInt(18),
                        fu.getSubDisc(), c.getDouble(2), c.getString(19), c.getDouble(20));
                item.setDisc1(c.getDouble(21));
                item.setDisc2(c.getDouble(22));
                item.setDisc3(c.getDouble(23));
                item.setDisc4(c.getDouble(24));
                item.setDiscValuePost(c.getDouble(25));
                item.setKategori(c.getString(26));
                items.add(item);
                sub += c.getDouble(1) * fu.getHargaDisc();
            }
            c.close();
        } catch (Exception e) {
            Log.e(TAG, "muatPesanan: " + e.getMessage());
        }
        // With a subtotal of 100000, JasaPelayanan 5 and a 10 percent tax: service 5000, tax 10500
        // when ServiceChargePPn (total 115500), otherwise 10000 (total 115000).
        double service = sub * JasaPelayanan / 100.0;
        double tax = (ServiceChargePPn ? sub + service : sub) * pajakPersen() / 100.0;
        return new double[]{sub, service, tax, sub + service + tax};
    }

    public void notifyAllData() {
        // false keeps the current category shown.
        getAllMenu(false);
        generateData(1);
    }

    public void reloadPesanan() {
        generateData(1);
    }

    /** A line's unit or price was changed in SO mode: store the new price, then redraw. */
    public void reloadPesananDanGetHargaDiskon(ItemPesanan itemPesanan) {
        dbHelp.updateRasioSatuan(itemPesanan, itemPesanan.getRasio(), itemPesanan.getHrg(), String.valueOf(itemPesanan.getDiscValuePost()));
        generateData(1);
    }

    /** Shows the new ordered quantity of one menu item in the grid. */
    public void reloadTampilanJumlah(String kodeMenu, int jenis, String kodeKategori, double jumlah) {
        // Every copy of the item in every category is updated, matched by menu code and jenis.
        for (ArrayList<ListGridItems> list : itemDataMenu) {
            for (ListGridItems item : list) {
                if (item.getKode().equals(kodeMenu) && item.getJenis() == jenis) {
                    item.setJumlah(String.valueOf(jumlah));
                }
            }
        }
        if (menuadapter != null) menuadapter.notifyDataSetChanged();
    }

    /** Reloads the menu after a product, service or package was added from this screen. */
    public void loadData() {
        getAllMenu(false);
    }

    public void tambahQueryUpdate(String query) {
        // Held until the next successful save, which runs it in the same transaction as the new
        // lines.
        queryUpdate.add(query);
    }

    public boolean isDeliveryDanBukanBooking() {
        return FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking);
    }

    /** Tells the kitchen displays that this order changed. */
    public void kirimACPKitchen() {
        FungsiKirimACP.kirimKeKitchenView(handler_status);
    }

    /** Sends the current order to the customer display. */
    public void kirimACPLoyalty() {
        try {
            new FungsiUmum(this).kirimACP(items_pesanan, handler_status, totalPesanan, PriceListIncPPn, pajakPersen(), "CustomerView", isPPN);
        } catch (Exception e) {
            Log.e(TAG, "kirimACPLoyalty: " + e.getMessage());
        }
    }

    /**
     * Saves the new lines: creates the MasterSO when the table has none, then in one server
     * transaction inserts every unsaved pesanan line into DetailSO (goods) or DetailSONonStok
     * (services), runs the queued updates and refreshes the MasterSO totals. The local lines are
     * then marked saved. With bayar the payment screen opens afterwards.
     */
    class SimpanPesanan extends AsyncTask<String, String, String> {
        /**
         * true opens the payment dialog after a successful save.
         */
        final boolean bayar;
        ProgressDialog pDialog;
        String pesan = "";
        /**
         * Set when unsaved lines were found; it decides whether tickets are printed and the
         * displays are told.
         */
        boolean adaBaru = false;

        SimpanPesanan(boolean bayar) {
            this.bayar = bayar;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Built on the UI thread because the background code uses it for the tickets.
            fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityPOS.this, kodeMeja);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Twenty columns read by index below: 0 menu code, 1 quantity, 2 price, 3 note, 4
                // noItem, 5 jenis, 6 to 9 disc1 to disc4, 10 value discount, 11 package, 12
                // package count, 13 warehouse, 14 account, 15 unit, 16 point, 17 and 18 parent
                // stock and parent line, 19 rasio.
                Cursor c = db.rawQuery("SELECT KodeMenu, Jumlah, harga, IFNULL(keterangan,''), noItem, jenis, IFNULL(disc1,0), IFNULL(disc2,0), IFNULL(disc3,0), IFNULL(disc4,0)," +
                        " IFNULL(discvaluepost,0), IFNULL(KodePaket,'_'), IFNULL(JmlPaket,1), IFNULL(Gudang,''), IFNULL(NoPerkiraan,''), IFNULL(Satuan,''), IFNULL(point,0)," +
                        " IFNULL(ParentStok,0), IFNULL(ParentNoitem,0), IFNULL(rasio,1)" +
                        " FROM pesanan WHERE kodeMeja=? AND simpan=0 AND Jumlah<>0 ORDER BY noItem", new String[]{kodeMeja});
                ArrayList<String[]> baris = new ArrayList<String[]>();
                while (c.moveToNext()) {
                    String[] r = new String[20];
                    // Copying the values as text lets the cursor close before the server work.
                    for (int i = 0; i < 20; i++) r[i] = c.getString(i);
                    baris.add(r);
                }
                c.close();
                adaBaru = baris.size() > 0;
                // Nothing new and nothing queued ends here with no error, so PAY still opens the
                // payment dialog.
                if (!adaBaru && queryUpdate.size() == 0) return null;

                if (kodeNota.equals("")) {
                    // The device date and time are used for both time values of the new MasterSO.
                    String jam = FungsiUmum.tglDeviceString() + " " + FungsiUmum.jamDeviceString();
                    // a sales order keeps this name as its Keterangan: the note of its header (ActivityPreEntryNotaSO)
                    String queryMaster = new FungsiGetQuery(ctx).getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline(kodeCust, FungsiCek.cekMobile_Pos_as_SO_Only() ? nvl(getIntent().getStringExtra("keterangan1")) : namaCustomer,
                            jam, jam, jumlahTamu, kodeSales, FungsiCek.cekMobile_Pos_as_SO_Only() ? "SO" : "K", kodeMeja, "", "", "", "", "", "", "",
                            1, true, "", false, 0.0, booking, "", "", "", eta, etd, "", false, lamaKredit);
                    // Offline the call returns the new number itself; online it returns a batch
                    // that is completed with " end select @kodenota", and the row it returns gives
                    // the number.
                    if (Setting_variabel_OC.OFFLINE_MODE) {
                        kodeNota = queryMaster == null ? "" : queryMaster;
                    } else {
                        SQLEksekPembayaran sqlMaster = new SQLEksekPembayaran(ctx);
                        ResultSet rs = sqlMaster.EksekQuery(queryMaster + " end select @kodenota", 0);
                        while (rs.next()) {
                            kodeNota = rs.getString(1);
                        }
                    }
                    // Without a number no detail line can be written, so the save stops with an
                    // error message.
                    if (kodeNota == null || kodeNota.equals("")) {
                        kodeNota = "";
                        pesan = "The order could not be created";
                        return null;
                    }
                }

                // Every line of this save gets the same order time.
                String waktu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                StringBuilder q = new StringBuilder();
                for (String[] r : baris) {
                    String nota = sqlText(kodeNota);
                    // jenis "2" lines go to DetailSONonStok, all others to DetailSO. Numeric
                    // columns are put in as the text read from SQLite and text columns go through
                    // sqlText; DiscValuePre is always 0, and DetailSO gets JmlBonus 0 and
                    // RasioBonus 1.
                    if (r[5].equals("2")) {
                        q.append(" INSERT INTO DetailSONonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost,")
                                .append(" JmlPaket, Paket, JenisPekerjaan, WaktuPesan, ParentStok, ParentNoItem, Point, OperatorPesan) VALUES ('")
                                .append(nota).append("',").append(r[4]).append(",'").append(sqlText(r[14])).append("','").append(sqlText(r[3])).append("',")
                                .append(r[1]).append(",'").append(sqlText(r[15])).append("',").append(r[2]).append(",0,").append(r[6]).append(',').append(r[7])
                                .append(',').append(r[8]).append(',').append(r[9]).append(',').append(r[10]).append(',').append(r[12]).append(",'")
                                .append(sqlText(r[11])).append("','").append(sqlText(r[0])).append("','").append(waktu).append("',").append(r[17]).append(',')
                                .append(r[18]).append(',').append(r[16]).append(",'").append(sqlText(Login_Activity.kode_staff)).append("')");
                    } else {
                        q.append(" INSERT INTO DetailSO (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost,")
                                .append(" Keterangan, JmlPaket, Paket, JmlBonus, RasioBonus, WaktuPesan, ParentStok, ParentNoItem, Point, OperatorPesan) VALUES ('")
                                .append(nota).append("',").append(r[4]).append(",'").append(sqlText(r[0])).append("','").append(sqlText(r[13])).append("',")
                                .append(r[1]).append(',').append(r[19]).append(',').append(r[2]).append(",0,").append(r[6]).append(',').append(r[7])
                                .append(',').append(r[8]).append(',').append(r[9]).append(',').append(r[10]).append(",'").append(sqlText(r[3])).append("',")
                                .append(r[12]).append(",'").append(sqlText(r[11])).append("',0,1,'").append(waktu).append("',").append(r[17]).append(',')
                                .append(r[18]).append(',').append(r[16]).append(",'").append(sqlText(Login_Activity.kode_staff)).append("')");
                    }
                }
                // Queued updates come after the inserts and share their transaction.
                for (String s : queryUpdate) q.append(' ').append(s);

                if (Setting_variabel_OC.OFFLINE_MODE) {
                    db.beginTransaction();
                    try {
                        // Splits before each space followed by INSERT INTO, UPDATE or DELETE FROM,
                        // keeping the keyword, e.g. " INSERT INTO A ... UPDATE B ..." becomes two
                        // statements.
                        for (String s : q.toString().split(" (?=INSERT INTO |UPDATE |DELETE FROM )")) {
                            if (!s.trim().equals("")) db.execSQL(s);
                        }
                        // Either every statement is kept or, if one throws, all are undone at
                        // endTransaction.
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    // Any error inside rolls back and is raised again, so it reaches pesan_error
                    // below instead of leaving part of the order saved.
                    SQLEksekPembayaran sqlEC = new SQLEksekPembayaran(ctx);
                    // The MasterSO totals query reads #Kategori.
                    sqlEC.EksekQuery("/*CACHE=0*/ if (select object_id('tempdb..#Kategori')) is null SELECT * INTO #Kategori FROM Kategori where cabang='"
                            + sqlText(Login_Activity.kodeKat) + "'  BEGIN TRY  BEGIN TRANSACTION  " + q
                            + FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(kodeNota)
                            + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                            + " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ", 1);
                    pesan = sqlEC.pesan_error();
                }
                if (pesan.equals("")) {
                    // Local lines are marked saved only after success, so a failed save leaves
                    // them unsaved to retry.
                    db.execSQL("UPDATE pesanan SET simpan=1, status='ADA' WHERE kodeMeja=? AND simpan=0", new Object[]{kodeMeja});
                    queryUpdate.clear();
                    if (adaBaru) {
                        // the kitchen and captain tickets of the new lines (noItem strictly between the bounds), read from this table's lines
                        fcs.setNamaCustomerDanUrutan(namaCustomer);
                        fcs.prosesAmbilDataOffline("", null, kodeMeja, noMeja, kodeNota, Integer.parseInt(baris.get(0)[4]) - 1,
                                Integer.parseInt(baris.get(baris.size() - 1)[4]) + 1, 0, 0, Login_Activity.nama_staff, jumlahTamu, namaSales);
                    }
                }
            } catch (Exception e) {
                pesan = e.getMessage() == null ? "Save failed" : e.getMessage();
                Log.e(TAG, "SimpanPesanan: " + pesan);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // On error the order stays as it was, so the user can save again.
            if (!pesan.equals("")) {
                FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
                return;
            }
            // Reloads so the saved quantities and the new kodeNota are shown.
            notifyAllData();
            if (adaBaru) {
                kirimACPKitchen();
                kirimACPLoyalty();
                kirimPesananLayarKedua(false);
                fcs.pengecekanUntukPrintKitchenCaptain();
            }
            if (bayar) {
                // The check runs after the reload, so it sees the current order.
                if (kodeNota.equals("") || items_pesanan.size() == 0) {
                    Toast.makeText(ctx, "There is no order to pay", Toast.LENGTH_SHORT).show();
                    return;
                }
                FungsiDialog.tampilDialogPembayaranEstimasi(ctx, "POS", noMeja, kodeMeja, kodeNota, kodeCust, kodeSales,
                        null, REQUEST_PEMBAYARAN, booking, String.valueOf(totalPesanan), Login_Activity.username);
            } else if (adaBaru) {
                Toast.makeText(ctx, "Order saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The tickets of a save are out (or there were none to print); the order stays on screen. */
    @Override
    public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PEMBAYARAN) {
            // Reset whatever the result so the payment dialog can open again.
            FungsiDialog.showDialogPembayaran = false;
            if (resultCode == Activity.RESULT_OK) {
                // A paid order is removed from the local copy and the second display is cleared
                // before leaving.
                dbHelp.clearPesanan(db);
                kirimPesananLayarKedua(true);
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            // Otherwise the order is redrawn, as the payment screen may have changed it.
            generateData(1);
        }
    }

    /** Lets other devices open this table again. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when the screen is really closing, online, and an order exists. The lock is
        // released on a new thread because it reaches the server, using the application context
        // since the activity is going away.
        if (isFinishing() && !Setting_variabel_OC.OFFLINE_MODE && !kodeNota.equals("")) {
            final Context c = getApplicationContext();
            // The lock key has the form "kodeNota;kodeMeja".
            final String gabung = kodeNota + ";" + kodeMeja;
            final String meja = kodeMeja;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Login_Activity.releaseTempLock(c, gabung, meja);
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM pesanan WHERE kodeMeja=? AND simpan=0 AND Jumlah<>0", new String[]{kodeMeja});
        int belum = c.moveToNext() ? c.getInt(0) : 0;
        c.close();
        // Nothing unsaved and nothing queued leaves without asking.
        if (belum == 0 && queryUpdate.size() == 0) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("The order has unsaved items. Leave without saving?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only unsaved rows are dropped; the queued updates are lost with the
                        // activity.
                        db.execSQL("DELETE FROM pesanan WHERE kodeMeja=? AND simpan=0", new Object[]{kodeMeja});
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
