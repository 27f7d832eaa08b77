package gbs.rizki.menuresto.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ListView;


import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import standin.AppSession;

/**
 * A staff member saved with SO-only on logs in, opens POS, which opens the sales-order
 * header; NEXT opens the POS with the outlet's menu, two items are saved as a sales order, and the
 * SO tile's list shows that order and realises it. The header's note is kept with the order
 * (shown when it is opened again and on the realisation screen), and the order realised in full
 * leaves the list and cannot be realised again. A note changed when the order is edited is
 * kept too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SoOnlyPosOrderTest {

    @Test
    public void anSoOnlyStaffOrdersTwoItemsThroughThePosAndRealisesTheOrder() throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), cabang = branch + "/01";
        Connection c = AppSession.sql();
        // the open period the POS tile checks, and the menu of the outlet
        AppSession.seedLogistics();
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        AppSession.seedMenuItem("/TEH", "ES TEH", "GLS", 5000);
        // the outlet's walk-in customer and salesperson, which the SO header starts with
        AppSession.exec(c, "insert into SegmentCust (Kode, Description, Branch) values (?, 'UMUM', ?)", branch + "/S1", branch);
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Aktif) values (?, 'ANI', 1)", cabang + "/S01");
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Segment, PKP, Sales) values (?, 'TOKO MAJU', ?, 0, ?)", cabang + "/C0001", branch + "/S1", cabang + "/S01");
        AppSession.exec(c, "update Kategori set CustFastFood=?, SalesFastFood=? where Cabang=?", cabang + "/C0001", cabang + "/S01", cabang);
        SalesOrderRealisationTest.addSoOnlyStaff(c, cabang);

        MenuOmega menu = AppSession.login("sari@kopi.test", "Sari123");
        menu.findViewById(R.id.rl_pos).performClick();
        ActivityPreEntryNotaSO header = Robolectric.buildActivity(ActivityPreEntryNotaSO.class, AppSession.started(menu, ActivityPreEntryNotaSO.class)).setup().get();
        ((EditText) header.findViewById(R.id.edt_keterangan_pre_so)).setText("KIRIM JAM 5");
        header.findViewById(R.id.btn_next_pre_so).performClick();
        ActivityPOS pos = AppSession.openPos(AppSession.started(header, ActivityPOS.class), 2);
        PosOrderPaymentTest.pickTwoItems(pos);
        AppSession.saveOrder(pos);
        final String so = ActivityPOS.kodeNota;
        assertTrue(so, so.startsWith(cabang + "/SO/"));
        assertEquals("2", AppSession.one("select count(*) from DetailSO where KodeNota=?", so));
        // 10 of each item in the order's warehouse since last month, so that only the order can stop a second realisation
        for (String item : new String[]{"/NASI", "/TEH"})
            AppSession.exec(c, "insert into PeriodeBrg (Periode, Gudang, Brg, StokAkhir) select Kode, ?, ?, 10 from MstPeriode",
                    AppSession.one("select max(Gudang) from DetailSO where KodeNota=?", so), branch + item);

        ActivityRegisterNotaSO list = SalesOrderRealisationTest.soList(menu, 1);
        ListView rows = SalesOrderRealisationTest.rows(list);
        assertEquals(so, ((RegisterNotaSOItem) rows.getAdapter().getItem(0)).getKodeNota());
        ActivityPreEntryNotaSO opened = edit(list);
        EditText note = opened.findViewById(R.id.edt_keterangan_pre_so);
        assertEquals("KIRIM JAM 5", note.getText().toString());
        // a note changed on edit is saved with the header (NEXT)
        note.setText("KIRIM JAM 7");
        opened.findViewById(R.id.btn_next_pre_so).performClick();
        AppSession.started(opened, ActivityPOS.class);
        list = SalesOrderRealisationTest.soList(menu, 1);
        assertEquals("KIRIM JAM 7", ((EditText) edit(list).findViewById(R.id.edt_keterangan_pre_so)).getText().toString());
        ActivityRealisasiNotaSO realisasi = SalesOrderRealisationTest.realise(list, 0, 2);
        assertEquals("KIRIM JAM 7", ((EditText) realisasi.findViewById(R.id.edt_keterangan)).getText().toString());
        SalesOrderRealisationTest.realiseOneOfEachOfTwoLines(realisasi, so);
        // realised in full: a second save is refused and the list has no order left
        AppSession.waitFor("the save to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
            }
        });
        AppSession.pressMenuItem(realisasi, R.id.act_next);
        AppSession.waitFor("the second save to be refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                        && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("Sales order has been realized");
            }
        });
        assertEquals("1", AppSession.one("select count(*) from MasterJual where RefNo=?", so));
        SalesOrderRealisationTest.soList(menu, 0);
    }

    /** EDIT of the list's first order: its header. */
    private static ActivityPreEntryNotaSO edit(ActivityRegisterNotaSO list) throws Exception {
        SalesOrderRealisationTest.rows(list).performItemClick(null, 0, 0);
        AppSession.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        return Robolectric.buildActivity(ActivityPreEntryNotaSO.class, AppSession.started(list, ActivityPreEntryNotaSO.class)).setup().get();
    }
}
