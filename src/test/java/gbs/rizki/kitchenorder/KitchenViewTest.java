/*
 * Signs in through AppSession, seeds kitchen statuses, an item and a table, writes an order
 * straight into the order tables, then opens the kitchen display and polls its adapter until the
 * order's kodenota appears. Ticking a row's rel_back and pressing act_next should move that line
 * from status 01 to 02, which is checked by reading the database rather than the screen. signIn
 * must run first because it fills the static Login_Activity fields (branch, kodeKat) that every
 * code here is built from; RegisterUnapprovedFinancialTest reuses it.
 */
package gbs.rizki.kitchenorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmegaFB;
import standin.AppSession;

/**
 * The kitchen display, opened from the F&B menu, lists a line of an order the POS saved and moves
 * a ticked line on to the next status.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenViewTest {

    @Test
    public void listsAnOrderFromThePosAndMovesATickedLineOn() throws Exception {
        // Must come before reading kodeKat and branch below, which are only set by signIn.
        signIn();
        String outlet = Login_Activity.kodeKat, branch = Login_Activity.branch;
        // The display's rows are matched on this exact kodenota later, so the prefix must stay the
        // session's outlet.
        final String nota = outlet + "/K2612170001";
        seedStatusesItemAndTable(outlet, branch);
        // the order as the POS saves it: one line, no package ('_'), its status left to the server (01)
        sql("insert into MasterSO (kodenota, Tgl, norentobject, GabungRentObject, CreateDate, Keterangan) values (?, getdate(), ?, ?, getdate(), '')",
                nota, outlet + "/005", outlet + "/005");
        // Item code branch + "/0000001" and warehouse outlet match the rows
        // seedStatusesItemAndTable wrote, which is where the asserted NASI GORENG and PORSI data
        // come from.
        sql("insert into DetailSO (kodenota, noitem, brg, Gudang, Jml, rasio, JmlBonus, rasioBonus, jmlPaket, paket, WaktuPesan, Keterangan)"
                + " values (?, 1, ?, ?, 2, 1, 0, 1, 1, '_', getdate(), 'PEDAS')", nota, branch + "/0000001", outlet);

        // the bell the display rings for new lines: a one-second sound
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source gets the same info: a duration of 1000 ms and a preparation
                // delay of 0, so the shadow player can prepare the bell without a real file.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        MenuOmegaFB menu = Robolectric.buildActivity(MenuOmegaFB.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the kitchen activity
        // is built by hand from that intent below.
        menu.findViewById(R.id.rl3).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityKitchenView.class.getName(), opened.getComponent().getClassName());
        final ActivityKitchenView kitchen = Robolectric.buildActivity(ActivityKitchenView.class, opened).setup().get();
        final ListView list = kitchen.findViewById(R.id.list_kitchen);
        // A one-element array because the anonymous Callable can only capture final locals; -1
        // means not found yet.
        final int[] line = {-1};
        AppSession.waitFor("the order line on the kitchen display", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills after setup, so the adapter is read again on each poll; the last
                // matching index wins.
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    if (nota.equals(((KitchenViewItem) list.getAdapter().getItem(i)).getKodeNota()))
                        line[0] = i;
                return line[0] >= 0;
            }
        });
        // A null convertView makes the adapter build a fresh row for that position.
        View row = list.getAdapter().getView(line[0], null, list);
        assertEquals("NASI GORENG", text(row, R.id.txt_menu));
        assertEquals("2", text(row, R.id.txt_jumlah));
        assertEquals("MEJA 5", text(row, R.id.txt_noMeja));
        assertEquals("PEDAS", text(row, R.id.txt_modifier));

        // The tick must happen before act_next, which acts on ticked lines; 02 is expected because
        // StatusPrePOS orders 01 (urutan 1) before 02 (urutan 2).
        row.findViewById(R.id.rel_back).performClick();
        AppSession.pressMenuItem(kitchen, R.id.act_next);
        AppSession.waitFor("the ticked line to move to status 02", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try (PreparedStatement ps = AppSession.sql().prepareStatement("select status from DetailSO where kodenota=? and noitem=1")) {
                    ps.setString(1, nota);
                    try (ResultSet rs = ps.executeQuery()) {
                        // With no row rs.next() is false, so the wait keeps polling instead of
                        // failing.
                        return rs.next() && "02".equals(rs.getString(1));
                    }
                }
            }
        });
    }

    @Test
    public void tickingOneOfTwoLinesOfTheSameItemMovesOnlyThatLine() throws Exception {
        signIn();
        String outlet = Login_Activity.kodeKat, branch = Login_Activity.branch;
        final String nota = outlet + "/P2612170001";
        seedStatusesItemAndTable(outlet, branch);
        // a POS order with the same item twice, each line of its own
        sql("insert into masterprepos (kodenota, tgl, norentobject, GabungRentObject, CreateDate, Keterangan) values (?, getdate(), ?, ?, getdate(), '')",
                nota, outlet + "/005", outlet + "/005");
        // Both lines start at status 01 with the same item, so only the tick can tell them apart.
        for (String noitem : new String[]{"1", "2"})
            sql("insert into DetailPrePOS (Status, kodenota, noitem, brg, Gudang, Jml, rasio, JmlBonus, rasioBonus, jmlPaket, paket, WaktuPesan, Keterangan)"
                    + " values ('01', ?, ?, ?, ?, 1, 1, 0, 1, 1, '_', getdate(), '')", nota, noitem, branch + "/0000001", outlet);

        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // Opened directly rather than from the menu; the first test already covers the menu path.
        final ActivityKitchenView kitchen = Robolectric.buildActivity(ActivityKitchenView.class).setup().get();
        final ListView list = kitchen.findViewById(R.id.list_kitchen);
        final int[] line = {-1};
        AppSession.waitFor("the order lines on the kitchen display", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Of the two matching rows, the later index is the one ticked.
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    if (nota.equals(((KitchenViewItem) list.getAdapter().getItem(i)).getKodeNota()))
                        line[0] = i;
                return line[0] >= 0;
            }
        });
        list.getAdapter().getView(line[0], null, list).findViewById(R.id.rel_back).performClick();
        AppSession.pressMenuItem(kitchen, R.id.act_next);
        final String status = "select count(*) from DetailPrePOS where kodenota=? and status='02'";
        AppSession.waitFor("the ticked line to move to status 02", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait stops at the first moved line; the assertion after it then checks that
                // exactly one of the two moved, e.g. a count of 2 would fail.
                return count(status, nota) > 0;
            }
        });
        assertEquals(1, count(status, nota));
    }

    /** The branch's kitchen statuses, an item with its unit and category, a table. */
    private static void seedStatusesItemAndTable(String outlet, String branch) throws Exception {
        sql("insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('01', 'ORDER', ?, 1)", branch);
        sql("insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('02', 'COOKING', ?, 2)", branch);
        // An update rather than an insert, so it relies on the category row already being there;
        // with no such row it changes nothing and raises no error.
        sql("update BrgKategori set keterangan = 'MAKANAN', SetPrint = 'DAPUR' where kode = ?", branch + "/001");
        sql("insert into Barang (kode, keterangan, kategori, aktif, tampilmenu) values (?, 'NASI GORENG', ?, 1, 1)", branch + "/0000001", branch + "/001");
        sql("insert into Satuan (brg, satuan, rasio, SatuanAktif) values (?, 'PORSI', 1, 1)", branch + "/0000001");
        sql("insert into RentObject (kode, norentobject, Aktif) values (?, 'MEJA 5', 1)", outlet + "/005");
    }

    private static int count(String sql, String value) throws Exception {
        try (PreparedStatement ps = AppSession.sql().prepareStatement(sql)) {
            ps.setString(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                // The result of next() is ignored because count(*) always returns one row.
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /**
     * The session a login leaves (the launcher's connection settings, the administrator checked
     * by Login_Activity.cek_Staff, the company's outlet chosen).
     */
    static void signIn() throws Exception {
        AppSession.start();
        Login_Activity launcher = AppSession.launch();
        // A return of 1 means the administrator's credentials were accepted.
        assertEquals(1, Login_Activity.cek_Staff(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD, launcher, null));
        Login_Activity.branch = AppSession.branch();
        // For a branch B this gives outlet B/01, which the tests use as the prefix of their notas,
        // tables and warehouses.
        Login_Activity.kodeKat = AppSession.branch() + "/01";
        Login_Activity.nama_cabang = AppSession.COMPANY;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void sql(String sql, String... values) throws Exception {
        try (PreparedStatement ps = AppSession.sql().prepareStatement(sql)) {
            // JDBC parameters are 1-based, so values[0] binds to the first ?; every value is bound
            // as a string, so numbers stay literal in the SQL text.
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            ps.executeUpdate();
        }
    }
}
