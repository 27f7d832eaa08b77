/*
 * Loads the list of tables in LoadMeja, builds PilihMejaItems from rows laid out like the server's
 * result, and shows them in a grid. The rows come from the SQL server, from the LAN server in
 * offline mode, or, for the offline POS, from the local tables and their open local orders. A tap
 * goes through pilihMeja: the POS path runs BukaPOS, which clears the local order and may take a
 * lock, while the guest-menu path opens the menu directly. Each return from the POS or guest menu
 * reloads the list, as does a resume after another screen sets reload_meja or done_cancel.
 */
package gbs.rizki.menuresto.pos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

/**
 * Table picker for the POS and the guest menu (extra JenisApp "POS" or "Buku Menu"). The tables
 * and their state (free, in use with its order, dirty, booked, printed) come from the server's
 * ListRentObjectRestonew, or from the LAN server in offline mode (the offline POS: the local tables). Picking a table opens the POS
 * (after taking the table's cashier lock) or the guest menu for it; TAKE AWAY opens the POS for a
 * new take-away order. The list is read again on resume when reload_meja was set by the screens
 * that return here.
 * The pos* fields hold the table last opened in the guest menu, which reopens it when the device
 * turns; the other static fields are shared with the guest-menu screens.
 */
public class PilihMejaGuestMenu extends AbstractAllActivity {
    private static final String TAG = "PilihMejaGuestMenu";
    /**
     * One request code serves the POS, take-away and the guest menu, so a return from any of them
     * reloads the tables.
     */
    static final int REQUEST_MEJA = 21;

    /** 1 portrait guest menu, 2 landscape. */
    public static int orientation_bukumenu = 1;
    public static boolean reload_meja = false;
    /** Set by the guest menu when its order was closed or cancelled. */
    public static boolean done_cancel = false;
    public static String image_cover = "";
    public static boolean tampilan_landscape = false;
    public static boolean tampilan_potrait = false;
    public static int w_potrait = 0, h_potrait = 0, wh_landscape = 0;

    public static String posjenis = "", posnomeja = "", poskodeMeja = "", poskodeNota = "", poskodeCust = "",
            posnamatabeltemp = "", posnamacust = "", posKapasitas = "", posjumlahTamu = "", posNamaSales = "";

    Context ctx;
    String jenisApp = "POS";
    /**
     * The adapter holds this same list object, so LoadMeja replaces its contents in place rather
     * than assigning a new list.
     */
    final ArrayList<PilihMejaItems> listMeja = new ArrayList<PilihMejaItems>();
    PilihMejaAdapter adapter;
    TextView txt_kosong;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.pos_pilih_meja);
        ctx = this;
        // Only "POS" turns on the POS behaviour; any other JenisApp value acts as the guest menu.
        if (getIntent().getStringExtra("JenisApp") != null) {
            jenisApp = getIntent().getStringExtra("JenisApp");
        }
        orientation_bukumenu = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;

        TextView txt_judul = (TextView) findViewById(R.id.txt_judul_pilih_meja);
        txt_judul.setText(jenisApp.equals("POS") ? "POS - SELECT TABLE" : "GUEST MENU - SELECT TABLE");
        txt_kosong = (TextView) findViewById(R.id.txt_meja_kosong);

        GridView gv_meja = (GridView) findViewById(R.id.gv_pilih_meja);
        adapter = new PilihMejaAdapter(this, listMeja);
        gv_meja.setAdapter(adapter);
        gv_meja.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pilihMeja(listMeja.get(position));
            }
        });

        Button btn_takeaway = (Button) findViewById(R.id.btn_takeaway_pilih_meja);
        // Take-away exists only in the POS; the guest menu always needs a table.
        btn_takeaway.setVisibility(jenisApp.equals("POS") ? View.VISIBLE : View.GONE);
        btn_takeaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A take-away order uses the fixed table name "Take Away", table code "T000001",
                // no order number, the fast-food customer and salesperson, and one guest.
                FungsiUmum.menujuActivityPOS(ctx, REQUEST_MEJA, Setting_variabel_OC.namaCustFastFood, "Take Away", "T000001", "",
                        Setting_variabel_OC.custFastFood, Setting_variabel_OC.salesFastFood, false, "1", "1",
                        Setting_variabel_OC.namaSalesFastFood, "", "", "", false, "", "", "", "");
            }
        });
        findViewById(R.id.btn_refresh_pilih_meja).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadMeja().execute();
            }
        });

        // Clearing the flag here keeps a reload_meja left set earlier from making the following
        // onResume start a second load.
        reload_meja = false;
        new LoadMeja().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reload_meja || done_cancel) {
            // Both flags are cleared before loading, so one return triggers one reload.
            reload_meja = false;
            done_cancel = false;
            new LoadMeja().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEJA) {
            // Any result code reloads the list. onActivityResult runs before onResume, so clearing
            // reload_meja here keeps onResume from loading a second time.
            reload_meja = false;
            new LoadMeja().execute();
        }
    }

    /** hh:mm of a server datetime such as "2024-05-01 13:45:00.0"; "" when there is none. */
    static String jamDari(String waktu) {
        // The last space-separated part is split on ':'. "13:45" alone gives "13:45". "2024-05-01"
        // has no ':', so reading the second part fails and the method returns "", as it does for
        // null.
        try {
            String[] jam = waktu.split(" ");
            String[] hms = jam[jam.length - 1].split(":");
            return hms[0] + ":" + hms[1];
        } catch (Exception e) {
            return "";
        }
    }

    /** The end time in the form PilihMejaItems counts down to, or "" for none. */
    static String endTimerDari(String jamAkhir) {
        // The NotifJamAkhir setting turns the countdown off entirely. As an example, "2024-05-01
        // 13:45:00.0" becomes "01 May 2024 13:45:00", because parse ignores the trailing ".0". A
        // value that does not start with this pattern gives "".
        if (!Setting_variabel_OC.NotifJamAkhir || jamAkhir == null || jamAkhir.equals("")) return "";
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(jamAkhir);
            return new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH).format(d);
        } catch (Exception e) {
            return "";
        }
    }

    private static String kolom(ArrayList<String> baris, int i) {
        // Missing or null columns read as "". This lets the 7-column offline rows share the
        // 26-column mapping below.
        return i < baris.size() && baris.get(i) != null ? baris.get(i) : "";
    }

    private static boolean bit(String s) {
        // Accepts "1" or "true" in any case; everything else, including "" and "0", is false.
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    /**
     * Reads the tables. Each row has, in order: gabungrentobject, kode, norentobject, kodenota,
     * jammulai, statusrentobject, jamakhir, cust, kodenotacust, aliaspelanggan, statuscetak,
     * kapasitas, kapasitas2, pkp, namacust, status, pelanggan, IsBooking, IsCustCome, NoRangka,
     * Nopol, Brand, KeteranganUnit, ExclusionUnit, pelangganloyalty, NoRefDraftSO.
     */
    class LoadMeja extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        final ArrayList<PilihMejaItems> hasil = new ArrayList<PilihMejaItems>();
        String pesan = "";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading tables. Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<ArrayList<String>> listMaster = new ArrayList<ArrayList<String>>();
            try {
                // For the offline POS, each local table becomes a row with only kode (1) and
                // norentobject (2) filled. The open order, if any, fills positions 3, 4 and 6.
                if (Setting_variabel_OC.OFFLINE_MODE && jenisApp.equals("POS")) {
                    // the offline POS keeps its orders in the local database: its tables are the local ones, each with its
                    // open local order (not closed or cancelled) where the server's rows hold it: kodenota, jammulai, jamakhir
                    DatabaseHelper dbHelp = new DatabaseHelper(ctx);
                    for (PilihMejaItems m : dbHelp.getListMejaOffline()) {
                        ArrayList<String> baris = new ArrayList<String>(Arrays.asList("", m.getKodeMeja(), m.getMeja(), "", "", "", ""));
                        // A table counts as in use when it has an order that is neither closed nor
                        // cancelled; only the first such order from the cursor is used.
                        Cursor c = dbHelp.getReadableDatabase().rawQuery("SELECT KodeNota, IFNULL(JamMulai,''), IFNULL(JamAkhir,'') FROM MasterSO"
                                + " WHERE NoRentObject=? AND IFNULL(Closed,0)=0 AND IFNULL(Batal,0)=0", new String[]{m.getKodeMeja()});
                        if (c.moveToNext()) {
                            baris.set(3, c.getString(0));
                            baris.set(4, c.getString(1));
                            baris.set(6, c.getString(2));
                        }
                        c.close();
                        listMaster.add(baris);
                    }
                } else if (Setting_variabel_OC.OFFLINE_MODE) {
                    // Rows from the LAN server go through the same column mapping as the server
                    // rows, with "%" as the filter.
                    listMaster = new FungsiKirimAPIGuestMenuOffline(ctx).listMeja("%");
                } else {
                    // The query copies this branch's categories into #Kategori and runs
                    // ListRentObjectRestonew into a global temp table. That table's name comes
                    // from newid with '-' replaced, so parallel loads don't clash. The query then
                    // selects the 26 columns and drops the temp table.
                    String query = " /*CACHE=0*/ if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            " SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat.replace("'", "''") + "' " +
                            " declare @tgl datetime " + FungsiGetQuery.getSetVarTgl() +
                            " DECLARE @resultname varchar(100)  SET @resultname=replace('##ListRentObjectResto'+cast(newid() as varchar(100)), '-', '_') " +
                            " EXEC ListRentObjectRestonew '%', @tgl, '" + Login_Activity.kodeKat.replace("'", "''") + "', @resultname,0 " +
                            " EXEC ('select gabungrentobject,kode,norentobject,kodenota,jammulai,statusrentobject,jamakhir,cust,kodenotacust,aliaspelanggan,statuscetak,kapasitas,kapasitas2,pkp,namacust,status,pelanggan,IsBooking,IsCustCome,NoRangka,Nopol,Brand,KeteranganUnit,ExclusionUnit,pelangganloyalty,NoRefDraftSO from '+@resultname) " +
                            " EXEC ('DROP TABLE '+@resultname) ";
                    SQLEksek sql = new SQLEksek(ctx);
                    sql.setTimeout(20);
                    ResultSet rs = sql.EksekQueryWithGetCountColumn(query, 0, 26, "gabungrentobject", "NoRefDraftSO");
                    // The column count comes from the result metadata, so a shorter result still
                    // fills rows that kolom can read safely.
                    int to = rs.getMetaData().getColumnCount();
                    while (rs.next()) {
                        ArrayList<String> baris = new ArrayList<String>();
                        // JDBC columns start at 1 and the list at 0, so the row index is always
                        // the column number minus one.
                        for (int r = 1; r <= to; r++) baris.add(rs.getString(r));
                        listMaster.add(baris);
                    }
                }
                for (ArrayList<String> b : listMaster) {
                    // namacust is used when present; otherwise the alias column (9) is shown.
                    String namaCust = !kolom(b, 14).equals("") ? kolom(b, 14) : kolom(b, 9);
                    // Times show only for a table with an order, such as "13:45 - 15:00". A
                    // missing end time gives "13:45 - ".
                    String jam = kolom(b, 3).equals("") ? "" : jamDari(kolom(b, 4)) + " - " + jamDari(kolom(b, 6));
                    // A status sent by the server wins. Otherwise the order number decides, and
                    // offline local rows, which have no column 15, always take this path.
                    String status = kolom(b, 15).equals("") ? (kolom(b, 3).equals("") ? "AVAILABLE" : "IN USE") : kolom(b, 15);
                    int loyalty = 0, cetak = 0;
                    try {
                        // A value like "1.0" gives 1; an empty or non-numeric value leaves 0, as
                        // it does for statuscetak below.
                        loyalty = (int) Double.parseDouble(kolom(b, 24));
                    } catch (Exception e) {
                    }
                    try {
                        cetak = (int) Double.parseDouble(kolom(b, 10));
                    } catch (Exception e) {
                    }
                    // The end timer is filled only for tables whose status is exactly "IN USE", so
                    // a server status with any other text gets none.
                    hasil.add(new PilihMejaItems(kolom(b, 2), kolom(b, 3), jam, status, kolom(b, 1), kolom(b, 0),
                            namaCust, kolom(b, 7), kolom(b, 12), kolom(b, 11), "", bit(kolom(b, 17)), bit(kolom(b, 18)),
                            kolom(b, 19), kolom(b, 20), kolom(b, 21), kolom(b, 22), kolom(b, 23), kolom(b, 25),
                            loyalty, cetak, null, status.equals("IN USE") ? endTimerDari(kolom(b, 6)) : ""));
                }
            } catch (Exception e) {
                // A failure part way through keeps the tables already added to hasil, and
                // onPostExecute shows them together with the message.
                pesan = e.getMessage() == null ? "Failed to load tables" : e.getMessage();
                Log.e(TAG, "LoadMeja: " + pesan);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // The shared list changes only here, on the main thread. An empty result also shows
            // txt_kosong.
            listMeja.clear();
            listMeja.addAll(hasil);
            adapter.notifyDataSetChanged();
            txt_kosong.setVisibility(listMeja.size() == 0 ? View.VISIBLE : View.GONE);
            if (!pesan.equals("")) {
                Toast.makeText(ctx, pesan, Toast.LENGTH_LONG).show();
            }
        }
    }

    void pilihMeja(PilihMejaItems meja) {
        // A table with no client value counts as free, so it takes the fast-food customer,
        // salesperson and one guest.
        boolean kosong = meja.getClient().equals("");
        String namaCust = kosong ? Setting_variabel_OC.namaCustFastFood : meja.getNamaCustomer();
        String kodeCust = kosong ? Setting_variabel_OC.custFastFood : meja.getJenisCustomer();
        // A blank guest count on an occupied table also falls back to "1".
        String jumlahTamu = kosong || meja.getJmlCustKapasitas().equals("") ? "1" : meja.getJmlCustKapasitas();
        if (jenisApp.equals("POS")) {
            new BukaPOS(meja, namaCust, kodeCust, jumlahTamu).execute();
        } else {
            new FungsiUmum(ctx).menujuActivityGuestMenu(meja.getMeja(), meja.getKodeMeja(), meja.getClient(), kodeCust, "0",
                    namaCust, jumlahTamu, meja.getKapasitas(), kosong ? Setting_variabel_OC.namaSalesFastFood : meja.getNamaSales(), REQUEST_MEJA);
        }
    }

    /**
     * Takes the table's cashier lock (refused while another device holds a lock on it) and opens
     * the POS. The POS for a table that is in use starts from the table's saved order.
     */
    class BukaPOS extends AsyncTask<String, String, String> {
        final PilihMejaItems meja;
        final String namaCust, kodeCust, jumlahTamu;
        ProgressDialog pDialog;
        /**
         * 0 means the POS may open (lock taken, or no lock needed), 1 means another device holds a
         * lock, and -1 means the lock query failed.
         */
        int terkunci = 0;

        BukaPOS(PilihMejaItems meja, String namaCust, String kodeCust, String jumlahTamu) {
            this.meja = meja;
            this.namaCust = namaCust;
            this.kodeCust = kodeCust;
            this.jumlahTamu = jumlahTamu;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            DatabaseHelper dbHelp = new DatabaseHelper(ctx);
            // The local order is cleared before every POS opening, including free tables and
            // offline mode.
            dbHelp.clearPesanan(dbHelp.getWritableDatabase());
            // Only an occupied table in online mode is locked. Free tables and offline tables keep
            // terkunci 0 and open at once.
            if (Setting_variabel_OC.OFFLINE_MODE || meja.getClient().equals("")) return null;
            try {
                // The lock key joins the client value and table code, for example "N1" and "T5"
                // give "N1;T5".
                String gabung = meja.getClient() + ";" + meja.getKodeMeja();
                // The lock check and the lock creation go out in one batch. When the check holds,
                // it returns '1'; otherwise it creates the lock under kode_staff and returns '0'.
                String sql = FungsiGetQuery.getCekQueryLock(2, gabung, true, meja.getKodeMeja())
                        + " BEGIN select '1' END ELSE BEGIN "
                        + FungsiGetQuery.getQueryCreateTableLock(Login_Activity.kode_staff, 2, gabung, true) + " SELECT '0' END";
                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(sql, 0);
                // If no row comes back, terkunci stays 0 and the POS opens.
                if (rs.next()) terkunci = rs.getInt(1);
            } catch (Exception e) {
                terkunci = -1;
                Log.e(TAG, "lock: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            if (terkunci == -1) {
                Toast.makeText(ctx, "Failed to lock this table.\n Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (terkunci == 1) {
                Toast.makeText(ctx, "This table still in progress.\n Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The boolean is true when the table has a client, so an in-use table opens from its
            // saved order.
            FungsiUmum.menujuActivityPOS(ctx, REQUEST_MEJA, namaCust, meja.getMeja(), meja.getKodeMeja(), meja.getClient(), kodeCust,
                    Setting_variabel_OC.salesFastFood, !meja.getClient().equals(""), meja.getKapasitas(), jumlahTamu,
                    meja.getNamaSales(), "", meja.getNoRangka(), meja.getNopol(), meja.isBooking(), "", "", "", "");
        }
    }
}
