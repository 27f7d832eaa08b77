package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenu;
import standin.AppSession;

/**
 * MenuOmega's STOCK CONVERSION, from the administrator's login: a new conversion at GUDANG UTAMA
 * of an item its search finds alone (ES KOPI SUSU) into GULA PASIR and KOPI BUBUK is saved with
 * its two lines.
 */
@RunWith(RobolectricTestRunner.class)
public class StockConversionTest {

    @Test
    public void conversionOfAnItemFoundAloneIsSavedWithItsLines() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        String branch = AppSession.branch(), outlet = branch + "/01";
        AppSession.seedLogistics();
        AppSession.seedMenuItem("/001001", "ES KOPI SUSU", "GELAS", 18000);

        menu.findViewById(R.id.lin6).performClick();
        AppSession.idle();
        ListView entries = (ListView) menu.findViewById(R.id.lv_menu_navigasi);
        for (int i = 0; i < entries.getAdapter().getCount(); i++)
            if ("STOCK CONVERSION".equals(((ItemMenu) entries.getAdapter().getItem(i)).getNama()))
                entries.performItemClick(null, i, 0);
        AppSession.idle();
        ActivityPreEntryStockConversion list = Robolectric.buildActivity(ActivityPreEntryStockConversion.class,
                AppSession.started(menu, ActivityPreEntryStockConversion.class)).setup().get();
        AppSession.idle();
        list.findViewById(R.id.btnNew).performClick();
        final ActivityEntryStockConversion entry = Robolectric.buildActivity(ActivityEntryStockConversion.class,
                AppSession.started(list, ActivityEntryStockConversion.class)).setup().get();
        AppSession.idle();

        entry.findViewById(R.id.btn_browseWareHouse).performClick();
        AppSession.idle();
        AppSession.pick("GUDANG UTAMA");
        ((EditText) entry.findViewById(R.id.edt_item)).setText("ES KOPI");
        entry.findViewById(R.id.btn_browseItem).performClick();
        AppSession.idle();
        entry.findViewById(R.id.btn_browseUnit).performClick();
        AppSession.idle();
        ((EditText) entry.findViewById(R.id.edt_qty)).setText("2");

        for (String[] line : new String[][]{{"GULA", "3"}, {"KOPI BUBUK", "1"}}) {
            entry.findViewById(R.id.newItem).performClick();
            AppSession.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edt_barang)).setText(line[0]);
            d.findViewById(R.id.btn_browseBrg).performClick();
            AppSession.idle();
            d.findViewById(R.id.btn_browseSatuan).performClick();
            AppSession.idle();
            ((EditText) d.findViewById(R.id.edt_jumlah)).setText(line[1]);
            d.findViewById(R.id.btn_ok).performClick();
            AppSession.idle();
        }
        shadowOf(entry).clickMenuItem(R.id.act_save);
        AppSession.waitFor("the conversion to be saved", new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });

        String nota = AppSession.rows("select KodeNota from MasterKonversiStok");
        assertEquals(outlet + "/V/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "/000001", nota);
        assertEquals(branch + "/001001 2 " + outlet + "/01", AppSession.rows("select Brg + ' ' + cast(cast(Jml as int) as varchar) + ' ' + Gudang from MasterKonversiStok"));
        assertEquals(branch + "/900101 3;" + branch + "/900102 1;", AppSession.rows("select Brg + ' ' + cast(cast(Jml as int) as varchar) + ';' from DetailKonversiStok"
                + " where KodeNota = '" + nota + "' and Gudang = '" + outlet + "/01' order by Brg"));
    }
}
