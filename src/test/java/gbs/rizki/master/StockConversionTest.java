package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import standin.AppSession;

/**
 * MenuOmega's STOCK CONVERSION, from the administrator's login: a new conversion at GUDANG UTAMA
 * of an item its search finds alone (ES KOPI SUSU) into GULA PASIR and KOPI BUBUK is saved with
 * its two lines; the stock there (PeriodeBrg and STOCK BY DATE) gains the 2 made and loses the 3 and
 * 1 used; and opened again from the list it shows its item, warehouse, unit, quantity and the two lines.
 */
@RunWith(RobolectricTestRunner.class)
public class StockConversionTest {

    @Test
    public void conversionOfAnItemFoundAloneIsSavedWithItsLines() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        String branch = AppSession.branch(), outlet = branch + "/01";
        AppSession.seedLogistics();
        AppSession.seedMenuItem("/001001", "ES KOPI SUSU", "GELAS", 18000);
        // with a brand and a posting, as the item screen saves an item (STOCK BY DATE lists items with both)
        AppSession.exec(AppSession.sql(), "update Barang set Merek = '-', Posting = '-' where Kode = ?", branch + "/001001");

        AppSession.menuEntry(menu, R.id.lin6, "STOCK CONVERSION");
        ActivityController<ActivityPreEntryStockConversion> listController = Robolectric.buildActivity(
                ActivityPreEntryStockConversion.class, AppSession.started(menu, ActivityPreEntryStockConversion.class)).setup();
        final ActivityPreEntryStockConversion list = listController.get();
        AppSession.idle();
        final ActivityEntryStockConversion entry = newConversion(list, "ES KOPI").get();
        entry.findViewById(R.id.btn_browseUnit).performClick();
        AppSession.idle();
        ((EditText) entry.findViewById(R.id.edt_qty)).setText("2");

        for (String[] line : new String[][]{{"GULA", "3"}, {"KOPI BUBUK", "1"}})
            addLine(entry, line[0], line[1]);
        AppSession.pressMenuItem(entry, R.id.act_save);
        AppSession.waitFor("the conversion to be saved", new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });

        String nota = AppSession.rows("select KodeNota from MasterKonversiStok");
        assertEquals(outlet + "/V/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "/000001", nota);
        assertEquals(branch + "/001001 2 " + outlet + "/01", AppSession.rows("select Brg + ' ' + cast(cast(Jml as int) as varchar) + ' ' + Gudang from MasterKonversiStok"));
        assertEquals(branch + "/900101 3;" + branch + "/900102 1;", AppSession.rows("select Brg + ' ' + cast(cast(Jml as int) as varchar) + ';' from DetailKonversiStok"
                + " where KodeNota = '" + nota + "' and Gudang = '" + outlet + "/01' order by Brg"));

        // the stock at GUDANG UTAMA: 2 made, of 20 GULA PASIR 3 used, of 10 KOPI BUBUK 1
        assertEquals(branch + "/001001 2;" + branch + "/900101 17;" + branch + "/900102 9;", AppSession.rows("select Brg + ' ' + cast(cast(StokAkhir as int) as varchar) + ';'"
                + " from PeriodeBrg where Gudang = '" + outlet + "/01' and Periode = (select max(Kode) from MstPeriode) order by Brg"));
        final RecyclerView rows = LogisticsJobsTest.stockByDateToday();
        java.util.TreeSet<String> stock = new java.util.TreeSet<String>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(i));
            rows.getAdapter().bindViewHolder(row, i);
            // the item's code and its stock in its largest unit
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\|(" + branch + "/\\d+)\\|.*\\|([-\\d.]+ [A-Z]+)\\|").matcher(MasterDataJobsTest.texts(row.itemView));
            stock.add(m.find() ? m.group(1) + " " + m.group(2) : MasterDataJobsTest.texts(row.itemView));
        }
        assertEquals("[" + branch + "/001001 2.0000 GELAS, " + branch + "/900101 17.0000 PCS, " + branch + "/900102 9.0000 PCS]", stock.toString());

        // back on the list, the saved conversion opens with its item, warehouse, quantity and two lines
        listController.pause().resume();
        AppSession.waitFor("the conversion to be listed", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData && list.itemSC.size() == 1; }
        });
        list.getListView().performItemClick(null, 0, 0);
        final ActivityEntryStockConversion opened = Robolectric.buildActivity(ActivityEntryStockConversion.class,
                AppSession.started(list, ActivityEntryStockConversion.class)).setup().get();
        AppSession.waitFor("the conversion's lines to be shown", new Callable<Boolean>() {
            public Boolean call() { return opened.fragmentEntryDetailSC != null && opened.fragmentEntryDetailSC.itemDetail.size() == 2; }
        });
        assertEquals("ES KOPI SUSU|GUDANG UTAMA|GELAS|2", ((EditText) opened.findViewById(R.id.edt_item)).getText() + "|"
                + ((EditText) opened.findViewById(R.id.edt_wareHouse)).getText() + "|" + ((EditText) opened.findViewById(R.id.edt_unit)).getText()
                + "|" + ((EditText) opened.findViewById(R.id.edt_qty)).getText());
        java.util.TreeSet<String> lines = new java.util.TreeSet<String>();
        for (EntryDetailSCItem i : opened.fragmentEntryDetailSC.itemDetail)
            lines.add(i.getKodeBarang() + " " + i.getJumlah() + " " + i.getKodeGudang());
        assertEquals("[" + branch + "/900101 3 " + outlet + "/01, " + branch + "/900102 1 " + outlet + "/01]", lines.toString());
    }
    /**
     * A new conversion of TEH TARIK with GULA PASIR entered twice is refused as a duplicate; the
     * next new one, with it once and no quantity yet, asks for the data instead.
     */
    @Test
    public void duplicateRefusalIsNotCarriedToTheNextConversion() throws Exception {
        ActivityPreEntryStockConversion list = conversionListWith("/001002", "TEH TARIK", 15000);
        for (int lines = 2; lines >= 1; lines--) {
            final ActivityEntryStockConversion entry = newConversion(list, "TEH TARIK").get();
            AppSession.waitFor("the conversion's lines to be loaded", new Callable<Boolean>() {
                public Boolean call() { return entry.fragmentEntryDetailSC != null && entry.fragmentEntryDetailSC.getView() != null
                        && entry.fragmentEntryDetailSC.getView().findViewById(R.id.pb_loading).getVisibility() != android.view.View.VISIBLE; }
            });
            for (int i = 0; i < lines; i++)
                addLine(entry, "GULA", "3");
            AppSession.pressMenuItem(entry, R.id.act_save);
            AppSession.idle();
            assertEquals(lines == 2 ? "Duplicate item in detail" : "Please insert into data completly", ShadowToast.getTextOfLatestToast());
            entry.finish();
        }
    }

    /** A saved conversion of a fractional quantity, opened from the list and saved again, keeps its quantity. */
    @Test
    public void editedConversionKeepsAFractionalQuantity() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        String branch = AppSession.branch(), outlet = branch + "/01";
        AppSession.seedLogistics();
        final String nota = outlet + "/V/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "/000900";
        java.sql.Connection c = AppSession.sql();
        AppSession.exec(c, "insert into MasterKonversiStok (KodeNota, Tgl, Gudang, Brg, Jml, Rasio, Keterangan, Operator, CreateBy, TglEntry, CreateDate)"
                + " values (?, cast(convert(varchar(8), getdate(), 112) as datetime), ?, ?, 2.5, 1, '', '', '', getdate(), getdate())", nota, outlet + "/01", branch + "/900101");
        AppSession.exec(c, "insert into DetailKonversiStok (KodeNota, Brg, Gudang, Jml, Rasio, Keterangan, NoItem) values (?, ?, ?, 1, 1, '', 1)",
                nota, branch + "/900102", outlet + "/01");
        try {
            AppSession.menuEntry(menu, R.id.lin6, "STOCK CONVERSION");
            final ActivityPreEntryStockConversion list = Robolectric.buildActivity(ActivityPreEntryStockConversion.class,
                    AppSession.started(menu, ActivityPreEntryStockConversion.class)).setup().get();
            AppSession.waitFor("the conversion to be listed", new Callable<Boolean>() {
                public Boolean call() { return !list.prosesLoadData && list.itemSC.size() > 0; }
            });
            int row = 0;
            while (!nota.equals(list.itemSC.get(row).getKodeNota()))
                row++;
            list.getListView().performItemClick(null, row, 0);
            final ActivityEntryStockConversion opened = Robolectric.buildActivity(ActivityEntryStockConversion.class,
                    AppSession.started(list, ActivityEntryStockConversion.class)).setup().get();
            AppSession.waitFor("the conversion's line to be shown", new Callable<Boolean>() {
                public Boolean call() { return opened.fragmentEntryDetailSC != null && opened.fragmentEntryDetailSC.itemDetail.size() == 1; }
            });
            AppSession.pressMenuItem(opened, R.id.act_save);
            AppSession.waitFor("the conversion to be saved", new Callable<Boolean>() {
                public Boolean call() { return opened.isFinishing(); }
            });
            assertEquals("2.5", AppSession.one("select Jml from MasterKonversiStok where KodeNota = ?", nota));
        } finally {
            AppSession.exec(c, "delete from DetailKonversiStok where KodeNota = ?", nota);
            AppSession.exec(c, "delete from MasterKonversiStok where KodeNota = ?", nota);
        }
    }

    /** A conversion line's item browse listing GULA PASIR and KOPI BUBUK, the screen turned: it is shown again. */
    @Test
    public void lineItemBrowseIsShownAgainAfterTheScreenTurns() throws Exception {
        ActivityPreEntryStockConversion list = conversionListWith("/001003", "TEH MANIS", 12000);
        ActivityController<ActivityEntryStockConversion> entry = newConversion(list, "TEH MANIS");
        entry.get().findViewById(R.id.newItem).performClick();
        AppSession.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_barang)).setText("U");
        d.findViewById(R.id.btn_browseBrg).performClick();
        AppSession.idle();
        assertTrue(browseShown(entry.get()));
        entry.recreate();
        AppSession.idle();
        assertTrue(browseShown(entry.get()));
    }

    private static boolean browseShown(android.app.Activity a) {
        android.app.DialogFragment f = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("dialog browse barang add sc stok");
        return f != null && f.getDialog() != null && f.getDialog().isShowing();
    }

    /** STOCK CONVERSION's list, after login, with the logistics data and a menu item sold by the glass. */
    private static ActivityPreEntryStockConversion conversionListWith(String code, String name, int price) throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        AppSession.seedLogistics();
        AppSession.seedMenuItem(code, name, "GELAS", price);
        AppSession.menuEntry(menu, R.id.lin6, "STOCK CONVERSION");
        ActivityPreEntryStockConversion list = Robolectric.buildActivity(ActivityPreEntryStockConversion.class,
                AppSession.started(menu, ActivityPreEntryStockConversion.class)).setup().get();
        AppSession.idle();
        return list;
    }

    /** NEW on the list: an entry at GUDANG UTAMA of the item that the typed text finds. */
    private static ActivityController<ActivityEntryStockConversion> newConversion(ActivityPreEntryStockConversion list, String item) throws Exception {
        list.findViewById(R.id.btnNew).performClick();
        ActivityController<ActivityEntryStockConversion> controller = Robolectric.buildActivity(ActivityEntryStockConversion.class,
                AppSession.started(list, ActivityEntryStockConversion.class)).setup();
        ActivityEntryStockConversion entry = controller.get();
        AppSession.idle();
        entry.findViewById(R.id.btn_browseWareHouse).performClick();
        AppSession.idle();
        AppSession.pick("GUDANG UTAMA");
        ((EditText) entry.findViewById(R.id.edt_item)).setText(item);
        entry.findViewById(R.id.btn_browseItem).performClick();
        AppSession.idle();
        return controller;
    }

    /** A line of the item that the typed text finds, in its unit and of the given quantity, through the line dialog. */
    private static void addLine(ActivityEntryStockConversion entry, String item, String qty) {
        entry.findViewById(R.id.newItem).performClick();
        AppSession.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_barang)).setText(item);
        d.findViewById(R.id.btn_browseBrg).performClick();
        AppSession.idle();
        d.findViewById(R.id.btn_browseSatuan).performClick();
        AppSession.idle();
        ((EditText) d.findViewById(R.id.edt_jumlah)).setText(qty);
        d.findViewById(R.id.btn_ok).performClick();
        AppSession.idle();
    }
}
