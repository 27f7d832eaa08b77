/*
 * Runs the pre-POS status screen end to end against the seeded SQL database. Each test seeds
 * statuses, a customer and a sales order, logs in as the administrator, opens the screen through
 * the F&B menu, ticks a line and moves it on through the Set dialog. The screen loads in the
 * background, so every check first waits until the status spinner is enabled and the list has the
 * expected count. A change counts as done only when the database holds the new status and the line
 * has left the list of the current status.
 */
package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;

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
import gbs.rizki.elsa.MenuOmegaFB;
import standin.AppSession;

/**
 * The pre-POS status screen, opened from the F&B menu: a line of an order waiting in the first
 * status is ticked and set on to the next one with Set, which shows only while a line is ticked;
 * Edit opens the screen that edits saved statuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StatusPrePosTest {
    @Test
    public void aTickedLineIsSetToTheNextStatus() throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), outlet = branch + "/01";
        final String nota = outlet + "/K2612170001";
        Connection c = AppSession.sql();
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/MIE", "MIE GORENG", "PORSI", 20000);
        // The urutan values order the statuses: ORDER comes first, so the screen lists its line on
        // opening without a status being chosen, and the Set dialog is expected to offer COOKING
        // at index 1.
        AppSession.exec(c, "insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('01', 'ORDER', ?, 1)", branch);
        AppSession.exec(c, "insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('02', 'COOKING', ?, 2)", branch);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan) values (?, 'SARI')", outlet + "/C0101");
        // an order at table T01 with one line in the first status
        AppSession.exec(c, "insert into MasterSO (kodenota, Tgl, Cust, norentobject, GabungRentObject, CreateDate, Keterangan) values (?, getdate(), ?, ?, ?, getdate(), '')",
                nota, outlet + "/C0101", outlet + "/T01", outlet + "/T01");
        // Status '01' puts this single line of the order in ORDER, the status the screen shows
        // first.
        AppSession.exec(c, "insert into DetailSO (kodenota, noitem, brg, Gudang, Jml, rasio, JmlBonus, rasioBonus, jmlPaket, paket, WaktuPesan, Status)"
                + " values (?, 1, ?, ?, 2, 1, 0, 1, 1, '_', getdate(), '01')", nota, branch + "/MIE", outlet);

        MenuOmega menu = AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        menu.findViewById(R.id.rl_fb).performClick();
        MenuOmegaFB fb = Robolectric.buildActivity(MenuOmegaFB.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        fb.findViewById(R.id.rl_statusprepos).performClick();
        final ActivityStatusPrePOS screen = Robolectric.buildActivity(ActivityStatusPrePOS.class, AppSession.started(fb, ActivityStatusPrePOS.class)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list_item);
        AppSession.waitFor("the order's line in status ORDER", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are checked so the count is read only once the spinner is
                // enabled again after loading.
                return screen.findViewById(R.id.spin_status).isEnabled() && list.getAdapter().getCount() == 1;
            }
        });
        // With nothing ticked only Edit is offered; Set appears once a line is ticked.
        assertEquals("[act_edit]", AppSession.shownMenuItems(screen).toString());

        // The row's view is built through the adapter and its rel_back area clicked, which ticks
        // the line.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rel_back).performClick();
        assertEquals("[act_edit, act_set]", AppSession.shownMenuItems(screen).toString());
        AppSession.pressMenuItem(screen, R.id.act_set);
        // Set opens a dialog, read as the latest one shown; index 1 of its spinner picks COOKING.
        Dialog set = ShadowDialog.getLatestDialog();
        ((Spinner) set.findViewById(R.id.sp_status)).setSelection(1);
        set.findViewById(R.id.btn_ok).performClick();
        AppSession.waitFor("the line in status COOKING", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Done when the line's Status in DetailSO reads 02 and the ORDER list, loaded
                // again, is empty because the line has left that status.
                return "02".equals(AppSession.one("select Status from DetailSO where KodeNota = ?", nota))
                        && screen.findViewById(R.id.spin_status).isEnabled() && list.getAdapter().getCount() == 0;
            }
        });

        AppSession.pressMenuItem(screen, R.id.act_edit);
        // Edit only has to start ActivityEditStatusPrePOS; the test waits for that start and ends.
        AppSession.started(screen, ActivityEditStatusPrePOS.class);
    }

    /**
     * A line of a two-line order already given to a cook is set on to the next status
     * with no staff chosen; it shows once, takes the new status and keeps its cook.
     */
    @Test
    public void aSavedLineIsSetToTheNextStatusWithoutStaff() throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), outlet = branch + "/01", cook = outlet + "/01";
        final String nota = outlet + "/K2612170002";
        Connection c = AppSession.sql();
        // Statuses are later picked by name through position, because their spinner indices depend
        // on what the spinner lists.
        AppSession.exec(c, "insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('03', 'SERVED', ?, 3)", branch);
        AppSession.exec(c, "insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('04', 'DONE', ?, 4)", branch);
        AppSession.exec(c, "insert into Barang (kode, keterangan, aktif) values (?, 'SOTO AYAM', 1)", branch + "/SOTO");
        AppSession.exec(c, "insert into Barang (kode, keterangan, aktif) values (?, 'ES TEH', 1)", branch + "/TEH");
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan) values (?, 'BUDI')", outlet + "/C0102");
        // a dine-in order of two lines in SERVED, the first one already given to a cook
        AppSession.exec(c, "insert into MasterSO (kodenota, Tgl, Cust, norentobject, GabungRentObject, CreateDate, Keterangan) values (?, getdate(), ?, '', '', getdate(), '')",
                nota, outlet + "/C0102");
        AppSession.exec(c, "insert into DetailSO (kodenota, noitem, brg, Gudang, Jml, rasio, JmlBonus, rasioBonus, jmlPaket, paket, WaktuPesan, Status)"
                + " values (?, 1, ?, ?, 2, 1, 0, 1, 1, '_', getdate(), '03')", nota, branch + "/SOTO", outlet);
        AppSession.exec(c, "insert into DetailSO (kodenota, noitem, brg, Gudang, Jml, rasio, JmlBonus, rasioBonus, jmlPaket, paket, WaktuPesan, Status)"
                + " values (?, 2, ?, ?, 1, 1, 0, 1, 1, '_', getdate(), '03')", nota, branch + "/TEH", outlet);
        // This row makes item 1 the saved line, holding the cook as OperatorKerja at status 03;
        // item 2 has no such row.
        AppSession.exec(c, "insert into DetailSOStatusPrePOS (Kodenota, Brg, Gudang, NoItem, OperatorKerja, StatusPrePOS, Operator, TglEntry, CreateBy, CreateDate)"
                + " values (?, ?, ?, 1, ?, '03', ?, getdate(), ?, getdate())", nota, branch + "/SOTO", outlet, cook, cook, cook);

        MenuOmega menu = AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        menu.findViewById(R.id.rl_fb).performClick();
        MenuOmegaFB fb = Robolectric.buildActivity(MenuOmegaFB.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        fb.findViewById(R.id.rl_statusprepos).performClick();
        final ActivityStatusPrePOS screen = Robolectric.buildActivity(ActivityStatusPrePOS.class, AppSession.started(fb, ActivityStatusPrePOS.class)).setup().get();
        final Spinner status = (Spinner) screen.findViewById(R.id.spin_status);
        final ListView list = (ListView) screen.findViewById(R.id.list_item);
        AppSession.waitFor("the statuses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.isEnabled();
            }
        });
        // SERVED is selected only after the spinner has its statuses; the selection reloads the
        // list, so the next wait checks both the enabled state and the count again.
        status.setSelection(position(status, "SERVED"));
        AppSession.waitFor("the order's two lines in status SERVED", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.isEnabled() && list.getAdapter().getCount() == 2;
            }
        });
        // The test does not fix the order of the two rows, so the saved one is found with
        // isSavedPrepos: 0 if the first row is saved, otherwise 1.
        int saved = ((StatusPrePOSItem) list.getAdapter().getItem(0)).isSavedPrepos() ? 0 : 1;
        // Only the saved line is ticked, and Set is then confirmed with no staff chosen.
        list.getAdapter().getView(saved, null, list).findViewById(R.id.rel_back).performClick();
        AppSession.pressMenuItem(screen, R.id.act_set);
        Dialog set = ShadowDialog.getLatestDialog();
        Spinner to = (Spinner) set.findViewById(R.id.sp_status);
        to.setSelection(position(to, "DONE"));
        set.findViewById(R.id.btn_ok).performClick();
        AppSession.waitFor("the saved line in status DONE", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The saved line's status row must read 04 and the SERVED list must drop from 2
                // rows to 1, leaving item 2 in place.
                return "04".equals(AppSession.one("select StatusPrePOS from DetailSOStatusPrePOS where Kodenota = ?", nota))
                        && status.isEnabled() && list.getAdapter().getCount() == 1;
            }
        });
        // The cook from the seeded row is still there, though the dialog picked no staff.
        assertEquals(cook, AppSession.one("select OperatorKerja from DetailSOStatusPrePOS where Kodenota = ?", nota));
    }

    private static int position(Spinner spinner, String name) {
        // Returns the first index whose adapter item equals name, so it matches only when the
        // spinner's adapter holds the names as strings.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (name.equals(spinner.getAdapter().getItem(i)))
                return i;
        // A missing name fails the test at once instead of handing an index of -1 to setSelection.
        throw new AssertionError(name + " is not in the list");
    }
}
