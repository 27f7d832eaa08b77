package gbs.rizki.menuresto.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import standin.AppSession;

/**
 * The POS's table list online (the server's ListRentObjectRestonew): a free table's tile shows it
 * as available with its name, a table with an open order as in use with the order's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TablePickerTest {

    @Test
    public void freeTableShowsAvailableAndTableWithAnOrderShowsInUseWithItsNumber() throws Exception {
        AppSession.start();
        String cabang = AppSession.branch() + "/01";
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        AppSession.exec(AppSession.sql(), "insert into RentObject (kode, norentobject, grup, Keterangan, Kapasitas, Aktif) values (?, 'T02', '', 'TABLE 2', 2, 1)", cabang + "/T02");
        MenuOmega menu = AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);

        // T01 from the POS's table list: one item saved on it; then the table list again from the home menu
        GridView tables = tables(menu);
        tables.performItemClick(tables.getAdapter().getView(0, null, tables), 0, 0);
        ActivityPOS pos = AppSession.openPos(AppSession.started((android.app.Activity) tables.getContext(), ActivityPOS.class), 1);
        ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
        AppSession.idle();
        AppSession.saveOrder(pos);
        String kodeNota = ActivityPOS.kodeNota;

        tables = tables(menu);
        AppSession.idle();
        View inUse = tables.getChildAt(0), free = tables.getChildAt(1);
        assertEquals("T01", shown(inUse, R.id.txt_noMeja));
        assertEquals(kodeNota, shown(inUse, R.id.txt_kodenota));
        assertFalse(inUse.findViewById(R.id.txt_noMeja_a).isShown());
        assertEquals("T02", shown(free, R.id.txt_noMeja_a));
        assertFalse(free.findViewById(R.id.txt_noMeja).isShown());
    }

    /** The home menu's POS tile opens the table list; its grid once both tables are read. */
    private static GridView tables(MenuOmega menu) throws Exception {
        menu.findViewById(R.id.rl_pos).performClick();
        PilihMejaGuestMenu picker = Robolectric.buildActivity(PilihMejaGuestMenu.class, AppSession.started(menu, PilihMejaGuestMenu.class)).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.gv_pilih_meja);
        AppSession.waitFor("the two tables", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        return grid;
    }

    /** The text of a tile's view that stands on the screen. */
    private static String shown(View tile, int id) {
        assertTrue(tile.findViewById(id).isShown());
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
