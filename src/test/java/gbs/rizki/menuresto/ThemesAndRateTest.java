package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.ListView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.PrintBillTemp;
import standin.AppSession;
import standin.http.HttpStandin;

/**
 * Two jobs that fetch from a web host: the guest menu's theme picker, which downloads the themes
 * list into the local themes table the first time, and the Bitcoin payment of a bill, which takes
 * the BTC rate, less the branch's margin, into MasterKurs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ThemesAndRateTest {

    /** THEMES in the guest menu's staff menu: the host's themes fill the picker; the first is in use until another is picked. */
    @Test
    public void themePickerDownloadsThemesAndKeepsTheChoice() throws Exception {
        AppSession.loginAdmin();
        final PilihThemes picker = Robolectric.buildActivity(PilihThemes.class, new Intent(RuntimeEnvironment.getApplication(), PilihThemes.class)).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.grid_themes);
        AppSession.waitFor("the themes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
            }
        });
        assertEquals(1, AppSession.others().http.received("/themes_resto/index.php").size());
        assertEquals("Wood", ((PilihThemesItems) grid.getAdapter().getItem(1)).getNamaImage());
        assertEquals("1", chosenTheme());

        grid.performItemClick(null, 1, 1);
        assertEquals("2", chosenTheme());
        assertEquals("https://themes.example/themes_resto/images/wood.jpg", PilihMejaGuestMenu.image_cover);
    }

    /** The one theme the local table marks in use (Cek=1). */
    private static String chosenTheme() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("select Kode from themes where Cek=1", null);
        assertTrue(c.moveToNext());
        String kode = c.getString(0);
        assertFalse(c.moveToNext());
        c.close();
        return kode;
    }

    /**
     * "Pay with Bitcoin" on a table's bill, after the cashier is chosen: the BTC rate in IDR from
     * the rate host, less the branch's 2% margin, becomes the branch's BTC rate in MasterKurs.
     */
    @Test
    public void bitcoinPaymentTakesTheRateLessMargin() throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), cabang = branch + "/01";
        Connection c = AppSession.sql();
        AppSession.exec(c, "update Kategori set WalletAddress='1BoatSLRHtKNngkdXEeobR76b53LETtpyT', TokenAPI='token', FeeBitCoin=0, ConfidenceBitCoin=1,"
                + " MarginKursBitCoin=2, PostingBitCoin='BTC',"
                + " PajakPOSResto=0, PajakPOSRetail=0, isPPN=0, JasaPelayanan=0, ServiceChargePPn=0, PriceListIncPPn=0, FastFood=0, BarangPerCabang=0,"
                + " JenisPekerjaanPerCabang=0, RentObjectJenisPekerjaan=0, MataUangUtama='IDR', PrintRestoBrgKatCount=1 where Cabang=?", cabang);
        AppSession.exec(c, "insert into MasterKurs (Branch, Tgl, MataUang, Kurs) values (?, getdate(), 'BTC', 1)", branch);
        AppSession.exec(c, "insert into Staff (Kode, Nama, Jabatan, Email, Password, Verified) values (?, 'KASIR', 'KASIR', 'kasir@kopi.test', '', 1)", cabang + "/02");
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 98000);
        AppSession.loginAndWaitForMenuDownload(1);

        // The table picker as the POS opens it; one item ordered and saved, then the bill.
        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 1);
        ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
        AppSession.idle();
        AppSession.saveOrder(pos);
        pos.findViewById(R.id.btn_bill_pos).performClick();
        final PrintBillTemp bill = Robolectric.buildActivity(PrintBillTemp.class, AppSession.started(pos, PrintBillTemp.class)).setup().get();
        AppSession.waitForBillPreview(bill);

        bill.findViewById(R.id.btn_paybitcoin).performClick();
        final ListView cashiers = waitForDialogList();
        assertEquals("kasir@kopi.test", cashiers.getAdapter().getItem(0));
        cashiers.performItemClick(null, 0, 0);
        AppSession.waitFor("the rate", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppSession.others().http.received("/v2/exchange-rates").isEmpty() && PrintBillTemp.kurs != 1;
            }
        });
        List<HttpStandin.Received> asked = AppSession.others().http.received("/v2/exchange-rates");
        assertEquals("BTC", asked.get(0).param("currency"));
        // The host's 1,000,000,000 IDR less 2%.
        assertEquals(980000000.0, PrintBillTemp.kurs, 0.001);
        AppSession.waitFor("the rate in MasterKurs", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Math.abs(masterKurs(AppSession.branch()) - 980000000.0) < 0.001;
            }
        });
    }

    /** The list of the cashier dialog the bill shows after its stock check. */
    private static ListView waitForDialogList() throws Exception {
        final ListView[] found = new ListView[1];
        AppSession.waitFor("the cashier list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                if (d instanceof AlertDialog && d.isShowing())
                    found[0] = (ListView) d.findViewById(R.id.lv_staffcashier);
                return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() > 0;
            }
        });
        return found[0];
    }

    private static double masterKurs(String branch) throws Exception {
        try (PreparedStatement ps = AppSession.sql().prepareStatement("select Kurs from MasterKurs where Branch=? and MataUang='BTC'")) {
            ps.setString(1, branch);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        }
    }
}
