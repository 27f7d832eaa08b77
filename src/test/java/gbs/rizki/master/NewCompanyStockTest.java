/*
 * Registers a new company, seeds the master data a goods receipt needs, and checks that the
 * administrator's POS tile starts the POS activity. It then walks the logistics menu through the
 * receipt list, a new receipt entry and its line dialog to book 4 units into the warehouse. Each
 * screen after the first is built from the intent the previous click started, so the clicks must
 * keep this order. Finally a usage at that warehouse is tried with too much and with enough, and
 * the stored period stock is read back.
 */
package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.MenuOmegaLogistik;
import gbs.rizki.menuresto.pos.ActivityPOS;
import standin.AppSession;

/**
 * A company just registered has the open stock period the server gives a new branch, with
 * no period added by hand: its POS tile opens the POS, and after a goods receipt of 4 its usage of
 * more than 4 is refused for the stock and one of 3 is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCompanyStockTest {

    @Test
    public void aNewCompanysPeriodOpensThePosAndKeepsItsUsageToTheStock() throws Exception {
        AppSession.start();
        // The registration returns the branch code; the outlet adds "/01", and the warehouse adds
        // another "/01", so a branch B gives warehouse B/01/01.
        String branch = AppSession.registerCompany("baru@warung.test", "Rahasia2", "Warung Baru"), outlet = branch + "/01";
        // what its master screens hold: a supplier, an item by the PCS, the warehouse (outlet/01) receipts book into
        Connection c = AppSession.sql();
        // The existence guard leaves an IDR row that is already there alone, so the insert cannot
        // clash on its key.
        AppSession.exec(c, "if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)");
        AppSession.exec(c, "insert into Supplier (Kode, Perusahaan, Aktif, Segment) values (?, 'PT SUMBER MAKMUR', 1, '01')", outlet + "/900001");
        AppSession.exec(c, "insert into Barang (Kode, Keterangan, Merek, Posting, Aktif, TampilMenu, Mode, Golongan, AutoKonversi) values (?, 'GULA PASIR', '-', '-', 1, 0, 0, 0, 0)", branch + "/900101");
        // A ratio of 1 makes the 4 typed on the receipt line exactly 4 stock units.
        AppSession.exec(c, "insert into Satuan (Brg, Rasio, Satuan, SatuanAktif) values (?, 1, 'PCS', 1)", branch + "/900101");
        AppSession.exec(c, "insert into Gudang (Kode, Keterangan) values (?, 'GUDANG UTAMA')", outlet + "/01");

        MenuOmega menu = AppSession.login("baru@warung.test", "Rahasia2");
        menu.findViewById(R.id.rl_pos).performClick();
        // Only the launch of ActivityPOS is checked; the logistics menu below is built directly
        // rather than from that intent.
        AppSession.started(menu, ActivityPOS.class);

        // a goods receipt of 4 GULA PASIR
        MenuOmegaLogistik logistik = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
        logistik.findViewById(R.id.rl_good_receive).performClick();
        ActivityPreEntryNotaBeli list = Robolectric.buildActivity(ActivityPreEntryNotaBeli.class, shadowOf(logistik).getNextStartedActivity()).setup().get();
        AppSession.idle();
        list.findViewById(R.id.btnNew).performClick();
        final ActivityEntryNotaBeli entry = Robolectric.buildActivity(ActivityEntryNotaBeli.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The supplier browse is clicked only after the entry's latest dialog has closed.
        AppSession.waitFor("the receipt", new Callable<Boolean>() {
            public Boolean call() { return entry.findViewById(R.id.btn_browseSupp) != null && !ShadowDialog.getLatestDialog().isShowing(); }
        });
        entry.findViewById(R.id.btn_browseSupp).performClick();
        AppSession.idle();
        entry.findViewById(R.id.btn_browseCur).performClick();
        AppSession.idle();
        entry.findViewById(R.id.btn_new).performClick();
        AppSession.idle();
        // The first choice offered after New is taken before the line dialog is read.
        AppSession.pick(0);
        Dialog line = ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.edt_barang)).setText("GULA PASIR");
        line.findViewById(R.id.btn_browseBrg).performClick();
        AppSession.idle();
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText("4");
        line.findViewById(R.id.btn_ok).performClick();
        AppSession.idle();
        AppSession.pressMenuItem(entry, R.id.act_save);
        // Finishing of the entry is the sign that the save went through.
        AppSession.waitFor("the receipt to be saved", new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });

        // a usage at GUDANG UTAMA: 5 used (-1 left) is refused for the stock, 3 used (1 left) is saved
        ActivityTambahUsage usage = LogisticsJobsTest.newUsageAt(outlet + "/01", 1);
        // A trailing ".0" is stripped, so "4.0" compares as "4" while "4.5" would stay unchanged.
        assertEquals("4", usage.itemListBarangUsages.get(0).getStokAkhir().replaceAll("\\.0$", ""));
        ListView items = (ListView) usage.findViewById(R.id.lv_barang);
        // The header count is skipped so the first data row is the one fetched.
        View row = items.getAdapter().getView(items.getHeaderViewsCount(), null, items);
        // The expected message names the item code and a shortfall of 1, that is 5 used minus the
        // 4 received.
        LogisticsJobsTest.saveUsage(usage, row, "-1", "Stok barang GULA PASIR(" + branch + "/900101) kurang ( 1 ). tidak mencukupi / sudah pernah ada ", "1");
        // Casting to int and then to varchar drops the decimals; max(Kode) picks the newest
        // period, the one the new branch was given.
        assertEquals("1", AppSession.rows("select cast(cast(StokAkhir as int) as varchar) from PeriodeBrg where Brg = '" + branch + "/900101'"
                + " and Gudang = '" + outlet + "/01' and Periode = (select max(Kode) from MstPeriode)"));
    }
}
