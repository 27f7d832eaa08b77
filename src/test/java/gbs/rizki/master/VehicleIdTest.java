package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmegaMaster;
import standin.AppSession;

/**
 * A car wash's VEHICLE ID (master menu): a new vehicle shows the plate, customer and unit, which a
 * save needs, and Show all; the other fields show once Show all is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleIdTest {

    @Test
    public void newVehicleShowsItsOtherFieldsOnShowAll() throws Exception {
        AppSession.start();
        AppSession.exec(AppSession.sql(), "update Kategori set JenisUsaha = 'CAR WASH' where Branch = ?", AppSession.branch());
        AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        MenuOmegaMaster menu = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        click(menu.findViewById(R.id.rl_norangka));
        ActivityPreEntryNomorRangka list = Robolectric.buildActivity(ActivityPreEntryNomorRangka.class,
                AppSession.started(menu, ActivityPreEntryNomorRangka.class)).setup().get();
        AppSession.idle();
        click(list.findViewById(R.id.btn_new));
        final ActivityEntryNomorRangka entry = Robolectric.buildActivity(ActivityEntryNomorRangka.class,
                AppSession.started(list, ActivityEntryNomorRangka.class)).setup().get();
        AppSession.waitFor("the vehicle screen", new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
        int[] needed = {R.id.edt_nopol, R.id.rl_edt_cust, R.id.rl_edt_unit};
        int[] others = {R.id.edt_nomesin, R.id.edt_warna, R.id.rl_edt_tgl_stnk, R.id.edt_thn_produksi, R.id.edt_penghubung, R.id.edt_telp_penghubung};
        for (int id : needed)
            assertTrue(shown(entry.findViewById(id)));
        for (int id : others)
            assertEquals(false, shown(entry.findViewById(id)));
        click(entry.findViewById(R.id.btn_showAll));
        for (int id : needed)
            assertTrue(shown(entry.findViewById(id)));
        for (int id : others)
            assertTrue(shown(entry.findViewById(id)));
        assertEquals(false, shown(entry.findViewById(R.id.btn_showAll)));
    }

    private static void click(View v) {
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " is not shown", shown(v));
        v.performClick();
        AppSession.idle();
    }

    /** Whether the view and every parent it sits in are visible. */
    private static boolean shown(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent())
            if (((View) p).getVisibility() != View.VISIBLE)
                return false;
        return true;
    }
}
