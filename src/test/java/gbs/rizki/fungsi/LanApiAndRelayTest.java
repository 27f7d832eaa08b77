package gbs.rizki.fungsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ActivityDetailMenuPotrait;
import gbs.rizki.menuresto.ActivityGuestMenuPotrait;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_PriceByQty;
import standin.AppSession;
import standin.http.HttpStandin;

/**
 * The guest menu at a table with an open order. In offline mode it works through the LAN desktop
 * API on port 9019 (Setting_variabel_OC.ipServerOffline, pointed at the HTTP stand-in, which runs
 * the API's SQL on the SQL Server stand-in): the table list, a dish added to the table's order,
 * a free table's new order sent with its dishes, and the call to the waiter. Online, the call to
 * the waiter goes to the staff through the notification relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LanApiAndRelayTest {
    private static boolean seeded;
    private static String branch, cabang;

    @Before
    public void login() throws Exception {
        AppSession.start();
        branch = AppSession.branch();
        cabang = branch + "/01";
        seed();
        AppSession.loginAndWaitForMenuDownload(2);
    }

    @After
    public void online() {
        Setting_variabel_OC.OFFLINE_MODE = false;
    }

    /**
     * One dish and one table of the branch, with an open order on the table; the branch's LAN
     * desktop server (Kategori.IpServerOffline, read at login) is this machine.
     */
    private static void seed() throws Exception {
        if (seeded)
            return;
        seeded = true;
        Connection c = AppSession.sql();
        AppSession.exec(c, "update Kategori set PajakPOSResto=10, PajakPOSRetail=10, isPPN=1, JasaPelayanan=0, ServiceChargePPn=0, PriceListIncPPn=0,"
                + " FastFood=0, BarangPerCabang=0, JenisPekerjaanPerCabang=0, RentObjectJenisPekerjaan=0, MataUangUtama='IDR',"
                + " IpServerOffline='127.0.0.1' where Cabang=?", cabang);
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        AppSession.seedMenuItem("/SATE", "SATE AYAM", "PORSI", 30000);
        // The table's open order: two plates ordered earlier.
        AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, NoRentObject, JamMulai, JamAkhir, Closed, Batal, StatusCetak) values (?, getdate(), '', ?, getdate(), getdate(), 0, 0, 0)",
                cabang + "/GM0001", cabang + "/T01");
        AppSession.exec(c, "insert into DetailSO (KodeNota, Brg, Gudang, Keterangan, Jml, Rasio, HrgSatuan, Disc, NoItem, WaktuPesan, Point, ParentStok, ParentNoItem, JmlPaket)"
                + " values (?, ?, ?, '', 2, 1, 25000, 0, 1, getdate(), 0, 0, 0, 1)", cabang + "/GM0001", branch + "/NASI", cabang);
    }

    /** Picks the table in the guest menu's table picker and opens the guest menu for it (its open order kodeNota). */
    private static ActivityGuestMenuPotrait guestMenuForTable() throws Exception {
        return guestMenuForTable(cabang + "/GM0001");
    }

    private static ActivityGuestMenuPotrait guestMenuForTable(String kodeNota) throws Exception {
        Intent menu = AppSession.pickTable("Buku Menu", ActivityGuestMenuPotrait.class);
        assertEquals(cabang + "/T01", menu.getStringExtra("kodeMeja"));
        assertEquals(kodeNota, menu.getStringExtra("kodeNota"));
        // The menu book is laid out once the window has focus.
        final ActivityGuestMenuPotrait gm = Robolectric.buildActivity(ActivityGuestMenuPotrait.class, menu).setup().windowFocusChanged(true).get();
        AppSession.waitFor("the menu book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gm.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE;
            }
        });
        return gm;
    }

    /** Clicks the call-waiter button and answers Yes. */
    private static void callWaiter(ActivityGuestMenuPotrait gm) throws Exception {
        gm.findViewById(R.id.rl_btn_call_waitress).performClick();
        AppSession.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<HttpStandin.Received> waitForRequest(final String path) throws Exception {
        final HttpStandin http = AppSession.others().http;
        AppSession.waitFor("a request to " + path, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !http.received(path).isEmpty();
            }
        });
        return http.received(path);
    }

    @Test
    public void offlineGuestMenuListsTablesAndCallsWaiterThroughLanServer() throws Exception {
        // the login took the LAN server from the branch's settings
        assertEquals("127.0.0.1", Setting_variabel_OC.ipServerOffline);
        Setting_variabel_OC.OFFLINE_MODE = true;
        AppSession.others().http.clearReceived();
        ActivityGuestMenuPotrait gm = guestMenuForTable();
        assertTrue(AppSession.others().http.received("/meja/list").size() > 0);
        callWaiter(gm);
        HttpStandin.Received notif = waitForRequest("/notif").get(0);
        assertEquals("Panggil pelayan ke meja T01", notif.param("message"));
    }

    /** The first view under v whose tag starts with tagStart. */
    private static View withTag(View v, String tagStart) {
        if (v.getTag() instanceof String && ((String) v.getTag()).startsWith(tagStart))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withTag(((ViewGroup) v).getChildAt(i), tagStart);
                if (f != null)
                    return f;
            }
        return null;
    }

    /**
     * The guest taps the dish whose card in the menu book is tagged tag ("page;index;...") and
     * confirms one portion; the line is saved once the detail screen has closed, and then the
     * table's open order holds the given number of lines waiting (TempDetailSO).
     */
    private static void orderDish(ActivityGuestMenuPotrait gm, String tag, final int lines) throws Exception {
        withTag(gm.getWindow().getDecorView(), tag).performClick();
        final ActivityDetailMenuPotrait d = Robolectric.buildActivity(ActivityDetailMenuPotrait.class, AppSession.started(gm, ActivityDetailMenuPotrait.class)).setup().get();
        d.findViewById(R.id.rl_check).performClick();
        AppSession.waitFor("the order line on the LAN server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return d.isFinishing() && String.valueOf(lines).equals(AppSession.one(
                        "select count(*) from TempDetailSO t join MasterSO m on m.KodeNota=t.KodeNota where m.Closed=0 and m.NoRentObject=?", cabang + "/T01"));
            }
        });
    }

    @Test
    public void offlineGuestMenuAddsItemToTableOrderThroughLanServer() throws Exception {
        Setting_variabel_OC.OFFLINE_MODE = true;
        ActivityGuestMenuPotrait gm = guestMenuForTable();
        orderDish(gm, "0;0;", 1);
        assertEquals(branch + "/NASI", AppSession.one("select Brg from TempDetailSO where KodeNota=?", cabang + "/GM0001"));
        assertEquals(1.0, Double.parseDouble(AppSession.one("select Jml from TempDetailSO where KodeNota=?", cabang + "/GM0001")), 0.001);
        assertEquals(25000.0, Double.parseDouble(AppSession.one("select HrgSatuan from TempDetailSO where KodeNota=?", cabang + "/GM0001")), 0.001);
        // Back on the guest menu, the order list shows the new plate beside the two ordered earlier.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gm);
        assertEquals(2, ((ListView) gm.findViewById(R.id.list_pesanan)).getAdapter().getCount());
        assertTrue(((TextView) gm.findViewById(R.id.kata_orderlist)).getText().toString().endsWith("(Qty:3)"));
    }

    @Test
    public void offlineGuestMenuKeepsUnitPriceBelowWholesaleQuantity() throws Exception {
        // Fried rice costs 20000 a plate from three plates on: one plate keeps its price of 25000.
        ArrayList<ItemList_PriceByQty> hargaGrosir = Setting_variabel_OC.item_pricebyQty;
        Setting_variabel_OC.item_pricebyQty = new ArrayList<>(hargaGrosir);
        Setting_variabel_OC.item_pricebyQty.add(new ItemList_PriceByQty(branch + "/NASI", "", "IDR", "", branch + "/PQ01", "3", "20000", "0", "0", cabang, "0"));
        AppSession.exec(AppSession.sql(), "delete from TempDetailSO where KodeNota=?", cabang + "/GM0001");
        try {
            Setting_variabel_OC.OFFLINE_MODE = true;
            orderDish(guestMenuForTable(), "0;0;", 1);
            assertEquals(25000.0, Double.parseDouble(AppSession.one("select HrgSatuan from TempDetailSO where KodeNota=?", cabang + "/GM0001")), 0.001);
        } finally {
            Setting_variabel_OC.item_pricebyQty = hargaGrosir;
            AppSession.exec(AppSession.sql(), "delete from TempDetailSO where KodeNota=?", cabang + "/GM0001");
        }
    }

    @Test
    public void offlineGuestMenuOpensOrderOnFreeTableAndSendsItThroughLanServer() throws Exception {
        Connection c = AppSession.sql();
        AppSession.exec(c, "update MasterSO set Closed=1 where KodeNota=?", cabang + "/GM0001");
        try {
            // The table's earlier order is closed: the next guests' first dish opens a new order on the LAN server.
            Setting_variabel_OC.OFFLINE_MODE = true;
            ActivityGuestMenuPotrait gm = guestMenuForTable("");
            orderDish(gm, "0;0;", 1);
            orderDish(gm, "0;1;", 2);
            // They open the order list and are done: both lines go to the kitchen, numbered 1 and 2, and the round's kitchen ticket holds both.
            done(gm, 2);
            String nota = AppSession.one("select KodeNota from MasterSO where Closed=0 and NoRentObject=?", cabang + "/T01");
            assertTrue(nota.startsWith(cabang + "/KF/"));
            assertEquals(branch + "/NASI1" + branch + "/SATE2", AppSession.one("select min(Brg+cast(NoItem as varchar))+max(Brg+cast(NoItem as varchar)) from DetailSO where KodeNota=?", nota));
            assertEquals("2", kitchenTicketLines());
            // Back at the table picker (what Done opened is passed over), a second round on the order: one more dish,
            // numbered in the next round of 1000, as the online save numbers it, which its ticket holds alone.
            while (shadowOf(gm).getNextStartedActivity() != null)
                ;
            gm = guestMenuForTable(nota);
            orderDish(gm, "0;0;", 1);
            done(gm, 3);
            assertEquals(branch + "/NASI1001", AppSession.one("select Brg+cast(NoItem as varchar) from DetailSO where KodeNota=? and NoItem>2", nota));
            assertEquals("1", kitchenTicketLines());
        } finally {
            AppSession.exec(c, "update MasterSO set Closed=case when KodeNota=? then 0 else 1 end where NoRentObject=?", cabang + "/GM0001", cabang + "/T01");
        }
    }

    /** Opens the order list and presses Done; the save ends (its progress dialog closed) without asking for a restart, the table's order then holding the given number of lines. */
    private static void done(ActivityGuestMenuPotrait gm, final int lines) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gm);
        gm.findViewById(R.id.coba).performClick();
        gm.findViewById(R.id.bt_done).performClick();
        AppSession.waitFor("the order's lines on the LAN server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !ShadowDialog.getLatestDialog().isShowing() && String.valueOf(lines).equals(AppSession.one(
                        "select count(*) from DetailSO d join MasterSO m on m.KodeNota=d.KodeNota where m.Closed=0 and m.NoRentObject=?", cabang + "/T01"));
            }
        });
    }

    /**
     * The dishes the kitchen ticket of the round last saved holds, as the LAN server counts them
     * (RJMLSTOK of GETVARIABLECETAKKC, asked again as the app asked it, with the round's NoItem
     * bounds). The app prints no kitchen ticket here: the session's free licence (status 4) leaves it out.
     */
    private static String kitchenTicketLines() throws Exception {
        String query = null;
        for (HttpStandin.Received r : AppSession.others().http.received("/sql"))
            if (r.param("query").contains("GETVARIABLECETAKKC"))
                query = r.param("query");
        try (Statement st = AppSession.sql().createStatement(); ResultSet rs = st.executeQuery(query)) {
            rs.next();
            return rs.getString("RJMLSTOK");
        }
    }

    /** The relay request whose title is judul, waited for while the send loop runs (at most 20 s). */
    private static HttpStandin.Received relayed(String judul) throws Exception {
        HttpStandin http = AppSession.others().http;
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            for (HttpStandin.Received r : http.received("/fcm/send"))
                if (judul.equals(r.param("judul")))
                    return r;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the relay to get \"" + judul + "\"");
            // the send loop looks at the message queue every 200 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void onlineGuestMenuCallsWaiterThroughNotificationRelay() throws Exception {
        ActivityGuestMenuPotrait gm = guestMenuForTable();
        callWaiter(gm);
        HttpStandin.Received sent = relayed("refresh");
        assertEquals("api-prod.notifrelay.example", sent.host);
        assertEquals("OC_adminkopi.test", sent.param("topic"));
        assertEquals("#" + cabang + "#ListOutstandingTableOrderFm#CALLWAITRESS#" + AppSession.ADMIN_EMAIL + "#CUSTOMER#T01#1", sent.param("isi"));
    }
}
