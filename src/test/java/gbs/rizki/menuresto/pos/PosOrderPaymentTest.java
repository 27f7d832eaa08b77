package gbs.rizki.menuresto.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.MenuOmegaFB;
import gbs.rizki.elsa.MenuOmegaMaster;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.master.ActivityEntrySD;
import gbs.rizki.master.ActivityPreEntrySD;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.DepositRefundTest;
import gbs.rizki.setting.AuxScreen;
import gbs.rizki.setting.XgguoService;
import standin.AppSession;

/**
 * The POS job from the table picker: pick a free table, add two menu items, see the total with the
 * branch's tax, save the order, and take the cash payment that closes the bill on the server;
 * then print the receipt to the Bluetooth printer of the printer settings.
 * The menu, its category, the prices, the table and the tax settings are rows on the SQL Server
 * stand-in; the login's own download brings the menu into the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PosOrderPaymentTest {
    private static final String PRINTER = "00:11:22:33:44:55";
    private static boolean seeded;
    @Rule
    public TestName test = new TestName();
    private static String branch, cabang;

    @Before
    public void login() throws Exception {
        AppSession.start();
        branch = AppSession.branch();
        cabang = branch + "/01";
        seed();
        // the branch's price list includes tax for one case, as set before the cashier logs in
        AppSession.exec(AppSession.sql(), "update Kategori set PriceListIncPPn=? where Cabang=?",
                test.getMethodName().equals("lineDiscountKeepsItsValueWithTaxInclusivePrices") ? "1" : "0", cabang);
        AppSession.loginAndWaitForMenuDownload(2);
    }

    /** The branch's menu, prices, a table and its tax settings (10% tax, no service charge). */
    private static void seed() throws Exception {
        if (seeded)
            return;
        seeded = true;
        Connection c = AppSession.sql();
        AppSession.exec(c, "update Kategori set PajakPOSResto=10, PajakPOSRetail=10, isPPN=1, JasaPelayanan=0, ServiceChargePPn=0, PriceListIncPPn=0,"
                + " FastFood=0, BarangPerCabang=0, JenisPekerjaanPerCabang=0, RentObjectJenisPekerjaan=0, MataUangUtama='IDR', PrintRestoBrgKatCount=1 where Cabang=?", cabang);
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        AppSession.seedMenuItem("/TEH", "ES TEH", "GLS", 5000);
        // the outlet's walk-in customer and its salesperson
        AppSession.exec(c, "insert into SegmentCust (Kode, Description, Branch) values (?, 'UMUM', ?)", branch + "/S1", branch);
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Aktif) values (?, 'ANI', 1)", cabang + "/S01");
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Segment, PKP, Sales) values (?, 'UMUM', ?, 0, ?)", cabang + "/C0001", branch + "/S1", cabang + "/S01");
        AppSession.exec(c, "update Kategori set CustFastFood=?, SalesFastFood=? where Cabang=?", cabang + "/C0001", cabang + "/S01", cabang);
        // the outlet's bank for debit and credit cards, with its EDC account
        AppSession.exec(c, "insert into Bank (Bank, Jenis, Prioritas, AkunEDC, Branch, Cabang) values ('BCA', '%', 1, ?, ?, ?)", cabang + "/1110201", branch, cabang);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void pickTableOrderTwoItemsAndPayCash() throws Exception {
        orderAndPay();
    }

    /** The temporary bill of a saved two-item order carries its sub total, tax and total. */
    @Test
    public void temporaryBillOfSavedOrderShowsItsTotals() throws Exception {
        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
        pickTwoItems(pos);
        AppSession.saveOrder(pos);
        pos.findViewById(R.id.btn_bill_pos).performClick();
        PrintBillTemp bill = Robolectric.buildActivity(PrintBillTemp.class, AppSession.started(pos, PrintBillTemp.class)).setup().get();
        AppSession.waitForBillPreview(bill);
        // The table is freed for the other tests of this class.
        AppSession.exec(AppSession.sql(), "update MasterSO set Closed=1 where KodeNota=?", ActivityPOS.kodeNota);
        // The bill's sub total, tax and total, as the server keeps them on the order.
        assertEquals(30000.0, Double.parseDouble(PrintBillTemp.data[0][10]), 0.001);
        assertEquals(3000.0, Double.parseDouble(PrintBillTemp.data[0][11]), 0.001);
        assertEquals(33000.0, Double.parseDouble(PrintBillTemp.data[0][13]), 0.001);
    }

    /** A saved, still open two-item order stays on the customer's second display. */
    @Test
    public void savedOrderStaysOnTheSecondDisplay() throws Exception {
        Display second = ((DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(ShadowDisplayManager.addDisplay("w480dp-h800dp", Display.TYPE_EXTERNAL));
        shadowOf(second).setFlags(Display.FLAG_PRESENTATION);
        Robolectric.buildService(XgguoService.class).create();
        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
        pickTwoItems(pos);
        AppSession.saveOrder(pos);
        AppSession.idle();
        // The table is freed for the other tests of this class.
        AppSession.exec(AppSession.sql(), "update MasterSO set Closed=1 where KodeNota=?", ActivityPOS.kodeNota);
        AuxScreen aux = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AuxScreen) aux = (AuxScreen) d;
        ListView auxList = aux.findViewById(R.id.lv_itemds);
        assertTrue(auxList.isShown());
        assertEquals(3, auxList.getCount()); // its header row and the two lines
        assertEquals("33,000", text(aux, R.id.txt_isi_total));
    }

    /**
     * With prices that include tax, a line's discount of 1,100 typed in its Discount dialog shows as
     * 1,100 when the dialog is opened again, so OK leaves it as it is.
     */
    @Test
    public void lineDiscountKeepsItsValueWithTaxInclusivePrices() throws Exception {
        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
        assertTrue(ActivityPOS.PriceListIncPPn);
        ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
        AppSession.idle();
        EditText discValue = lineDiscountDialog(pos).findViewById(R.id.edt_discvalue);
        discValue.setText("1100");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppSession.idle();
        assertEquals("1100", ((EditText) lineDiscountDialog(pos).findViewById(R.id.edt_discvalue)).getText().toString());
    }

    /** The Discount dialog of the POS's first order line, from the line's menu. */
    private static Dialog lineDiscountDialog(ActivityPOS pos) {
        ListView lines = (ListView) pos.findViewById(R.id.lv_pesanan_pos);
        ActivityPOS.pesanAdapter.getView(0, null, lines).findViewById(R.id.btn_titik_tiga).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("Discount").performClick();
        AppSession.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The receipt of a cash sale goes to the Bluetooth printer chosen in the printer settings:
     * the bytes that reach the printer's socket hold the items, the total, the cash tendered and the change.
     */
    @Test
    public void receiptPrintsToBluetoothPrinter() throws Exception {
        final ByteArrayOutputStream printed = AppSession.readBluetoothPrinter(PRINTER);

        final PrintBillUlang bill = Robolectric.buildActivity(PrintBillUlang.class, orderAndPay()).setup().get();
        // The receipt prints the sale the screen loads in the background.
        AppSession.waitForBillPreview(bill);
        bill.findViewById(R.id.btn_print).performClick();
        AppSession.waitFor("the receipt on the printer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String s = AppSession.printed(printed);
                return s.contains("NASI GORENG") && s.contains("ES TEH") && s.contains("33,000") && s.contains("50,000") && s.contains("17,000");
            }
        });
    }

    /** The home menu's start sets the transaction date, so the POS's open orders show in MenuOmegaFB's LIST OUTSTANDING SO. */
    @Test
    public void savedOrdersShowInTheOutstandingSoList() throws Exception {
        Connection c = AppSession.sql();
        MenuOmega menu = Robolectric.buildActivity(MenuOmega.class).setup().get();
        AppSession.waitFor("the transaction date", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Setting_variabel_OC.tglTransaksi.equals("");
            }
        });
        final List<String> saved = new ArrayList<>();
        for (int n = 0; n < 3; n++) {
            ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
            ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
            AppSession.idle();
            AppSession.saveOrder(pos);
            saved.add(ActivityPOS.kodeNota);
            // The table is freed for the next order.
            AppSession.exec(c, "update MasterSO set Closed=1 where KodeNota=?", ActivityPOS.kodeNota);
        }
        menu.findViewById(R.id.rl_fb).performClick();
        MenuOmegaFB fb = Robolectric.buildActivity(MenuOmegaFB.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        fb.findViewById(R.id.rl_so).performClick();
        final ListView rows = Robolectric.buildActivity(ActivityRegisterNotaSO.class, AppSession.started(fb, ActivityRegisterNotaSO.class)).setup().get().findViewById(R.id.list_barang);
        AppSession.waitFor("the three orders in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> listed = new ArrayList<>();
                for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
                    listed.add(((RegisterNotaSOItem) rows.getAdapter().getItem(i)).getKodeNota());
                return listed.containsAll(saved);
            }
        });
    }

    /**
     * A product discount saved on MenuOmegaMaster's discount screen (10% off every item for every
     * customer) reaches the POS once the home menu is back: the new order line carries it.
     */
    @Test
    public void productDiscountShowsOnTheOrderLine() throws Exception {
        ActivityController<MenuOmega> home = Robolectric.buildActivity(MenuOmega.class).setup();
        MenuOmegaMaster master = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        master.findViewById(R.id.rl_sd).performClick();
        ActivityPreEntrySD list = Robolectric.buildActivity(ActivityPreEntrySD.class, AppSession.started(master, ActivityPreEntrySD.class)).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        ActivityEntrySD entry = Robolectric.buildActivity(ActivityEntrySD.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppSession.idle();
        entry.findViewById(R.id.btn_browseCust).performClick();
        AppSession.pick("ALL CUSTOMER");
        entry.findViewById(R.id.btn_browseBrg).performClick();
        AppSession.pick("ALL ITEM");
        ((EditText) entry.findViewById(R.id.edt_disc_per)).setText("10");
        ((EditText) entry.findViewById(R.id.edt_disc_amts)).setText("0");
        AppSession.pressMenuItem(entry, R.id.act_next);
        try {
            home.pause().resume(); // back on the home menu, which downloads the changed discounts
            ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
            ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
            AppSession.idle();
            assertEquals(10.0, ActivityPOS.items_pesanan.get(0).getDisc2(), 0.001);
            assertEquals("4,500", text(pos, R.id.txt_subtotal_pos));
        } finally {
            // the other tests of this class order without it
            AppSession.exec(AppSession.sql(), "delete from SeasonDisc2 where Cabang=?", cabang);
        }
    }

    /**
     * PAY of a table order opens the payment screen; the walk-in customer has no merchant pay. A customer
     * topped up 100,000 on TOP UP MERCHANT PAY and picked there shows that deposit, enables pay with
     * merchant pay, and a tap on its allocation takes the 33,000 bill from it before the payment is saved.
     */
    @Test
    public void tableOrderIsPaidWithTheCustomersMerchantPay() throws Exception {
        final String cust = cabang + "/C0002";
        AppSession.exec(AppSession.sql(), "insert into Pelanggan (Kode, Perusahaan, Posting, BlackList) values (?, 'RINA WATI', ?, 0)", cust, cabang + "/01");
        DepositRefundTest.pay(Robolectric.buildActivity(MenuOmega.class).setup().get(), "TOP UP MERCHANT PAY", "0", "100000", cust, "100000");

        final ActivityPembayaranEstimate bayar = payTwoItems();
        final String kodeNota = ActivityPOS.kodeNota;
        waitForBill(bayar, "33,000", "0");
        assertFalse(bayar.findViewById(R.id.btn_pay_with_mp).isEnabled());

        bayar.findViewById(R.id.btn_titik_getcust).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_search_customer)).setText("RINA");
        search.findViewById(R.id.btn_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForBill(bayar, "33,000", "100,000");
        assertTrue(bayar.findViewById(R.id.btn_pay_with_mp).isEnabled());

        // A tap on the merchant-pay allocation takes what the bill needs of the deposit.
        View alokasi = bayar.findViewById(R.id.rl_area_alokasi_deposit);
        alokasi.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        alokasi.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("33,000", text(bayar, R.id.txt_alokasi_deposit));
        bayar.findViewById(R.id.btn_positive).performClick();
        AppSession.waitFor("the payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bayar.isFinishing();
            }
        });
        // The payment is saved on the order and the temporary bill opens.
        assertEquals("0.0", AppSession.one("select TunaiPiutang from MasterSO where KodeNota=?", kodeNota));
        AppSession.started(bayar, PrintBillTemp.class);
        // The table is freed for the other tests of this class.
        AppSession.exec(AppSession.sql(), "update MasterSO set Closed=1 where KodeNota=?", kodeNota);
    }

    /**
     * Offline (SETTING › SWITCH OFFLINE, the branch supporting it), a two-item order saved unpaid on
     * T01 keeps the table in use: opened again from the table list, the POS shows its two lines and
     * a third item goes into the same local order; paid in cash on the POS's payment screen it
     * becomes one local sale of three lines, and SETTING › MANUAL SYNC OFFLINE DATA uploads it with
     * its lines and its cash receivable.
     */
    @Test
    public void offlineSaleIsClosedLocallyAndSynced() throws Exception {
        Connection c = AppSession.sql();
        AppSession.exec(c, "update Kategori set SupportOfflineMode=1, IpServerOffline='127.0.0.1' where Cabang=?", cabang);
        // the table's order still open on the server stays there: offline the table starts a local order
        AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, Cust, NoRentObject, JamMulai, JamAkhir, Closed, Batal) values (?, getdate(), '', ?, getdate(), getdate(), 0, 0)",
                cabang + "/K0009", cabang + "/T01");
        try {
            AppSession.pointApp();
            AppSession.loginAndWaitForMenuDownload(2);
            AppSession.menuEntry(Robolectric.buildActivity(MenuOmega.class).setup().get(), R.id.rl_tombol_setting, "SWITCH OFFLINE");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppSession.pointApp();
            MenuOmega menu = AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
            // two items saved unpaid on T01, then back to the table list
            ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
            pickTwoItems(pos);
            AppSession.saveOrder(pos);
            final String kodeNota = ActivityPOS.kodeNota;
            pos.onBackPressed();
            assertTrue(pos.isFinishing());
            // T01 on the table list again: in use with its order, and the POS it opens shows the order's two lines
            PilihMejaGuestMenu meja = Robolectric.buildActivity(PilihMejaGuestMenu.class,
                    new Intent(RuntimeEnvironment.getApplication(), PilihMejaGuestMenu.class).putExtra("JenisApp", "POS")).setup().get();
            final GridView gvMeja = (GridView) meja.findViewById(R.id.gv_pilih_meja);
            AppSession.waitFor("the tables", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return gvMeja.getAdapter().getCount() == 1;
                }
            });
            View tile = gvMeja.getAdapter().getView(0, null, gvMeja);
            assertEquals(View.VISIBLE, tile.findViewById(R.id.ll_inuse).getVisibility());
            assertEquals(kodeNota, ((TextView) tile.findViewById(R.id.txt_kodenota)).getText().toString());
            gvMeja.performItemClick(tile, 0, 0);
            pos = AppSession.openPos(AppSession.started(meja, ActivityPOS.class), 2);
            assertEquals(kodeNota, ActivityPOS.kodeNota);
            ListView lines = (ListView) pos.findViewById(R.id.lv_pesanan_pos);
            assertEquals(2, lines.getAdapter().getCount());
            assertEquals("30,000", text(pos, R.id.txt_subtotal_pos));
            // a third item (another ES TEH) saved into the same order, then PAY
            GridView gvMenu = (GridView) pos.findViewById(R.id.gv_menu_pos);
            gvMenu.performItemClick(null, 0, 0);
            AppSession.idle();
            AppSession.saveOrder(pos);
            assertEquals(kodeNota, ActivityPOS.kodeNota);
            assertEquals(3, lines.getAdapter().getCount());
            pos.findViewById(R.id.btn_bayar_pos).performClick();
            final ActivityPembayaranEstimate bayar = Robolectric.buildActivity(ActivityPembayaranEstimate.class,
                    AppSession.started(pos, ActivityPembayaranEstimate.class)).setup().get();
            waitForBill(bayar, "38,500", "0");
            // cash 50,000 on the keypad
            for (int key : new int[]{R.id.btn_5, R.id.btn_0, R.id.btn_000}) {
                // on the screen, below the form that scrolls
                assertTrue(bayar.findViewById(key).getGlobalVisibleRect(new Rect()));
                bayar.findViewById(key).performClick();
            }
            bayar.findViewById(R.id.btn_positive).performClick();
            AppSession.waitFor("the payment", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return bayar.isFinishing();
                }
            });
            // one local order on T01, closed
            SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
            Cursor local = db.rawQuery("select KodeNota, Closed from MasterSO where NoRentObject=?", new String[]{cabang + "/T01"});
            assertEquals(1, local.getCount());
            assertTrue(local.moveToNext());
            assertEquals(kodeNota, local.getString(0));
            assertEquals(1, local.getInt(1));
            local.close();
            AppSession.menuEntry(menu, R.id.rl_tombol_setting, "MANUAL SYNC OFFLINE DATA");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppSession.waitFor("the sale on the server", new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return AppSession.one("select KodeNota from MasterJual where RefNo=?", kodeNota) != null;
                }
            });
            assertEquals("1", AppSession.one("select count(*) from MasterJual where RefNo=?", kodeNota));
            String jual = AppSession.one("select KodeNota from MasterJual where RefNo=?", kodeNota);
            assertEquals("3", AppSession.one("select count(*) from DetailJual where KodeNota=?", jual));
            assertEquals(50000.0, Double.parseDouble(AppSession.one("select Total from MasterPiutang where Keterangan=? and Status='TUNAI'", jual)), 0.001);
            assertEquals("1", AppSession.one("select Closed from MasterSO where KodeNota=?", kodeNota));
        } finally {
            Setting_variabel_OC.OFFLINE_MODE = false;
            AppSession.exec(c, "update Kategori set SupportOfflineMode=0 where Cabang=?", cabang);
            AppSession.exec(c, "update MasterSO set Closed=1 where KodeNota=?", cabang + "/K0009");
        }
    }

    /**
     * Two order lines carry the non-stock modifier EXTRA TELUR, one each, chosen on each line's detail screen.
     * Changed to 3 on the first line and saved, the first line has one EXTRA TELUR of 3 and the second keeps its 1.
     */
    @Test
    public void changingAModifierOnOneLineLeavesTheOtherLine() throws Exception {
        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
        // the menu's modifier group TOPPING and its non-stock modifier EXTRA TELUR, as the login's download keeps them
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String telur = branch + "/TELUR";
        db.execSQL("update Kategori set GroupModifier='TOPPING' where Cabang=?", new Object[]{Login_Activity.kodeKat});
        db.execSQL("insert into ListModifier (kode, keterangan, jenis, HrgSatuan, noperkiraan, IsGroupModifier, point, brgppn, Cabang)"
                + " values (?, 'EXTRA TELUR', 'NonStok', 3000, '', 'TOPPING', 0, 0, ?)", new Object[]{telur, Login_Activity.kodeKat});
        pickTwoItems(pos);
        for (String menu : new String[]{"ES TEH", "NASI GORENG"}) {
            ActivityDetailMenuPOS detail = openLine(pos, menu);
            View telurButton = ((ViewGroup) detail.findViewById(R.id.tl_modifier)).getChildAt(0).findViewById(R.id.ll_bt1);
            telurButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            AppSession.pressMenuItem(detail, R.id.act_order);
            assertTrue(detail.isFinishing());
        }
        ActivityDetailMenuPOS detail = openLine(pos, "ES TEH");
        ((ViewGroup) detail.findViewById(R.id.tl_modifier)).getChildAt(0).findViewById(R.id.ll_bt1).performLongClick();
        Dialog jumlah = ShadowDialog.getLatestDialog();
        jumlah.findViewById(R.id.btn_plus).performClick();
        jumlah.findViewById(R.id.btn_plus).performClick();
        jumlah.findViewById(R.id.btn_ok).performClick();
        AppSession.pressMenuItem(detail, R.id.act_order);
        assertTrue(detail.isFinishing());
        Cursor c = db.rawQuery("select p.Nama, m.Jumlah from pesanan m, pesanan p where m.KodeMenu=? and m.ParentNoitem=p.noItem order by p.Nama",
                new String[]{telur});
        List<String> rows = new ArrayList<>();
        while (c.moveToNext())
            rows.add(c.getString(0) + " " + c.getDouble(1));
        c.close();
        assertEquals("[ES TEH 3.0, NASI GORENG 1.0]", rows.toString());
    }

    /**
     * A stock modifier (ES TEH, an item of the outlet) and a non-stock one (EXTRA TELUR), both chosen on the NASI
     * GORENG line's detail screen, are saved together as the line's two child rows.
     */
    @Test
    public void aStockAndANonStockModifierAreSavedTogether() throws Exception {
        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
        // the menu's modifier group TOPPING with ES TEH and EXTRA TELUR, as the login's download keeps them
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("update Kategori set GroupModifier='TOPPING' where Cabang=?", new Object[]{Login_Activity.kodeKat});
        db.execSQL("insert into ListModifier (kode, keterangan, jenis, HrgSatuan, noperkiraan, IsGroupModifier, point, brgppn, Cabang)"
                + " values (?, 'ES TEH', 'Stok', 0, '', 'TOPPING', 0, 1, ?), (?, 'EXTRA TELUR', 'NonStok', 3000, '', 'TOPPING', 0, 0, ?)",
                new Object[]{branch + "/TEH", Login_Activity.kodeKat, branch + "/TELUR", Login_Activity.kodeKat});
        ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 1, 1);
        AppSession.idle();
        ActivityDetailMenuPOS detail = openLine(pos, "NASI GORENG");
        View modifiers = ((ViewGroup) detail.findViewById(R.id.tl_modifier)).getChildAt(0);
        for (int button : new int[]{R.id.ll_bt1, R.id.ll_bt2}) {
            modifiers.findViewById(button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        }
        AppSession.pressMenuItem(detail, R.id.act_order);
        assertTrue(detail.isFinishing());
        Cursor c = db.rawQuery("select Nama from pesanan where ParentNoitem>0 order by Nama", null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext())
            rows.add(c.getString(0));
        c.close();
        assertEquals("[ES TEH, EXTRA TELUR]", rows.toString());
    }

    /** The POS's order line of that menu opened in its detail screen, once the screen shows its modifier list. */
    private static ActivityDetailMenuPOS openLine(ActivityPOS pos, String menu) throws Exception {
        ListView lines = (ListView) pos.findViewById(R.id.lv_pesanan_pos);
        for (int i = 0; i < lines.getAdapter().getCount(); i++)
            if (ActivityPOS.items_pesanan.get(i).getMenu().equals(menu)) {
                lines.performItemClick(null, i, i);
                break;
            }
        final ActivityDetailMenuPOS detail = Robolectric.buildActivity(ActivityDetailMenuPOS.class, AppSession.started(pos, ActivityDetailMenuPOS.class)).setup().get();
        AppSession.waitFor("the modifier list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) detail.findViewById(R.id.tl_modifier)).getChildCount() > 0;
            }
        });
        return detail;
    }

    /** The first two items of the POS's menu (ES TEH 5,000 and NASI GORENG 25,000) picked, one each. */
    static void pickTwoItems(ActivityPOS pos) {
        GridView gvMenu = (GridView) pos.findViewById(R.id.gv_menu_pos);
        gvMenu.performItemClick(null, 0, 0);
        gvMenu.performItemClick(null, 1, 1);
        AppSession.idle();
    }

    /** The POS on the picked table with its first two menu items, and the payment screen its PAY opens. */
    private static ActivityPembayaranEstimate payTwoItems() throws Exception {
        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 2);
        pickTwoItems(pos);
        pos.findViewById(R.id.btn_bayar_pos).performClick();
        return Robolectric.buildActivity(ActivityPembayaranEstimate.class, AppSession.started(pos, ActivityPembayaranEstimate.class)).setup().get();
    }

    /** Waits for the payment screen's bill of the given total and merchant pay (deposit). */
    private static void waitForBill(final android.app.Activity bayar, final String total, final String deposit) throws Exception {
        AppSession.waitFor("the bill of " + total + " and a merchant pay of " + deposit, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(bayar, R.id.txt_isi_total).equals(total) && text(bayar, R.id.edt_total_deposit).equals(deposit);
            }
        });
    }

    /** Picks the table, orders two items, checks the total with tax, pays cash; returns the receipt screen's intent. */
    private Intent orderAndPay() throws Exception {
        // A second display, with its service running: it shows the order and then the payment's figures.
        Display second = ((DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(ShadowDisplayManager.addDisplay("w480dp-h800dp", Display.TYPE_EXTERNAL));
        shadowOf(second).setFlags(Display.FLAG_PRESENTATION);
        Robolectric.buildService(XgguoService.class).create();
        // The table picker as FungsiUmum.cekPOS opens it for the POS.
        Intent posIntent = AppSession.pickTable("POS", ActivityPOS.class);
        assertEquals(cabang + "/T01", posIntent.getStringExtra("kodeMeja"));
        ActivityPOS pos = AppSession.openPos(posIntent, 2);
        pickTwoItems(pos);
        // 25,000 + 5,000, and the branch's 10% tax.
        assertEquals("30,000", text(pos, R.id.txt_subtotal_pos));
        assertEquals("3,000", text(pos, R.id.txt_pajak_pos));
        assertEquals("33,000", text(pos, R.id.txt_total_pos));
        AuxScreen aux = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AuxScreen) aux = (AuxScreen) d;
        ListView auxList = aux.findViewById(R.id.lv_itemds);
        assertEquals(3, auxList.getCount()); // its header row and the two lines
        assertTrue(auxList.isShown());
        assertEquals("NASI GORENG", ((TextView) auxList.getAdapter().getView(2, null, auxList).findViewById(R.id.txt_menu)).getText().toString());
        assertEquals("33,000", text(aux, R.id.txt_isi_total));

        AppSession.saveOrder(pos);
        final String kodeNota = ActivityPOS.kodeNota;
        assertEquals("2", AppSession.one("select count(*) from DetailSO where KodeNota=?", kodeNota));
        assertEquals(cabang + "/T01", AppSession.one("select NoRentObject from MasterSO where KodeNota=?", kodeNota));

        // The cashier takes the cash as the order hub does it (FungsiDialog.tampilDialogPembayaran).
        FungsiDialog.tampilDialogPembayaran(pos, "ActivityPOS", "T01", cabang + "/T01", kodeNota, ActivityPOS.kodeCust, "", null, 0, false);
        final ActivityPembayaran bayar = Robolectric.buildActivity(ActivityPembayaran.class, AppSession.started(pos, ActivityPembayaran.class)).setup().get();
        AppSession.waitFor("the bill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(bayar, R.id.txt_total_pembayaran).equals("33,000");
            }
        });
        ((EditText) bayar.findViewById(R.id.edt_tunai_pembayaran)).setText("50000");
        assertEquals("17,000", text(bayar, R.id.txt_kembalian_pembayaran));
        bayar.findViewById(R.id.btn_bayar_pembayaran).performClick();
        AppSession.waitFor("the payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bayar.isFinishing();
            }
        });

        assertEquals("1", AppSession.one("select Closed from MasterSO where KodeNota=?", kodeNota));
        // After pay the second display shows the sub total and tax, and the customer display the change.
        assertEquals("30,000", text(aux, R.id.txt_isi_subtotal));
        assertTrue(aux.findViewById(R.id.txt_isi_ppn).isShown());
        assertEquals("3,000", text(aux, R.id.txt_isi_ppn));
        String display = new String(Files.readAllBytes(new File(pos.getFilesDir(), "display-posin.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(display, display.contains("[text]  Change : 17,000\n"));
        String jual = shadowOf(bayar).peekNextStartedActivity().getStringExtra("kodenota");
        assertNotNull(jual);
        assertEquals(50000.0, Double.parseDouble(AppSession.one("select Total from MasterPiutang where Keterangan=? and Status='TUNAI'", jual)), 0.001);
        assertEquals("2", AppSession.one("select count(*) from DetailJual where KodeNota=?", jual));
        // The table is free again for the next guests.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("select count(*) from pesanan where kodeMeja=?", new String[]{cabang + "/T01"});
        assertTrue(c.moveToNext());
        assertEquals(0, c.getInt(0));
        c.close();
        return AppSession.started(bayar, PrintBillUlang.class);
    }

    /**
     * A finger on the box where the screen shows it, through the activity's window: down, and up 80 ms later, a moment
     * after what came before (the form animates a scroll only 250 ms after its last one); then the keys of the number
     * pad, each on the screen when pressed.
     */
    private static void typeOnPad(android.app.Activity bayar, View box, int... keys) {
        Rect seen = new Rect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(bayar.getResources().getResourceEntryName(box.getId()) + " on the screen", box.getGlobalVisibleRect(seen));
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bayar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, seen.exactCenterX(), seen.exactCenterY(), 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        }
        for (int key : keys) {
            assertTrue(bayar.findViewById(key).getGlobalVisibleRect(new Rect()));
            bayar.findViewById(key).performClick();
        }
    }

    /**
     * Once the form's animated scroll has run to its end (it moves only as the window is drawn, ScrollView.computeScroll,
     * for 250 ms), the box stands whole on the screen, above the number pad.
     */
    private static void assertAbovePad(android.app.Activity bayar, View box) {
        AppSession.drawFrames(bayar, 400);
        Rect seen = new Rect(), pad = new Rect();
        bayar.findViewById(R.id.rl_kanan).getGlobalVisibleRect(pad);
        assertTrue(bayar.getResources().getResourceEntryName(box.getId()) + " on the screen", box.getGlobalVisibleRect(seen));
        assertTrue(seen + " above " + pad, seen.height() == box.getHeight() && seen.top >= 0 && seen.bottom <= pad.top);
    }

    /**
     * On a 360x740 dp phone (the smartphone payment layout) the payment screen opens on the cash box above the
     * number pad; CLOSE hides the pad. A finger on the cash box, on the debit box after the DEBIT tab and on the
     * credit box after the CREDIT tab brings each above the pad, whose keys type into it; the card numbers, typed
     * into the one box of each that names it, and the amounts are saved on the order. The customer search, with no
     * alias names in use, shows no alias row.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-port")
    public void phoneNumberPadTypesIntoTheTouchedAmount() throws Exception {
        final ActivityPembayaranEstimate bayar = payTwoItems();
        final String kodeNota = ActivityPOS.kodeNota;
        try {
            waitForBill(bayar, "33,000", "0");
            View cash = bayar.findViewById(R.id.rl_area_cash), debit = bayar.findViewById(R.id.rl_area_debit), credit = bayar.findViewById(R.id.rl_area_credit);
            assertAbovePad(bayar, cash);
            bayar.findViewById(R.id.btn_close_number).performClick();
            assertFalse(bayar.findViewById(R.id.btn_5).isShown());
            // one card number box each for debit and credit, saying what it holds
            assertTrue(bayar.findViewById(R.id.txt_no_kartu_debit).isShown());
            assertEquals("No kartu debit", ((TextView) bayar.findViewById(R.id.txt_no_kartu_debit)).getHint().toString());
            assertFalse(bayar.findViewById(R.id.edt_no_kartu_debit).isShown());
            assertTrue(bayar.findViewById(R.id.txt_no_kartu_credit).isShown());
            assertEquals("No kartu kredit", ((TextView) bayar.findViewById(R.id.txt_no_kartu_credit)).getHint().toString());
            assertFalse(bayar.findViewById(R.id.edt_no_kartu_kredit).isShown());

            typeOnPad(bayar, cash, R.id.btn_1, R.id.btn_0, R.id.btn_000);
            assertAbovePad(bayar, cash);
            assertEquals("10,000", text(bayar, R.id.txt_cash));
            // the payment tabs stand above the amounts: the form scrolled back to them
            typeOnPad(bayar, reach(bayar, R.id.rl_btn_debit));
            typeOnPad(bayar, debit, R.id.btn_1, R.id.btn_3, R.id.btn_000);
            assertAbovePad(bayar, debit);
            assertEquals("13,000", text(bayar, R.id.txt_debit));
            assertEquals("10,000", text(bayar, R.id.txt_cash));

            bayar.findViewById(R.id.btn_titik_getcust).performClick();
            Dialog search = ShadowDialog.getLatestDialog();
            assertTrue(search.findViewById(R.id.edt_search_customer).isShown());
            assertFalse(search.findViewById(R.id.edt_nama_alias).isShown());
            assertFalse(search.findViewById(R.id.rl_clear_nama_alias).isShown());
            search.dismiss();

            // a debit needs its card number, typed on the pad into the card number's box
            reach(bayar, R.id.btn_positive).performClick();
            assertEquals("Number Debit card can not be empty", ShadowToast.getTextOfLatestToast());
            View card = reach(bayar, R.id.rl_area_no_kartu_debit);
            typeOnPad(bayar, card, R.id.btn_5, R.id.btn_2, R.id.btn_1, R.id.btn_3);
            assertAbovePad(bayar, card);
            typeOnPad(bayar, reach(bayar, R.id.rl_btn_credit));
            typeOnPad(bayar, credit, R.id.btn_1, R.id.btn_0, R.id.btn_000);
            assertAbovePad(bayar, credit);
            assertEquals("10,000", text(bayar, R.id.txt_credit));
            card = bayar.findViewById(R.id.rl_area_no_kartu_credit);
            typeOnPad(bayar, card, R.id.btn_4, R.id.btn_1, R.id.btn_1, R.id.btn_1);
            assertAbovePad(bayar, card);
            payAndCheckSaved(bayar, kodeNota, "10000.0", "13000.0", "10000.0", "5213", "4111");
        } finally {
            // The table is freed for the other tests of this class.
            AppSession.exec(AppSession.sql(), "update MasterSO set Closed=1 where KodeNota=?", kodeNota);
        }
    }

    /**
     * On a tablet (landscape: the tablet payment layout) the number pad stands beside the form, both on the
     * screen; every amount box, the total and OK are reached by scrolling the form; the card numbers show one
     * field each, named by its hint; cash, debit and credit (with their card numbers) typed on the pad are saved
     * on the order as typed.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletPaymentFormScrollsBesideItsNumberPad() throws Exception {
        final ActivityPembayaranEstimate bayar = payTwoItems();
        String kodeNota = ActivityPOS.kodeNota;
        try {
            waitForBill(bayar, "33,000", "0");
            Rect form = new Rect(), pad = new Rect();
            assertTrue(bayar.findViewById(R.id.layout_form_pembayaran).getGlobalVisibleRect(form));
            assertTrue(bayar.findViewById(R.id.rl_kanan).getGlobalVisibleRect(pad));
            assertTrue(form + " " + pad, pad.left >= form.right);
            for (int box : new int[]{R.id.rl_area_cash, R.id.rl_area_debit, R.id.rl_area_no_kartu_debit, R.id.rl_area_no_kartu_credit,
                    R.id.rl_area_credit, R.id.rl_area_alokasi_deposit, R.id.rl_area_voucherBeforeTaxPercent, R.id.rl_area_voucherBeforeTax,
                    R.id.rl_area_discount, R.id.rl_area_discount_persen, R.id.rl_area_charge, R.id.rl_area_chargePercent, R.id.rl_area_claim})
                if (bayar.findViewById(box).isShown()) reach(bayar, box);
            reach(bayar, R.id.txt_isi_total);
            // one card-number field each, the pad's box, saying what it is; its hidden copy not shown
            assertEquals("No kartu debit", String.valueOf(((TextView) reach(bayar, R.id.txt_no_kartu_debit)).getHint()));
            assertEquals("No kartu kredit", String.valueOf(((TextView) reach(bayar, R.id.txt_no_kartu_credit)).getHint()));
            assertFalse(bayar.findViewById(R.id.edt_no_kartu_debit).isShown());
            assertFalse(bayar.findViewById(R.id.edt_no_kartu_kredit).isShown());
            // cash 15,000, debit 13,000 on card 4321, credit 5,000 on card 8765: each box touched, then its keys on the pad beside the form
            typeOnPad(bayar, reach(bayar, R.id.rl_area_cash), R.id.btn_1, R.id.btn_5, R.id.btn_000);
            typeOnPad(bayar, reach(bayar, R.id.rl_area_debit), R.id.btn_1, R.id.btn_3, R.id.btn_000);
            typeOnPad(bayar, reach(bayar, R.id.rl_area_no_kartu_debit), R.id.btn_4, R.id.btn_3, R.id.btn_2, R.id.btn_1);
            typeOnPad(bayar, reach(bayar, R.id.rl_area_credit), R.id.btn_5, R.id.btn_000);
            typeOnPad(bayar, reach(bayar, R.id.rl_area_no_kartu_credit), R.id.btn_8, R.id.btn_7, R.id.btn_6, R.id.btn_5);
            assertEquals("15,000", text(bayar, R.id.txt_cash));
            assertEquals("13,000", text(bayar, R.id.txt_debit));
            assertEquals("5,000", text(bayar, R.id.txt_credit));
            payAndCheckSaved(bayar, kodeNota, "15000.0", "13000.0", "5000.0", "4321", "8765");
        } finally {
            // The table is freed for the other tests of this class.
            AppSession.exec(AppSession.sql(), "update MasterSO set Closed=1 where KodeNota=?", kodeNota);
        }
    }

    /** PAY for the walk-in customer shows no voucher notice; a customer with an open voucher picked there shows it, in words. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-port")
    public void phoneShowsTheCustomersVoucherNotice() throws Exception {
        voucherNoticeOnPay("BUDI VOUCHER", "/C0003");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletShowsTheCustomersVoucherNotice() throws Exception {
        voucherNoticeOnPay("SITI VOUCHER", "/C0004");
    }

    private static void voucherNoticeOnPay(String name, String code) throws Exception {
        Connection c = AppSession.sql();
        String cust = cabang + code, voucher = branch + code;
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Posting, BlackList) values (?, ?, ?, 0)", cust, name, cabang + "/01");
        AppSession.exec(c, "insert into MasterPromoVoucher (Kode, Title, TglMulai, TglAkhir, MataUang, Disc, DiscInNominal, MinPurchase, Suspended)"
                + " values (?, 'DISC 10', dateadd(day, -1, getdate()), dateadd(day, 1, getdate()), 'IDR', 10, 0, 0, 0)", voucher);
        AppSession.exec(c, "insert into detailpromovoucher (kode, Cust, Closed) values (?, ?, 0)", voucher, cust);
        final ActivityPembayaranEstimate bayar = payTwoItems();
        try {
            waitForBill(bayar, "33,000", "0");
            AppSession.waitFor("the voucher check", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !FungsiDialog.showDialogPembayaran;
                }
            });
            TextView notice = bayar.findViewById(R.id.txt_notifvouchercustomer);
            assertFalse(bayar.findViewById(R.id.tbr_notifvouchercustomer).isShown());
            assertFalse("no voucher, yet shown: \"" + notice.getText() + "\"", notice.isShown());
            reach(bayar, R.id.btn_titik_getcust).performClick();
            Dialog search = ShadowDialog.getLatestDialog();
            ((EditText) search.findViewById(R.id.edt_search_customer)).setText(name);
            search.findViewById(R.id.btn_ok).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppSession.waitFor("the voucher notice", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return bayar.findViewById(R.id.tbr_notifvouchercustomer).isShown();
                }
            });
            assertEquals("This customer has a voucher", ((TextView) reach(bayar, R.id.txt_notifvouchercustomer)).getText().toString());
        } finally {
            // The table is freed for the other tests of this class.
            AppSession.exec(c, "update MasterSO set Closed=1 where KodeNota=?", ActivityPOS.kodeNota);
        }
    }

    /** OK, reached on the form, ends the payment; the order holds the cash, debit and credit amounts and both card numbers. */
    private static void payAndCheckSaved(final android.app.Activity bayar, String kodeNota, String tunai, String debit, String credit,
            String debitCard, String creditCard) throws Exception {
        reach(bayar, R.id.btn_positive).performClick();
        AppSession.waitFor("the payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bayar.isFinishing();
            }
        });
        String[] columns = {"TunaiPiutang", "DebitPiutang", "CreditPiutang", "NoKartuDebitPiutang", "NoKartuKreditPiutang"};
        String[] saved = {tunai, debit, credit, debitCard, creditCard};
        for (int i = 0; i < columns.length; i++)
            assertEquals(columns[i], saved[i], AppSession.one("select " + columns[i] + " from MasterSO where KodeNota=?", kodeNota));
    }

    /** Scrolls the payment form to the view, as a finger would, and checks that it then stands on the screen. */
    private static View reach(android.app.Activity bayar, int id) {
        ScrollView form = (ScrollView) bayar.findViewById(R.id.layout_form_pembayaran);
        View v = bayar.findViewById(id);
        Rect r = new Rect();
        form.offsetDescendantRectToMyCoords(v, r);
        form.scrollTo(0, r.top);
        assertTrue(bayar.getResources().getResourceEntryName(id) + " on the screen", v.getGlobalVisibleRect(r));
        return v;
    }

    /**
     * With a customer view connected (the address its confirm leaves), the payment screen PINGs it every 30 s;
     * a customer view that answers none of them is reported with the RETRY warning.
     */
    @Test
    public void anUnansweredCustomerViewIsReportedOnThePaymentScreen() throws Exception {
        Setting_variabel_OC.email_CustView = "custview@" + cabang;
        final ActivityPembayaranEstimate bayar;
        try {
            bayar = payTwoItems();
            waitForBill(bayar, "33,000", "0");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        } finally {
            Setting_variabel_OC.email_CustView = "";
            // The table is freed for the other tests of this class.
            AppSession.exec(AppSession.sql(), "update MasterSO set Closed=1 where KodeNota=?", ActivityPOS.kodeNota);
        }
        String shown = "";
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(android.R.id.message) != null)
                shown += ((TextView) d.findViewById(android.R.id.message)).getText() + "\n";
        assertTrue(shown, shown.contains("Cannot connect to customer view custview@" + cabang));
    }

    /**
     * With the customer's address on receipts (the outlet's print setting, as a login reads it), the receipt of a
     * customer whose address runs just past two 40-character lines prints on the network printer of the printer
     * settings (a socket on 127.0.0.1:9100, the raw print port), the address's third piece with it.
     */
    @Test
    public void receiptPrintsAnAddressJustPastTwoLines() throws Exception {
        String alamat = "JALAN MERDEKA BARAT NO 17 RT 005 RW 002 KEL GAMBIR KEC GAMBIR JAKARTA PUSAT DKI JAKARTA 10110";
        boolean cetakAlamat = Setting_variabel_OC.cetakAlamatCust;
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("TCPIP", "POS80", "127.0.0.1", "DEFAULT", "", "", "", "");
        AppSession.exec(AppSession.sql(), "update Pelanggan set Alamat=? where Kode=?", alamat, cabang + "/C0001");
        Setting_variabel_OC.cetakAlamatCust = true;
        try (final java.net.ServerSocket printer = new java.net.ServerSocket()) {
            printer.bind(new java.net.InetSocketAddress(java.net.InetAddress.getByName("127.0.0.1"), 9100));
            java.util.concurrent.FutureTask<String> received = new java.util.concurrent.FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (java.net.Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; )
                            bytes.write(buf, 0, n);
                    }
                    return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
                }
            });
            Thread reader = new Thread(received, "printer 127.0.0.1:9100");
            reader.setDaemon(true);
            reader.start();

            final PrintBillUlang bill = Robolectric.buildActivity(PrintBillUlang.class, orderAndPay()).setup().get();
            AppSession.waitForBillPreview(bill);
            bill.findViewById(R.id.btn_print).performClick();
            String receipt = received.get(20, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(receipt, receipt.contains("NASI GORENG") && receipt.contains("Address : JALAN MERDEKA")
                    && receipt.contains("PUSAT DKI JAKARTA 10110..."));
        } finally {
            Setting_variabel_OC.cetakAlamatCust = cetakAlamat;
            AppSession.exec(AppSession.sql(), "update Pelanggan set Alamat=null where Kode=?", cabang + "/C0001");
        }
    }
}
