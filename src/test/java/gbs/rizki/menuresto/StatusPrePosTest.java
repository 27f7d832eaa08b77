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
        AppSession.exec(c, "insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('01', 'ORDER', ?, 1)", branch);
        AppSession.exec(c, "insert into StatusPrePOS (Kode, Keterangan, Branch, urutan) values ('02', 'COOKING', ?, 2)", branch);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan) values (?, 'SARI')", outlet + "/C0101");
        // an order at table T01 with one line in the first status
        AppSession.exec(c, "insert into MasterSO (kodenota, Tgl, Cust, norentobject, GabungRentObject, CreateDate, Keterangan) values (?, getdate(), ?, ?, ?, getdate(), '')",
                nota, outlet + "/C0101", outlet + "/T01", outlet + "/T01");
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
                return screen.findViewById(R.id.spin_status).isEnabled() && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("[act_edit]", AppSession.shownMenuItems(screen).toString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.rel_back).performClick();
        assertEquals("[act_edit, act_set]", AppSession.shownMenuItems(screen).toString());
        AppSession.pressMenuItem(screen, R.id.act_set);
        Dialog set = ShadowDialog.getLatestDialog();
        ((Spinner) set.findViewById(R.id.sp_status)).setSelection(1);
        set.findViewById(R.id.btn_ok).performClick();
        AppSession.waitFor("the line in status COOKING", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "02".equals(AppSession.one("select Status from DetailSO where KodeNota = ?", nota))
                        && screen.findViewById(R.id.spin_status).isEnabled() && list.getAdapter().getCount() == 0;
            }
        });

        AppSession.pressMenuItem(screen, R.id.act_edit);
        AppSession.started(screen, ActivityEditStatusPrePOS.class);
    }
}
