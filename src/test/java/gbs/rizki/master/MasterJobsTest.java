/*
 * Drives the master and logistics screens under Robolectric the way a user would, then checks the
 * rows they leave in the database. Each test opens a menu and taps an entry. It builds the started
 * screen from the intent the shadow recorded and waits for that screen's background load, then
 * types into fields, presses menu items and queries the tables through AppSession. loggedIn runs
 * before every test, sets the branch and outlet fields and fills the Login_Activity statics that
 * the screens read for their connection and staff. The PO tests share poList,
 * newPoFromSumberMakmur, addStockLine, dialogOf and pickFirst, which chain in that order as a user
 * would.
 */
package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.omegabizcloud.imagecaching.ImageLoader;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmegaLogistik;
import gbs.rizki.elsa.MenuOmegaMaster;
import standin.AppSession;

/**
 * Master-data jobs from the menus against the SQL Server stand-in: a new product found in the
 * product list, a new customer in the customer list, a purchase order with two lines saved and
 * listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterJobsTest {

    /**
     * Codes in the tests are built from these two values: products and categories hang off branch,
     * while suppliers, customers, sales persons, POs and the staff hang off outlet, which is
     * branch plus "/01".
     */
    private String branch, outlet;

    /**
     * The fixture's company with its administrator's session as Login_Activity leaves it; the
     * outlet takes purchase orders apart from receipts (PO1BPB1 0) and keeps products company-wide;
     * one product category, supplier and two stock items of this test.
     */
    @Before
    public void loggedIn() throws Exception {
        // The session is started before any of its values are read below, so branch() and port()
        // come from this run's session.
        AppSession.start();
        branch = AppSession.branch();
        outlet = branch + "/01";
        // The chained assignment points both the primary and the direct address at loopback; the
        // port line below does the same for both ports.
        Login_Activity.s_alamatip = Login_Activity.ip_langsung = "127.0.0.1";
        Login_Activity.s_port = Login_Activity.s_port_langsung = String.valueOf(AppSession.port());
        Login_Activity.s_nama = AppSession.DB;
        Login_Activity.s_username = AppSession.DB_USER;
        Login_Activity.s_password = AppSession.DB_PASSWORD;
        // Both static connections are nulled, so a connection left in these fields by an earlier
        // test in the same JVM does not carry over.
        Login_Activity.conn = Login_Activity.conn_pembayaran = null;
        // kodeKat is the outlet, and the first seed statement updates that same outlet's Kategori
        // row.
        Login_Activity.kodeKat = outlet;
        Login_Activity.branch = branch;
        Login_Activity.nama_cabang = AppSession.COMPANY;
        // The staff code is one level below the outlet; for a branch B it is B/01/01.
        Login_Activity.kode_staff = outlet + "/01";
        Login_Activity.jabatan_staff = "ADMINISTRATOR";
        Login_Activity.imgLoader = new ImageLoader(RuntimeEnvironment.getApplication());
        // Each insert is preceded by a delete of the same codes, so the seed can rerun on a
        // database an earlier run left behind without duplicate keys. Product 900103 is only
        // deleted, because the product test expects the server to create it. The currency is only
        // added when missing, since it is not cleared.
        String[] seed = {
                "update Kategori set PO1BPB1 = 0, BarangPerCabang = 0, isPPN = 0, SharePelanggan = 0 where Cabang = '" + outlet + "'",
                "delete from BrgKategori where Kode = '" + branch + "/901'",
                "insert into BrgKategori (Kode, Keterangan, Urutan, Aktif) values ('" + branch + "/901', 'DRINKS', 1, 1)",
                "if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)",
                "delete from Supplier where Kode = '" + outlet + "/900001'",
                "insert into Supplier (Kode, Perusahaan, Aktif, Segment) values ('" + outlet + "/900001', 'PT SUMBER MAKMUR', 1, '01')",
                "delete from Barang where Kode in ('" + branch + "/900101', '" + branch + "/900102', '" + branch + "/900103')",
                "delete from Satuan where Brg in ('" + branch + "/900101', '" + branch + "/900102')",
                "insert into Barang (Kode, Keterangan, Kategori, Aktif, TampilMenu) values ('" + branch + "/900101', 'GULA PASIR', '" + branch + "/901', 1, 1)",
                "insert into Barang (Kode, Keterangan, Kategori, Aktif, TampilMenu) values ('" + branch + "/900102', 'KOPI BUBUK', '" + branch + "/901', 1, 1)",
                "insert into Satuan (Brg, Rasio, Satuan) values ('" + branch + "/900101', 1, 'PCS')",
                "insert into Satuan (Brg, Rasio, Satuan) values ('" + branch + "/900102', 1, 'PCS')"};
        // One statement runs the seeds in array order, so the category exists before products that
        // name it; any failing statement throws out of loggedIn and the test does not run.
        try (Statement st = AppSession.sql().createStatement()) {
            for (String q : seed)
                st.execute(q);
        }
    }

    /** The master menu as MenuOmega's MASTER entry opens it. */
    private static MenuOmegaMaster masterMenu() {
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
    }

    /**
     * The product's code is made by the server, so the test looks it up by the expected next
     * number rather than by name.
     */
    @Test
    public void newProductIsSavedAndFoundInTheProductList() throws Exception {
        MenuOmegaMaster menu = masterMenu();
        // The tap only records an intent on the menu's shadow; the next line builds the product
        // list from that intent.
        menu.findViewById(R.id.rl_entry).performClick();
        final ActivityPreEntryBarang list = Robolectric.buildActivity(ActivityPreEntryBarang.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Polls until the list's load flag clears, so the NEW tap below does not race the first
        // load.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });

        list.findViewById(R.id.btn_new).performClick();
        Intent toEntry = shadowOf(list).getNextStartedActivity();
        final ActivityEntryBarang entry = Robolectric.buildActivity(ActivityEntryBarang.class, toEntry).setup().get();
        // The entry screen shows mLoading while it fetches; the fields are typed only after it
        // hides.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.mLoading.getVisibility() != View.VISIBLE; }
        });
        ((EditText) entry.findViewById(R.id.edt_keterangan)).setText("ES TEH MANIS");
        ((EditText) entry.findViewById(R.id.edt_harga)).setText("12000");
        ((EditText) entry.findViewById(R.id.edt_kategori)).setText("DRI");
        // DRI is typed first and the browse's first row is taken; the asserts below expect that
        // row to be the seeded /901 category.
        entry.findViewById(R.id.btn_browseKat).performClick();
        idle();
        pickFirst(ShadowDialog.getLatestDialog());
        // act_next saves the product; the wait ends when the screen finishes, which it is expected
        // to do only after the save.
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });

        // the code the server makes: the company, then one past its highest numbered product
        final String kode = branch + "/900103";
        // The four values are joined with bars, so the expected text is the name, the seeded
        // category, then TampilMenu 1 and Aktif 1.
        assertEquals("ES TEH MANIS|" + branch + "/901|1|1", AppSession.rows("select Keterangan + '|' + Kategori + '|' + cast(TampilMenu as varchar) + '|' + cast(Aktif as varchar) "
                + "from Barang where Kode = '" + kode + "'"));
        // The new product gets a base unit row with ratio 1, like the seeded ones.
        assertEquals("PCS", AppSession.rows("select Satuan from Satuan where Brg = '" + kode + "' and Rasio = 1"));
        // The price 12000 is cast to int to drop decimals; Cabang is expected to be the literal %
        // since the seed turned BarangPerCabang off.
        assertEquals("12000|%", AppSession.rows("select cast(cast(HrgJual as int) as varchar) + '|' + Cabang from BrgPrice where Brg = '" + kode + "' and MataUang = 'IDR'"));

        // The entry was built apart from the list, so its result is handed back by hand as the
        // finished screen would return it.
        shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
        idle();
        ((EditText) list.findViewById(R.id.edt_searchKode)).setText("TEH MANIS");
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        list.findViewById(R.id.btn_go).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Passes only when the search returns exactly the new product, with the server's
                // code, the typed name and the price 12000.
                return !list.prosesLoadData && list.itemBrg.size() == 1 && list.itemBrg.get(0).getBarcode().equals(kode)
                        && list.itemBrg.get(0).getMenu().equals("ES TEH MANIS") && list.itemBrg.get(0).getHrg() == 12000;
            }
        });
    }

    /** The customer list as the master menu's CUSTOMER entry opens it, loaded. */
    public static ActivityPreEntryPelanggan customerList() throws Exception {
        MenuOmegaMaster menu = masterMenu();
        // The CUSTOMER tile starts the list whose intent is built into an activity below.
        menu.findViewById(R.id.rl_customer).performClick();
        final ActivityPreEntryPelanggan list = Robolectric.buildActivity(ActivityPreEntryPelanggan.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Returned only after the first load, so callers can tap NEW straight away.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        return list;
    }

    /** A customer typed on the customer screen the list's NEW opens, and saved; returns the intent that opened it. */
    public static Intent newCustomer(ActivityPreEntryPelanggan list, String name, String telp, String kota) {
        list.findViewById(R.id.btn_new).performClick();
        Intent toEntry = shadowOf(list).getNextStartedActivity();
        ActivityEntryPelanggan entry = Robolectric.buildActivity(ActivityEntryPelanggan.class, toEntry).setup().get();
        ((EditText) entry.findViewById(R.id.edt_perusahaan)).setText(name);
        ((EditText) entry.findViewById(R.id.edt_telp)).setText(telp);
        ((EditText) entry.findViewById(R.id.edt_kota)).setText(kota);
        // act_next saves the customer.
        AppSession.pressMenuItem(entry, R.id.act_next);
        // Checked right after the press with no wait, so the save is expected to finish within the
        // call.
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // The caller passes this intent to receiveResult so the list sees the entry's result.
        return toEntry;
    }

    @Test
    public void newCustomerIsSavedAndListed() throws Exception {
        final ActivityPreEntryPelanggan list = customerList();
        Intent toEntry = newCustomer(list, "BUDI SANTOSO", "0812345678", "BANDUNG");

        // Customers are not cleared by the seed, so earlier runs may leave the same name; with
        // six-digit codes the text max is also the newest.
        final String kode = AppSession.rows("select max(Kode) from Pelanggan where Perusahaan = 'BUDI SANTOSO'");
        // The code is the outlet followed by six digits, e.g. B/01/000042 for outlet B/01.
        assertTrue(kode, kode.matches(outlet + "/\\d{6}"));
        // Branch is the branch and Gudang is the outlet plus /01, the same text as the staff code
        // set in loggedIn.
        assertEquals("0812345678|BANDUNG|" + branch + "|" + outlet + "/01", AppSession.rows("select Telp + '|' + Kota + '|' + Branch + '|' + Gudang "
                + "from Pelanggan where Kode = '" + kode + "'"));

        shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, null);
        idle();
        ((EditText) list.findViewById(R.id.edt_search)).setText("BUDI SANTOSO");
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        list.findViewById(R.id.btn_go).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Other customers with the same name may be listed too, so the wait looks for the
                // new code among them instead of asking for one row.
                for (PreEntryPelangganItem i : list.itemPelanggan)
                    if (i.getKodePel().equals(kode) && i.getPer().equals("BUDI SANTOSO"))
                        return !list.prosesLoadData;
                // Not found yet, so waitFor polls again.
                return false;
            }
        });

        // tapped in the list, the customer opens for editing with what was saved
        for (int row = 0; row < list.itemPelanggan.size(); row++)
            if (list.itemPelanggan.get(row).getKodePel().equals(kode))
                list.getListView().performItemClick(null, row, 0);
        // AppSession.started picks from the list's started intents the one for the customer entry.
        final ActivityEntryPelanggan edit = Robolectric.buildActivity(ActivityEntryPelanggan.class,
                AppSession.started(list, ActivityEntryPelanggan.class)).setup().get();
        // The edit screen fills its fields after a load, so the name is polled before the other
        // fields are read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ((EditText) edit.findViewById(R.id.edt_perusahaan)).getText().toString().equals("BUDI SANTOSO"); }
        });
        assertEquals("0812345678", ((EditText) edit.findViewById(R.id.edt_telp)).getText().toString());
        assertEquals("BANDUNG", ((EditText) edit.findViewById(R.id.edt_kota)).getText().toString());
    }

    /**
     * MenuOmegaLogistik's PURCHASE ORDER (the fixture's company is on the free plan, for which
     * MenuOmega keeps its LOGISTIC entry closed, so the logistics menu is opened directly).
     */
    @Test
    public void purchaseOrderWithTwoLinesIsSavedAndListed() throws Exception {
        // The logistics menu is built on its own; no menu leads to it here.
        MenuOmegaLogistik menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        menu.findViewById(R.id.rl_purchase_order).performClick();
        // The controller is kept so the list can be paused and resumed after the save.
        ActivityController<ActivityPreEntryPO> listController = Robolectric.buildActivity(ActivityPreEntryPO.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        final ActivityPreEntryPO list = listController.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });

        // The lines below are 3 x 15000 = 45000 and 2 x 40000 = 80000, 125000 in all, the total
        // checked at the end.
        final ActivityEntryPO entry = newPoFromSumberMakmur(list);
        addStockLine(entry, "GULA PASIR", "3", "15000");
        addStockLine(entry, "KOPI BUBUK", "2", "40000");
        // act_save on the PO, unlike act_next on the master screens.
        AppSession.pressMenuItem(entry, R.id.act_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });

        // POs are not cleared by the seed, so the newest number for the supplier is taken.
        final String nota = AppSession.rows("select max(KodeNota) from MasterPO where Supplier = '" + outlet + "/900001'");
        // The year in the PO number comes from the device clock's current year.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        // The number is the outlet, PO, the year and six digits, e.g. B/01/PO/<year>/000007.
        assertTrue(nota, nota.matches(outlet + "/PO/" + year + "/\\d{6}"));
        // The currency browsed in newPoFromSumberMakmur is stored, with Dibatalkan 0.
        assertEquals("IDR|0", AppSession.rows("select MataUang + '|' + cast(Dibatalkan as varchar) from MasterPO where KodeNota = '" + nota + "'"));
        // each line its own number, as later edits and receipts address a line by KodeNota and NoItem
        assertEquals(branch + "/900101 3 15000 1;" + branch + "/900102 2 40000 2;", AppSession.rows("select Brg + ' ' + cast(Jml as varchar) + ' ' "
                + "+ cast(cast(HrgSatuan as int) as varchar) + ' ' + cast(NoItem as varchar) + ';' from DetailPO where KodeNota = '" + nota + "' order by Brg"));

        // Pausing and resuming the list is expected to reload it; the wait below needs the new PO
        // to show up.
        listController.pause().resume();
        // A one-element array lets the anonymous Callable, which can only capture final locals,
        // hand the found row back.
        final PreEntryPOItem[] listed = new PreEntryPOItem[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Rows are read only once the reload has finished.
                if (list.prosesLoadData)
                    return false;
                for (PreEntryPOItem i : list.itemPO)
                    if (i.getKodeNota().equals(nota) && i.getSupplier().equals(outlet + "/900001"))
                        listed[0] = i;
                return listed[0] != null;
            }
        });
        // the list's Total - Disc + PPn, the total the server keeps from the two lines
        assertEquals(125000, listed[0].getTotal() - listed[0].getDisc() + listed[0].getPpn(), 0.001);
    }

    /** A PO line's item browse listing GULA PASIR and KOPI BUBUK, the screen turned: it is shown again. */
    @Test
    public void purchaseOrderItemBrowseIsShownAgainAfterTheScreenTurns() throws Exception {
        // The browse filter is U, which both seeded items contain (GULA PASIR, KOPI BUBUK), so the
        // browse has rows to show.
        ActivityPreEntryPO list = poList();
        list.findViewById(R.id.btn_new).performClick();
        ActivityController<ActivityEntryPO> entry = Robolectric.buildActivity(ActivityEntryPO.class,
                shadowOf(list).getNextStartedActivity()).setup();
        entry.get().findViewById(R.id.newItem).performClick();
        idle();
        // The first option is the stock line, the dialog the next line looks up.
        pickFirst(dialogOf(entry.get(), "dialog opsi stok non stok"));
        Dialog line = dialogOf(entry.get(), "dialog add edit Po stok");
        ((EditText) line.findViewById(R.id.edt_barang)).setText("U");
        line.findViewById(R.id.btn_browseBrg).performClick();
        idle();
        // The browse is a DialogFragment, so it is looked up by tag in the activity's fragment
        // manager.
        assertTrue(dialogOf(entry.get(), "dialog browse barang add po stok").isShowing());
        // recreate() destroys the activity and builds a new one as a configuration change does;
        // entry.get() now returns the new instance, so the lookup below searches its fragments.
        entry.recreate();
        idle();
        assertTrue(dialogOf(entry.get(), "dialog browse barang add po stok").isShowing());
    }

    /** A PO line with a pre-discount of 1,000 (as the field shows it) is added and saved with it. */
    @Test
    public void purchaseOrderLineWithThousandsDiscountIsSaved() throws Exception {
        ActivityPreEntryPO list = poList();
        final ActivityEntryPO entry = newPoFromSumberMakmur(list);
        // The pre-discount 1000 is typed as the field shows it, without separators.
        addStockLine(entry, "KOPI BUBUK", "2", "40000", "1000");
        AppSession.pressMenuItem(entry, R.id.act_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
        final String nota = AppSession.rows("select max(KodeNota) from MasterPO where Supplier = '" + outlet + "/900001'");
        // The PO has one line, so the query yields one row with the discount cast to int.
        assertEquals(branch + "/900102 1000", AppSession.rows("select Brg + ' ' + cast(cast(DiscValuePre as int) as varchar) from DetailPO where KodeNota = '" + nota + "'"));
    }

    /**
     * A PO's service line opened again from the list, its quantity cleared and OK pressed: the line
     * stays open for a quantity; 2 typed and OK, the PO is saved with 2.
     */
    @Test
    public void purchaseOrderServiceLineWithItsQuantityClearedStaysOpen() throws Exception {
        // The job type is removed and added again for the branch, so reruns find exactly one
        // ONGKIR.
        AppSession.exec(AppSession.sql(), "delete from JenisPekerjaan where Kode = 'ONGKIR' and Branch = ?", branch);
        AppSession.exec(AppSession.sql(), "insert into JenisPekerjaan (Kode, JenisPekerjaan, NoPerkiraan, Branch) values ('ONGKIR', 'ONGKOS KIRIM', ?, ?)", outlet + "/5110101", branch);
        ActivityPreEntryPO list = poList();
        final ActivityEntryPO entry = newPoFromSumberMakmur(list);
        entry.findViewById(R.id.newItem).performClick();
        idle();
        // The options dialog's list is found inside its window's views.
        ListView options = AppSession.find(dialogOf(entry, "dialog opsi stok non stok").getWindow().getDecorView(), ListView.class);
        // Row 1 is the second option, the non-stock line, whose dialog is looked up next.
        options.performItemClick(null, 1, options.getAdapter().getItemId(1));
        idle();
        Dialog line = dialogOf(entry, "dialog add edit po non stok");
        ((EditText) line.findViewById(R.id.edt_jenisPekerjaan)).setText("ONGKOS");
        // Browsing with ONGKOS typed is expected to select the seeded job type.
        line.findViewById(R.id.btn_browseJenisPekerjaan).performClick();
        idle();
        ((EditText) line.findViewById(R.id.edt_keterangan)).setText("ONGKOS KIRIM");
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText("1");
        ((EditText) line.findViewById(R.id.edt_unit)).setText("KALI");
        ((EditText) line.findViewById(R.id.edt_harga)).setText("20000");
        line.findViewById(R.id.btn_ok).performClick();
        idle();

        // The non-stock line goes into its own list, separate from the stock lines.
        ListView services = (ListView) entry.findViewById(R.id.listviewservice);
        assertTrue(services.isShown());
        assertEquals(1, services.getCount());
        // Here a row view from the adapter is passed as the clicked view, where the other taps
        // pass null.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        idle();
        // The edit reuses the same tagged dialog as the add.
        Dialog edit = dialogOf(entry, "dialog add edit po non stok");
        ((EditText) edit.findViewById(R.id.edt_jumlah)).setText("");
        edit.findViewById(R.id.btn_ok).performClick();
        idle();
        // With the quantity empty the OK press leaves the dialog open instead of closing it.
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.edt_jumlah)).setText("2");
        edit.findViewById(R.id.btn_ok).performClick();
        idle();
        // With a quantity typed the dialog closes and the line takes 2.
        assertFalse(edit.isShowing());
        AppSession.pressMenuItem(entry, R.id.act_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
        final String nota = AppSession.rows("select max(KodeNota) from MasterPO where Supplier = '" + outlet + "/900001'");
        // The saved service line has the quantity 2 from the edit, not the 1 it was added with.
        assertEquals("ONGKIR 2 20000", AppSession.rows("select JenisPekerjaan + ' ' + cast(Jml as varchar) + ' ' + cast(cast(HrgSatuan as int) as varchar)"
                + " from DetailPONonStok where KodeNota = '" + nota + "'"));
    }

    /** A saved PO tapped in the list when the server cannot be reached: the screen says its lines failed to load and closes. */
    @Test
    public void purchaseOrderWhoseLinesFailToLoadIsClosed() throws Exception {
        // A PO with one line is saved first, so the list has a row to tap.
        final ActivityEntryPO entry = newPoFromSumberMakmur(poList());
        addStockLine(entry, "GULA PASIR", "3", "15000");
        AppSession.pressMenuItem(entry, R.id.act_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
        final String nota = AppSession.rows("select max(KodeNota) from MasterPO where Supplier = '" + outlet + "/900001'");
        // A fresh list is opened so the saved PO is in it.
        ActivityPreEntryPO list = poList();
        // as on a device, where initVariable's Log.e throws on the missing extra
        list.operasi = "";
        for (int row = 0; row < list.itemPO.size(); row++)
            if (list.itemPO.get(row).getKodeNota().equals(nota))
                list.getListView().performItemClick(null, row, 0);
        // the connection is gone and nothing listens on the server's port
        Login_Activity.conn_pembayaran = null;
        // Port 1 is set for both ports, so the edit screen's own connection attempt fails.
        Login_Activity.s_port = Login_Activity.s_port_langsung = "1";
        // The edit screen loads the PO's lines as it starts; the wait ends when it closes on the
        // failure.
        final ActivityEntryPO edit = Robolectric.buildActivity(ActivityEntryPO.class, AppSession.started(list, ActivityEntryPO.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return edit.isFinishing(); }
        });
        // The toast is the only message checked; no row is looked at.
        assertEquals("Failed to load the order lines", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** PRODUCT MODIFIER's NEW with no description typed: Save warns and adds no modifier. */
    @Test
    public void newModifierWithoutADescriptionIsNotSaved() throws Exception {
        MenuOmegaMaster menu = masterMenu();
        menu.findViewById(R.id.rl_modifier).performClick();
        final ActivityPreEntryModifier list = Robolectric.buildActivity(ActivityPreEntryModifier.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        list.findViewById(R.id.btn_new).performClick();
        ActivityEntryModifier entry = Robolectric.buildActivity(ActivityEntryModifier.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) entry.findViewById(R.id.edt_grupMod)).setText("TOPPING");
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ProgressDialog extends AlertDialog, so a loading dialog is excluded; only a
                // shown alert of another kind ends the wait.
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && !(d instanceof ProgressDialog);
            }
        });
        assertEquals("Please insert Modifier", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // one returns null when no modifier row exists for the branch, so nothing was saved.
        assertEquals(null, AppSession.one("select Keterangan from Modifier where Branch = ?", branch));
    }

    /** SALES PERSON: BUDI, whose supervisor is CICI, opened from the list and saved untouched keeps CICI. */
    @Test
    public void salesPersonSavedUntouchedKeepsItsSupervisor() throws Exception {
        Connection c = AppSession.sql();
        // All sales persons of the outlet are removed first, so the list holds exactly the three
        // inserted below.
        AppSession.exec(c, "delete from SalesPerson where Kode like ?", outlet + "/%");
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Supervisor, aktif) values (?, 'ANI', '', 1)", outlet + "/0001");
        // BUDI's supervisor is the code of CICI, inserted on the next line.
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Supervisor, aktif) values (?, 'BUDI', ?, 1)", outlet + "/0002", outlet + "/0003");
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Supervisor, aktif) values (?, 'CICI', '', 1)", outlet + "/0003");
        MenuOmegaMaster menu = masterMenu();
        menu.findViewById(R.id.rl_sales).performClick();
        final ActivityPreEntrySales list = Robolectric.buildActivity(ActivityPreEntrySales.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            // The wait also needs all three rows, not only the load flag.
            public Boolean call() { return !list.prosesLoadData && list.itemSales.size() == 3; }
        });
        for (int row = 0; row < list.itemSales.size(); row++)
            if (list.itemSales.get(row).getKode().equals(outlet + "/0002"))
                list.getListView().performItemClick(null, row, 0);
        final ActivityEntrySales edit = Robolectric.buildActivity(ActivityEntrySales.class,
                AppSession.started(list, ActivityEntrySales.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ready when the name is filled, the supervisor spinner has three entries and the
                // mainSpinner1 view is hidden.
                return ((EditText) edit.findViewById(R.id.edt_nama)).getText().toString().equals("BUDI")
                        && ((android.widget.Spinner) edit.findViewById(R.id.spin_supervisor)).getCount() == 3
                        && edit.findViewById(R.id.mainSpinner1).getVisibility() != View.VISIBLE;
            }
        });
        // Pending main-looper work is run before the save, so it happens before act_next.
        idle();
        AppSession.pressMenuItem(edit, R.id.act_next);
        // Checked with no wait, so the save is expected to finish within the press; the supervisor
        // must still be 0003.
        assertEquals(outlet + "/0003", AppSession.one("select Supervisor from SalesPerson where Kode = ?", outlet + "/0002"));
    }

    /** LOGISTIC's PURCHASE ORDER list, once it has loaded. */
    private static ActivityPreEntryPO poList() throws Exception {
        // Same steps as the PO test's own list opening, without keeping the controller.
        MenuOmegaLogistik menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        menu.findViewById(R.id.rl_purchase_order).performClick();
        final ActivityPreEntryPO list = Robolectric.buildActivity(ActivityPreEntryPO.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        return list;
    }

    /** NEW on the PO list, with the supplier SUMBER MAKMUR and the currency IDR browsed. */
    private static ActivityEntryPO newPoFromSumberMakmur(ActivityPreEntryPO list) {
        // NEW starts the PO entry, built from the recorded intent below.
        list.findViewById(R.id.btn_new).performClick();
        ActivityEntryPO entry = Robolectric.buildActivity(ActivityEntryPO.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) entry.findViewById(R.id.edt_supplier)).setText("SUMBER MAKMUR");
        // No dialog is picked after these browses; the saves in the tests expect the seeded
        // supplier and IDR to be set by them.
        entry.findViewById(R.id.btn_browseSupp).performClick();
        ((EditText) entry.findViewById(R.id.edt_curr)).setText("IDR");
        entry.findViewById(R.id.btn_browseCur).performClick();
        return entry;
    }

    /** New item → STOK → browse the item by name → quantity and price → OK, as the user adds a PO line. */
    private static void addStockLine(ActivityEntryPO entry, String item, String qty, String price) throws Exception {
        addStockLine(entry, item, qty, price, null);
    }

    /** The same, with a pre-discount typed in when one is given. */
    private static void addStockLine(ActivityEntryPO entry, String item, String qty, String price, String discPre) throws Exception {
        // The new-item button first opens a dialog choosing between stock and non-stock lines.
        entry.findViewById(R.id.newItem).performClick();
        idle();
        // The first option is the stock line.
        pickFirst(dialogOf(entry, "dialog opsi stok non stok"));
        idle();
        Dialog line = dialogOf(entry, "dialog add edit Po stok");
        ((EditText) line.findViewById(R.id.edt_barang)).setText(item);
        // The item is browsed by its typed name; quantity and price are typed after the browse.
        line.findViewById(R.id.btn_browseBrg).performClick();
        idle();
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText(qty);
        ((EditText) line.findViewById(R.id.edt_harga)).setText(price);
        // With no discount given the field is left as the dialog fills it.
        if (discPre != null)
            ((EditText) line.findViewById(R.id.edt_discPre)).setText(discPre);
        // OK adds the line to the PO and is expected to close the dialog.
        line.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /**
     * Finds a platform DialogFragment by tag and returns its dialog; the assert fails with the tag
     * named when either the fragment or its dialog is missing.
     */
    private static Dialog dialogOf(Activity a, String tag) {
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        assertTrue("dialog " + tag + " shown", f != null && f.getDialog() != null);
        return f.getDialog();
    }

    /** Taps the first row of the list a selection dialog shows. */
    private static void pickFirst(Dialog d) {
        // AppSession.find searches the dialog's window views for a ListView.
        ListView lv = AppSession.find(d.getWindow().getDecorView(), ListView.class);
        // An empty or missing list fails here instead of at the tap.
        assertTrue("a list in the dialog", lv != null && lv.getCount() > 0);
        Adapter a = lv.getAdapter();
        // The tap passes a null view, position 0 and the adapter's id for that row.
        lv.performItemClick(null, 0, a.getItemId(0));
        idle();
    }

    private static void idle() {
        // Runs the work queued on the main looper, such as clicks posted by dialogs.
        AppSession.idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Every wait in the tests goes through here with the same label, "the screen".
        AppSession.waitFor("the screen", condition);
    }
}
