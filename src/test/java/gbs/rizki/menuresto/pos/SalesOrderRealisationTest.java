package gbs.rizki.menuresto.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.MasterJobsTest;
import gbs.rizki.menuresto.DatabaseHelper;
import standin.AppSession;

/**
 * A staff member saved with SO-only on logs in, opens the SO tile, sees the open sales
 * orders of the outlet and realises one into a sales invoice, printed on the receipt printer.
 * Realised in part (1 of 2), the order stays in the list with what is left. On a new
 * company the order is for a customer made on the customer screen and found by the SO header's customer
 * search, and the invoice is for that customer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SalesOrderRealisationTest {

    @Test
    public void anSoOnlyStaffRealisesAnOpenOrderIntoAPrintedInvoice() throws Exception {
        AppSession.start();
        String cabang = AppSession.branch() + "/01";
        // the open period the POS tile checks, and the menu of the outlet
        AppSession.seedLogistics();
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        // the waitress SETTING › GENERAL saves, which a new order takes: the outlet's own sales person
        AppSession.exec(AppSession.sql(), "update Kategori set SalesFastFood=? where Cabang=?", cabang + "/0001", cabang);
        addSoOnlyStaff(AppSession.sql(), cabang);

        MenuOmega menu = AppSession.login("sari@kopi.test", "Sari123");
        // the receipt printer of the printer settings: the device's built-in one
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("MINIPOSXA10", "POS", "", "", "", "", "", "");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_so).getVisibility());
        // a customer made on the customer screen, then found by the SO header's customer search
        MasterJobsTest.newCustomer(MasterJobsTest.customerList(), "TOKO MAJU", "0812000001", "BANDUNG");
        String cust = AppSession.one("select max(Kode) from Pelanggan where Perusahaan=?", "TOKO MAJU");
        menu.findViewById(R.id.rl_pos).performClick();
        final ActivityPreEntryNotaSO header = Robolectric.buildActivity(ActivityPreEntryNotaSO.class, AppSession.started(menu, ActivityPreEntryNotaSO.class)).setup().get();
        header.findViewById(R.id.btn_customer_pre_so).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_search_customer)).setText("TOKO MAJU");
        search.findViewById(R.id.btn_ok).performClick();
        AppSession.waitFor("the SO header's customer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) header.findViewById(R.id.txt_customer_pre_so)).getText().toString().equals("TOKO MAJU");
            }
        });
        // two NASI GORENG saved as the order
        header.findViewById(R.id.btn_next_pre_so).performClick();
        ActivityPOS pos = AppSession.openPos(AppSession.started(header, ActivityPOS.class), 1);
        GridView gvMenu = (GridView) pos.findViewById(R.id.gv_menu_pos);
        gvMenu.performItemClick(null, 0, 0);
        gvMenu.performItemClick(null, 0, 0);
        AppSession.idle();
        AppSession.saveOrder(pos);
        String so = ActivityPOS.kodeNota;
        assertEquals(cust, AppSession.one("select Cust from MasterSO where KodeNota=?", so));

        ActivityRealisasiNotaSO realisasi = realise(soList(menu, 1), 0, 1);
        ((RecyclerView) realisasi.findViewById(R.id.list_item)).getChildAt(0).findViewById(R.id.btn_plus).performClick();
        AppSession.pressMenuItem(realisasi, R.id.act_next);

        final File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-posin.log");
        AppSession.waitFor("the invoice on the printer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("NASI GORENG");
            }
        });
        String jual = AppSession.one("select KodeNota from MasterJual where RefNo=?", so);
        assertEquals(cust, AppSession.one("select Cust from MasterJual where KodeNota=?", jual));
        assertEquals("1", AppSession.one("select cast(sum(Jml) as int) from DetailJual where KodeNota=?", jual));
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(jual));

        // the order still open, with what is left
        RecyclerView left = realise(soList(menu, 1), 0, 1).findViewById(R.id.list_item);
        assertEquals("1x", ((TextView) left.getChildAt(0).findViewById(R.id.txt_jml)).getText().toString());
    }

    /**
     * A wholesale line of 1,200 is realised less one: the field shows "1,199" after the
     * minus button.
     */
    @Test
    public void aLineOfOverAThousandIsCountedDown() throws Exception {
        // the outlet's wholesale customer and salesperson
        MenuOmega menu = orderOneNasiGoreng(2, "GROSIR", "DEDI", "TOKO GROSIR");
        final String so = ActivityPOS.kodeNota;
        // the order is for 1,200 portions
        AppSession.exec(AppSession.sql(), "update DetailSO set Jml=1200 where KodeNota=?", so);

        ActivityRegisterNotaSO list = soListWith(menu, so);
        ActivityRealisasiNotaSO realisasi = realise(list, row(rows(list), so), 1);
        RecyclerView lines = realisasi.findViewById(R.id.list_item);
        EditText jumlah = lines.getChildAt(0).findViewById(R.id.edt_jumlah);
        jumlah.setText("1200");
        lines.getChildAt(0).findViewById(R.id.btn_min).performClick();
        assertEquals("1,199", jumlah.getText().toString());
    }

    /**
     * NASI GORENG ordered, then once more when the order is edited: two lines of one item. One
     * of each realised makes an invoice of 2, each line saved with the 1 realised on it.
     */
    @Test
    public void twoLinesOfOneItemAreEachSavedAsRealised() throws Exception {
        // the outlet's walk-in customer and salesperson
        MenuOmega menu = orderOneNasiGoreng(3, "ECERAN", "BUDI", "TOKO BARU");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("MINIPOSXA10", "POS", "", "", "", "", "", "");
        final String so = ActivityPOS.kodeNota;
        String branch = AppSession.branch();

        // the order edited: one more NASI GORENG, a line of its own
        ActivityRegisterNotaSO list = soListWith(menu, so);
        rows(list).performItemClick(null, row(rows(list), so), row(rows(list), so));
        AppSession.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        ActivityPreEntryNotaSO edit = Robolectric.buildActivity(ActivityPreEntryNotaSO.class, AppSession.started(list, ActivityPreEntryNotaSO.class)).setup().get();
        edit.findViewById(R.id.btn_next_pre_so).performClick();
        ActivityPOS pos = AppSession.openPos(AppSession.started(edit, ActivityPOS.class), 1);
        ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
        AppSession.idle();
        AppSession.saveOrder(pos);
        AppSession.waitFor("the order's second line", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppSession.one("select count(*) from DetailSO where KodeNota=?", so).equals("2");
            }
        });
        // 10 of the item in the order's warehouse, whatever earlier sales took, so that only the order counts against it
        String gudang = AppSession.one("select max(Gudang) from DetailSO where KodeNota=?", so);
        AppSession.exec(AppSession.sql(), "delete from PeriodeBrg where Gudang=? and Brg=?", gudang, branch + "/NASI");
        AppSession.exec(AppSession.sql(), "insert into PeriodeBrg (Periode, Gudang, Brg, StokAkhir) select Kode, ?, ?, 10 from MstPeriode", gudang, branch + "/NASI");

        list = soListWith(menu, so);
        ActivityRealisasiNotaSO realisasi = realise(list, row(rows(list), so), 2);
        realiseOneOfEachOfTwoLines(realisasi, so);
        assertEquals("2", AppSession.one("select cast(sum(d.Jml) as int) from DetailJual d, MasterJual m where d.KodeNota=m.KodeNota and m.RefNo=?", so));
    }

    /**
     * Two orders of one customer listed; the first then realised in full on another device. Its
     * REALISASI opens with no lines, and Next says so.
     */
    @Test
    public void anOrderRealisedElsewhereMeanwhileOpensEmptyAndNextSaysSo() throws Exception {
        MenuOmega menu = orderOneNasiGoreng(4, "KANTOR", "EKO", "TOKO LAMA");
        String so = ActivityPOS.kodeNota;
        orderOneMoreNasiGoreng(menu);
        ActivityRegisterNotaSO list = soListWith(menu, ActivityPOS.kodeNota);
        AppSession.exec(AppSession.sql(), "update DetailSO set Terpenuhi=Jml*Rasio where KodeNota=?", so);

        rows(list).performItemClick(null, row(rows(list), so), row(rows(list), so));
        AppSession.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_realisasi).performClick();
        ActivityRealisasiNotaSO realisasi = Robolectric.buildActivity(ActivityRealisasiNotaSO.class, AppSession.started(list, ActivityRealisasiNotaSO.class)).setup().get();
        final Dialog loading = ShadowDialog.getLatestDialog();
        AppSession.waitFor("the order's lines to be read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        AppSession.pressMenuItem(realisasi, R.id.act_next);
        AppSession.idle();
        assertEquals("Items can't be empty !!!", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /**
     * Sari's order of one NASI GORENG, saved from the POS tile for the outlet's customer, segment and
     * salesperson numbered n, which the SO header starts with; the order is ActivityPOS.kodeNota.
     */
    private static MenuOmega orderOneNasiGoreng(int n, String segment, String sales, String customer) throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), cabang = branch + "/01";
        Connection c = AppSession.sql();
        if ("0".equals(AppSession.one("select count(*) from Staff where Email=?", "sari@kopi.test"))) {
            AppSession.seedLogistics();
            AppSession.seedMenuCategoryAndTable();
            AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
            addSoOnlyStaff(c, cabang);
        }
        AppSession.exec(c, "insert into SegmentCust (Kode, Description, Branch) values (?, ?, ?)", branch + "/S" + n, segment, branch);
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Aktif) values (?, ?, 1)", cabang + "/S0" + n, sales);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Segment, PKP, Sales) values (?, ?, ?, 0, ?)", cabang + "/C000" + n, customer, branch + "/S" + n, cabang + "/S0" + n);
        AppSession.exec(c, "update Kategori set CustFastFood=?, SalesFastFood=? where Cabang=?", cabang + "/C000" + n, cabang + "/S0" + n, cabang);

        MenuOmega menu = AppSession.login("sari@kopi.test", "Sari123");
        orderOneMoreNasiGoreng(menu);
        return menu;
    }

    /** One NASI GORENG ordered from the POS tile as the SO header starts it; the order is ActivityPOS.kodeNota. */
    private static void orderOneMoreNasiGoreng(MenuOmega menu) throws Exception {
        menu.findViewById(R.id.rl_pos).performClick();
        ActivityPreEntryNotaSO header = Robolectric.buildActivity(ActivityPreEntryNotaSO.class, AppSession.started(menu, ActivityPreEntryNotaSO.class)).setup().get();
        header.findViewById(R.id.btn_next_pre_so).performClick();
        ActivityPOS pos = AppSession.openPos(AppSession.started(header, ActivityPOS.class), 1);
        ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
        AppSession.idle();
        AppSession.saveOrder(pos);
    }

    /** The SO tile's list of open orders, once it shows the order so. */
    private static ActivityRegisterNotaSO soListWith(MenuOmega menu, final String so) throws Exception {
        menu.findViewById(R.id.rl_so).performClick();
        ActivityRegisterNotaSO list = Robolectric.buildActivity(ActivityRegisterNotaSO.class, AppSession.started(menu, ActivityRegisterNotaSO.class)).setup().get();
        final ListView rows = rows(list);
        AppSession.waitFor("the order in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(rows, so) >= 0;
            }
        });
        return list;
    }

    private static int row(ListView rows, String so) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
            if (so.equals(((RegisterNotaSOItem) rows.getAdapter().getItem(i)).getKodeNota()))
                return i;
        return -1;
    }

    /** The SO tile's list of open orders, once it holds n. */
    static ActivityRegisterNotaSO soList(MenuOmega menu, final int n) throws Exception {
        menu.findViewById(R.id.rl_so).performClick();
        ActivityRegisterNotaSO list = Robolectric.buildActivity(ActivityRegisterNotaSO.class, AppSession.started(menu, ActivityRegisterNotaSO.class)).setup().get();
        final ListView rows = rows(list);
        final TextView notice = list.findViewById(R.id.txt_result);
        AppSession.waitFor(n + " open orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // no notice while the list loads or over its rows
                assertTrue("the no-order notice shows while the list loads or over its rows", n == 0 || notice.getVisibility() != View.VISIBLE);
                return rows.getAdapter() != null && rows.getAdapter().getCount() == n;
            }
        });
        assertEquals(n == 0, notice.isShown() && notice.getText().toString().equals("No outstanding sales order found"));
        return list;
    }

    static ListView rows(ActivityRegisterNotaSO list) {
        return list.findViewById(R.id.list_barang);
    }

    /** REALISASI of the list's order in the row, once the order's n lines are laid out. */
    static ActivityRealisasiNotaSO realise(ActivityRegisterNotaSO list, int row, final int n) throws Exception {
        rows(list).performItemClick(null, row, row);
        AppSession.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_realisasi).performClick();
        ActivityRealisasiNotaSO realisasi = Robolectric.buildActivity(ActivityRealisasiNotaSO.class, AppSession.started(list, ActivityRealisasiNotaSO.class)).setup().get();
        final RecyclerView lines = realisasi.findViewById(R.id.list_item);
        AppSession.waitFor("the order's " + n + " lines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lines.getAdapter() != null && lines.getAdapter().getItemCount() == n;
            }
        });
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 1000);
        return realisasi;
    }

    /** One realised on each of the order's two lines, then Next: the sales invoice of the order, with its two lines, is saved. */
    static void realiseOneOfEachOfTwoLines(ActivityRealisasiNotaSO realisasi, final String so) throws Exception {
        RecyclerView lines = realisasi.findViewById(R.id.list_item);
        lines.getChildAt(0).findViewById(R.id.btn_plus).performClick();
        lines.getChildAt(1).findViewById(R.id.btn_plus).performClick();
        AppSession.pressMenuItem(realisasi, R.id.act_next);
        AppSession.waitFor("the sales invoice of the order", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppSession.one("select count(*) from DetailJual d, MasterJual m where d.KodeNota=m.KodeNota and m.RefNo=?", so).equals("2");
            }
        });
    }

    /** The outlet's staff member Sari (sari@kopi.test / Sari123), a cashier saved with SO-only on, and her account. */
    static void addSoOnlyStaff(Connection c, String cabang) throws Exception {
        AppSession.exec(c, "insert into Staff (Kode, Nama, Jabatan, Password, Email, Verified, TglEntry, MobilePOSasSOOnly) values (?, 'Sari', 'KASIR', ?, 'sari@kopi.test', 1, getdate(), 1)",
                cabang + "/03", Login_Activity.enkripsidekrip("Sari123", 1));
        AppSession.exec(c, "insert into StaffCabang values (?, ?, '99/99/SA', getdate(), '99/99/SA', getdate())", cabang + "/03", cabang);
        AppSession.exec(AppSession.connect(Setting_variabel_OC.nama_db), "insert into MasterPengguna (Email, Password, RegisteredFrom) values ('sari@kopi.test', 'Sari123', 'OC')");
    }
}
