/*
 * Drives the app's master data, settings and report screens end to end under Robolectric, each
 * test starting from the home menu the @Before login leaves in the menu field. Tests seed or check
 * rows through JDBC connections from AppSession, build each screen the previous one started, fill
 * its views, press its menu items or dialog buttons, and poll with waitFor until the screen's
 * background load or save ends. Several tests undo their seeding in finally blocks or filter out
 * rows other tests add, such as the PAGI shift, so results stay comparable when tests share data.
 * Small helpers turn list rows, view trees and query results into strings, so most checks are a
 * single string comparison.
 */
package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.MenuOmegaMaster;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.InterBranchPurchaseTest;
import gbs.rizki.report.ActivitySetoranKasirReport;
import gbs.rizki.report.ActivityTrackingDetailReport;
import gbs.rizki.report.ActivityTrackingReport;
import gbs.rizki.report.reportlist_ActivityReport;
import gbs.rizki.report.reportlist_Activity_Parsing;
import gbs.rizki.setting.ActivityDualScreenSetting;
import standin.AppSession;

/**
 * Master data, settings and report jobs of the home menu against the SQL Server stand-in, each
 * from the administrator's login: a staff member, holidays, product discounts, promos, a recipe,
 * the import from the product dictionary, a package's line, attendance, BEST SELLING, POS SUMMARY and
 * TRACKING REPORT, a feed and the dual screen's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDataJobsTest {
    /**
     * The home menu the current login shows; signOutAndLogIn replaces it, so every helper reads
     * this field instead of keeping its own copy.
     */
    private MenuOmega menu;
    /**
     * branch prefixes the codes of seeded rows such as items, categories and promos; outlet, the
     * branch plus /01, is the value of Cabang columns and the prefix of sale note codes.
     */
    private String branch, outlet;

    /**
     * Runs before each test: logs in as administrator and derives outlet from the branch, so a
     * branch X gives the outlet X/01 that StaffCabang, Kategori and the sales are checked against.
     */
    @Before
    public void loggedIn() throws Exception {
        menu = AppSession.loginAdmin();
        branch = AppSession.branch();
        outlet = branch + "/01";
    }

    /** Opens a part of the home menu (its button) and clicks the entry of that name in the drawer list. */
    private void menuEntry(int button, String name) {
        AppSession.menuEntry(menu, button, name);
    }

    /**
     * Builds cls with the Intent that AppSession.started gives for `from` and cls, and runs it
     * through Robolectric's setup (create, start, resume, visible), so the screen receives the
     * extras its caller put in. Used right after a click that should have started that screen.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, AppSession.started(from, cls)).setup().get();
    }

    @Test
    public void staffMemberIsCreatedAndLogsIn() throws Exception {
        // Turned on before every staff save in this file, here and in the two ampersand tests
        // below.
        AppSession.others().http.setAccountsOpen(true);
        ActivityEntryStaff entry = staffEntry("kasir@kopi.test", "Kasir123", "RINA");
        // act_next saves the entry; waitForSaved then polls until the entry is finishing, which is
        // how the end of the save shows.
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitForSaved(entry);
        // staffEntry ticks the only branch offered, so the joined StaffCabang row must name the
        // outlet.
        assertEquals(outlet, AppSession.one("select sc.Cabang from Staff s, StaffCabang sc where sc.Staff = s.Kode and s.Email = ?", "kasir@kopi.test"));

        // Logging in with the new account replaces the menu field, so the visibility checks below
        // read the new staff member's home menu.
        signOutAndLogIn("kasir@kopi.test", "Kasir123");
        // kode_staff, a static of Login_Activity, must now hold the code the Staff row got for
        // this account.
        assertEquals(AppSession.one("select Kode from Staff where Email = ?", "kasir@kopi.test"), Login_Activity.kode_staff);
        // a waitress gets the POS and the order hub, not the master data (MenuOmega's role gate)
        assertEquals("WAITRESS", Login_Activity.jabatan_staff);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lin1).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.lin5).getVisibility());
    }

    /** A new staff member's account is registered with the whole password typed, an '&' in it included. */
    @Test
    public void newStaffAccountKeepsAPasswordWithAnAmpersand() throws Exception {
        AppSession.others().http.setAccountsOpen(true);
        ActivityEntryStaff entry = staffEntry("dapur@kopi.test", "Dapur&123", "DEWI");
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitForSaved(entry);
        // Reads the account store named by Setting_variabel_OC.nama_db directly, so the check sees
        // the password exactly as stored, with the '&' and everything after it.
        try (java.sql.Connection accounts = AppSession.connect(Setting_variabel_OC.nama_db)) {
            java.sql.PreparedStatement ps = accounts.prepareStatement("select Password from MasterPengguna where Email = ?");
            ps.setString(1, "dapur@kopi.test");
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals("Dapur&123", rs.getString(1));
            }
        }
    }

    /** An existing account whose password has an '&' in it is taken as a staff member with that password. */
    @Test
    public void existingAccountWithAnAmpersandInItsPasswordBecomesStaff() throws Exception {
        AppSession.others().http.setAccountsOpen(true);
        // The account row exists before the staff entry, so the save meets an existing account and
        // must accept the same '&' password typed on the screen.
        try (java.sql.Connection accounts = AppSession.connect(Setting_variabel_OC.nama_db)) {
            AppSession.exec(accounts, "insert into MasterPengguna (Password, Email, NamaLengkap, NamaPanggil, NoHP, RegisteredFrom) values (?, ?, '', '', '', 'OC')",
                    "Gudang&77", "gudang@kopi.test");
        }
        ActivityEntryStaff entry = staffEntry("gudang@kopi.test", "Gudang&77", "DEWI");
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitForSaved(entry);
        // The staff row is tied to the outlet, just as for a newly created account.
        assertEquals(outlet, AppSession.one("select sc.Cabang from Staff s, StaffCabang sc where sc.Staff = s.Kode and s.Email = ?", "gudang@kopi.test"));
    }

    /** STAFF, NEW: the entry with the one branch ticked, the account and name given and the role WAITRESS. */
    private ActivityEntryStaff staffEntry(String email, String password, String name) throws Exception {
        menuEntry(R.id.rl_tombol_setting, "STAFF");
        ActivityPreEntryStaff list = open(menu, ActivityPreEntryStaff.class);
        list.findViewById(R.id.btn_new).performClick();
        final ActivityEntryStaff entry = open(list, ActivityEntryStaff.class);
        // The branch list fills in the background. The entry counts as ready only when it holds
        // exactly one row and the loading view is hidden, so that row 0's checkbox exists to be
        // ticked.
        final ViewGroup branches = (ViewGroup) entry.findViewById(R.id.ll_list_cabang);
        waitFor("the branch list", new Callable<Boolean>() {
            public Boolean call() { return branches.getChildCount() == 1 && entry.mLoading.getVisibility() != View.VISIBLE; }
        });
        ((CheckBox) branches.getChildAt(0).findViewById(R.id.chk)).setChecked(true);
        ((EditText) entry.findViewById(R.id.edt_username)).setText(email);
        ((EditText) entry.findViewById(R.id.edt_password)).setText(password);
        ((EditText) entry.findViewById(R.id.edt_nama)).setText(name);
        // The role is chosen by its spinner text through InterBranchPurchaseTest's helper, not by
        // a position.
        InterBranchPurchaseTest.select((android.widget.Spinner) entry.findViewById(R.id.spin_jabatan), "WAITRESS");
        return entry;
    }

    /**
     * A staff save counts as done once the entry activity is finishing. If it never finishes,
     * waitFor fails with the last dialog's message.
     */
    private static void waitForSaved(final ActivityEntryStaff entry) throws Exception {
        waitFor("the staff member to be saved", new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
    }

    /** SIGN OUT in the settings drawer, then a login with that account. */
    private void signOutAndLogIn(String email, String password) throws Exception {
        menuEntry(R.id.rl_tombol_setting, "SIGN OUT");
        // SIGN OUT asks for confirmation. Its positive button is pressed, then the main looper is
        // idled so the sign-out ends before the app is pointed again and the new login runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.idle();
        AppSession.pointApp();
        // The new home menu replaces the field, so every later menuEntry in the test acts on it.
        menu = AppSession.login(email, password);
    }

    @Test
    public void newCompanyImportsARestaurantTypesMenu() throws Exception {
        // Seeds restaurant type JR9 with two dictionary items, K901 and K902, before the company
        // exists, so the dictionary screen has a type to offer.
        java.sql.Connection c = AppSession.sql();
        AppSession.exec(c, "insert into JenisRestoran (Kode, Keterangan) values ('JR9', 'WARUNG KOPI')");
        AppSession.exec(c, "insert into DetailJenisRestoran (Brg, Keterangan, Gambar, JenisRestoran) values ('K901', 'KOPI TUBRUK', '', 'JR9')");
        AppSession.exec(c, "insert into DetailJenisRestoran (Brg, Keterangan, Gambar, JenisRestoran) values ('K902', 'PISANG GORENG', '', 'JR9')");
        // registerCompany returns the new company's branch. Its outlet is newBranch/01, and the
        // imported items are matched by the prefix newBranch/.
        String newBranch = AppSession.registerCompany("pemilik@warung.test", "Warung123", "Warung Baru");
        signOutAndLogIn("pemilik@warung.test", "Warung123");
        menuEntry(R.id.rl_tombol_setting, "IMPORT FROM PRODUCT DICTIONARY");
        final ActivityEntryJenisRestoran dictionary = open(menu, ActivityEntryJenisRestoran.class);
        final android.widget.Spinner types = (android.widget.Spinner) dictionary.findViewById(R.id.sp_jenisresto);
        // pDialogJenis is a static progress dialog of the screen. The types are ready once it is
        // closed and the spinner holds more than one entry, so position 1 below exists.
        waitFor("the restaurant types", new Callable<Boolean>() {
            public Boolean call() { return !ActivityEntryJenisRestoran.pDialogJenis.isShowing() && types.getCount() > 1; }
        });
        // the two-argument form: Robolectric's shadow of setSelection(int) fires the listener at once and the
        // layout fires it again, so two loads of the type's menu would race (a device fires once)
        types.setSelection(1, false);
        final ListView items = (ListView) dictionary.findViewById(R.id.list_menu);
        // Both items of JR9 must be in the adapter before their rows are filled in.
        waitFor("the type's menu", new Callable<Boolean>() {
            public Boolean call() { return items.getAdapter().getCount() == 2; }
        });
        // Each row is freshly inflated by getView with no convert view. Row 0 gets 8000 and row 1
        // gets 5000, which the price check below expects to land on KOPI TUBRUK and PISANG GORENG.
        for (int i = 0; i < 2; i++) {
            View row = items.getAdapter().getView(i, null, items);
            ((CheckBox) row.findViewById(R.id.cb_jenisrestomenu)).setChecked(true);
            ((EditText) row.findViewById(R.id.ed_harga)).setText(i == 0 ? "8000" : "5000");
        }
        // act_save asks for confirmation. Its positive button starts the import, and idle lets it
        // finish before the Kategori and Barang checks.
        AppSession.pressMenuItem(dictionary, R.id.act_save);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.idle();
        assertEquals("WARUNG KOPI", AppSession.one("select JenisResto from Kategori where Cabang = ?", newBranch + "/01"));
        // Each imported item is joined to its price, cast to int and then to text, and ordered by
        // item code, so K901 then K902 give 'KOPI TUBRUK 8000;PISANG GORENG 5000;'.
        assertEquals("KOPI TUBRUK 8000;PISANG GORENG 5000;", rows("select b.Keterangan + ' ' + cast(cast(p.HrgJual as int) as varchar) from Barang b, BrgPrice p"
                + " where p.Brg = b.Kode and b.Kode like ? order by b.Kode", newBranch + "/%"));
        // PRODUCT ITEM lists them, and the POS menu the next login downloads holds them (both join the category)
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        // rl_entry opens PRODUCT ITEM. Its list counts as loaded when prosesLoadData is false and
        // itemBrg holds exactly the two imported items.
        master.findViewById(R.id.rl_entry).performClick();
        final ActivityPreEntryBarang products = open(master, ActivityPreEntryBarang.class);
        waitFor("PRODUCT ITEM to list both", new Callable<Boolean>() {
            public Boolean call() { return !products.prosesLoadData && products.itemBrg.size() == 2; }
        });
        // A fresh login downloads the POS menu into the local database, which the query below
        // reads through DatabaseHelper.
        signOutAndLogIn("pemilik@warung.test", "Warung123");
        // group_concat runs over a subquery sorted by Nama and joins the names with ';', so the
        // expected value is in alphabetical order. The cursor is closed after its one row is read.
        android.database.Cursor pos = new gbs.rizki.menuresto.DatabaseHelper(menu).getReadableDatabase().rawQuery(
                "select group_concat(Nama, ';') from (select Nama from Kategori where KodeMenu like ? order by Nama)", new String[]{newBranch + "/%"});
        assertTrue(pos.moveToFirst());
        assertEquals("KOPI TUBRUK;PISANG GORENG", pos.getString(0));
        pos.close();
        // three KOPI TUBRUK sold today: BEST SELLING lists the imported item (filed under the branch's posting group)
        sell(newBranch + "/01/V/2026/000902", newBranch + "/K901", 3, 8000, newBranch + "/01/01");
        // The sale is 3 × 8000 = 24,000, the total bestSelling waits for in the footer, and
        // exactly one report row is expected.
        assertEquals(1, bestSelling("24,000").getAdapter().getItemCount());
    }

    /**
     * SERVICE CATEGORY and SERVICE ITEM of the master menu: a category saved with the print target
     * BAR, then a service item whose new category (made from the item screen) prints to KITCHEN2,
     * both picked from the outlet's kitchen print targets.
     */
    @Test
    public void serviceCategoryAndServiceItemAreSavedWithAPrintTarget() throws Exception {
        // Built with no Intent: the master menu is opened directly, not through the home menu's
        // drawer.
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_jasakategori).performClick();
        final ActivityEntryJasaKategori categories = open(master, ActivityEntryJasaKategori.class);
        // One category exists at first, so the save shows when itemJasa grows to two.
        waitFor("the service categories", new Callable<Boolean>() {
            public Boolean call() { return !categories.prosesLoadData && categories.itemJasa.size() == 1; }
        });
        categories.findViewById(R.id.btn_new).performClick();
        // btn_new shows an AlertDialog with the description and print target fields, and it is the
        // latest dialog at this point.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edt_ket)).setText("CUCI MOBIL");
        ((android.widget.Spinner) d.findViewById(R.id.spin_print)).setSelection(3);
        d.findViewById(R.id.btn_ok).performClick();
        waitFor("the category listed", new Callable<Boolean>() {
            public Boolean call() { return !categories.prosesLoadData && categories.itemJasa.size() == 2; }
        });
        // The new category is expected under code branch/002, after the one that already existed.
        assertEquals("CUCI MOBIL BAR;", rows("select Keterangan + ' ' + SetPrint from JasaKategori where Kode = ?", branch + "/002"));

        master.findViewById(R.id.rl_service).performClick();
        ActivityPreEntryService services = open(master, ActivityPreEntryService.class);
        services.findViewById(R.id.btn_new).performClick();
        final ActivityEntryService entry = open(services, ActivityEntryService.class);
        ((EditText) entry.findViewById(R.id.edt_nama)).setText("CUCI KILAT");
        ((EditText) entry.findViewById(R.id.edt_harga)).setText("30000");
        EditText category = (EditText) entry.findViewById(R.id.edt_kategori);
        category.setText("SALON");
        // Calling the focus listener with false acts as leaving the field. For a category name not
        // yet known, such as SALON, the screen shows a creation dialog, which is taken as the
        // latest dialog next.
        category.getOnFocusChangeListener().onFocusChange(category, false);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.Spinner) d.findViewById(R.id.spin_print)).setSelection(1);
        d.findViewById(R.id.btn_ok).performClick();
        // idle lets the category save run before the item is saved, so the item can be filed under
        // it.
        AppSession.idle();
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitFor("the service item to be saved", new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
        // The category made from the item screen gets the next code, branch/003. The item is filed
        // under it with the commission branch/00001, the two joined by a space.
        assertEquals("SALON KITCHEN2;", rows("select Keterangan + ' ' + SetPrint from JasaKategori where Kode = ?", branch + "/003"));
        assertEquals(branch + "/003 " + branch + "/00001;", rows("select Kategori + ' ' + Komisi from JenisPekerjaan where JenisPekerjaan = ?", "CUCI KILAT"));
    }

    /** SERVICE ITEM: saved with no group modifier it is filed under '%'; renamed where the branch has two commission records, the name is saved. */
    @Test
    public void serviceItemWithNoGroupModifierIsSavedAndRenamed() throws Exception {
        // Adds a second commission row for the branch. The finally block removes it whatever the
        // outcome, so later tests see the branch's commissions as before.
        AppSession.exec(AppSession.sql(), "insert into komisi (kode, keterangan, branch) values (?, 'KOMISI 2', ?)", branch + "/00002", branch);
        try {
            MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
            master.findViewById(R.id.rl_service).performClick();
            ActivityPreEntryService list = open(master, ActivityPreEntryService.class);
            list.findViewById(R.id.btn_new).performClick();
            final ActivityEntryService entry = open(list, ActivityEntryService.class);
            ((EditText) entry.findViewById(R.id.edt_nama)).setText("SEMIR BAN");
            ((EditText) entry.findViewById(R.id.edt_harga)).setText("15000");
            EditText category = (EditText) entry.findViewById(R.id.edt_kategori);
            category.setText("GENERAL");
            // GENERAL already exists, so leaving the field shows no creation dialog here and the
            // save follows at once.
            category.getOnFocusChangeListener().onFocusChange(category, false);
            AppSession.pressMenuItem(entry, R.id.act_next);
            waitFor("the service item to be saved", entry::isFinishing);
            // An item saved with no group modifier picked is stored with '%' in GroupModifier.
            assertEquals("%;", rows("select GroupModifier from JenisPekerjaan where JenisPekerjaan = ?", "SEMIR BAN"));
            master.findViewById(R.id.rl_service).performClick();
            final ActivityPreEntryService services = open(master, ActivityPreEntryService.class);
            // The list is reopened from the master menu. Polling stops only once SEMIR BAN is
            // among the loaded itemService entries.
            waitFor("SEMIR BAN listed", () -> !services.prosesLoadData && services.itemService.stream().anyMatch(i -> i.getJenis().equals("SEMIR BAN")));
            // pos becomes the first index whose getJenis is SEMIR BAN. The waitFor above
            // guarantees the loop stops inside the list.
            int pos = 0;
            while (!services.itemService.get(pos).getJenis().equals("SEMIR BAN"))
                pos++;
            ((ListView) services.findViewById(R.id.list_barang)).performItemClick(null, pos, pos);
            final ActivityEntryService edit = open(services, ActivityEntryService.class);
            final EditText name = (EditText) edit.findViewById(R.id.edt_nama);
            // The edit screen fills the name once the tapped service has loaded, and only then is
            // the name replaced.
            waitFor("the service loaded", () -> name.getText().toString().equals("SEMIR BAN"));
            name.setText("SEMIR BAN MOBIL");
            AppSession.pressMenuItem(edit, R.id.act_next);
            waitFor("the service item to be updated", edit::isFinishing);
            // The row is looked up by the code of the tapped list entry, so the rename must have
            // changed that row rather than added another one.
            assertEquals("SEMIR BAN MOBIL;", rows("select JenisPekerjaan from JenisPekerjaan where Kode = ?", services.itemService.get(pos).getKode()));
        } finally {
            AppSession.exec(AppSession.sql(), "delete from komisi where kode = ?", branch + "/00002");
        }
    }

    /**
     * A car wash's SERVICE CATEGORY CAPACITY (master menu): Monday's and Tuesday's capacities of its
     * service category saved and listed, Monday's edited from its row, Tuesday's deleted from its row.
     */
    @Test
    public void serviceCategoryCapacitiesAreSavedEditedAndDeleted() throws Exception {
        // A new company becomes a car wash through its Kategori row and is then logged into, so
        // the capacity screen works on that company's category GENERAL.
        String carWash = AppSession.registerCompany("pemilik@cuci.test", "Cuci1234", "Cuci Kilat");
        AppSession.exec(AppSession.sql(), "update Kategori set JenisUsaha = 'CAR WASH' where Branch = ?", carWash);
        signOutAndLogIn("pemilik@cuci.test", "Cuci1234");
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        LogisticsJobsTest.click(master, R.id.rl_jasakategorikapasitas);
        final ActivityPreEntryJasaKategoriKapasitas list = open(master, ActivityPreEntryJasaKategoriKapasitas.class);
        final ListView rows = (ListView) list.findViewById(R.id.list_item);
        // The three text views whose texts, joined by '|' in this order, make up a row's string
        // for rowTexts and listed.
        final int[] shown = {R.id.txt_hari, R.id.txt_cabang, R.id.txt_kapasitas};
        // Each save holds what to open ('new', or the row string to tap), the day, the capacity
        // typed, and the sorted list expected afterwards. The third save edits Monday's 10 to 15,
        // so its expected list holds Monday 15.0 and Tuesday 12.0.
        String[][] saves = {{"new", "Monday", "10", "GENERAL|Monday|Capacity : 10.0"}, {"new", "Tuesday", "12", "GENERAL|Monday|Capacity : 10.0;GENERAL|Tuesday|Capacity : 12.0"},
                {"GENERAL|Monday|Capacity : 10.0", "Monday", "15", "GENERAL|Monday|Capacity : 15.0;GENERAL|Tuesday|Capacity : 12.0"}};
        for (final String[] save : saves) {
            waitFor("the capacity list", new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData; }
            });
            // 'new' presses NEW. Any other value taps the row whose string equals save[0], at the
            // index rowTexts gives for it.
            if (save[0].equals("new"))
                LogisticsJobsTest.click(list, R.id.btn_new);
            else
                rows.performItemClick(null, rowTexts(rows, shown).indexOf(save[0]), 0);
            // The entry is built with the Intent the list started. The same Intent is handed back
            // with RESULT_OK below, so the list treats it as the answer to its request.
            Intent toEntry = AppSession.started(list, ActivityEntryJasaKategoriKapasitas.class);
            final ActivityEntryJasaKategoriKapasitas entry = Robolectric.buildActivity(ActivityEntryJasaKategoriKapasitas.class, toEntry).setup().get();
            final android.widget.Spinner day = (android.widget.Spinner) entry.findViewById(R.id.sp_hari);
            // The entry loads categories and branches behind a dialog, and input starts once the
            // latest dialog is hidden.
            waitFor("the categories and branches", new Callable<Boolean>() {
                public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
            });
            InterBranchPurchaseTest.select(day, save[1]);
            ((EditText) entry.findViewById(R.id.edt_kapasitas)).setText(save[2]);
            AppSession.pressMenuItem(entry, R.id.act_next);
            waitFor("the capacity to be saved", new Callable<Boolean>() {
                public Boolean call() { return entry.isFinishing(); }
            });
            // receiveResult delivers RESULT_OK to the list as if the entry had returned. The list
            // reloads, and the poll waits until the sorted rows equal save[3].
            shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
            waitFor("the capacities " + save[3], new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData && listed(rows, shown).equals(save[3]); }
            });
        }
        // Tuesday's delete control is clicked on a view that getView builds for its index, and
        // then the positive button of the confirmation.
        rows.getAdapter().getView(rowTexts(rows, shown).indexOf("GENERAL|Tuesday|Capacity : 12.0"), null, rows).findViewById(R.id.rl_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("Tuesday's capacity deleted", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData && listed(rows, shown).equals("GENERAL|Monday|Capacity : 15.0"); }
        });
        // the category GENERAL, Monday (day 2), all the company's outlets ('%')
        assertEquals(carWash + "/001 2 % 15;", rows("select Kode + ' ' + cast(Hari as varchar) + ' ' + Cabang + ' ' + cast(Kapasitas as varchar)"
                + " from JasaKategoriKapasitas where Kode like ?", carWash + "/%"));
    }

    /** WORKING SHIFT (master menu): two shifts saved and listed with their start and end times; the first renamed keeps its end time. */
    /** PRODUCT CATEGORY: the add dialog opened after the edit dialog of an active category saves the new one inactive, as its switch shows. */
    @Test
    public void newCategoryIsSavedAsItsSwitchShows() throws Exception {
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_urutankategori).performClick();
        final ActivityKategoriBarang list = open(master, ActivityKategoriBarang.class);
        // One category exists at first. Tapping it opens its edit dialog, which is dismissed, so
        // the dialog that NEW shows next is the latest one.
        waitFor("the categories", () -> !list.prosesLoadData && list.getList().size() == 1);
        ((ListView) list.findViewById(R.id.list_barang)).performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        list.findViewById(R.id.btn_new).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The add dialog opens with its active switch off, and the saved Aktif below must match
        // it.
        assertTrue(!((android.widget.Switch) d.findViewById(R.id.sw_active)).isChecked());
        ((EditText) d.findViewById(R.id.edt_keterangan)).setText("MINUMAN");
        ((EditText) d.findViewById(R.id.edt_urutan)).setText("2");
        d.findViewById(R.id.btn_ok).performClick();
        // The MINUMAN category of this branch is stored with Aktif 0.
        assertEquals("0;", rows("select Aktif from BrgKategori where Keterangan = 'MINUMAN' and Kode like ?", branch + "/%"));
    }

    @Test
    public void workingShiftsAreListedWithTheirEndTimes() throws Exception {
        // lin5 is the part of the home menu holding the master data entries used in this file.
        menuEntry(R.id.lin5, "WORKING SHIFT");
        final ActivityPreEntryShift list = open(menu, ActivityPreEntryShift.class);
        final ListView rows = (ListView) list.findViewById(R.id.list_shift);
        final int[] shown = {R.id.txt_keterangan, R.id.txt_jam_mulai, R.id.txt_jam_akhir};
        // Each save holds the row string to tap or 'new', the shift name, the start and end times
        // (null keeps them), and the sorted list expected. The third renames SIANG to SIANG BARU
        // without touching its times, so its row keeps 08:00|16:00.
        String[][] saves = {{"new", "SIANG", "08:00", "16:00", "SIANG|08:00|16:00"}, {"new", "MALAM", "16:00", "23:30", "MALAM|16:00|23:30;SIANG|08:00|16:00"},
                {"SIANG|08:00|16:00", "SIANG BARU", null, null, "MALAM|16:00|23:30;SIANG BARU|08:00|16:00"}};
        for (final String[] save : saves) {
            waitFor("the shift list", new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData; }
            });
            if (save[0].equals("new"))
                LogisticsJobsTest.click(list, R.id.btn_new);
            else
                rows.performItemClick(null, rowTexts(rows, shown).indexOf(save[0]), 0);
            // NEW and a tap on a row both open the shift dialog, and it is the latest AlertDialog.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (save[2] != null) {
                ((EditText) d.findViewById(R.id.edt_waktu_awal)).setText(save[2]);
                ((EditText) d.findViewById(R.id.edt_waktu_akhir)).setText(save[3]);
            } else // the edit opens with the shift's times
                assertEquals("08:00-16:00", ((EditText) d.findViewById(R.id.edt_waktu_awal)).getText() + "-" + ((EditText) d.findViewById(R.id.edt_waktu_akhir)).getText());
            ((EditText) d.findViewById(R.id.edt_shift)).setText(save[1]);
            d.findViewById(R.id.btn_ok).performClick();
            waitFor("the shifts " + save[4], new Callable<Boolean>() {
                // the attendance test's shift PAGI aside
                public Boolean call() { return !list.prosesLoadData && listed(rows, shown).replaceAll("PAGI\\|[^;]*;", "").equals(save[4]); }
            });
        }
        // A search for MALAM, run as searchedOnTheUiThread sets it up, must end with only MALAM's
        // row listed.
        searchedOnTheUiThread(list, rows, "MALAM", "MALAM|16:00|23:30", shown);
    }

    /** SUPPLIER (master menu): two suppliers saved and listed with their legal form, name, address and city; one tapped opens filled and its city edit is saved. */
    @Test
    public void suppliersAreListedAndOneIsEdited() throws Exception {
        menuEntry(R.id.lin5, "SUPPLIER");
        final ActivityPreEntrySupplier list = open(menu, ActivityPreEntrySupplier.class);
        final ListView rows = (ListView) list.findViewById(R.id.list_pelanggan);
        final int[] shown = {R.id.txt_badan, R.id.txt_nama, R.id.txt_alamat, R.id.txt_kota};
        // Each supplier is given as four values, typed in the order of `fields` below and read
        // back in the order of `shown`. Joining a supplier with '|' therefore gives its expected
        // row string.
        for (final String[] sup : new String[][]{{"CV", "ANEKA BUMBU", "Jl. Pasar 3", "BANDUNG"}, {"PT", "SUSU SEGAR", "Jl. Lembang 9", "LEMBANG"}}) {
            waitFor("the supplier list", new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData; }
            });
            LogisticsJobsTest.click(list, R.id.btn_new);
            // The entry is built with the Intent the list started, and that Intent is handed back
            // with RESULT_OK so the list reloads.
            Intent toEntry = AppSession.started(list, ActivityEntrySupplier.class);
            ActivityEntrySupplier entry = Robolectric.buildActivity(ActivityEntrySupplier.class, toEntry).setup().get();
            int[] fields = {R.id.edt_badan_hukum, R.id.edt_perusahaan, R.id.edt_alamat, R.id.edt_kota};
            for (int i = 0; i < fields.length; i++)
                ((EditText) entry.findViewById(fields[i])).setText(sup[i]);
            AppSession.pressMenuItem(entry, R.id.act_next);
            // A supplier save is expected to finish the entry right away, with no wait.
            assertTrue(entry.isFinishing());
            shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
            waitFor(sup[1] + " listed", new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData && rowTexts(rows, shown).contains(String.join("|", sup)); }
            });
        }
        // Tapping SUSU SEGAR's row starts the entry for that supplier. The entry fills its fields
        // in the background, so the poll waits for the company name.
        rows.performItemClick(null, rowTexts(rows, shown).indexOf("PT|SUSU SEGAR|Jl. Lembang 9|LEMBANG"), 0);
        final ActivityEntrySupplier edit = Robolectric.buildActivity(ActivityEntrySupplier.class, AppSession.started(list, ActivityEntrySupplier.class)).setup().get();
        waitFor("the supplier to open", new Callable<Boolean>() {
            public Boolean call() { return ((EditText) edit.findViewById(R.id.edt_perusahaan)).getText().toString().equals("SUSU SEGAR"); }
        });
        assertEquals("PT|Jl. Lembang 9|LEMBANG", ((EditText) edit.findViewById(R.id.edt_badan_hukum)).getText() + "|"
                + ((EditText) edit.findViewById(R.id.edt_alamat)).getText() + "|" + ((EditText) edit.findViewById(R.id.edt_kota)).getText());
        ((EditText) edit.findViewById(R.id.edt_kota)).setText("BANDUNG BARAT");
        AppSession.pressMenuItem(edit, R.id.act_next);
        // The one SUSU SEGAR row now holds the edited city.
        assertEquals("BANDUNG BARAT;", rows("select Kota from Supplier where Perusahaan = ?", "SUSU SEGAR"));
    }

    /** SUPPLIER: a new supplier whose typed segment is none of the segments is not saved, and the screen says so. */
    @Test
    public void newSupplierWithAnUnknownSegmentIsNotSaved() throws Exception {
        menuEntry(R.id.lin5, "SUPPLIER");
        final ActivityPreEntrySupplier list = open(menu, ActivityPreEntrySupplier.class);
        waitFor("the supplier list", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        LogisticsJobsTest.click(list, R.id.btn_new);
        ActivityEntrySupplier entry = open(list, ActivityEntrySupplier.class);
        ((EditText) entry.findViewById(R.id.edt_perusahaan)).setText("ANEKA BUMBU");
        ((EditText) entry.findViewById(R.id.edt_segment)).setText("GROSIR");
        AppSession.pressMenuItem(entry, R.id.act_next);
        // The refusal shows as a toast, and no Supplier row for ANEKA BUMBU may exist afterwards;
        // rows returns '' when nothing matches.
        assertEquals("Segment not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows("select Kode from Supplier where Perusahaan = ?", "ANEKA BUMBU"));
    }

    /** PACKAGE (master menu): a new package of two product and two service lines, one with a 10 % discount, shows their total, on its lines and in the package list. */
    @Test
    public void packageShowsTheTotalOfItsLines() throws Exception {
        java.sql.Connection c = AppSession.sql();
        // Two products and two services coded under the branch, all in category branch/001, for
        // the package lines below.
        for (String[] item : new String[][]{{"/000931", "AYAM BAKAR"}, {"/000932", "ES JERUK"}})
            AppSession.exec(c, "insert into Barang (Kode, Keterangan, Kategori, Aktif, TampilMenu) values (?, ?, ?, 1, 1)", branch + item[0], item[1], branch + "/001");
        for (String[] service : new String[][]{{"01/000931", "ANTAR PESANAN"}, {"01/000932", "BUNGKUS KADO"}})
            AppSession.exec(c, "insert into JenisPekerjaan (Kode, JenisPekerjaan, Kategori, Branch) values (?, ?, ?, ?)", service[0], service[1], branch + "/001", branch);
        menuEntry(R.id.lin5, "PACKAGE");
        ActivityPreEntryPaket list = open(menu, ActivityPreEntryPaket.class);
        LogisticsJobsTest.click(list, R.id.btn_new);
        ActivityAddEditPaket header = open(list, ActivityAddEditPaket.class);
        ((EditText) header.findViewById(R.id.edt_nama)).setText("PAKET KELUARGA");
        ((EditText) header.findViewById(R.id.edt_tglMulai)).setText("2026-01-01");
        ((EditText) header.findViewById(R.id.edt_tglAkhir)).setText("2026-12-31");
        AppSession.pressMenuItem(header, R.id.act_next);
        final ActivityEntryDetailPaket lines = open(header, ActivityEntryDetailPaket.class);
        // Each line holds 0 for a product or 1 for a service, then the name, quantity, price and
        // percent discount. AppSession.pick gets that index, and the dialog's fields and browse
        // button follow it.
        String[][] adds = {{"0", "AYAM BAKAR", "2", "25000", "0"}, {"0", "ES JERUK", "1", "18000", "0"}, {"1", "ANTAR PESANAN", "1", "35000", "0"}, {"1", "BUNGKUS KADO", "2", "7500", "10"}};
        for (String[] line : adds) {
            AppSession.pressMenuItem(lines, R.id.act_new);
            AppSession.pick(Integer.parseInt(line[0]));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) d.findViewById(line[0].equals("0") ? R.id.edt_barang : R.id.edt_service)).setText(line[1]);
            // Browsing resolves the typed name to the product or service before the quantity,
            // price and discount are typed.
            d.findViewById(line[0].equals("0") ? R.id.btn_browseBrg : R.id.btn_browseServ).performClick();
            ((EditText) d.findViewById(R.id.edt_jumlah)).setText(line[2]);
            ((EditText) d.findViewById(R.id.edt_harga)).setText(line[3]);
            ((EditText) d.findViewById(R.id.edt_disc)).setText(line[4]);
            d.findViewById(R.id.btn_ok).performClick();
            AppSession.idle();
        }
        // 2 x 25,000 + 18,000 + 35,000 + 2 x 7,500, less 10 % of 7,500 twice
        waitFor("the package's total", new Callable<Boolean>() {
            public Boolean call() { return ((TextView) lines.findViewById(R.id.txt_total)).getText().toString().equals("116,500"); }
        });
        // itemDetail is a static list of the lines screen, and each line becomes 'name subtotal'.
        // For BUNGKUS KADO, 2 × 7,500 = 15,000 less 10 % gives 13,500.
        java.util.List<String> subtotals = new java.util.ArrayList<>();
        for (EntryDetailPaketItem line : ActivityEntryDetailPaket.itemDetail)
            subtotals.add(line.getNamaBrg() + " " + line.getSubTot());
        assertTrue(subtotals.toString(), subtotals.contains("BUNGKUS KADO 13500"));
        // The package list is reopened from the home menu. Its row shows the name and the total,
        // as PAKET KELUARGA|116,500.
        menuEntry(R.id.lin5, "PACKAGE");
        final ActivityPreEntryPaket again = open(menu, ActivityPreEntryPaket.class);
        final ListView rows = (ListView) again.findViewById(R.id.list_barang);
        waitFor("the package listed with its total", new Callable<Boolean>() {
            public Boolean call() { return !again.prosesLoadData && rowTexts(rows, R.id.txt_nama, R.id.txt_harga).contains("PAKET KELUARGA|116,500"); }
        });
    }

    /** The list's rows as shown, by position: the texts of the given views joined by '|' ("" for its header or footer). */
    private static java.util.List<String> rowTexts(ListView rows, int... ids) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        // getView with no convert view inflates a fresh row for each position, so the texts are
        // whatever the adapter binds there, whether or not the row is laid out on screen.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            StringBuilder b = new StringBuilder();
            // Ids missing from a row are skipped, so a header or footer row gives ''. The
            // separator goes only between found texts, so 'SATE AYAM', '10.0%' and '0' give 'SATE
            // AYAM|10.0%|0'.
            for (int id : ids)
                if (row.findViewById(id) != null)
                    b.append(b.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
            shown.add(b.toString());
        }
        return shown;
    }

    /** The list's rows as shown, sorted and joined by ';'. */
    private static String listed(ListView rows, int... ids) {
        java.util.List<String> shown = rowTexts(rows, ids);
        // Empty strings from headers and footers are dropped and the rest is sorted, so the result
        // does not depend on the adapter's order. For example, 'SATE AYAM|…' and 'ALL ITEM|…'
        // become 'ALL ITEM|…;SATE AYAM|…'.
        shown.removeIf(String::isEmpty);
        java.util.Collections.sort(shown);
        return String.join(";", shown);
    }

    /**
     * The product dialog of OPNAME's new item (pos/EntryProductDialog): a product saved with no
     * category, brand or variant picked is filed under the branch's own (<branch>/001), with its
     * first posting group and commission, and PRODUCT ITEM lists it.
     */
    @Test
    public void productDialogSavesAProductThatIsListed() throws Exception {
        // OPNAME's new item screen is built directly. Once the looper is idled, act_new shows the
        // product DialogFragment tagged PRODUCT.
        ActivityTambahOpname opname = Robolectric.buildActivity(ActivityTambahOpname.class).setup().get();
        AppSession.idle();
        AppSession.pressMenuItem(opname, R.id.act_new);
        AppSession.idle();
        final android.app.DialogFragment product = (android.app.DialogFragment) opname.getFragmentManager().findFragmentByTag("PRODUCT");
        android.app.Dialog d = product.getDialog();
        ((EditText) d.findViewById(R.id.edt_keterangan)).setText("ROTI BAKAR");
        ((EditText) d.findViewById(R.id.edt_harga)).setText("15000");
        d.findViewById(R.id.btn_positive).performClick();
        waitFor("the product to be saved", new Callable<Boolean>() {
            // The save has ended once the fragment has no dialog or its dialog is hidden.
            public Boolean call() { return product.getDialog() == null || !product.getDialog().isShowing(); }
        });
        // Kategori, Merek, Variant and Posting are all branch/001 and Komisi is branch/00001,
        // joined by spaces and closed by the ';' that rows appends to its single row.
        assertEquals(String.join(" ", branch + "/001", branch + "/001", branch + "/001", branch + "/001", branch + "/00001;"),
                rows("select Kategori + ' ' + Merek + ' ' + Variant + ' ' + Posting + ' ' + Komisi from Barang where Keterangan = ?", "ROTI BAKAR"));

        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_entry).performClick();
        final ActivityPreEntryBarang products = open(master, ActivityPreEntryBarang.class);
        waitFor("PRODUCT ITEM to list it", new Callable<Boolean>() {
            public Boolean call() {
                // The poll succeeds only when ROTI BAKAR is among itemBrg and the load flag is
                // down.
                for (PreEntryListItem i : products.itemBrg)
                    if (i.getMenu().equals("ROTI BAKAR"))
                        return !products.prosesLoadData;
                return false;
            }
        });
    }

    @Test
    public void twoPromosAreSavedAndListed() throws Exception {
        // The IDR currency is added only if missing, so the promo's currency spinner has an entry
        // beyond its first.
        AppSession.exec(AppSession.sql(), "if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)");
        menuEntry(R.id.rl_menu_4, "PROMO ANNOUNCEMENT");
        final ActivityPromoVoucher list = open(menu, ActivityPromoVoucher.class);
        for (final String title : new String[]{"DISKON AKHIR TAHUN", "GRATIS ES TEH"}) {
            list.findViewById(R.id.btn_new).performClick();
            // getNextStartedActivity gives the Intent that NEW started. The entry is built with
            // it, and the same Intent carries the result back to the list.
            Intent toEntry = shadowOf(list).getNextStartedActivity();
            final ActivityEntryPromoVoucher entry = Robolectric.buildActivity(ActivityEntryPromoVoucher.class, toEntry).setup().get();
            savePromo(entry, title);
            // saved: OK on the message, then no picture of the QR code
            waitFor("the promo to be saved", new Callable<Boolean>() {
                // The save ends with a message dialog whose positive button reads OK. That OK is
                // pressed, and the next dialog, about the QR code's picture, is answered with its
                // negative button.
                public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                        && ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("OK"); }
            });
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppSession.idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            AppSession.idle();
            // Declining finishes the entry, and receiveResult makes the list reload until it lists
            // the title.
            assertTrue(entry.isFinishing());
            shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
            waitFor("the promo list to show " + title, new Callable<Boolean>() {
                public Boolean call() {
                    for (PromoVoucherItem i : list.itemPromo)
                        if (i.getTitle().equals(title))
                            return !list.prosesLoadData;
                    return false;
                }
            });
        }
        // The two promos get consecutive codes under the branch, 0000000001 and then 0000000002.
        assertEquals(branch + "/0000000001;" + branch + "/0000000002;", rows("select Kode from MasterPromoVoucher where Kode like ? order by Kode", branch + "/%"));
        // a saved promo, opened from the list, offers to print its QR code (no POS printer here) and to save it
        list.listview.performItemClick(null, 0, 0);
        final ActivityEntryPromoVoucher saved = open(list, ActivityEntryPromoVoucher.class);
        waitFor("the saved promo", new Callable<Boolean>() {
            // The saved promo, opened again, is ready once its currency spinner is filled.
            public Boolean call() { return ((android.widget.Spinner) saved.findViewById(R.id.spin_currency)).getCount() > 1; }
        });
        AppSession.pressMenuItem(saved, R.id.act_print);
        assertEquals(saved.getString(R.string.pesan_berhasil_simpan_promo_voucher_enggak_ada_print_pos), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Save qrcode writes the QR code's picture into the app's image folder and names it
        AppSession.pressMenuItem(saved, R.id.act_save_qrcode);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith(saved.getString(R.string.pesan_berhasil_create_image_qrcode_promo_voucher)));
        // The folder named by Setting_variabel_OC.alamatImageQRCodePromoVoucher must hold exactly
        // one picture. The message must name it followed by '. ', which replacing '.png' with '. '
        // checks.
        String[] pictures = new File(Setting_variabel_OC.alamatImageQRCodePromoVoucher).list();
        assertEquals(1, pictures.length);
        assertTrue(message, message.contains(pictures[0].replace(".png", ". ")));
    }

    @Test
    public void feedIsSavedWithItsPicture() throws Exception {
        // no menu opens the feed editor
        final ActivityEntryFeed feed = Robolectric.buildActivity(ActivityEntryFeed.class, new Intent()).setup().get();
        ((android.widget.Spinner) feed.findViewById(R.id.spin_feed_type)).setSelection(1);
        // Position 1 of the feed type spinner; idle lets its listener update the form before the
        // title and picture are set.
        AppSession.idle();
        ((EditText) feed.findViewById(R.id.edt_title)).setText("MENU BARU");
        // Tapping the first picture shows a dialog, which is dismissed; setMediaFile below
        // supplies the picture instead.
        feed.findViewById(R.id.img_feed_image1).performClick();
        AppSession.idle();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // the first picture as the cropper hands it back
        File picture = new File(feed.getCacheDir(), "menu_baru.jpg");
        // A few bytes written to a file in the cache folder and handed to the screen as the first
        // picture.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        feed.setMediaFile(picture);
        AppSession.pressMenuItem(feed, R.id.act_next);
        waitFor("the feed to be saved", new Callable<Boolean>() {
            public Boolean call() { return feed.isFinishing(); }
        });
        // The feed screen finishes with RESULT_OK and shows a dialog titled Sukses, and the
        // picture's file name must be among the FTP helper's uploads.
        assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());
        assertEquals("Sukses", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(AppSession.others().ftp.uploaded().contains("menu_baru.jpg"));
    }

    @Test
    public void dualScreenPictureIsSaved() throws Exception {
        final ActivityDualScreenSetting dual = dualScreenWithAPicture();
        // The preview's tag holds the picture's name, set when the gallery result arrived. The
        // save must store that name in Kategori and upload a file under it.
        String name = String.valueOf(ActivityDualScreenSetting.img_preview.getTag());
        AppSession.pressMenuItem(dual, R.id.act_add);
        waitFor("the dual screen's picture to be saved", new Callable<Boolean>() {
            public Boolean call() { return dual.isFinishing(); }
        });
        assertEquals(name, AppSession.one("select ImageVideoDualScreen from Kategori where Cabang = ?", outlet));
        assertTrue(AppSession.others().ftp.uploaded().contains(name));
    }

    /** DUAL SCREEN: a picture the FTP server refuses (a folder of its name is in the way) is reported failed and the screen stays open. */
    @Test
    public void dualScreenPictureTheServerRefusesIsNotReportedSaved() throws Exception {
        final ActivityDualScreenSetting dual = dualScreenWithAPicture();
        // A folder with the picture's name is put at the FTP root before the save.
        java.nio.file.Files.createDirectory(AppSession.others().ftp.getRoot().resolve(String.valueOf(ActivityDualScreenSetting.img_preview.getTag())));
        AppSession.pressMenuItem(dual, R.id.act_add);
        waitFor("the save to end", new Callable<Boolean>() {
            // Either toast ends the wait, so a success also stops it and the check below then
            // fails on it.
            public Boolean call() { return ShadowToast.showedToast("Failed") || ShadowToast.showedToast("Success"); }
        });
        assertTrue(ShadowToast.showedToast("Failed"));
        assertFalse(dual.isFinishing());
    }

    /** DUAL SCREEN with the picture display type and a picture picked from the gallery. */
    private ActivityDualScreenSetting dualScreenWithAPicture() throws Exception {
        menuEntry(R.id.rl_tombol_setting, "DUAL SCREEN");
        final ActivityDualScreenSetting dual = open(menu, ActivityDualScreenSetting.class);
        ((android.widget.Spinner) dual.findViewById(R.id.spin_type_display)).setSelection(1);
        // Position 1 of the display type spinner; idle applies it before tv_image is tapped, which
        // starts the gallery for a result.
        AppSession.idle();
        dual.findViewById(R.id.tv_image).performClick();
        // the gallery hands back a picture of the media store (its row, and its bytes as the resolver gives them)
        android.content.ContentValues photo = new android.content.ContentValues();
        photo.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "promo.jpg");
        photo.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert returns the content Uri of a media store row that has a display name and a MIME
        // type.
        Uri uri = dual.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        final java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // An 8 × 8 RGB image is encoded as JPEG by ImageIO. registerInputStreamSupplier makes
        // every open of the Uri return a fresh stream of those bytes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(dual.getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        // The gallery's result, with the Uri as its data, is delivered to the screen for the
        // request it started.
        shadowOf(dual).receiveResult(shadowOf(dual).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        String name = String.valueOf(ActivityDualScreenSetting.img_preview.getTag());
        // The screen names the picture with a DSI_ prefix, and that name is returned through the
        // static preview's tag.
        assertTrue(name, name.startsWith("DSI_"));
        return dual;
    }

    @Test
    public void companyProfileIsSaved() throws Exception {
        menuEntry(R.id.rl_tombol_setting, "COMPANY PROFILE");
        final ActivityEditCompany profile = open(menu, ActivityEditCompany.class);
        final android.widget.Spinner delivery = (android.widget.Spinner) profile.findViewById(R.id.spin_type_jasa);
        // The profile has loaded once the delivery spinner has an adapter and the company field
        // shows AppSession.COMPANY.
        waitFor("the profile", new Callable<Boolean>() {
            public Boolean call() { return delivery.getAdapter() != null && ((EditText) profile.findViewById(R.id.edt_company)).getText().toString().equals(AppSession.COMPANY); }
        });
        ((EditText) profile.findViewById(R.id.edt_minorder)).setText("25000");
        // opening hours, every day in two slots
        java.util.List<String> times = new java.util.ArrayList<>(java.util.Arrays.asList("timepicker_open", "timepicker_close"));
        // Two general fields plus four per day for seven days make 2 + 7 × 4 = 30 keys, for
        // example secondclosetime3.
        for (int day = 1; day <= 7; day++)
            times.addAll(java.util.Arrays.asList("opentime" + day, "closetime" + day, "secondopentime" + day, "secondclosetime" + day));
        // Each id is looked up by name as edt_ plus the key. A key containing 'close' gets 22:00
        // and any other key gets 08:00, so secondclosetime3 gets 22:00 and timepicker_open gets
        // 08:00.
        for (String t : times)
            ((EditText) profile.findViewById(profile.getResources().getIdentifier("edt_" + t, "id", profile.getPackageName())))
                    .setText(t.contains("close") ? "22:00" : "08:00");
        AppSession.pressMenuItem(profile, R.id.act_next);
        waitFor("the restart question after the save", new Callable<Boolean>() {
            public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && "Changes will take effect after restart this application. Restart now?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()); }
        });
        // The restart question is answered with its negative button, after which the profile is
        // expected to finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppSession.idle();
        assertTrue(profile.isFinishing());
        // MinDeliveryOrder is cast to int and then to text, so 25000 compares as '25000'.
        assertEquals("25000", AppSession.one("select cast(cast(MinDeliveryOrder as int) as varchar) from Kategori where Cabang = ?", outlet));
    }

    /** VAT settings (no menu opens them): a service charge of 7.5 % shows as 7.5 and is saved back as 7.5. */
    @Test
    public void fractionalServiceChargeIsShownAndSavedWhole() throws Exception {
        // JasaPelayanan is set to 7.5 for the outlet before the screen loads it.
        AppSession.exec(AppSession.sql(), "update Kategori set JasaPelayanan = 7.5 where Cabang = ?", outlet);
        ActivityEntryPPN ppn = Robolectric.buildActivity(ActivityEntryPPN.class, new Intent()).setup().get();
        // pd_kategori is a static progress dialog of the screen, and its closing marks the end of
        // the load.
        waitFor("the settings", () -> !ActivityEntryPPN.pd_kategori.isShowing());
        assertEquals("7.5", ((EditText) ppn.findViewById(R.id.edt_jasapelayanan)).getText().toString());
        AppSession.pressMenuItem(ppn, R.id.act_next);
        // Saved without a change, JasaPelayanan must read back as 7.5.
        assertEquals("7.5", AppSession.one("select cast(JasaPelayanan as varchar) from Kategori where Cabang = ?", outlet));
    }

    @Test
    public void emptyBranchPickerClosesOnOk() throws Exception {
        // the administrator's branch is taken away while the app is open
        java.sql.Connection c = AppSession.sql();
        // Every StaffCabang row of the logged-in staff member is deleted. The finally block
        // inserts one for the outlet again whatever the outcome.
        AppSession.exec(c, "delete from StaffCabang where Staff = ?", Login_Activity.kode_staff);
        try {
            menuEntry(R.id.rl_tombol_setting, "Ubah Cabang");
            waitFor("the branch picker", new Callable<Boolean>() {
                // The picker is the latest AlertDialog that holds sp_cabang.
                public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sp_cabang) != null; }
            });
            // OK with no branch to pick must leave the picker as the latest dialog and keep the
            // home menu open.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
            AppSession.idle();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sp_cabang) != null);
            assertTrue(!menu.isFinishing());
        } finally {
            AppSession.exec(c, "insert into StaffCabang values (?, ?, '99/99/SA', getdate(), '99/99/SA', getdate())", Login_Activity.kode_staff, outlet);
        }
    }

    @Test
    public void twoHolidaysAreSavedAndListed() throws Exception {
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_holiday).performClick();
        final ActivityPreEntryHoliday list = open(master, ActivityPreEntryHoliday.class);
        for (String[] h : new String[][]{{"2026-12-25", "NATAL"}, {"2026-12-31", "MALAM TAHUN BARU"}}) {
            list.findViewById(R.id.btn_new).performClick();
            // The Intent that NEW started builds the entry and later carries RESULT_OK back so the
            // list reloads.
            Intent toEntry = shadowOf(list).getNextStartedActivity();
            final ActivityEntryHoliday entry = Robolectric.buildActivity(ActivityEntryHoliday.class, toEntry).setup().get();
            // The entry's branch list fills in the background, and the fields are set once it
            // holds at least one branch.
            waitFor("the branches", new Callable<Boolean>() {
                public Boolean call() { return entry.listCabang.size() > 0; }
            });
            ((EditText) entry.findViewById(R.id.edt_tgl)).setText(h[0]);
            ((EditText) entry.findViewById(R.id.edt_keterangan)).setText(h[1]);
            AppSession.pressMenuItem(entry, R.id.act_next);
            waitFor("the holiday to be saved", new Callable<Boolean>() {
                public Boolean call() { return entry.isFinishing(); }
            });
            shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
        }
        // Exactly two holidays are expected, the later one first.
        waitFor("both holidays listed", new Callable<Boolean>() {
            public Boolean call() {
                if (list.prosesLoadData || list.item.size() != 2)
                    return false;
                return list.item.get(0).getKeterangan().equals("MALAM TAHUN BARU") && list.item.get(1).getTgl().equals("2026-12-25");
            }
        });
    }

    /** BANK ACCOUNT (master menu): a bank added with no EDC account picked is saved with none, not the text "null". */
    @Test
    public void bankAddedWithoutAnEdcAccountHasNone() throws Exception {
        menuEntry(R.id.lin5, "BANK ACCOUNT");
        final ActivityEntryBank banks = open(menu, ActivityEntryBank.class);
        // The bank screen lists banks itself, and its add dialog is the latest AlertDialog after
        // NEW.
        waitFor("the bank list", () -> !banks.prosesLoadData);
        LogisticsJobsTest.click(banks, R.id.btn_new);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edt_bank)).setText("BANK NUSA");
        d.findViewById(R.id.btn_ok).performClick();
        // isnull turns SQL NULL into '(none)', so a stored text 'null' would not match.
        assertEquals("(none)", AppSession.one("select isnull(AkunEDC, '(none)') from Bank where Bank = ?", "BANK NUSA"));
    }

    /** E-WALLET (master menu): a new e-wallet activated on the account that carries another leaves that one active there. */
    @Test
    public void eWalletActivatedOnAnotherOnesAccountLeavesItActive() throws Exception {
        java.sql.Connection c = AppSession.sql();
        // akun is the account number both e-wallets meet on. The AkunEDC row seeded on it is the
        // one the activation must leave alone.
        final String akun = branch + "/1105";
        AppSession.exec(c, "insert into MasterPerkiraan (Nomor, Keterangan, IsDetail, Cabang) values (?, 'E-WALLET', 1, ?)", akun, outlet);
        AppSession.exec(c, "insert into AkunEDC (NoPerkiraan, Cabang, Prioritas, Surcharge, SettlementDelay, PayType, PayParam, PayName, Operator, TglEntry, CreateBy, CreateDate)"
                + " values (?, ?, 1, 0, 0, 1, 'MERCHANT-77', 'QRIS', 'admin', getdate(), 'admin', getdate())", akun, outlet);
        menuEntry(R.id.lin5, "E-WALLET");
        final ActivityPreEntryEWallet list = open(menu, ActivityPreEntryEWallet.class);
        // The screen first shows the branches of the seeded e-wallet, and NEW is pressed once they
        // have loaded.
        waitFor("the branches of QRIS", () -> !list.prosesLoadData && list.listCabang.size() > 0);
        LogisticsJobsTest.click(list, R.id.btn_new);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edt_nama)).setText("DANA");
        d.findViewById(R.id.btn_ok).performClick();
        AppSession.idle();
        // After the add, the screen must have DANA chosen and its branch list loaded before the
        // first branch is tapped.
        waitFor("the branches of DANA", () -> !list.prosesLoadData && list.listCabang.size() > 0 && "DANA".equals(list.eWalletDipilih.getPayName()));
        ((ListView) list.findViewById(R.id.list_cabang)).performItemClick(null, 0, 0);
        // The activation dialog is a different AlertDialog from the add dialog d, so the poll
        // waits for a showing dialog that is not d.
        waitFor("the activation dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != d && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog akunDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The seeded account is picked by its spinner text, the number and name joined by ' - '.
        InterBranchPurchaseTest.select((android.widget.Spinner) akunDialog.findViewById(R.id.spin_akun), akun + " - E-WALLET");
        ((EditText) akunDialog.findViewById(R.id.edt_payParam)).setText("MERCHANT-88");
        akunDialog.findViewById(R.id.btn_ok).performClick();
        // The activation ends when the loading view is hidden.
        waitFor("the activation", () -> list.mLoading.getVisibility() != View.VISIBLE);
        // The seeded row on the account must keep its pay name and parameter after DANA's
        // activation.
        assertEquals("QRIS|MERCHANT-77", AppSession.one("select PayName + '|' + PayParam from AkunEDC where NoPerkiraan = ?", akun));
    }

    /**
     * PRODUCT DISCOUNT (master menu): an item's 10 % and ALL ITEM's 5,000 saved and listed; the item's, tapped,
     * opens with its customer and dates and is saved at 15 %; ALL ITEM's, long-pressed, is deleted.
     */
    @Test
    public void twoProductDiscountsAreSavedEditedAndDeleted() throws Exception {
        // Adds SATE AYAM, Golongan 2, under branch/001, to be picked in the discount entry.
        AppSession.exec(AppSession.sql(), "insert into Barang (Kode, Keterangan, Kategori, Golongan, Aktif, TampilMenu) values (?, 'SATE AYAM', ?, 2, 1, 1)",
                branch + "/000941", branch + "/001");
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_sd).performClick();
        final ActivityPreEntrySD list = open(master, ActivityPreEntrySD.class);
        final ListView rows = (ListView) list.findViewById(R.id.list_barang);
        final int[] shown = {R.id.txt_barang, R.id.txt_discP, R.id.txt_discN};
        // The start date as the entry shows it: today's day, month and year followed by '
        // 00:00:00'.
        final String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()) + " 00:00:00";
        // Each save holds 'new' or the row to tap, the item, the percent, the amount and the
        // sorted list expected. A percent of 10 shows as 10.0% and an amount of 5000 as 5,000, and
        // ALL ITEM sorts before SATE AYAM.
        String[][] saves = {{"new", "SATE AYAM", "10", "0", "SATE AYAM|10.0%|0"}, {"new", "ALL ITEM", "0", "5000", "ALL ITEM|0.0%|5,000;SATE AYAM|10.0%|0"},
                {"SATE AYAM|10.0%|0", "SATE AYAM", "15", "0", "ALL ITEM|0.0%|5,000;SATE AYAM|15.0%|0"}};
        for (final String[] save : saves) {
            waitFor("the discount list", new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData; }
            });
            if (save[0].equals("new"))
                list.findViewById(R.id.btn_new).performClick();
            else
                rows.performItemClick(null, rowTexts(rows, shown).indexOf(save[0]), 0);
            Intent toEntry = AppSession.started(list, ActivityEntrySD.class);
            final ActivityEntrySD entry = Robolectric.buildActivity(ActivityEntrySD.class, toEntry).setup().get();
            AppSession.idle();
            // A new discount gets ALL CUSTOMER and the item picked through the browse dialogs. An
            // edit instead waits until the tapped discount's customer, item and start date are
            // shown.
            if (save[0].equals("new")) {
                entry.findViewById(R.id.btn_browseCust).performClick();
                pick("ALL CUSTOMER");
                entry.findViewById(R.id.btn_browseBrg).performClick();
                pick(save[1]);
            } else
                waitFor("the tapped discount's customer, item and dates", new Callable<Boolean>() {
                    public Boolean call() {
                        return ((EditText) entry.findViewById(R.id.edt_cust)).getText().toString().equals("ALL CUSTOMER")
                                && ((EditText) entry.findViewById(R.id.edt_brg)).getText().toString().equals(save[1])
                                && ((TextView) entry.findViewById(R.id.txt_start_date)).getText().toString().equals(today);
                    }
                });
            ((EditText) entry.findViewById(R.id.edt_disc_per)).setText(save[2]);
            ((EditText) entry.findViewById(R.id.edt_disc_amts)).setText(save[3]);
            AppSession.pressMenuItem(entry, R.id.act_next);
            assertTrue(entry.isFinishing());
            shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
            waitFor("the discounts " + save[4], new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData && listed(rows, shown).equals(save[4]); }
            });
        }
        int allItem = rowTexts(rows, shown).indexOf("ALL ITEM|0.0%|5,000");
        // The long-press listener is called directly with a view built for ALL ITEM's position,
        // and its confirmation's positive button deletes that discount.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(allItem, null, rows), allItem, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("ALL ITEM's discount deleted", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData && listed(rows, shown).equals("SATE AYAM|15.0%|0"); }
        });
    }

    /** PRODUCT DISCOUNT: a new discount whose item is typed but not picked from the list is not saved. */
    @Test
    public void productDiscountWithNoItemPickedIsNotSaved() throws Exception {
        ActivityEntrySD entry = newDiscountForAllCustomers();
        ((EditText) entry.findViewById(R.id.edt_brg)).setText("SATE AYAM");
        ((EditText) entry.findViewById(R.id.edt_disc_per)).setText("7");
        ((EditText) entry.findViewById(R.id.edt_disc_amts)).setText("0");
        AppSession.pressMenuItem(entry, R.id.act_next);
        // These checks query ALL CUSTOMER as Cust '%'. No SeasonDisc2 row with 7 % may exist for
        // it.
        assertEquals("", rows("select Brg from SeasonDisc2 where Disc = 7 and Cust = ?", "%"));
    }

    /** PRODUCT DISCOUNT: a new discount of 5,000 off ALL ITEM with the percent left blank is saved with 0 %. */
    @Test
    public void productDiscountWithItsPercentLeftBlankIsSaved() throws Exception {
        ActivityEntrySD entry = newDiscountForAllCustomers();
        entry.findViewById(R.id.btn_browseBrg).performClick();
        pick("ALL ITEM");
        ((EditText) entry.findViewById(R.id.edt_disc_amts)).setText("5000");
        AppSession.pressMenuItem(entry, R.id.act_next);
        assertTrue(entry.isFinishing());
        // Disc is cast to int and then to text; a blank percent must be stored as 0.
        assertEquals("0;", rows("select cast(cast(Disc as int) as varchar) from SeasonDisc2 where DiscNominal = 5000 and Cust = ?", "%"));
    }

    /** PRODUCT DISCOUNT's NEW with ALL CUSTOMER picked. */
    private ActivityEntrySD newDiscountForAllCustomers() throws Exception {
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_sd).performClick();
        ActivityPreEntrySD list = open(master, ActivityPreEntrySD.class);
        list.findViewById(R.id.btn_new).performClick();
        ActivityEntrySD entry = open(list, ActivityEntrySD.class);
        AppSession.idle();
        entry.findViewById(R.id.btn_browseCust).performClick();
        pick("ALL CUSTOMER");
        return entry;
    }

    /**
     * MenuOmegaMaster's INGREDIENT (the fixture's company is on the free plan, for which the menu
     * keeps that entry closed, so the recipe list is opened directly): a menu item's recipe with
     * two lines saved and listed.
     */
    @Test
    public void recipeWithTwoLinesIsSavedAndListed() throws Exception {
        java.sql.Connection c = AppSession.sql();
        // Adds a category K2 and three items in it with Golongan 3, 1 and 1: ES KOPI SUSU gets the
        // recipe, and GULA AREN and SUSU UHT are its lines.
        AppSession.exec(c, "insert into BrgKategori (Kode, Keterangan) values (?, 'MINUMAN')", branch + "/K2");
        String[][] items = {{"/000911", "ES KOPI SUSU", "3"}, {"/000912", "GULA AREN", "1"}, {"/000913", "SUSU UHT", "1"}};
        for (String[] i : items)
            AppSession.exec(c, "insert into Barang (Kode, Keterangan, Kategori, Golongan, Aktif, TampilMenu) values (?, ?, ?, ?, 1, 1)",
                    branch + i[0], i[1], branch + "/K2", i[2]);
        // The recipe list is built directly, not through MenuOmegaMaster.
        final ActivityPreEntryIngredient list = Robolectric.buildActivity(ActivityPreEntryIngredient.class).setup().get();
        waitFor("the menu items", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData && list.itemBrg.size() > 0; }
        });
        // pos ends as the last index whose menu name is ES KOPI SUSU; -1 would mean it is not
        // listed.
        int pos = -1;
        for (int i = 0; i < list.itemBrg.size(); i++)
            if (list.itemBrg.get(i).getMenu().equals("ES KOPI SUSU"))
                pos = i;
        ((ListView) list.findViewById(R.id.list_barang)).performItemClick(null, pos, pos);
        final ActivityEntryIngredient recipe = open(list, ActivityEntryIngredient.class);
        for (final String[] line : new String[][]{{"GULA AREN", "175"}, {"SUSU UHT", "20"}}) {
            AppSession.pressMenuItem(recipe, R.id.act_new);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) d.findViewById(R.id.edt_ingredient)).setText(line[0]);
            ((EditText) d.findViewById(R.id.edt_jumlah)).setText(line[1]);
            // Browsing for the typed ingredient opens a selection dialog, in which pick taps it
            // before OK.
            d.findViewById(R.id.btn_browseInd).performClick();
            pick(line[0]);
            d.findViewById(R.id.btn_ok).performClick();
            waitFor("the recipe line " + line[0], new Callable<Boolean>() {
                public Boolean call() {
                    // a copy: the screen's load task may be filling the list meanwhile
                    for (EntryIngredientItem i : new java.util.ArrayList<>(ActivityEntryIngredient.itemInd))
                        if (i.getBahan().equals(line[0]) && i.getJumlah() == Double.parseDouble(line[1]) && i.getMenu().equals("ES KOPI SUSU"))
                            return true;
                    return false;
                }
            });
        }
        // itemInd is a static list of the recipe screen, and it must hold exactly the two lines.
        assertEquals(2, ActivityEntryIngredient.itemInd.size());
    }

    /** MenuOmegaMaster's PACKAGE: a new package's product line, its discount left as the dialog starts it, is saved. */
    @Test
    public void packageLineWithItsDiscountUntouchedIsSaved() throws Exception {
        // seedMenuItem provides a menu item named NASI UDUK PAKET for the package line.
        AppSession.seedMenuItem("/PKT", "NASI UDUK PAKET", "PORSI", 15000);
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_paket).performClick();
        ActivityPreEntryPaket packages = open(master, ActivityPreEntryPaket.class);
        packages.findViewById(R.id.btn_new).performClick();
        ActivityAddEditPaket header = open(packages, ActivityAddEditPaket.class);
        ((EditText) header.findViewById(R.id.edt_nama)).setText("PAKET HEMAT");
        ((EditText) header.findViewById(R.id.edt_tglAkhir)).setText((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "-12-31");
        // The end date is the last day of next year, which lies after today whenever the test
        // runs.
        AppSession.pressMenuItem(header, R.id.act_next);
        // The lines screen is built with the Intent the header started after the save.
        ActivityEntryDetailPaket lines = Robolectric.buildActivity(ActivityEntryDetailPaket.class, AppSession.started(header, ActivityEntryDetailPaket.class)).setup().get();
        AppSession.pressMenuItem(lines, R.id.act_new);
        // The line type is picked by its text, PRODUCT.
        AppSession.pick("PRODUCT");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edt_barang)).setText("NASI UDUK PAKET");
        d.findViewById(R.id.btn_browseBrg).performClick();
        ((EditText) d.findViewById(R.id.edt_jumlah)).setText("2");
        ((EditText) d.findViewById(R.id.edt_harga)).setText("15000");
        d.findViewById(R.id.btn_ok).performClick();
        // Jml 2 and Disc1 0 as integers: the discount field was never typed, and the line must
        // still be saved.
        assertEquals("2 0;", rows("select cast(cast(d.Jml as int) as varchar) + ' ' + cast(cast(d.Disc1 as int) as varchar) from DetailPaket d"
                + " join MasterPaket m on m.Kode = d.Kode where m.Keterangan = ?", "PAKET HEMAT"));
    }

    /** PACKAGE: OK in the product line's dialog with a name typed but no product browsed saves no line. */
    @Test
    public void packageLineWithNoProductBrowsedIsNotSaved() throws Exception {
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_paket).performClick();
        ActivityPreEntryPaket packages = open(master, ActivityPreEntryPaket.class);
        packages.findViewById(R.id.btn_new).performClick();
        ActivityAddEditPaket header = open(packages, ActivityAddEditPaket.class);
        ((EditText) header.findViewById(R.id.edt_nama)).setText("PAKET TANPA PILIH");
        ((EditText) header.findViewById(R.id.edt_tglAkhir)).setText((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "-12-31");
        AppSession.pressMenuItem(header, R.id.act_next);
        ActivityEntryDetailPaket lines = open(header, ActivityEntryDetailPaket.class);
        AppSession.pressMenuItem(lines, R.id.act_new);
        AppSession.pick("PRODUCT");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edt_barang)).setText("NASI UDUK");
        ((EditText) d.findViewById(R.id.edt_jumlah)).setText("1");
        ((EditText) d.findViewById(R.id.edt_harga)).setText("15000");
        // OK with a product name typed but never browsed must leave the package with no
        // DetailPaket line.
        d.findViewById(R.id.btn_ok).performClick();
        AppSession.idle();
        assertEquals("", rows("select d.Brg from DetailPaket d join MasterPaket m on m.Kode = d.Kode where m.Keterangan = ?", "PAKET TANPA PILIH"));
    }

    /** MenuOmega's SERVICE DISCOUNT (in the master part's service group): a discount on all services saved and listed. */
    @Test
    public void serviceDiscountIsSavedAndListed() throws Exception {
        // The service discount list is built directly, not through the home menu.
        final ActivityPreEntrySDJasa list = Robolectric.buildActivity(ActivityPreEntrySDJasa.class).setup().get();
        waitFor("the service discount list", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        list.findViewById(R.id.btn_new).performClick();
        // The Intent that NEW started builds the entry and later returns RESULT_OK to the list.
        Intent toEntry = shadowOf(list).getNextStartedActivity();
        ActivityEntrySDJasa entry = Robolectric.buildActivity(ActivityEntrySDJasa.class, toEntry).setup().get();
        AppSession.idle();
        entry.findViewById(R.id.btn_browseCust).performClick();
        pick("ALL CUSTOMER");
        entry.findViewById(R.id.btn_browseBrg).performClick();
        pick("ALL SERVICE");
        ((EditText) entry.findViewById(R.id.edt_disc_per)).setText("20");
        ((EditText) entry.findViewById(R.id.edt_disc_amts)).setText("0");
        AppSession.pressMenuItem(entry, R.id.act_next);
        assertTrue(entry.isFinishing());
        shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
        waitFor("the service discount list to reload with the discount", new Callable<Boolean>() {
            // After the reload there must be exactly one discount, and its getDisc must be 20.
            public Boolean call() { return !list.prosesLoadData && list.itemSD.size() == 1 && list.itemSD.get(0).getDisc() == 20; }
        });
    }

    /** Taps the row of that text in the list of the selection dialog shown last. */
    private static void pick(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Walks the whole dialog window with views and tries each ListView in it. Items compare
        // through String.valueOf, so an item's toString must equal the text.
        for (View v : views(d.getWindow().getDecorView()))
            if (v instanceof ListView) {
                ListView lv = (ListView) v;
                for (int i = 0; i < lv.getCount(); i++)
                    if (text.equals(String.valueOf(lv.getItemAtPosition(i)))) {
                        // The click goes through the list's item click listener, and idle runs
                        // whatever it posts before returning.
                        lv.performItemClick(null, i, i);
                        AppSession.idle();
                        return;
                    }
            }
        // Reached only when no list in the dialog holds the text.
        throw new AssertionError("no " + text + " to pick");
    }

    @Test
    public void attendanceRecordsInAndOut() throws Exception {
        // The administrator's staff row, outlet/01, gets the alias BOSS, and a shift PAGI is
        // added; the shift test drops PAGI rows from its comparisons.
        AppSession.exec(AppSession.sql(), "update Staff set NamaAlias = 'BOSS' where Kode = ?", outlet + "/01");
        AppSession.exec(AppSession.sql(), "insert into MasterShift (Kode, Keterangan) values (?, 'PAGI')", outlet + "/S1");
        // IN, then OUT, each through a freshly opened ATTENDANCE dialog confirmed with the
        // administrator's password.
        for (int button : new int[]{R.id.btn_in, R.id.btn_out}) {
            menuEntry(R.id.rl_tombol_setting, "ATTENDANCE");
            waitFor("the attendance dialog", new Callable<Boolean>() {
                // not the home menu's progress dialog, while its start-up update runs
                public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                        && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_proses) != null; }
            });
            final AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // btn_in or btn_out sets the direction before btn_proses saves it.
            d.findViewById(button).performClick();
            ((EditText) d.findViewById(R.id.edt_password)).setText(AppSession.ADMIN_PASSWORD);
            d.findViewById(R.id.btn_proses).performClick();
            waitFor("the attendance to be saved", new Callable<Boolean>() {
                public Boolean call() { return !d.isShowing(); }
            });
        }
        // Ordered by Tgl, the two Absensi rows read IN and then OUT.
        assertEquals("IN;OUT;", rows("select Cek from Absensi where Staff = ? order by Tgl", outlet + "/01"));
    }

    @Test
    public void bestSellingShowsTheSoldItem() throws Exception {
        // Two NASI GORENG at 25,000 give the 50,000 the footer must show.
        seedSale();
        // one row, the item; the footer sums its quantity and total
        assertEquals(1, bestSelling("50,000").getAdapter().getItemCount());
    }

    /** BEST SELLING of the report menu for today (the top 10): its rows, once the footer shows the given total. */
    private RecyclerView bestSelling(final String total) throws Exception {
        // lin2 holds the report entries used in this file: BEST SELLING, TRACKING REPORT and POS
        // SUMMARY.
        menuEntry(R.id.lin2, "BEST SELLING");
        reportlist_Activity_Parsing parsing = open(menu, reportlist_Activity_Parsing.class);
        AppSession.idle();
        // Every DatePicker on the parameter screen is set to today. Calendar's month is 0-based,
        // and updateDate takes it that way.
        java.util.Calendar now = java.util.Calendar.getInstance();
        for (View v : views(parsing.getWindow().getDecorView()))
            if (v instanceof android.widget.DatePicker)
                ((android.widget.DatePicker) v).updateDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.DAY_OF_MONTH));
        ((EditText) parsing.findViewById(R.id.edt_val_var)).setText("10");
        // OK starts the report screen, which is built with that Intent and made visible so the
        // RecyclerView lays out its rows.
        parsing.findViewById(R.id.btn_ok).performClick();
        reportlist_ActivityReport report = Robolectric.buildActivity(reportlist_ActivityReport.class,
                AppSession.started(parsing, reportlist_ActivityReport.class)).setup().visible().get();
        final RecyclerView rows = report.findViewById(R.id.recycler_view);
        final View footer = report.findViewById(R.id.ll_footer_recyclerview);
        waitFor("the report rows", new Callable<Boolean>() {
            // texts wraps each text in '|', so '|50,000|' matches a footer view whose whole text
            // is 50,000, not one that merely contains it.
            public Boolean call() { return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && texts(footer).contains("|" + total + "|"); }
        });
        return rows;
    }

    /** TRACKING REPORT for today: a delivery on its way with a 1,500 discount, tapped in the list, opens its detail showing the discount. */
    @Test
    public void trackingDetailShowsTheDiscount() throws Exception {
        java.sql.Connection c = AppSession.sql();
        // so is the delivery's sales order. today, as yyyy-MM-dd, fills TglKirim and both ends of
        // the date range.
        String so = outlet + "/K/2026/000902", today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The order has a total of 30,000, a Potongan of 1,500 and 28,500 to pay, and is dated the
        // day before. Its MasterJual row points back to it through RefNo, and MasterTracking sends
        // it today.
        AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, NamaKirim, AlamatKirim, TelpKirim, Total, xDisc, PPN, Potongan, JasaPelayanan, TotalBayar, Closed, Batal)"
                + " values (?, getdate() - 1, 'UMUM', 'BUDI', 'Jl. Braga 5', '081234567890', 30000, 0, 0, 1500, 0, 28500, 1, 0)", so);
        AppSession.exec(c, "insert into MasterJual (KodeNota, Tgl, Cust, MataUang, Kurs, RefNo, Total, TotalBayar) values (?, getdate() - 1, 'UMUM', 'IDR', 1, ?, 30000, 28500)",
                outlet + "/V/2026/000902", so);
        AppSession.exec(c, "insert into MasterTracking (KodeNota, NoResi, LastStatus, CreateDate, TglKirim) values (?, ?, '03-DeliverToDestination', getdate(), ?)", so, so, today);
        menuEntry(R.id.lin2, "TRACKING REPORT");
        ActivityTrackingReport list = Robolectric.buildActivity(ActivityTrackingReport.class, AppSession.started(menu, ActivityTrackingReport.class)).setup().visible().get();
        // The report opens with a date range dialog, and both ends are set to today.
        android.app.Dialog dates = ShadowDialog.getLatestDialog();
        ((EditText) dates.findViewById(R.id.edt_tglawal)).setText(today);
        ((EditText) dates.findViewById(R.id.edt_tglakhir)).setText(today);
        dates.findViewById(R.id.dlg_btn_ok).performClick();
        final RecyclerView rows = list.findViewById(R.id.rv_tracking_report);
        waitFor("the delivery in the list", new Callable<Boolean>() {
            // getChildCount counts laid-out rows, which visible() above makes possible; exactly
            // one is expected.
            public Boolean call() { return rows.getChildCount() == 1; }
        });
        View row = rows.getChildAt(0);
        // A down and then an up, 5 pixels inside the row's top-left corner and dispatched to the
        // RecyclerView, act as a tap on the row.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + 5, row.getTop() + 5, 0));
        // The detail is built with the Intent the tap started.
        final ActivityTrackingDetailReport detail = Robolectric.buildActivity(ActivityTrackingDetailReport.class,
                AppSession.started(list, ActivityTrackingDetailReport.class)).setup().visible().get();
        waitFor("the order's totals", new Callable<Boolean>() {
            // 30,000 less the 1,500 discount gives 28,500.
            public Boolean call() { return ((TextView) detail.findViewById(R.id.txt_total)).getText().toString().equals("28,500"); }
        });
        assertEquals("1,500", ((TextView) detail.findViewById(R.id.txt_disc)).getText().toString());
        // isShown also requires every ancestor to be visible, so the discount must actually be on
        // screen.
        assertTrue(detail.findViewById(R.id.txt_disc).isShown());
    }

    /** TRACKING REPORT from 28 Dec 2019 to 5 Jan 2020: two deliveries on their way, sent on those days, are listed the newest first. */
    @Test
    public void trackingReportListsTheNewestDeliveryFirst() throws Exception {
        java.sql.Connection c = AppSession.sql();
        // Each delivery holds a note suffix and its send date, and the two ends of the range below
        // are exactly those two days.
        String[][] deliveries = {{"000903", "2019-12-28"}, {"000904", "2020-01-05"}};
        for (String[] d : deliveries) {
            String so = outlet + "/K/2026/" + d[0];
            AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, NamaKirim, AlamatKirim, TelpKirim, Total, xDisc, PPN, Potongan, JasaPelayanan, TotalBayar, Closed, Batal)"
                    + " values (?, ?, 'UMUM', 'BUDI', 'Jl. Braga 5', '081234567890', 30000, 0, 0, 0, 0, 30000, 1, 0)", so, d[1]);
            AppSession.exec(c, "insert into MasterJual (KodeNota, Tgl, Cust, MataUang, Kurs, RefNo, Total, TotalBayar) values (?, ?, 'UMUM', 'IDR', 1, ?, 30000, 30000)",
                    outlet + "/V/2026/" + d[0], d[1], so);
            AppSession.exec(c, "insert into MasterTracking (KodeNota, NoResi, LastStatus, CreateDate, TglKirim) values (?, ?, '03-DeliverToDestination', ?, ?)", so, so, d[1], d[1]);
        }
        menuEntry(R.id.lin2, "TRACKING REPORT");
        ActivityTrackingReport list = Robolectric.buildActivity(ActivityTrackingReport.class, AppSession.started(menu, ActivityTrackingReport.class)).setup().visible().get();
        android.app.Dialog dates = ShadowDialog.getLatestDialog();
        ((EditText) dates.findViewById(R.id.edt_tglawal)).setText("2019-12-28");
        ((EditText) dates.findViewById(R.id.edt_tglakhir)).setText("2020-01-05");
        dates.findViewById(R.id.dlg_btn_ok).performClick();
        final RecyclerView rows = list.findViewById(R.id.rv_tracking_report);
        waitFor("the two deliveries in the list", new Callable<Boolean>() {
            public Boolean call() { return rows.getChildCount() == 2; }
        });
        // The later delivery, 000904, must be the first child and 000903 the second.
        assertEquals(outlet + "/K/2026/000904", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_kodenota)).getText().toString());
        assertEquals(outlet + "/K/2026/000903", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_kodenota)).getText().toString());
    }

    @Test
    public void posSummaryShowsTodaysSalesAndPosNotes() throws Exception {
        seedSale();
        menuEntry(R.id.lin2, "POS SUMMARY");
        final ActivitySetoranKasirReport summary = open(menu, ActivitySetoranKasirReport.class);
        AppSession.idle();
        // btn_ok runs the summary with the parameters the screen starts with.
        summary.findViewById(R.id.btn_ok).performClick();
        waitFor("the summary", new Callable<Boolean>() {
            // 70,000 is the sale's 50,000 plus the POS note's 20,000, while the cash line shows
            // 50,000.
            public Boolean call() { return ((TextView) summary.findViewById(R.id.txt_total)).getText().toString().trim().equals("70,000"); }
        });
        assertEquals("50,000", ((TextView) summary.findViewById(R.id.txt_tunai)).getText().toString().trim());
    }

    /**
     * Today's sale of two NASI GORENG (paid in cash) as the POS leaves it, the item filed under the
     * brand, category, variant and posting group the server gives the branch, and a POS note of 20,000.
     */
    private void seedSale() throws Exception {
        // Returns early when the sale note already exists, so calling it again inserts no
        // duplicate rows.
        if (AppSession.one("select KodeNota from MasterJual where KodeNota = ?", outlet + "/V/2026/000901") != null)
            return;
        java.sql.Connection c = AppSession.sql();
        String item = branch + "/000901", staff = outlet + "/01", today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // NASI GORENG, with Merek, Kategori, Variant and Posting all branch/001 and Golongan 3,
        // gets a PORSI unit of ratio 1 next.
        AppSession.exec(c, "insert into Barang (Kode, Keterangan, Merek, Kategori, Variant, Posting, Aktif, Golongan, TampilMenu) values (?, 'NASI GORENG', ?, ?, ?, ?, 1, 3, 1)",
                item, branch + "/001", branch + "/001", branch + "/001", branch + "/001");
        AppSession.exec(c, "insert into Satuan (Brg, Rasio, Satuan) values (?, 1, 'PORSI')", item);
        // 2 × 25,000 = 50,000, sold by the administrator's staff code outlet/01.
        sell(outlet + "/V/2026/000901", item, 2, 25000, staff);
        // A MasterPiutang row with status Tunai for the same 50,000, whose Keterangan refers to
        // the sale note.
        AppSession.exec(c, "insert into MasterPiutang (KodeNota, Tgl, Cust, MataUang, Kurs, Keterangan, Total, Status, Operator, TglEntry)"
                + " values (?, ?, 'UMUM', 'IDR', 1, ?, 50000, 'Tunai', ?, getdate())", outlet + "/VT/2026/000901", today, outlet + "/V/2026/000901", staff);
        // A POS note of 20,000 with KartuDebit 20,000 and Tunai 0.
        AppSession.exec(c, "insert into MasterPOS (KodeNota, Tgl, Cust, MataUang, Operator, Total, Potongan, TotalBayar, Tunai, PPN, JasaPelayanan,"
                + " BiayaPenjualan, Voucher, Kembalian, Disc, KartuDebit, KartuKredit) values (?, ?, 'UMUM', 'IDR', ?, 20000, 0, 20000, 0, 0, 0, 0, 0, 0, 0, 20000, 0)",
                outlet + "/P/2026/000901", today, staff);
    }

    /** Today's sale (from its note's outlet, the code's part before /V/) of one line, the item at the price, as the POS leaves it. */
    private static void sell(String nota, String item, int jml, int price, String staff) throws Exception {
        java.sql.Connection c = AppSession.sql();
        // total is jml × price computed as an int, so 3 × 8000 gives 24000, and it is written to
        // both Total and TotalBayar.
        String total = String.valueOf(jml * price), today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        AppSession.exec(c, "insert into MasterJual (KodeNota, Tgl, Cust, MataUang, Kurs, Keterangan, Total, Disc, xDisc, Potongan, PPN, JasaPelayanan, TotalBayar,"
                + " Operator, TglEntry) values (?, ?, 'UMUM', 'IDR', 1, '', ?, 0, 0, 0, 0, 0, ?, ?, getdate())", nota, today, total, total, staff);
        // Gudang is the note's code up to '/V/', so a note <outlet>/V/<rest> gives <outlet>. The
        // note must contain '/V/', or indexOf returns -1 and substring throws.
        AppSession.exec(c, "insert into DetailJual (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, Disc, NoItem) values (?, ?, ?, ?, 1, ?, 0, 1)",
                nota, item, nota.substring(0, nota.indexOf("/V/")), String.valueOf(jml), String.valueOf(price));
    }

    /**
     * Runs a query with its single string parameter and returns each row's first column followed
     * by ';'. No rows give '', and a NULL column appends 'null'.
     */
    private static String rows(String query, String value) throws Exception {
        StringBuilder b = new StringBuilder();
        // try-with-resources closes the statement and result set. The connection is AppSession's
        // and stays open.
        try (java.sql.PreparedStatement ps = AppSession.sql().prepareStatement(query)) {
            ps.setString(1, value);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                while (rs.next())
                    b.append(rs.getString(1)).append(';');
            }
        }
        return b.toString();
    }

    /**
     * Depth-first, parent before children: the view itself, then each child's subtree in index
     * order. A plain view gives a list of one.
     */
    static java.util.List<View> views(View v) {
        java.util.List<View> all = new java.util.ArrayList<>();
        all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            all.addAll(views(((ViewGroup) v).getChildAt(i)));
        return all;
    }

    /**
     * Each TextView's text is wrapped in '|' on both sides, in depth-first order, so a group
     * holding texts A and B gives '|A||B|'.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? "|" + ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The promo entry filled in as a promo of that title (the listed currency, 10 off, no minimum purchase, a quota of 50) and saved. */
    public static void savePromo(ActivityEntryPromoVoucher entry, String title) throws Exception {
        final android.widget.Spinner currency = (android.widget.Spinner) entry.findViewById(R.id.spin_currency);
        // The currency spinner fills in the background, and position 1 is chosen once it holds
        // more than one entry.
        waitFor("the currencies", new Callable<Boolean>() {
            public Boolean call() { return currency.getCount() > 1; }
        });
        currency.setSelection(1);
        ((EditText) entry.findViewById(R.id.edt_title)).setText(title);
        ((EditText) entry.findViewById(R.id.edt_disc)).setText("10");
        ((EditText) entry.findViewById(R.id.edt_purchase)).setText("0");
        ((EditText) entry.findViewById(R.id.edt_quota)).setText("50");
        // act_next saves the promo; callers wait for the outcome themselves.
        AppSession.pressMenuItem(entry, R.id.act_next);
    }

    /**
     * Polls through AppSession.waitFor. On a timeout the AssertionError is thrown again with the
     * latest AlertDialog's message appended, as in 'the promo to be saved; last dialog:
     * <message>'.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        try {
            AppSession.waitFor(what, condition);
        } catch (AssertionError e) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            throw new AssertionError(e.getMessage() + (d == null ? "" : "; last dialog: " + shadowOf(d).getMessage()));
        }
    }

    /** POINT REWARD (master menu): a rule saved through NEW is listed with its date, branch, currency, nominal and points, and found by its nominal. */
    @Test
    public void pointRewardIsSavedAndListed() throws Exception {
        // IDR is added only if missing; the listed row shows it as its currency.
        AppSession.exec(AppSession.sql(), "if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)");
        menuEntry(R.id.lin5, "POINT REWARD");
        final ActivityPreEntryPoint list = open(menu, ActivityPreEntryPoint.class);
        ListView rows = (ListView) list.findViewById(R.id.list_point);
        int[] shown = {R.id.txt_tgl, R.id.txt_cabang, R.id.txt_currency, R.id.txt_nominal, R.id.txt_point};
        // listNamaCabang must contain All Branch before the dialog's spinner can pick it.
        waitFor("the point list and its branches", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData && list.listNamaCabang.contains("All Branch"); }
        });
        LogisticsJobsTest.click(list, R.id.btn_new);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edt_tanggal)).setText("01/03/2026");
        ((EditText) d.findViewById(R.id.edt_nominal)).setText("25000");
        ((EditText) d.findViewById(R.id.edt_point)).setText("5");
        InterBranchPurchaseTest.select((android.widget.Spinner) d.findViewById(R.id.spin_cabang), "All Branch");
        d.findViewById(R.id.btn_ok).performClick();
        // The date, branch, currency, nominal and points as the list shows them: 25000 as Rp
        // 25,000 and 5 as 5.0.
        final String row = "01/03/2026|All Branch|IDR|Rp 25,000|5.0";
        waitFor("the point reward listed", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData && listed(rows, shown).equals(row); }
        });
        // A search for 25000 must end with this single row.
        searchedOnTheUiThread(list, rows, "25000", row, shown);
    }

    /** POINT REWARD: OK with the minimum nominal cleared asks for the whole form and saves nothing. */
    @Test
    public void pointRewardWithoutMinimumNominalIsRefused() throws Exception {
        AppSession.exec(AppSession.sql(), "if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)");
        menuEntry(R.id.lin5, "POINT REWARD");
        final ActivityPreEntryPoint list = open(menu, ActivityPreEntryPoint.class);
        waitFor("the point list and its branches", () -> !list.prosesLoadData && list.listNamaCabang.contains("All Branch"));
        LogisticsJobsTest.click(list, R.id.btn_new);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edt_nominal)).setText("25000");
        ((EditText) d.findViewById(R.id.edt_point)).setText("5");
        ((EditText) d.findViewById(R.id.edt_minnominal)).setText("");
        // With edt_minnominal cleared, OK is refused with a toast and no NominalPoint row for the
        // branch may exist.
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("Form cannot be empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", rows("select Nominal from NominalPoint where Branch = ?", branch));
    }

    /** CUSTOMER and WAREHOUSE (master menu): a search that matches nothing says so under the list. */
    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        // CUSTOMER and WAREHOUSE are both BaseMaster screens, so one loop checks both through the
        // same fields.
        for (Class<? extends BaseMaster> cls : java.util.Arrays.asList(ActivityPreEntryPelanggan.class, ActivityPreEntryGudang.class)) {
            menuEntry(R.id.lin5, cls == ActivityPreEntryGudang.class ? "WAREHOUSE" : "CUSTOMER");
            final BaseMaster list = open(menu, cls);
            // One condition serves for both the list's first load and the search's load.
            Callable<Boolean> loaded = () -> !list.prosesLoadData;
            waitFor("the list", loaded);
            ((EditText) list.findViewById(R.id.edt_search)).setText("NO SUCH NAME 0000");
            LogisticsJobsTest.click(list, R.id.btn_go);
            waitFor("the search", loaded);
            TextView notice = (TextView) list.findViewById(R.id.txt_result);
            // A hidden notice compares as '(hidden)', so a failure shows whether the notice was
            // hidden or said something else, prefixed with the class name.
            assertEquals(cls.getSimpleName() + " no-match notice", "No result", notice.isShown() ? notice.getText().toString() : "(hidden)");
        }
    }

    /**
     * A keyword typed and GO pressed: the page is read on the loading thread while the shown list,
     * emptied by the search, stays as it is until the UI thread puts the page in it; then {@code after}.
     */
    private static void searchedOnTheUiThread(Activity list, ListView rows, String keyword, String after, int... ids) throws Exception {
        ((EditText) list.findViewById(R.id.edt_search)).setText(keyword);
        // GO must be shown, so the click goes to a visible control.
        assertTrue(list.findViewById(R.id.btn_go).isShown());
        final java.util.List<Thread> loads = new java.util.ArrayList<>();
        // Each AsyncTask started while the override holds runs on a new real thread, recorded in
        // loads. The finally block restores the default executor even if the click throws.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(r -> { Thread t = new Thread(r); loads.add(t); t.start(); });
        try {
            list.findViewById(R.id.btn_go).performClick();
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // GO must start exactly one task, and join waits until its background work has ended.
        assertEquals(1, loads.size());
        loads.get(0).join();
        // The task's result is posted to the main looper, which has not run yet, so the list still
        // shows nothing.
        assertEquals("the shown list before the UI thread runs", "", listed(rows, ids));
        // idle runs the posted result, which fills the list that the final check reads.
        AppSession.idle();
        assertEquals(after, listed(rows, ids));
    }
}
