package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.MenuOmegaLogistik;
import gbs.rizki.master.ActivityEntryNotaBeli;
import gbs.rizki.master.ActivityJualB2B;
import gbs.rizki.master.ActivityPreEntryNotaBeli;
import gbs.rizki.master.ActivityTambahJualB2B;
import gbs.rizki.master.EntryDetailNotaBeliItem;
import gbs.rizki.master.PreEntryNotaBeliItem;
import standin.AppSession;

/**
 * Inter-branch purchase against the SQL Server stand-in: branch A (the default company) sends
 * GULA PASIR by a B2B stock transfer (FI note) to its customer that stands for branch B (a second
 * branch registered as Activity_registrasi leaves it); B's administrator lists A's delivery in
 * the logistics menu's outstanding purchases and receives it into a goods receipt (BI), which
 * B's GOOD RECEIVE list then shows and opens for Edit with its header (A, its date, the currency)
 * and line.
 */
@RunWith(RobolectricTestRunner.class)
public class InterBranchPurchaseTest {

    @Test
    public void branchBListsBranchAsDeliveryAndReceivesIt() throws Exception {
        MenuOmega home = AppSession.loginAdmin();
        AppSession.seedLogistics();
        String a = AppSession.branch(), outletA = a + "/01";
        String b = AppSession.registerCompany("admin@roti.test", "Roti1234", "Roti Pagi"), outletB = b + "/01";
        // what the back office links (no screen of the app does): B's supplier for A, A's customer
        // for B, and B's GULA PASIR as A's item
        Connection c = AppSession.sql();
        AppSession.exec(c, "insert into Supplier (Kode, Perusahaan, Aktif, RefCustCabang) values (?, 'KOPI SENJA', 1, ?)", outletB + "/900001", outletA);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Branch, RefSuppCabang, RefSuppOrigin) values (?, 'ROTI PAGI', ?, ?, ?)",
                outletA + "/000001", a, outletB, outletB + "/900001");
        AppSession.exec(c, "insert into Barang (Kode, Keterangan, Aktif, Mode, Golongan, AutoKonversi, KodeBarangOrigin) values (?, 'GULA PASIR', 1, 0, 0, 0, ?)",
                b + "/900101", a + "/900101");
        AppSession.exec(c, "insert into Satuan (Brg, Rasio, Satuan, SatuanAktif) values (?, 1, 'PCS', 1)", b + "/900101");

        // A sends 3 GULA PASIR from GUDANG UTAMA to ROTI PAGI
        ActivityJualB2B transfers = Robolectric.buildActivity(ActivityJualB2B.class).setup().get();
        transfers.findViewById(R.id.btnNew).performClick();
        final ActivityTambahJualB2B send = open(transfers, ActivityTambahJualB2B.class);
        settle();
        select((Spinner) send.findViewById(R.id.spin_gudang_asal), "GUDANG UTAMA");
        select((Spinner) send.findViewById(R.id.spin_gudang_tujuan), "ROTI PAGI");
        AppSession.pressMenuItem(send, R.id.act_add);
        Dialog line = ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.edt_kode_barang)).setText("GULA");
        line.findViewById(R.id.btn_search_1).performClick();
        settle();
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText("3");
        line.findViewById(R.id.btn_add).performClick();
        send.findViewById(R.id.btn_simpan).performClick();
        AppSession.waitFor("the transfer to be saved", new Callable<Boolean>() {
            public Boolean call() { return send.isFinishing(); }
        });
        String year = AppSession.one("select cast(year(getdate()) as varchar) + ?", "");
        String fi = outletA + "/FI/" + year + "/000001";
        assertEquals(fi + " " + outletA + "/000001", AppSession.one("select KodeNota + ' ' + Cust from MasterJual where KodeNota like ?", outletA + "/FI/%"));

        // B's administrator, after A's signs out, lists A's delivery and receives it
        AppSession.menuEntry(home, R.id.rl_tombol_setting, "SIGN OUT");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.idle();
        AppSession.pointApp();
        AppSession.login("admin@roti.test", "Roti1234");
        MenuOmegaLogistik menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        menu.findViewById(R.id.rl_outstandingpembelian).performClick();
        final ActivitySearchOutstandingPembelian list = open(menu, ActivitySearchOutstandingPembelian.class);
        list.findViewById(R.id.btn_showAll).performClick();
        final ListView rows = (ListView) list.findViewById(R.id.list_barang);
        AppSession.waitFor("A's delivery in B's list", new Callable<Boolean>() {
            public Boolean call() { return rows.getAdapter().getCount() == 1; }
        });
        assertEquals(fi, list.itemOP.get(0).getNotaKirim());
        rows.performItemClick(null, 0, 0);
        final ActivityDetailOutstandingPembelian receive = open(list, ActivityDetailOutstandingPembelian.class);
        settle();
        receive.findViewById(R.id.btn_browseGudang).performClick();
        AppSession.idle();
        AppSession.pressMenuItem(receive, R.id.act_next);
        assertEquals(outletB + "/BI/" + year + "/000001 " + outletB + "/900001 " + b + "/900101 3 " + outletB,
                AppSession.one("select m.KodeNota + ' ' + m.Supplier + ' ' + d.Brg + ' ' + cast(cast(d.Jml as int) as varchar) + ' ' + d.Gudang"
                        + " from MasterBeli m join DetailBeli d on d.KodeNota = m.KodeNota where m.NoRefJual = ?", fi));
        // and B's GOOD RECEIVE list shows the receipt
        menu.findViewById(R.id.rl_good_receive).performClick();
        ActivityPreEntryNotaBeli received = open(menu, ActivityPreEntryNotaBeli.class);
        settle();
        ListView receipts = (ListView) received.findViewById(R.id.list_barang);
        assertEquals(1, receipts.getAdapter().getCount());
        assertEquals(outletB + "/BI/" + year + "/000001", ((PreEntryNotaBeliItem) receipts.getAdapter().getItem(0)).getKodeNota());
        // opened for Edit from there, the receipt shows A as supplier, its date, the currency and its line
        receipts.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ActivityEntryNotaBeli edit = open(received, ActivityEntryNotaBeli.class);
        final ListView lines = (ListView) edit.findViewById(R.id.lv_item);
        AppSession.waitFor("the receipt's line", new Callable<Boolean>() {
            public Boolean call() { return lines.getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount() == 1; }
        });
        settle();
        assertEquals("GULA PASIR", ((EntryDetailNotaBeliItem) lines.getItemAtPosition(lines.getHeaderViewsCount())).getItem());
        assertEquals("KOPI SENJA", ((EditText) edit.findViewById(R.id.edt_supplier)).getText().toString());
        assertEquals(AppSession.one("select convert(varchar(10), Tgl, 120) from MasterBeli where NoRefJual = ?", fi),
                ((TextView) edit.findViewById(R.id.txt_delivery)).getText().toString());
        assertEquals("RUPIAH", ((EditText) edit.findViewById(R.id.edt_curr)).getText().toString());
    }

    /**
     * A delivery of 2 boxes of 12 GULA PASIR (a third branch's transfer, as its app stores it) is
     * received into a fourth branch in boxes: the receipt's line keeps 2 and the box's ratio 12.
     */
    @Test
    public void deliveryInBoxesIsReceivedInBoxes() throws Exception {
        String fi = deliveriesToNewBranch(AppSession.loginAdmin(), "Teh Manis", "Susu Segar", 12)[0];
        MenuOmegaLogistik menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        menu.findViewById(R.id.rl_outstandingpembelian).performClick();
        ActivitySearchOutstandingPembelian list = open(menu, ActivitySearchOutstandingPembelian.class);
        list.findViewById(R.id.btn_showAll).performClick();
        final ListView rows = (ListView) list.findViewById(R.id.list_barang);
        AppSession.waitFor("the delivery in the list", new Callable<Boolean>() {
            public Boolean call() { return rows.getAdapter().getCount() == 1; }
        });
        rows.performItemClick(null, 0, 0);
        ActivityDetailOutstandingPembelian receive = open(list, ActivityDetailOutstandingPembelian.class);
        settle();
        receive.findViewById(R.id.btn_browseGudang).performClick();
        AppSession.idle();
        AppSession.pressMenuItem(receive, R.id.act_next);
        assertEquals("2 12", AppSession.one("select cast(cast(d.Jml as int) as varchar) + ' ' + cast(cast(d.Rasio as int) as varchar)"
                + " from MasterBeli m join DetailBeli d on d.KodeNota = m.KodeNota where m.NoRefJual = ?", fi));
    }

    /** Of two deliveries outstanding for a branch, a search for the second one's number lists it alone. */
    @Test
    public void searchListsOnlyTheDeliveryWithTheTypedNumber() throws Exception {
        String[] fi = deliveriesToNewBranch(AppSession.loginAdmin(), "Jus Segar", "Kue Manis", 1, 1);
        MenuOmegaLogistik menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        menu.findViewById(R.id.rl_outstandingpembelian).performClick();
        final ActivitySearchOutstandingPembelian list = open(menu, ActivitySearchOutstandingPembelian.class);
        ((EditText) list.findViewById(R.id.edt_searchKode)).setText("000002");
        list.findViewById(R.id.btn_go).performClick();
        AppSession.waitFor("the search", new Callable<Boolean>() {
            public Boolean call() { return list.mLoading.getVisibility() != View.VISIBLE; }
        });
        assertEquals(1, list.itemOP.size());
        assertEquals(fi[1], list.itemOP.get(0).getKodeNota());
    }

    /**
     * Registers a sending and a receiving branch, links them as the back office does (the
     * receiver's supplier for the sender, the sender's customer for the receiver, the receiver's
     * GULA PASIR by the PCS and the BOX of 12 as the sender's item), writes the sender's deliveries
     * (FI notes) as its app stores them, one for each ratio given, each of 2 GULA PASIR in the unit
     * of that ratio, and signs the receiver's administrator in from home. Returns the notes.
     */
    private static String[] deliveriesToNewBranch(MenuOmega home, String sender, String receiver, int... ratios) throws Exception {
        String email = "admin@" + receiver.replace(" ", "").toLowerCase() + ".test";
        String a = AppSession.registerCompany("admin@" + sender.replace(" ", "").toLowerCase() + ".test", "Kirim123", sender), outletA = a + "/01";
        String b = AppSession.registerCompany(email, "Terima123", receiver), outletB = b + "/01";
        Connection c = AppSession.sql();
        AppSession.exec(c, "insert into Supplier (Kode, Perusahaan, Aktif, RefCustCabang) values (?, ?, 1, ?)", outletB + "/900001", sender.toUpperCase(), outletA);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Branch, RefSuppCabang, RefSuppOrigin) values (?, ?, ?, ?, ?)",
                outletA + "/000001", receiver.toUpperCase(), a, outletB, outletB + "/900001");
        AppSession.exec(c, "insert into Barang (Kode, Keterangan, Aktif, Mode, Golongan, AutoKonversi, KodeBarangOrigin) values (?, 'GULA PASIR', 1, 0, 0, 0, ?)",
                b + "/900101", a + "/900101");
        AppSession.exec(c, "insert into Satuan (Brg, Rasio, Satuan, SatuanAktif) values (?, 1, 'PCS', 1)", b + "/900101");
        AppSession.exec(c, "insert into Satuan (Brg, Rasio, Satuan, SatuanAktif) values (?, 12, 'BOX', 1)", b + "/900101");
        String[] fi = new String[ratios.length];
        for (int i = 0; i < ratios.length; i++) {
            fi[i] = outletA + "/FI/" + AppSession.one("select cast(year(getdate()) as varchar) + ?", "") + "/00000" + (i + 1);
            AppSession.exec(c, "insert into MasterJual (KodeNota, Tgl, Cust, MataUang) values (?, getdate(), ?, 'IDR')", fi[i], outletA + "/000001");
            AppSession.exec(c, "insert into DetailJual (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, NoItem) values (?, ?, ?, 2, ?, 60000, 1)",
                    fi[i], a + "/900101", outletA + "/01", String.valueOf(ratios[i]));
        }
        AppSession.menuEntry(home, R.id.rl_tombol_setting, "SIGN OUT");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.idle();
        AppSession.pointApp();
        AppSession.login(email, "Terima123");
        return fi;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, AppSession.started(from, cls)).setup().get();
    }

    /** Selects the spinner's entry with the given text (the master data tests pick theirs here too). */
    public static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (text.equals(spinner.getItemAtPosition(i).toString().trim())) {
                spinner.setSelection(i);
                AppSession.idle();
                return;
            }
        throw new AssertionError("no " + text + " to select");
    }

    /** Waits for the progress dialog of the latest task to close. */
    private static void settle() throws Exception {
        AppSession.waitFor("the screen", new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(); }
        });
    }
}
