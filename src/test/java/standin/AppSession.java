package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.SharedPrefference;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenu;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import standin.sqlserver.TdsServer;
import torrivo.reza.elsa.Setting_variabel;

/**
 * Test fixture: the SQL Server stand-in and the other stand-ins started once per JVM, the app's
 * settings pointed at them, one company registered as Activity_registrasi leaves it (branch,
 * CompanyID with a 14-day trial, ElsaID, administrator staff, account in MasterPengguna), and a
 * login through Login_Activity that returns the MenuOmega it opens.
 */
public final class AppSession {
    /** The main database the app's connection settings name, and the stand-in's login. */
    public static final String DB = "OmegaPOS";
    public static final String DB_USER = "sa", DB_PASSWORD = "standin";
    public static final String ADMIN_EMAIL = "admin@kopi.test", ADMIN_PASSWORD = "Rahasia1", COMPANY = "Kopi Senja";

    private static TdsServer server;
    private static StandIns others;
    private static Connection sql;
    private static String branch;
    /** The window managers of this JVM's tests so far, the current one last. */
    private static final List<WindowManagerGlobal> windowManagers = new ArrayList<WindowManagerGlobal>();

    private AppSession() {
    }

    /** Starts the stand-ins (once), points the app at them and registers the default company (once). */
    public static synchronized void start() throws Exception {
        forgetEarlierTraversals();
        if (server == null) {
            server = TdsServer.start(0);
            others = StandIns.start("jdbc:jtds:sqlserver://127.0.0.1:" + server.getPort() + "/" + DB + ";user=" + DB_USER + ";password=" + DB_PASSWORD);
        }
        pointApp();
        if (branch == null)
            branch = registerCompany(ADMIN_EMAIL, ADMIN_PASSWORD, COMPANY);
    }

    /**
     * Robolectric's reset between two tests empties the main looper, and with it the sync barrier of each
     * traversal that an open window had scheduled. A window of an earlier test (the progress dialog of a task
     * that ends in this test) then fails its dismiss on removing that barrier, so its traversal is forgotten too.
     */
    private static void forgetEarlierTraversals() {
        WindowManagerGlobal current = WindowManagerGlobal.getInstance();
        if (windowManagers.contains(current))
            return;
        for (WindowManagerGlobal earlier : windowManagers)
            for (Object root : (List<?>) ReflectionHelpers.getField(earlier, "mRoots"))
                ReflectionHelpers.setField(root, "mTraversalScheduled", false);
        windowManagers.add(current);
    }

    /** The HTTP, relay, FTP, MQTT and log sink stand-ins started with the SQL stand-in. */
    public static StandIns others() {
        return others;
    }

    public static int port() {
        return server.getPort();
    }

    /** The branch (5 characters) of the default company; its outlet is branch() + "/01". */
    public static String branch() {
        return branch;
    }

    /** A jTDS connection to the stand-in's main database, for seeding and checking (kept open). */
    public static synchronized Connection sql() throws SQLException {
        if (sql == null || sql.isClosed())
            sql = connect(DB);
        return sql;
    }

    public static Connection connect(String database) throws SQLException {
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        return DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:" + server.getPort() + "/" + database
                + ";loginTimeout=10;socketTimeout=30", DB_USER, DB_PASSWORD);
    }

    /**
     * The app's connection settings (kept in its preferences, which each test starts without) and
     * its service addresses, pointed at the stand-ins; the session state of an earlier test dropped.
     */
    public static void pointApp() {
        // a device has an ANDROID_ID; the device binding check hashes it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c0ffee00001");
        SharedPrefference settings = new SharedPrefference(RuntimeEnvironment.getApplication());
        settings.setDataString(Login_Activity.KEY_IP_SERVER, "127.0.0.1");
        settings.setDataString(Login_Activity.KEY_PORT_SERVER, String.valueOf(server.getPort()));
        settings.setDataString(Login_Activity.KEY_NAMA_DB, DB);
        settings.setDataString(Login_Activity.KEY_USER_DB, DB_USER);
        settings.setDataString(Login_Activity.KEY_PASSWORD_DB, DB_PASSWORD);
        Setting_variabel_OC.alamat_ip = "127.0.0.1";
        Setting_variabel_OC.port = server.getPort();
        Setting_variabel_OC.userdb = DB_USER;
        Setting_variabel_OC.passdb = DB_PASSWORD;
        Setting_variabel_OC.ipServerOffline = "127.0.0.1";
        Setting_variabel.LOGGER_ADDRESS = "127.0.0.1";
        Setting_variabel.LOGGER_PORT = others.logSink.getPort();
        Login_Activity.fungsisetelahexit();
        Login_Activity.exit = false;
        Login_Activity.expired = false;
        Login_Activity.akan_expired = false;
        Setting_variabel_OC.ELSAUser = "";
    }

    /**
     * Writes the rows Activity_registrasi's company registration writes (Kategori, CompanyID and
     * ElsaID with a due date 14 days ahead, the administrator in Staff and StaffCabang) and the
     * account in the accounts database. Returns the new branch.
     */
    public static String registerCompany(String email, String password, String company) throws SQLException {
        Connection c = sql();
        String b;
        try (ResultSet rs = c.createStatement().executeQuery("select dbo.incalfno2((select top 1 branch from kategori order by branch desc),'5')")) {
            rs.next();
            b = rs.getString(1);
        }
        String account;
        try (ResultSet rs = c.createStatement().executeQuery("select dbo.GenerateAccountCompany()")) {
            rs.next();
            account = rs.getString(1);
        }
        exec(c, "insert into Kategori (Cabang, Branch, Divisi, NamaCabang, ActivePosClient, GudangPOS, grup, FixedLengthItemCode, JenisUsaha,"
                        + " PublishToMarketPlace, CompanyHeader, AlamatHeader, TelpHeader, KotaHeader, stokbisaminus) values (?, ?, '01', ?, ?, ?, '%', 15, 'RESTO & CAFE', 0, ?, ?, ?, ?, 1)",
                b + "/01", b, company, b + "/01", b + "/01", company, "Jl. Merdeka 1", "0811", "Bandung");
        exec(c, "insert into CompanyID (Account, Branch, Aktif, Perusahaan, Alamat, Telepon, Email, TanggalJthTempo, Status, JenisProduk, JenisTrial, Kota)"
                + " values (?, ?, 1, ?, 'Jl. Merdeka 1', '0811', ?, cast(convert(varchar(30), getdate(), 112) as datetime)+14, 4, 2, '3', 'Bandung')", account, b, company, email);
        exec(c, "insert into Staff (Kode, Nama, Alamat, Telp, Jabatan, Location, TglEntry, CreateDate, Password, Email, Verified)"
                        + " values (?, ?, 'Jl. Merdeka 1', '0811', 'ADMINISTRATOR', 'ROOT USER', getdate(), getdate(), ?, ?, 1)",
                b + "/01/01", email, Login_Activity.enkripsidekrip(password, 1), email);
        exec(c, "insert into StaffCabang values (?, ?, '99/99/SA', getdate(), '99/99/SA', getdate())", b + "/01/01", b + "/01");
        exec(c, "insert into ElsaID (ID, Email, Branch, Status, KeteranganStatus, JenisProduk, Aktif, TanggalAktif, TanggalJthTempo, Android, Reseller,"
                        + " Perusahaan, Memo, Harga, Disc, CreateDate, TglEntry, unbox, Alamat, Telepon, Kota) values (?, ?, ?, 4, 'tambahan freemium', 2, 1,"
                        + " cast(convert(varchar(30), getdate(), 112) as datetime), cast(convert(varchar(30), getdate(), 112) as datetime)+14, 1, '', ?,"
                        + " 'tambahan dari freemium', 0, 0, getdate(), getdate(), 1, 'Jl. Merdeka 1', '0811', 'Bandung')",
                "new_" + email, email, b, company);
        try (Connection accounts = connect(Setting_variabel_OC.nama_db)) {
            exec(accounts, "insert into MasterPengguna (Password, Email, NamaLengkap, NamaPanggil, NoHP, RegisteredFrom) values (?, ?, '', '', '', 'OC')", password, email);
        }
        return b;
    }

    /**
     * Launches the launcher and waits until its start-up has shown the login form or the
     * registration question, or is logging in with the account saved on this device.
     */
    public static Login_Activity launch() throws Exception {
        final Login_Activity a = Robolectric.buildActivity(Login_Activity.class).setup().get();
        waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE
                        || a.findViewById(R.id.rl_daftar_tt).getVisibility() == View.VISIBLE
                        || Login_Activity.uname.getText().length() > 0;
            }
        });
        return a;
    }

    /** Types the e-mail and password into the login form and clicks login. */
    public static void typeLogin(Login_Activity a, String email, String password) {
        Login_Activity.uname.setText(email);
        Login_Activity.pass.setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    /** The MenuOmega intent the launcher has started, waited for. */
    public static Intent waitForMenu(final Login_Activity a) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("MenuOmega to be opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(a).getNextStartedActivity();
                while (i != null && !MenuOmega.class.getName().equals(i.getComponent().getClassName()))
                    i = shadowOf(a).getNextStartedActivity();
                started[0] = i;
                return i != null;
            }
        });
        return started[0];
    }

    /** Logs in through the launcher and returns the started MenuOmega. */
    public static MenuOmega login(String email, String password) throws Exception {
        Login_Activity a = launch();
        typeLogin(a, email, password);
        MenuOmega menu = Robolectric.buildActivity(MenuOmega.class, waitForMenu(a)).setup().get();
        idle();
        return menu;
    }

    public static MenuOmega loginAdmin() throws Exception {
        start();
        return login(ADMIN_EMAIL, ADMIN_PASSWORD);
    }

    /** Runs the main looper while background tasks work, until the condition holds (at most 30 s). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + shown());
            Thread.sleep(50);
        }
    }

    /** What the latest dialog says while it shows, the likely cause of a timeout: a failed save's error, for one. */
    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? "; the screen shows \"" + shadowOf((AlertDialog) d).getMessage() + "\"" : "";
    }

    /** Opens a part of a home menu (its button) and clicks the entry of that name in the drawer list. */
    public static void menuEntry(Activity menu, int button, String name) {
        menu.findViewById(button).performClick();
        idle();
        ListView list = (ListView) menu.findViewById(R.id.lv_menu_navigasi);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((ItemMenu) list.getAdapter().getItem(i)).getNama())) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        throw new AssertionError("no menu entry " + name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the given time pass in 16 ms frames, drawing the activity's window at each frame as a device does: an
     * animated scroll (ScrollView, ViewPager computeScroll) moves only as the window is drawn.
     */
    public static void drawFrames(Activity a, int ms) {
        View window = a.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int at = 0; at < ms; at += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(screen);
        }
    }

    /** Runs one statement on the given connection with its values as parameters. */
    public static void exec(Connection c, String sql, String... values) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            ps.executeUpdate();
        }
    }

    /** The first column of the first row of a query on the SQL Server stand-in with one parameter, or null. */
    public static String one(String sql, String value) throws Exception {
        try (PreparedStatement ps = sql().prepareStatement(sql)) {
            ps.setString(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** The activity the given one started last, of the given class (waited for). */
    public static Intent started(final android.app.Activity from, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to be opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(from).getNextStartedActivity()) != null)
                    if (cls.getName().equals(i.getComponent().getClassName()))
                        found[0] = i;
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Presses the action-bar item as a user would: the activity's options menu, as its own
     * onPrepareOptionsMenu leaves it, must show the item; returns what the press was handled as.
     */
    public static boolean pressMenuItem(android.app.Activity a, int id) {
        android.view.Menu menu = preparedMenu(a);
        android.view.MenuItem item = menu.findItem(id);
        if (item == null || !item.isVisible())
            throw new AssertionError(a.getResources().getResourceEntryName(id) + " is not shown on " + a.getClass().getSimpleName());
        boolean handled = menu.performIdentifierAction(id, 0);
        idle();
        return handled;
    }

    /** The ids of the action-bar items the activity shows, in menu order. */
    public static java.util.List<String> shownMenuItems(android.app.Activity a) {
        android.view.Menu menu = preparedMenu(a);
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                ids.add(a.getResources().getResourceEntryName(menu.getItem(i).getItemId()));
        return ids;
    }

    /** The activity's options menu as its own onPrepareOptionsMenu leaves it before it is shown. */
    private static android.view.Menu preparedMenu(android.app.Activity a) {
        idle();
        android.view.Menu menu = shadowOf(a).getOptionsMenu();
        if (menu == null)
            throw new AssertionError(a.getClass().getSimpleName() + " shows no options menu");
        a.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Taps the given row of the list that the latest dialog shows (a selection list). */
    public static void pick(int row) {
        android.widget.ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        if (lv == null || lv.getCount() <= row)
            throw new AssertionError("no row " + row + " in the latest dialog's list");
        lv.performItemClick(null, row, lv.getAdapter().getItemId(row));
        idle();
    }

    /** Taps the row showing the given text in the list that the latest dialog shows. */
    public static void pick(String text) {
        android.widget.ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        for (int row = 0; lv != null && row < lv.getCount(); row++)
            if (String.valueOf(lv.getAdapter().getItem(row)).trim().equals(text)) {
                lv.performItemClick(null, row, lv.getAdapter().getItemId(row));
                idle();
                return;
            }
        throw new AssertionError("no row " + text + " in the latest dialog's list");
    }

    /** The first view of the given type in the tree under v, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** The first column of every row of a query on the SQL Server stand-in, joined; null when there is none. */
    public static String rows(String query) throws SQLException {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        try (java.sql.Statement st = sql().createStatement(); ResultSet rs = st.executeQuery(query)) {
            for (; rs.next(); n++)
                sb.append(rs.getString(1));
        }
        return n == 0 ? null : sb.toString();
    }

    /** The default branch's category (the server's <branch>/001) named FOOD, variant REGULAR, and the table T01 of its outlet. */
    public static void seedMenuCategoryAndTable() throws SQLException {
        Connection c = sql();
        exec(c, "update BrgKategori set keterangan = 'FOOD', SetPrint = '', PrintJmlKitchen = '0' where kode = ?", branch + "/001");
        exec(c, "insert into BrgVariant (Kode, Keterangan) values ('V01', 'REGULAR')");
        exec(c, "insert into RentObject (kode, norentobject, grup, Keterangan, Kapasitas, Aktif) values (?, 'T01', '', 'TABLE 1', 4, 1)", branch + "/01/T01");
    }

    /**
     * A menu item of the default branch (code branch() + codeAfterBranch) in FOOD: shown in the
     * menu, in stock at the outlet (the server's StokLimit row), sold by the unit, at the price at the outlet since yesterday.
     */
    public static void seedMenuItem(String codeAfterBranch, String name, String unit, int price) throws SQLException {
        Connection c = sql();
        String code = branch + codeAfterBranch, outlet = branch + "/01";
        exec(c, "insert into Barang (kode, keterangan, kategori, Variant, aktif, Golongan, TampilMenu, AutoKonversi, Mode, brgppn, brgservicecharge,"
                + " PictColor, fontcolor, Bonus, Recommended, IndividualOrder, ExcludeRecalculateDisc, autoFillModifier, TglEntry, TglGambar)"
                + " values (?, ?, ?, 'V01', 1, 1, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, getdate(), getdate())", code, name, branch + "/001");
        exec(c, "insert into Satuan (brg, satuan, rasio, SatuanAktif) values (?, ?, 1, 1)", code, unit);
        exec(c, "insert into BrgPrice (Brg, Rasio, MataUang, Cabang, HrgJual, HrgAkhir, Tgl, Point, TglEntry)"
                + " values (?, 1, 'IDR', ?, ?, ?, getdate()-1, 0, getdate())", code, outlet, String.valueOf(price), String.valueOf(price));
    }

    private static boolean logistics;

    /**
     * What the logistics jobs of the default outlet use (once): supplier PT SUMBER MAKMUR, items
     * GULA PASIR (branch()/900101) and KOPI BUBUK (/900102) by the PCS, warehouses outlet/01 and
     * outlet/02, a cost centre, last month's (closed) and this month's (open, B) stock periods with 20 and 10 of
     * the items in outlet/01 (last month's closing, this month's stock so far); the outlet's transaction date is today.
     */
    public static synchronized void seedLogistics() throws SQLException {
        if (logistics)
            return;
        logistics = true;
        Connection c = sql();
        String outlet = branch + "/01";
        exec(c, "update Kategori set PO1BPB1 = 0, TR1Trf1 = 0, BarangPerCabang = 0, isPPN = 0, TglTransaksi = cast(convert(varchar(30), getdate(), 112) as datetime)"
                + " where Cabang = ?", outlet);
        exec(c, "if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)");
        exec(c, "insert into Supplier (Kode, Perusahaan, Aktif, Segment) values (?, 'PT SUMBER MAKMUR', 1, '01')", outlet + "/900001");
        exec(c, "insert into BrgKategori (Kode, Keterangan, Urutan, Aktif) values (?, 'BAHAN', 1, 1)", branch + "/901");
        exec(c, "insert into BrgMerek (Kode, Keterangan, Aktif) values ('-', '-', 1)");
        exec(c, "if not exists (select * from BrgVariant where Kode = 'V01') insert into BrgVariant (Kode, Keterangan) values ('V01', 'REGULAR')");
        exec(c, "insert into SettingPostingBrg (Kode, Keterangan) values ('-', '-')");
        String[][] items = {{"/900101", "GULA PASIR", "20"}, {"/900102", "KOPI BUBUK", "10"}};
        for (String[] i : items) {
            exec(c, "insert into Barang (Kode, Keterangan, Kategori, Merek, Variant, Posting, Aktif, TampilMenu, Mode, Golongan, AutoKonversi)"
                    + " values (?, ?, ?, '-', 'V01', '-', 1, 0, 0, 0, 0)", branch + i[0], i[1], branch + "/901");
            exec(c, "insert into Satuan (Brg, Rasio, Satuan, SatuanAktif) values (?, 1, 'PCS', 1)", branch + i[0]);
            for (int m = -1; m <= 0; m++)
                exec(c, "insert into PeriodeBrg (Periode, Gudang, Brg, StokAkhir) values (year(dateadd(month, " + m + ", getdate())) * 100"
                        + " + month(dateadd(month, " + m + ", getdate())), ?, ?, ?)", outlet + "/01", branch + i[0], i[2]);
            exec(c, "insert into StokLimit (Brg, Gudang, OutOfOrder) values (?, ?, 0)", branch + i[0], outlet + "/01");
        }
        exec(c, "insert into Gudang (Kode, Keterangan) values (?, 'GUDANG UTAMA')", outlet + "/01");
        exec(c, "insert into Gudang (Kode, Keterangan) values (?, 'GUDANG BAR')", outlet + "/02");
        exec(c, "insert into CostCenter (Kode, Keterangan, Aktif) values (?, 'DAPUR', 1)", outlet + "/01");
        for (int m = -1; m <= 0; m++) {
            String month = "dateadd(month, " + m + ", cast(convert(varchar(6), getdate(), 112) + '01' as datetime))";
            // this month's rows the server made with the branch are kept
            exec(c, "insert into MstPeriode (Kode, Keterangan, TglMulai, TglAkhir, Status) select year(" + month + ") * 100 + month(" + month + "), '', "
                    + month + ", dateadd(day, -1, dateadd(month, 1, " + month + ")), 'O' where not exists (select * from MstPeriode where Kode = year(" + month + ") * 100 + month(" + month + "))");
            exec(c, "insert into PeriodeBranch (Periode, Branch, Status) select year(" + month + ") * 100 + month(" + month + "), ?, ?"
                    + " where not exists (select * from PeriodeBranch where Periode = year(" + month + ") * 100 + month(" + month + ") and Branch = ?)", branch, m < 0 ? "T" : "B", branch);
        }
    }

    /**
     * Logs the administrator in through the launcher and waits for the download after login to
     * end (it opens MenuOmega), which brings the given number of priced menu items of the default
     * outlet into the local Kategori table.
     */
    public static void loginAndWaitForMenuDownload(int menuItems) throws Exception {
        Login_Activity a = launch();
        typeLogin(a, ADMIN_EMAIL, ADMIN_PASSWORD);
        waitForMenu(a);
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from Kategori where Cabang=? and KodeMenu like ? and Harga > 0", new String[]{branch + "/01", branch + "/%"});
        int n = c.moveToNext() ? c.getInt(0) : 0;
        c.close();
        if (!Login_Activity.login || n != menuItems)
            throw new AssertionError("the menu download after login brought " + n + " priced menu items, not " + menuItems);
    }

    /**
     * Opens the table picker as the given part of the app does (JenisApp "POS", "Buku Menu"),
     * picks its one table and returns the intent of the screen of the given class it starts.
     */
    public static Intent pickTable(String jenisApp, Class<?> opens) throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PilihMejaGuestMenu.class);
        pick.putExtra("JenisApp", jenisApp);
        PilihMejaGuestMenu meja = Robolectric.buildActivity(PilihMejaGuestMenu.class, pick).setup().get();
        final GridView gvMeja = (GridView) meja.findViewById(R.id.gv_pilih_meja);
        waitFor("the tables", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gvMeja.getAdapter().getCount() == 1;
            }
        });
        gvMeja.performItemClick(gvMeja.getChildAt(0), 0, 0);
        return started(meja, opens);
    }

    /** The POS screen of the intent, once it has loaded its menu of the given number of items. */
    public static ActivityPOS openPos(Intent intent, final int menuItems) throws Exception {
        ActivityPOS pos = Robolectric.buildActivity(ActivityPOS.class, intent).setup().get();
        final GridView gvMenu = (GridView) pos.findViewById(R.id.gv_menu_pos);
        waitFor("the menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gvMenu.getAdapter().getCount() == menuItems;
            }
        });
        return pos;
    }

    /** Clicks save on the POS screen and waits for the save to end (its progress dialog closed) with an order number. */
    public static void saveOrder(ActivityPOS pos) throws Exception {
        pos.findViewById(R.id.btn_simpan_pos).performClick();
        waitFor("the order to be saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ActivityPOS.kodeNota.equals("") && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Waits for a bill screen (PrintBillTemp, PrintBillUlang) to draw the bill it loads into its preview. */
    public static void waitForBillPreview(final Activity bill) throws Exception {
        waitFor("the bill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) bill.findViewById(R.id.rl_preview)).getChildCount() > 0;
            }
        });
    }

    /** Chooses the Bluetooth printer of that address in the printer settings and copies what the app writes to its socket into the returned stream. */
    public static ByteArrayOutputStream readBluetoothPrinter(String address) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("BLUETOOTH", "POS58", address, "", "", "", "", "");
        // Robolectric hands out one stand-in for every RFCOMM socket of a test; read what the app writes to it.
        BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] b = new byte[4096];
                try {
                    for (int n; (n = sink.read(b)) >= 0; )
                        synchronized (printed) {
                            printed.write(b, 0, n);
                        }
                } catch (Exception e) {
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        return printed;
    }

    /** What has reached a printer that readBluetoothPrinter reads, one character a byte. */
    public static String printed(ByteArrayOutputStream printed) {
        synchronized (printed) {
            return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }
}
