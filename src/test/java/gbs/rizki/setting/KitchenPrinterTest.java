/*
 * Robolectric tests of the printer setting screens and of kitchen and captain tickets sent over
 * TCP/IP to a local ServerSocket. The main test seeds a category, item, table and open order
 * straight into server tables, saves the category's printer address through the setting screens,
 * builds the ticket with FungsiCetakanStruk, and reads it through receive; it then saves a POS
 * order on the same table and expects two more connections on the same socket. The other tests
 * cover the Harvard error dialog, the freemium pager, the USB search flow and the TCPIP row of the
 * kitchen divisi tab. signIn leaves Login_Activity's statics as a login would, and the tests read
 * them.
 */
package gbs.rizki.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmegaSetting;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.master.ActivityEntryIPPrint;
import gbs.rizki.master.PreEntryIPPrinterItem;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.SettingPrinterItem;
import gbs.rizki.menuresto.pos.ActivityPOS;
import standin.AppSession;

/**
 * The printer settings (setting menu, PRINTER) give the food category a kitchen printer on TCP/IP,
 * and the kitchen ticket of an order in that category is sent to it (the printer here is a socket
 * on 127.0.0.1:9100, the raw print port); so are the tickets of a POS order's new lines.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenPrinterTest {

    @Test
    public void savedKitchenPrinterReceivesTheTicketOfAnOrder() throws Exception {
        // signIn sets the statics branch and kodeKat that the codes below are built from.
        signIn();
        String outlet = Login_Activity.kodeKat, branch = Login_Activity.branch;
        // The order and table codes carry the outlet prefix, the item code the branch prefix.
        String nota = outlet + "/K2612170002", table = outlet + "/007", item = branch + "/0000002";
        // SetPrint 'BAR' is this category's print label; the ticket asserted below must read BAR
        // ORDER.
        sql("insert into BrgKategori (kode, keterangan, SetPrint, aktif, urutan) values (?, 'MINUMAN', 'BAR', 1, 1)", branch + "/002");
        sql("insert into Barang (kode, keterangan, kategori, aktif, tampilmenu) values (?, 'ES TEH', ?, 1, 1)", item, branch + "/002");
        sql("insert into Satuan (brg, satuan, rasio, SatuanAktif) values (?, 'GELAS', 1, 1)", item);
        sql("insert into RentObject (kode, norentobject, Aktif) values (?, 'MEJA 7', 1)", table);
        sql("insert into MasterSO (kodenota, Tgl, norentobject, CreateDate, Keterangan, Jml) values (?, getdate(), ?, getdate(), '', 2)", nota, table);
        // This first order line has quantity 3 and the note TANPA GULA, which the first ticket
        // must show as "3 ES TEH" and the note.
        sql("insert into DetailSO (kodenota, noitem, brg, Gudang, Jml, rasio, JmlBonus, rasioBonus, jmlPaket, paket, status, WaktuPesan, Keterangan)"
                + " values (?, 1, ?, ?, 3, 1, 0, 1, 1, '_', '01', getdate(), 'TANPA GULA')", nota, item, outlet);

        // setting menu -> PRINTER -> the category's row on the kitchen printer tab -> IP, save
        MenuOmegaSetting menu = Robolectric.buildActivity(MenuOmegaSetting.class).setup().get();
        menu.findViewById(R.id.rl_printer).performClick();
        // getNextStartedActivity returns the intent the click queued; checking its class proves
        // the PRINTER row opens ActivitySetPrinter.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivitySetPrinter.class.getName(), opened.getComponent().getClassName());
        final ActivitySetPrinter setting = Robolectric.buildActivity(ActivitySetPrinter.class, opened).setup().get();
        final String category = branch + "/002";
        // A one-element array lets the anonymous Callable store the found row, since locals it
        // captures must be effectively final.
        final int[] row = {-1};
        AppSession.waitFor("the category on the kitchen printer tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = setting.findViewById(R.id.list_barang);
                // The list or its adapter can be null until the tab has loaded, so the guard keeps
                // the wait polling rather than throwing.
                for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                    if (category.equals(((PreEntryIPPrinterItem) list.getAdapter().getItem(i)).getKode()))
                        row[0] = i;
                return row[0] >= 0;
            }
        });
        ListView list = setting.findViewById(R.id.list_barang);
        // performItemClick needs a row view, which getView builds for that position.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], 0);
        Intent entry = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityEntryIPPrint.class.getName(), entry.getComponent().getClassName());
        ActivityEntryIPPrint ipEntry = Robolectric.buildActivity(ActivityEntryIPPrint.class, entry).setup().get();
        ((EditText) ipEntry.findViewById(R.id.edt_ipprint)).setText("127.0.0.1");
        AppSession.pressMenuItem(ipEntry, R.id.act_next);
        // A finishing entry screen shows the save was accepted and closed it.
        assertTrue(ipEntry.isFinishing());

        // the item as the master download keeps it on the device
        Activity pos = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseHelper dbHelp = new DatabaseHelper(pos);
        ArrayList<ItemBarangJasa> items = new ArrayList<>();
        items.add(new ItemBarangJasa(item, 8000, 0, "", "", "ES TEH", branch + "/002", 0, 0, 0, "", 1, outlet, "", "", 0, 1,
                "GELAS", "", false, 0, 0, "", 0, "1", "0", ""));
        items.add(new ItemBarangJasa(branch + "/0000003", 9000, 0, "", "", "ES JERUK", branch + "/002", 0, 0, 0, "", 1, outlet, "", "", 0, 1,
                "GELAS", "", false, 0, 0, "", 0, "1", "0", ""));
        // Both items are in the same category; the POS grid later waits for exactly these two.
        dbHelp.insertBarangJasa(items);

        // the kitchen ticket, built and sent as the order hub does it for an order
        try (ServerSocket printer = new ServerSocket()) {
            // The listener is bound before anything is sent, so the app's connection finds it;
            // try-with-resources closes it after the test.
            printer.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 9100));
            FutureTask<String> received = receive(printer, 1);
            final boolean[] done = new boolean[2];
            FungsiCetakanStruk fcs = new FungsiCetakanStruk(pos, "Activity", dbHelp.getWritableDatabase(), dbHelp,
                    new InterfacePrint.InterfacePengirimProsesPrint() {
                        @Override
                        public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
                            done[0] = true;
                            done[1] = sukses;
                        }
                    }, table);
            // The temporary table name gets a unique suffix from newid with its hyphens replaced,
            // so each run fills and drops its own table after StrukPesanan3 writes into it.
            String query = " DECLARE @resultname varchar(100) "
                    + " SET @resultname=replace('##StrukPesanan3'+cast(newid() as varchar(100)), '-', '_')   "
                    + " EXEC StrukPesanan3 '" + Login_Activity.kode_staff + "', '%', '" + nota + "', '" + nota + ";" + table + "', '%', '" + outlet + "',-1, @resultname   "
                    + " EXEC ('select JmlStok,JmlNonStok,Brg,Jml,namaBarang,KetDetail,Satuan,Urutan,Ismodifier,IPPrinter,kategori,pesananbaru,cycletoday,jmltamu,Kapasitas,NamaPelayan,NamaSales,NoItem,StatusCetakDetail,StatusCetak,Brg,NoRentObject,GabungRentObject,KodePaket,NamaPaket from '+@resultname) "
                    + " EXEC ('DROP TABLE '+@resultname) ";
            // The result set must be handed to prosesAmbilDataDariQuerySP before
            // pengecekanUntukPrintKitchenCaptain sends, as the send works on what was read.
            ResultSet rs = new SQLEksekOrderHub(pos).EksekQuery(query, 0);
            fcs.prosesAmbilDataDariQuerySP(rs, "Activity", nota, table);
            fcs.pengecekanUntukPrintKitchenCaptain();

            // Waits at most 20 seconds for the printer thread to see the connection close; a
            // TimeoutException fails the test otherwise.
            String ticket = received.get(20, TimeUnit.SECONDS);
            assertTrue(ticket, ticket.contains("BAR ORDER") && ticket.contains("3 ES TEH") && ticket.contains("TANPA GULA"));

            // the POS on that table with a network receipt printer: two new lines, each shown on the customer
            // display as it is added; saved, the kitchen ticket of the new lines goes to the kitchen printer, then
            // the captain ticket to the receipt printer (both on 127.0.0.1), and the lines count as printed
            dbHelp.updateInsertDataPrinter("TCPIP", "POS80", "127.0.0.1", "DEFAULT", "", "", "", "");
            Setting_variabel_OC.printCaptainRestoCount = 1; // one captain copy, as a login reads it from the outlet
            // Two connections, read in arrival order into one string: the kitchen ticket first,
            // then the captain ticket.
            final FutureTask<String> tickets = receive(printer, 2);
            // openPos waits until the grid shows the two items inserted locally above.
            ActivityPOS order = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
            GridView grid = order.findViewById(R.id.gv_menu_pos);
            grid.performItemClick(null, 0, 0);
            grid.performItemClick(null, 1, 1);
            // The customer display writes each added line to display-posin.log in the files
            // directory as a "[text] name" line.
            String display = new String(Files.readAllBytes(new File(pos.getFilesDir(), "display-posin.log").toPath()), StandardCharsets.UTF_8);
            assertTrue(display, display.contains("[text] ES JERUK\n") && display.contains("[text] ES TEH\n"));
            AppSession.saveOrder(order);
            AppSession.waitFor("the kitchen and captain tickets", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The task is done only after both connections have closed.
                    return tickets.isDone();
                }
            });
            // Splitting gives exactly two parts only if "CAPTAIN ORDER" occurs once, so the length
            // check also rejects a repeated captain ticket.
            String[] printed = tickets.get().split("CAPTAIN ORDER");
            // Each new line has quantity 1; the absence of the first line's note shows the kitchen
            // ticket held only the new lines.
            assertTrue(printed[0], printed.length == 2 && printed[0].contains("BAR ORDER") && printed[0].contains("1 ES JERUK")
                    && printed[0].contains("1 ES TEH") && !printed[0].contains("TANPA GULA"));
            assertTrue(printed[1], printed[1].contains("1 ES JERUK") && printed[1].contains("1 ES TEH"));
            // rows joins StatusCetak of the lines after the first, so "11" means both new lines
            // read 1.
            assertEquals("11", AppSession.rows("select StatusCetak from DetailSO where KodeNota = '" + nota + "' and NoItem > 1 order by NoItem"));
        }
    }

    /** A failed print on the Harvard printer asks to try again; its No button is shown and reports the failure. */
    @Test
    public void harvardPrintErrorOffersNoThatReportsTheFailure() throws Exception {
        // This test needs no sign-in, so the device has no saved printer.
        Activity pos = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseHelper dbHelp = new DatabaseHelper(pos);
        final String[] finished = {null};
        FungsiCetakanStruk fcs = new FungsiCetakanStruk(pos, "Activity", dbHelp.getWritableDatabase(), dbHelp,
                new InterfacePrint.InterfacePengirimProsesPrint() {
                    @Override
                    public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
                        // The callback records success and printer type as one string, for example
                        // "false HARVARD".
                        finished[0] = sukses + " " + jenisPrinter;
                    }
                }, "");
        fcs.sendKePrinterHarvard("ES TEH", false); // no Harvard printer on this device
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        Button no = error.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, no.getVisibility());
        assertEquals("No", no.getText().toString());
        no.performClick();
        // The No click's handling is posted to the main looper, so it must run before the callback
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false HARVARD", finished[0]);
    }

    /** In a freemium account the printer settings have no tabs; the second page opens by a swipe. */
    @Test
    public void freemiumPrinterSettingsSwipeToTheKitchenPage() throws Exception {
        signIn();
        // statusTrial is static and outlives the test, so it is saved here and restored in
        // finally.
        String status = Setting_variabel_OC.statusTrial;
        Setting_variabel_OC.statusTrial = "4"; // a freemium account, as a login reads it
        try {
            ActivitySetPrinter setting = openPrinterSettings();
            ViewPager pager = setting.findViewById(R.id.viewpager);
            // Selecting page 1 stands in for the swipe; the check fails if the pager has fewer
            // than two pages.
            pager.setCurrentItem(1);
            assertEquals(1, pager.getCurrentItem());
        } finally {
            Setting_variabel_OC.statusTrial = status;
        }
    }

    /** The unset USB row asks for the printer's name and searches for it; the printer picked there is saved as the active one. */
    @Test
    public void unsetUsbRowSavesThePrinterPickedInTheSearch() throws Exception {
        signIn();
        ActivitySetPrinter setting = openPrinterSettings();
        // "-" is what the row shows while no USB printer is set.
        assertEquals("-", ((TextView) setting.findViewById(R.id.tx_printer_usb)).getText().toString());
        setting.findViewById(R.id.rl_usb).performClick();
        // The name dialog stays open during the search; its OK is pressed once the search result
        // is back.
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        Intent search = shadowOf(setting).getNextStartedActivity();
        // visible() attaches the window so the printer list can lay out its rows.
        final ActivitySetPrinterUSB usb = Robolectric.buildActivity(ActivitySetPrinterUSB.class, search).setup().visible().get();
        usb.findViewById(R.id.bt_search).performClick();
        final ListView found = usb.findViewById(R.id.listView_printerlist);
        AppSession.waitFor("the USB printer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The search fills the list in the background, so the test polls until a row
                // exists.
                return found.getAdapter().getCount() > 0;
            }
        });
        found.performItemClick(null, 0, 0);
        // Choosing the device opens a selection dialog, and its first row is tapped.
        AppSession.pick(0);
        // Robolectric does not route a result between separately built activities, so the search's
        // result is handed to the settings screen here.
        shadowOf(setting).receiveResult(search, shadowOf(usb).getResultCode(), shadowOf(usb).getResultIntent());
        named.findViewById(R.id.btn_ok).performClick();
        String name = usb.getString(R.string.printername_m10);
        assertEquals(name, ((TextView) setting.findViewById(R.id.tx_printer_usb)).getText().toString());
        Cursor saved = new DatabaseHelper(setting).getWritableDatabase().rawQuery("select NamaDevice, cek from printer where tipe='USB'", null);
        assertTrue(saved.moveToFirst());
        // cek 1 marks the saved USB printer as the active one.
        assertEquals(name + " 1", saved.getString(0) + " " + saved.getInt(1));
        saved.close();
    }

    /**
     * Setting menu -> PRINTER -> the "Printer Kitchen Divisi" tab lists the eight printer types; the unset TCPIP row asks
     * for the IP, shows it as the selected printer, and its Edit button opens the IP again.
     */
    @Test
    public void kitchenDivisiTabListsThePrintersAndSavesTheTcpipOne() throws Exception {
        signIn();
        ActivitySetPrinter setting = openPrinterSettings();
        // Navigation item 2 is the kitchen divisi tab; idling lets its fragment be added before it
        // is looked up.
        setting.getActionBar().setSelectedNavigationItem(2);
        AppSession.idle();
        // The fragment is found by type among those the manager holds; the later getView fails if
        // none was added.
        SetPrinterKitchenFragment kitchen = null;
        for (androidx.fragment.app.Fragment f : setting.getSupportFragmentManager().getFragments())
            if (f instanceof SetPrinterKitchenFragment)
                kitchen = (SetPrinterKitchenFragment) f;
        ListView list = kitchen.getView().findViewById(R.id.lv_setting_printer_pos);
        List<String> types = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            types.add(((SettingPrinterItem) list.getAdapter().getItem(i)).getJenisPrinter());
        // The order checked here matters: position 2, clicked next, is the TCPIP row.
        assertEquals("[BLUETOOTH, USB, TCPIP, MINIPOSXA10, POSLAB, MKO, HARVARD, KASSEN]", types.toString());

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        AlertDialog ip = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ip.findViewById(R.id.edt_ip)).setText("127.0.0.1");
        ip.findViewById(R.id.btn_ok).performClick();
        assertFalse(ip.isShowing());
        // The row is rebuilt from the adapter, so it shows the saved address and tick rather than
        // the old view.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.tx_printer)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cek).getVisibility());
        Cursor saved = new DatabaseHelper(setting).getWritableDatabase().rawQuery("select Address, cek from printerKitchenDivisi where tipe='TCPIP'", null);
        assertTrue(saved.moveToFirst());
        assertEquals("127.0.0.1 1", saved.getString(0) + " " + saved.getInt(1));
        saved.close();

        row.findViewById(R.id.btn_edit).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog, not the closed one, must open and be filled with the saved address.
        assertTrue(again != ip && again.isShowing());
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.edt_ip)).getText().toString());
    }

    /** Setting menu -> PRINTER. */
    private static ActivitySetPrinter openPrinterSettings() {
        MenuOmegaSetting menu = Robolectric.buildActivity(MenuOmegaSetting.class).setup().get();
        menu.findViewById(R.id.rl_printer).performClick();
        // visible() attaches the window, which the USB and kitchen divisi flows need for their
        // rows and dialogs.
        return Robolectric.buildActivity(ActivitySetPrinter.class, shadowOf(menu).getNextStartedActivity()).setup().visible().get();
    }

    /** Reads what the next connections to the printer socket send, each until it closes. */
    private static FutureTask<String> receive(final ServerSocket printer, final int connections) {
        // The task accepts the given number of connections one after another and reads each until
        // the sender closes it; all bytes go into one buffer.
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int i = 0; i < connections; i++)
                    try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; )
                            bytes.write(buf, 0, n);
                    }
                // ISO_8859_1 maps every byte to one character, so printer control bytes cannot
                // break decoding and the text stays searchable.
                return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        });
        Thread t = new Thread(task, "printer 127.0.0.1:9100");
        // A daemon thread cannot keep the JVM alive if accept never returns; closing the
        // ServerSocket makes accept throw and ends the task.
        t.setDaemon(true);
        t.start();
        return task;
    }

    /** The session a login leaves (as in the kitchen view test). */
    private static void signIn() throws Exception {
        AppSession.start();
        Login_Activity launcher = AppSession.launch();
        // cek_Staff must return 1 for the default administrator's credentials before the statics
        // are set.
        assertEquals(1, Login_Activity.cek_Staff(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD, launcher, null));
        // The branch, outlet and branch name statics are set as a finished login would leave them,
        // without opening the menu.
        Login_Activity.branch = AppSession.branch();
        Login_Activity.kodeKat = AppSession.branch() + "/01";
        Login_Activity.nama_cabang = AppSession.COMPANY;
    }

    private static void sql(String sql, String... values) throws Exception {
        // The connection is AppSession's shared one and stays open; only the statement is closed.
        try (PreparedStatement ps = AppSession.sql().prepareStatement(sql)) {
            // Values are bound as strings in order, to parameters 1 onward.
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            ps.executeUpdate();
        }
    }
}
