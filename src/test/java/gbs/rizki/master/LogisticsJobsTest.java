package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmegaLogistik;
import gbs.rizki.report.ActivityStokAkhirPerTanggalReport;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListBarangUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsGudang;
import standin.AppSession;

/**
 * Logistics jobs against the SQL Server stand-in, after the administrator's login: goods receipts
 * with and without a purchase order (logistics menu), the second edited from the list, a usage, an
 * opname and STOCK BY DATE (home menu) against the stock seeded by AppSession.seedLogistics.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsJobsTest {
    private String branch, outlet;

    @Before
    public void loggedIn() throws Exception {
        AppSession.loginAdmin();
        branch = AppSession.branch();
        outlet = branch + "/01";
        AppSession.seedLogistics();
    }

    @Test
    public void goodsReceiptsWithAndWithoutPurchaseOrderAreSaved() throws Exception {
        MenuOmegaLogistik menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        menu.findViewById(R.id.rl_good_receive).performClick();
        ActivityPreEntryNotaBeli list = Robolectric.buildActivity(ActivityPreEntryNotaBeli.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();

        // without a PO: the supplier, stock lines of 4 GULA PASIR and 2 KOPI BUBUK
        list.findViewById(R.id.btnNew).performClick();
        final ActivityEntryNotaBeli entry = Robolectric.buildActivity(ActivityEntryNotaBeli.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.findViewById(R.id.btn_browseSupp) != null && !ShadowDialog.getLatestDialog().isShowing(); }
        });
        // the header shows what a save needs and folds the rest away until Show more, and again on Hide
        assertFolded(entry, true);
        click(entry, R.id.btn_show_more);
        assertFolded(entry, false);
        click(entry, R.id.btn_hide);
        assertFolded(entry, true);
        click(entry, R.id.btn_browseSupp);
        click(entry, R.id.btn_browseCur);
        addLine(entry, "GULA PASIR", "4");
        addLine(entry, "KOPI BUBUK", "2");
        AppSession.pressMenuItem(entry, R.id.act_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        String nota = AppSession.rows("select max(KodeNota) from MasterBeli where RefSource = 'Pembelian Langsung'");
        assertEquals(outlet + "/B/" + year + "/000001", nota);
        String lines = "select Brg + ' ' + cast(cast(Jml as int) as varchar) + ' ' + NoPO + ' ' + cast(NoItem as varchar) + ';' from DetailBeli where KodeNota = '";
        // numbered as the screen lists them, the newest first
        assertEquals(branch + "/900102 2 WITHOUT PO 1;" + branch + "/900101 4 WITHOUT PO 2;", AppSession.rows(lines + nota + "' order by NoItem"));

        // with a PO of 5 GULA PASIR and a delivery service: 3 of the sugar and the service received
        String po = outlet + "/PO/" + year + "/000001";
        Connection c = AppSession.sql();
        AppSession.exec(c, "insert into MasterPO (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, DeliveryDate, LamaKredit, MataUang, Keterangan, Dibatalkan, PPNPersenManual)"
                + " values (?, getdate() - 1, ?, ?, ?, getdate(), 0, 'IDR', '', 0, 0)", po, outlet + "/900001", outlet + "/900001", outlet + "/900001");
        AppSession.exec(c, "insert into DetailPO (KodeNota, Brg, Jml, Rasio, HrgSatuan, Terpenuhi, JmlBonus, RasioBonus, TerpenuhiBonus, NoItem, Keterangan, Disc1, Disc2, Disc3, Disc4,"
                + " DiscValuePre, DiscValuePost) values (?, ?, 5, 1, 15000, 0, 0, 1, 0, 1, '', 0, 0, 0, 0, 0, 0)", po, branch + "/900101");
        AppSession.exec(c, "insert into DetailPONonStok (KodeNota, JenisPekerjaan, Keterangan, Jml, Satuan, HrgSatuan, Terpenuhi, NoItem, NoPerkiraan, Disc, Disc1)"
                + " values (?, 'ONGKIR', 'ONGKOS KIRIM', 1, 'KALI', 20000, 0, 1, ?, 0, 0)", po, outlet + "/5110101");
        // the service and its account, as the service and account screens keep them
        AppSession.exec(c, "insert into JenisPekerjaan (Kode, JenisPekerjaan, NoPerkiraan, Branch) values ('ONGKIR', 'ONGKOS KIRIM', ?, ?)", outlet + "/5110101", branch);
        AppSession.exec(c, "insert into MasterPerkiraan (Nomor, Keterangan, IsDetail, Cabang) values (?, 'BIAYA KIRIM', 1, ?)", outlet + "/5110101", outlet);
        list.findViewById(R.id.btnNew).performClick();
        final ActivityEntryNotaBeli withPo = Robolectric.buildActivity(ActivityEntryNotaBeli.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        click(withPo, R.id.btn_browseSupp);
        click(withPo, R.id.btn_browsePO);
        AppSession.pick(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return withPo.itemDetail.size() == 2; }
        });
        ListView poLines = (ListView) withPo.findViewById(R.id.lv_item);
        for (int i = 1; i <= 2; i++) {
            poLines.performItemClick(null, i, 0);
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.findViewById(R.id.edt_fulfill).isShown());
            ((EditText) d.findViewById(R.id.edt_fulfill)).setText(i == 1 ? "3" : "1");
            d.findViewById(R.id.btn_ok).performClick();
            idle();
        }
        AppSession.pressMenuItem(withPo, R.id.act_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return withPo.isFinishing(); }
        });
        String second = outlet + "/B/" + year + "/000002";
        assertEquals(branch + "/900101 3 " + po + " 1;", AppSession.rows(lines + second + "'"));
        assertEquals("ONGKIR 1 1", AppSession.rows("select JenisPekerjaan + ' ' + cast(cast(Jml as int) as varchar) + ' ' + cast(NoItem as varchar) from DetailBeliNonStok where KodeNota = '" + second + "'"));
        // what the server keeps received against the PO's lines
        assertEquals("3;1;", AppSession.rows("select cast(Terpenuhi as varchar) + ';' from DetailPO where KodeNota = '" + po + "'")
                + AppSession.rows("select cast(Terpenuhi as varchar) + ';' from DetailPONonStok where KodeNota = '" + po + "'"));
        // the list, opened again, shows the second receipt's total: 3 x 15,000 and the service's 20,000
        ActivityPreEntryNotaBeli again = receipts(menu);
        ListView receipts = (ListView) again.findViewById(R.id.list_barang);
        assertEquals("65,000", ((TextView) receipts.getAdapter().getView(1, null, receipts).findViewById(R.id.txt_total)).getText().toString());
        // opened for Edit from there, with a note typed under Show more, and saved again: the lines stay
        ActivityEntryNotaBeli edit = edit(again, 1);
        click(edit, R.id.btn_show_more);
        ((EditText) edit.findViewById(R.id.edt_keterangan)).setText("DITERIMA GUDANG");
        saveEdit(edit);
        assertEquals("DITERIMA GUDANG", AppSession.rows("select Keterangan from MasterBeli where KodeNota = '" + second + "'"));
        assertEquals(branch + "/900101 3 " + po + " 1;", AppSession.rows(lines + second + "'"));
        assertEquals("ONGKIR 1 1", AppSession.rows("select JenisPekerjaan + ' ' + cast(cast(Jml as int) as varchar) + ' ' + cast(NoItem as varchar) from DetailBeliNonStok where KodeNota = '" + second + "'"));
        assertEquals("3;1;", AppSession.rows("select cast(Terpenuhi as varchar) + ';' from DetailPO where KodeNota = '" + po + "'")
                + AppSession.rows("select cast(Terpenuhi as varchar) + ';' from DetailPONonStok where KodeNota = '" + po + "'"));
        // the receipt without a PO, opened for Edit from the list, shows New and takes a third line
        ActivityEntryNotaBeli direct = edit(receipts(menu), 0);
        addLine(direct, "GULA PASIR", "1");
        saveEdit(direct);
        assertEquals(branch + "/900102 2 WITHOUT PO 1;" + branch + "/900101 4 WITHOUT PO 2;" + branch + "/900101 1 WITHOUT PO 3;",
                AppSession.rows(lines + nota + "' order by NoItem"));
    }

    /** GOOD RECEIVE from the logistics menu: a search that finds no receipt says so. */
    @Test
    public void goodReceiveSearchWithNoMatchSaysSo() throws Exception {
        MenuOmegaLogistik menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        menu.findViewById(R.id.rl_good_receive).performClick();
        ActivityPreEntryNotaBeli list = Robolectric.buildActivity(ActivityPreEntryNotaBeli.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) list.findViewById(R.id.edt_searchKode)).setText("TIDAK ADA");
        click(list, R.id.btn_go);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
        TextView notice = (TextView) list.findViewById(R.id.txt_result);
        assertTrue(notice.isShown());
        assertEquals("No result", notice.getText().toString());
    }

    /**
     * A receipt's lines screen without a PO: a non-stock line for a service whose name has an
     * apostrophe, DRIVER'S FEE found by typing DRIVER, is saved with that name and its quantity.
     */
    @Test
    public void nonStockLineForAServiceNamedWithAnApostropheIsSaved() throws Exception {
        AppSession.exec(AppSession.sql(), "insert into JenisPekerjaan (Kode, JenisPekerjaan, NoPerkiraan, Branch) values ('SOPIR', 'DRIVER''S FEE', ?, ?)", outlet + "/5110101", branch);
        String nota = outlet + "/B/2000/000001";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityEntryDetailNotaBeli.class)
                .putExtra("kodeNota", nota).putExtra("kodePO", "WITHOUT PO").putExtra("operasi", "new");
        ActivityEntryDetailNotaBeli lines = Robolectric.buildActivity(ActivityEntryDetailNotaBeli.class, open).setup().get();
        idle();
        click(lines, R.id.btn_addItem);
        AppSession.pick("NON-STOK");
        Dialog line = ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.edt_keterangan)).setText("DRIVER");
        line.findViewById(R.id.btn_browseService).performClick();
        idle();
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText("2");
        line.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("DRIVER'S FEE 2 1", AppSession.rows("select Keterangan + ' ' + cast(cast(Jml as int) as varchar) + ' ' + cast(NoItem as varchar) from DetailBeliNonStok where KodeNota = '" + nota + "'"));
    }

    /** New on the receipt, the first item found for the typed name, and its quantity. */
    private static void addLine(ActivityEntryNotaBeli entry, String item, String quantity) {
        click(entry, R.id.btn_new);
        AppSession.pick(0);
        Dialog line = ShadowDialog.getLatestDialog();
        // without a PO the line has no Fulfill: what is received is the quantity typed
        assertFalse(line.findViewById(R.id.edt_fulfill).isShown());
        ((EditText) line.findViewById(R.id.edt_barang)).setText(item);
        line.findViewById(R.id.btn_browseBrg).performClick();
        idle();
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText(quantity);
        line.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** GOOD RECEIVE opened from the logistics menu, once it lists the two receipts. */
    private static ActivityPreEntryNotaBeli receipts(MenuOmegaLogistik menu) throws Exception {
        menu.findViewById(R.id.rl_good_receive).performClick();
        ActivityPreEntryNotaBeli list = Robolectric.buildActivity(ActivityPreEntryNotaBeli.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        final ListView receipts = (ListView) list.findViewById(R.id.list_barang);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return receipts.getCount() == 2; }
        });
        return list;
    }

    /** The list's receipt at index opened with Edit, once its two lines have loaded. */
    private static ActivityEntryNotaBeli edit(ActivityPreEntryNotaBeli list, int index) throws Exception {
        ((ListView) list.findViewById(R.id.list_barang)).performItemClick(null, index, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        final ActivityEntryNotaBeli edit = Robolectric.buildActivity(ActivityEntryNotaBeli.class, AppSession.started(list, ActivityEntryNotaBeli.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return edit.itemDetail.size() == 2 && !ShadowDialog.getLatestDialog().isShowing(); }
        });
        return edit;
    }

    /** Save on an edited receipt, with no print. */
    private static void saveEdit(final ActivityEntryNotaBeli edit) throws Exception {
        AppSession.pressMenuItem(edit, R.id.act_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && "PRINT GOOD RECEIVE UPDATE".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return edit.isFinishing(); }
        });
    }

    /** Whether the receipt header shows only the rows a save needs and Show more (folded), or all rows and Hide. */
    private static void assertFolded(android.app.Activity a, boolean folded) {
        for (int id : new int[]{R.id.btn_browsePO, R.id.btn_browseSupp, R.id.btn_browseCur})
            assertTrue(a.findViewById(id).isShown());
        assertEquals(folded, a.findViewById(R.id.btn_show_more).isShown());
        for (int id : new int[]{R.id.edt_disc, R.id.cb_ppn, R.id.edt_keterangan, R.id.btn_hide})
            assertEquals(!folded, a.findViewById(id).isShown());
    }

    /**
     * MenuOmega's USAGE: a new usage after the period check lists the items of GUDANG UTAMA with the
     * stock there (last month's closing of 20 GULA PASIR); typing -39 left (a usage of 59) is refused
     * for the stock; typing 15 left records a usage of 5, and the stock kept there is 15.
     */
    @Test
    public void usageSavesAgainstTheStockThere() throws Exception {
        ActivityTambahUsage usage = newUsageAt(outlet + "/01", 2);
        final ListView items = (ListView) usage.findViewById(R.id.lv_barang);
        int gula = usage.itemListBarangUsages.get(0).getKodeBarang().equals(branch + "/900101") ? 0 : 1;
        assertEquals("20", usage.itemListBarangUsages.get(gula).getStokAkhir().replaceAll("\\.0$", ""));
        View row = items.getAdapter().getView(gula + items.getHeaderViewsCount(), null, items);
        saveUsage(usage, row, "-39", "Stok barang GULA PASIR(" + branch + "/900101) kurang ( 39 ). tidak mencukupi / sudah pernah ada ", "15");
        assertEquals(branch + "/900101 -5", AppSession.rows("select d.Brg + ' ' + cast(cast(d.Jml as int) as varchar) from DetailKejadianStok d"
                + " join MasterKejadianStok m on m.KodeNota = d.KodeNota where m.Gudang = '" + outlet + "/01' and m.UpdateStok = 1"));
        assertEquals("15", AppSession.rows("select cast(cast(StokAkhir as int) as varchar) from PeriodeBrg where Brg = '" + branch + "/900101'"
                + " and Gudang = '" + outlet + "/01' and Periode = (select max(Kode) from MstPeriode)"));
    }

    /** USAGE: a row's stock left cleared, its + counts on from 0 and shows 1. */
    @Test
    public void usageStockClearedStepsUpFromZero() throws Exception {
        ActivityTambahUsage usage = newUsageAt(outlet + "/01", 2);
        ListView items = (ListView) usage.findViewById(R.id.lv_barang);
        View row = items.getAdapter().getView(items.getHeaderViewsCount(), null, items);
        EditText left = (EditText) row.findViewById(R.id.edt_stok);
        left.setText("");
        row.findViewById(R.id.btn_plus).performClick();
        assertEquals("1.0", left.getText().toString());
    }

    /** USAGE's add, before any row's stock is changed: GULA searched finds GULA PASIR to pick. */
    @Test
    public void usageAddFindsAnItemBeforeAnyStockIsChanged() throws Exception {
        ActivityTambahUsage usage = newUsageAt(outlet + "/01", 2);
        AppSession.pressMenuItem(usage, R.id.act_add);
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edt_kode_barang)).setText("GULA");
        add.findViewById(R.id.btn_search_1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); }
        });
        idle();
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue("the items found are shown", pick != add && pick.isShowing());
        ListView found = (ListView) pick.findViewById(R.id.lv_barang);
        assertEquals(1, found.getCount());
        assertEquals(branch + "/900101", ((gbs.rizki.menuresto.ItemsAndAdapter.ItemsBarangUsage) found.getItemAtPosition(0)).getKode());
    }

    /**
     * USAGE: Bahan baku ticked and unticked at once, which loads the items twice together; the list
     * shows GUDANG UTAMA's two items once each.
     */
    @Test
    public void usageListTwiceReloadedTogetherShowsEachItemOnce() throws Exception {
        final ActivityTambahUsage usage = newUsageAt(outlet + "/01", 2);
        View rawOnly = usage.findViewById(R.id.chk_bahan_baku);
        assertTrue(rawOnly.isShown());
        rawOnly.performClick();
        rawOnly.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d.isShowing())
                        return false;
                return true;
            }
        });
        ListView items = (ListView) usage.findViewById(R.id.lv_barang);
        assertEquals(items.getHeaderViewsCount() + 2, items.getAdapter().getCount());
        java.util.Set<String> codes = new java.util.TreeSet<String>();
        for (ItemListBarangUsage i : usage.itemListBarangUsages)
            codes.add(i.getKodeBarang());
        assertEquals("[" + branch + "/900101, " + branch + "/900102]", codes.toString());
    }

    /** USAGE: Simpan pressed with no row's stock changed says there are no items and saves no usage. */
    @Test
    public void usageSavedWithNoStockChangedSaysItHasNoItems() throws Exception {
        String usages = "select cast(count(*) as varchar) from MasterKejadianStok where KodeNota like '%/U/%'";
        String before = AppSession.rows(usages);
        ActivityTambahUsage usage = newUsageAt(outlet + "/01", 2);
        click(usage, R.id.btn_simpan);
        assertEquals("Items may not be empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppSession.rows(usages));
    }

    /**
     * MenuOmega's OPNAME: a new count at GUDANG UTAMA; KOPI BUBUK, found by name, shows the stock
     * there (10), 8 counted records the count and its difference of -2, and its slip prints the
     * count and their total (the StokFisik the server gives the line); so does its reprint from the list.
     */
    @Test
    public void opnameSavesTheCount() throws Exception {
        // the receipt printer of the printer settings: the device's built-in one
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("MINIPOSXA10", "POS", "", "", "", "", "", "");
        ActivityOpname opnames = Robolectric.buildActivity(ActivityOpname.class).setup().get();
        idle();
        opnames.findViewById(R.id.btnNew).performClick();
        final ActivityTambahOpname opname = Robolectric.buildActivity(ActivityTambahOpname.class,
                AppSession.started(opnames, ActivityTambahOpname.class)).setup().get();
        final Spinner gudang = (Spinner) opname.findViewById(R.id.spin_gudang);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return gudang.getCount() > 2 && !ShadowDialog.getLatestDialog().isShowing(); }
        });
        for (int i = 0; i < gudang.getCount(); i++)
            if (((ItemsGudang) gudang.getItemAtPosition(i)).getKode().equals(outlet + "/01"))
                gudang.setSelection(i);
        idle();
        AppSession.pressMenuItem(opname, R.id.act_add);
        final Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edt_kode_barang)).setText("KOPI");
        count.findViewById(R.id.btn_search_1).performClick();
        final EditText computed = (EditText) count.findViewById(R.id.edt_stok_komputer);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return computed.getText().length() > 0; }
        });
        assertEquals("10.0", ((EditText) count.findViewById(R.id.edt_stok_komputer)).getText().toString());
        ((EditText) count.findViewById(R.id.edt_stok_asli)).setText("8");
        count.findViewById(R.id.btn_add).performClick();
        idle();
        opname.findViewById(R.id.btn_simpan).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppSession.rows("select KodeNota from MasterKejadianStok where RefSource = 'Stok Opname'") != null;
            }
        });
        assertEquals(branch + "/900102 8 -2", AppSession.rows("select d.Brg + ' ' + cast(cast(cast(d.A as float) as int) as varchar) + ' ' + cast(cast(d.Jml as int) as varchar) from DetailKejadianStok d"
                + " join MasterKejadianStok m on m.KodeNota = d.KodeNota where m.RefSource = 'Stok Opname' and m.Gudang = '" + outlet + "/01'"));
        // the slip, read back from the server, on the printer: the count and the total
        final File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-posin.log");
        final Pattern slip = Pattern.compile("KOPI BUBUK\\(" + Pattern.quote(branch + "/900102") + "\\)\\s+8\\.0\\s.*?Grand Total\\s+8\\.0\\s", Pattern.DOTALL);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return slips(log, slip) == 1; }
        });
        // its reprint from the opname list
        ActivityOpname list = Robolectric.buildActivity(ActivityOpname.class).setup().get();
        final ListView notes = (ListView) list.findViewById(R.id.lv_opname);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return notes.getCount() == notes.getHeaderViewsCount() + 1 && !ShadowDialog.getLatestDialog().isShowing(); }
        });
        notes.performItemClick(notes.getAdapter().getView(1, null, notes), 1, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return slips(log, slip) == 2; }
        });
    }

    private static int slips(File log, Pattern slip) throws Exception {
        int n = 0;
        if (log.exists())
            for (Matcher m = slip.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)); m.find(); ) n++;
        return n;
    }

    /**
     * B2B STOCK RECEIVE: a note received from another outlet (4 GULA PASIR into GUDANG UTAMA), tapped in
     * the list, is printed on the printer of the printer settings and marked printed on the server.
     */
    @Test
    public void receivedB2BNoteTappedInTheListIsPrinted() throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("MINIPOSXA10", "POS", "", "", "", "", "", "");
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        final String nota = outlet + "/BI/" + year + "/000001";
        Connection c = AppSession.sql();
        try {
            AppSession.exec(c, "insert into Supplier (Kode, Perusahaan, Aktif, Segment, RefCustCabang) values (?, 'KOPI SENJA PUSAT', 1, '01', ?)", outlet + "/900002", outlet);
            AppSession.exec(c, "insert into MasterBeli (KodeNota, Tgl, Supplier, LamaKredit, MataUang, Keterangan, StatusCetak, NoRefJual)"
                    + " values (?, cast(convert(varchar(30), getdate(), 112) as datetime), ?, 0, 'IDR', 'KIRIMAN PUSAT', 0, '')", nota, outlet + "/900002");
            AppSession.exec(c, "insert into DetailBeli (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, NoItem) values (?, ?, ?, 4, 1, 15000, 1)",
                    nota, branch + "/900101", outlet + "/01");
            ActivityBeliB2B receives = Robolectric.buildActivity(ActivityBeliB2B.class).setup().get();
            final ListView notes = (ListView) receives.findViewById(R.id.list_barang);
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return notes.getAdapter() != null && notes.getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing(); }
            });
            notes.performItemClick(notes.getAdapter().getView(0, null, notes), 0, 0);
            final File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-posin.log");
            final Pattern slip = Pattern.compile("B2B STOCK RECEIVE\\s+" + Pattern.quote(nota) + ".*?GULA PASIR\\s+4\\.0 PCS", Pattern.DOTALL);
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception { return slips(log, slip) == 1; }
            });
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception { return "1".equals(AppSession.one("select cast(StatusCetak as varchar) from MasterBeli where KodeNota = ?", nota)); }
            });
        } finally {
            // the other tests list this outlet's suppliers and count its stock
            AppSession.exec(c, "delete from DetailBeli where KodeNota = ?", nota);
            AppSession.exec(c, "delete from MasterBeli where KodeNota = ?", nota);
            AppSession.exec(c, "delete from Supplier where Kode = ?", outlet + "/900002");
        }
    }

    /** MenuOmega's STOCK BY DATE for today: a row per item and warehouse with stock, from the stock procedure. */
    @Test
    public void stockByDateShowsTheStock() throws Exception {
        assertEquals(2, stockByDateToday().getAdapter().getItemCount());
    }

    /** STOCK BY DATE for today, once its rows have come. */
    static RecyclerView stockByDateToday() throws Exception {
        ActivityStokAkhirPerTanggalReport report = Robolectric.buildActivity(ActivityStokAkhirPerTanggalReport.class).setup().visible().get();
        idle();
        Dialog dates = ShadowDialog.getLatestDialog();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        ((EditText) dates.findViewById(R.id.edt_tglawal)).setText(today);
        ((EditText) dates.findViewById(R.id.edt_tglakhir)).setText(today);
        dates.findViewById(R.id.dlg_btn_ok).performClick();
        final RecyclerView rows = report.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0; }
        });
        return rows;
    }

    /** Clicks the activity's button, which must be shown. */
    static void click(android.app.Activity a, int button) {
        assertTrue(a.getResources().getResourceEntryName(button) + " is not shown", a.findViewById(button).isShown());
        a.findViewById(button).performClick();
        idle();
    }

    /** With this month's period closed for the outlet, USAGE's NEW warns and opens no usage entry. */
    @Test
    public void usageIsNotOpenedInAClosedPeriod() throws Exception {
        Connection c = AppSession.sql();
        String period = AppSession.one("select cast(year(getdate()) * 100 + month(getdate()) as varchar) + ?", "");
        String status = AppSession.one("select Status from PeriodeBranch where Periode = " + period + " and Branch = ?", branch);
        AppSession.exec(c, "update PeriodeBranch set Status = 'T' where Periode = " + period + " and Branch = ?", branch);
        try {
            ActivityUsage usages = Robolectric.buildActivity(ActivityUsage.class).setup().get();
            idle();
            usages.findViewById(R.id.btnNew).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                    return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith("Period has not been set or closed");
                }
            });
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(null, shadowOf(usages).getNextStartedActivity());
        } finally {
            AppSession.exec(c, "update PeriodeBranch set Status = ? where Periode = " + period + " and Branch = ?", status, branch);
        }
    }

    /** USAGE's NEW with the warehouse picked, once its n items and their stock have loaded. */
    static ActivityTambahUsage newUsageAt(String warehouse, final int n) throws Exception {
        ActivityUsage usages = Robolectric.buildActivity(ActivityUsage.class).setup().get();
        idle();
        usages.findViewById(R.id.btnNew).performClick();
        final ActivityTambahUsage usage = Robolectric.buildActivity(ActivityTambahUsage.class,
                AppSession.started(usages, ActivityTambahUsage.class)).setup().get();
        final Spinner gudang = (Spinner) usage.findViewById(R.id.spin_gudang);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return gudang.getCount() > 2; }
        });
        for (int i = 0; i < gudang.getCount(); i++)
            if (((ItemsGudang) gudang.getItemAtPosition(i)).getKode().equals(warehouse))
                gudang.setSelection(i);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return usage.itemListBarangUsages.size() == n && !ShadowDialog.getLatestDialog().isShowing(); }
        });
        return usage;
    }

    /**
     * The usage saved with no print: first with refusedLeft typed as the row's stock left, refused
     * with the given message, then with left, saved.
     */
    static void saveUsage(final ActivityTambahUsage usage, View row, String refusedLeft, String refusal, String left) throws Exception {
        for (String typed : new String[]{refusedLeft, left}) {
            ((EditText) row.findViewById(R.id.edt_stok)).setText(typed);
            AppSession.pressMenuItem(usage, R.id.act_save);
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && "PRINT USAGE".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); }
            });
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            if (typed.equals(refusedLeft)) {
                waitFor(new Callable<Boolean>() {
                    public Boolean call() { return "Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); }
                });
                assertEquals(refusal, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            }
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return usage.isFinishing(); }
        });
    }

    private static void idle() {
        AppSession.idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppSession.waitFor("the screen", condition);
    }
}
