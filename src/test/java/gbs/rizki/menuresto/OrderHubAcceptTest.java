package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.MenuOmegaFB;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import gbs.rizki.service.ACPReceiverService;
import standin.AppSession;

/**
 * The order hub: a delivery order the customer app left as a draft is opened (its items shown) and
 * accepted with the Accept a new request shows: the draft's line becomes a sales order line, the draft
 * is closed, and the kitchen ticket step reads the order's line back. Opened again, the accepted
 * delivery shows Deliver; an accepted booking shows only Customer came, which marks the arrival.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderHubAcceptTest {
    @Test
    public void acceptingARequestWritesTheSalesOrderForTheKitchen() throws Exception {
        AppSession.start();
        String branch = AppSession.branch(), cabang = branch + "/01", draft = cabang + "/DSO/0101";
        Connection c = AppSession.sql();
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/MIE", "MIE GORENG", "PORSI", 20000);
        AppSession.exec(c, "insert into MstPeriode (Kode, Keterangan, TglMulai, TglAkhir, Status, Tranfer) values (1, 'PERIODE 1', getdate()-30, getdate()+30, 'B', 0)");
        AppSession.exec(c, "insert into PeriodeBranch (Periode, Branch, Status) values (1, ?, 'B')", branch);
        // the outlet's customer and waiter for app orders, and the app user as a customer of the outlet
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Aktif) values (?, 'ANI', 1)", cabang + "/S11");
        AppSession.exec(c, "update Kategori set CustFastFood=?, SalesFastFood=?, MataUangUtama='IDR', BarangPerCabang=0, JenisPekerjaanPerCabang=0 where Cabang=?",
                cabang + "/C0101", cabang + "/S11", cabang);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Email, IDTTEmail, Telp, Alamat, Posting) values (?, 'SARI', 'sari@mail.test', 'sari@mail.test', '081200000001', 'Jl. Riau 2', ?)",
                cabang + "/C0101", cabang + "/01");
        // the draft as the ordering app writes it
        AppSession.exec(c, "insert into MasterDraftSO (kodenota, Tgl, TglEntry, CreateDate, Cust, Sales, SOvia, Keterangan1, NoRentObject, batal, closed, makemyorder,"
                + " IsFeedbackSent, IsBooking, AlamatKirim, kota, KodePOS, notelpik, Keterangan, Total, TotalBayar)"
                + " values (?, getdate(), getdate(), getdate(), ?, ?, 'sari@mail.test', 'Sari', 'DLV002', 0, 0, 1, 0, 0, 'Jl. Riau 2', 'Bandung', '40115', '081200000001', '', 40000, 40000)",
                draft, cabang + "/C0101", cabang + "/S11");
        AppSession.exec(c, "insert into DetailDraftSO (KodeNota, Brg, Gudang, Jml, HrgSatuan, NoItem, Keterangan, WaktuPesan) values (?, ?, ?, 2, 20000, 1, 'PEDAS', getdate())",
                draft, branch + "/MIE", cabang);
        // and a booking of a table for later, of one line
        final String bookingDraft = cabang + "/DSO/0102";
        AppSession.exec(c, "insert into MasterDraftSO (kodenota, Tgl, TglEntry, CreateDate, Cust, Sales, SOvia, Keterangan1, NoRentObject, batal, closed, makemyorder,"
                + " IsFeedbackSent, IsBooking, AlamatKirim, kota, KodePOS, notelpik, Keterangan, Total, TotalBayar)"
                + " values (?, getdate(), getdate(), getdate(), ?, ?, 'sari@mail.test', 'Sari', 'DLV003', 0, 0, 1, 0, 1, 'Jl. Riau 2', 'Bandung', '40115', '081200000001', '', 20000, 20000)",
                bookingDraft, cabang + "/C0101", cabang + "/S11");
        AppSession.exec(c, "insert into DetailDraftSO (KodeNota, Brg, Gudang, Jml, HrgSatuan, NoItem, Keterangan, WaktuPesan) values (?, ?, ?, 1, 20000, 1, '', getdate())",
                bookingDraft, branch + "/MIE", cabang);

        // the bell the hub rings for a new request: a one-second sound
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        MenuOmega menu = AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        // the home menu pops up the new requests waiting in the hub; its close hides the pop-up
        TextView popUp = (TextView) menu.findViewById(R.id.txt_judul_notif_order);
        assertTrue(popUp.isShown());
        assertEquals(" New Order", popUp.getText().toString());
        menu.findViewById(R.id.ib_close).performClick();
        assertFalse(popUp.isShown());
        menu.findViewById(R.id.rl_fb).performClick();
        MenuOmegaFB fb = Robolectric.buildActivity(MenuOmegaFB.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        fb.findViewById(R.id.rl_request).performClick();
        final ActivityRequestOrder hub = Robolectric.buildActivity(ActivityRequestOrder.class, AppSession.started(fb, ActivityRequestOrder.class)).setup().get();
        final ListView list = (ListView) hub.findViewById(R.id.list_request);
        final ActivityDetailDelivery detail = open(hub, list, draft, -1);
        assertEquals("PEDAS", ActivityDetailDelivery.itempesanan.get(0).getKet());
        // a new request offers accept, feedback on its lines and reject
        assertEquals("[act_accept, act_send, act_reject]", AppSession.shownMenuItems(detail).toString());
        AppSession.pressMenuItem(detail, R.id.act_accept);
        answer(hub, detail);
        // the ticket step reads the new order's lines back from the server (StrukPesanan3) into the
        // device's order table; a freemium company prints no kitchen ticket (FungsiCetakanStruk)
        final DatabaseHelper dbHelp = new DatabaseHelper(menu);
        AppSession.waitFor("the kitchen ticket's lines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor cu = dbHelp.getReadableDatabase().rawQuery("select Jumlah, Keterangan from pesanan where kodemenu = ? and kodemeja = 'D000001'", new String[]{AppSession.branch() + "/MIE"});
                try {
                    return "kitchen".equals(ActivityRequestOrder.jenis_printstruk) && cu.moveToNext() && cu.getDouble(0) == 2 && "PEDAS".equals(cu.getString(1));
                } finally {
                    cu.close();
                }
            }
        });
        String so = AppSession.one("select KodeNota from MasterSO where NoRefDraftSO = ?", draft);
        assertEquals("2|PEDAS", AppSession.one("select cast(Jml as varchar) + '|' + Keterangan from DetailSO where KodeNota = ?", so));
        assertEquals("1", AppSession.one("select closed from MasterDraftSO where KodeNota = ?", draft));

        // the accepted delivery, opened again from the hub, is delivered from there
        assertTrue(AppSession.shownMenuItems(open(hub, list, draft, 0)).contains("act_deliver"));
        // a booking, once accepted, waits for its customer: Customer came is all it offers
        ActivityDetailDelivery booking = open(hub, list, bookingDraft, -1);
        AppSession.pressMenuItem(booking, R.id.act_accept);
        answer(hub, booking);
        booking = open(hub, list, bookingDraft, 0);
        assertEquals("[act_custcome]", AppSession.shownMenuItems(booking).toString());
        AppSession.pressMenuItem(booking, R.id.act_custcome);
        answer(hub, booking);
        AppSession.waitFor("the customer's arrival on the booking", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "1".equals(AppSession.one("select isCustCome from MasterSO where NoRefDraftSO = ?", bookingDraft));
            }
        });
    }

    @Test
    public void acceptRefusedForAnUnsetOutletCustomerLeavesTheHubListening() throws Exception {
        AppSession.start();
        String cabang = AppSession.branch() + "/01";
        Connection c = AppSession.sql();
        // the outlet has no customer and waiter for app orders yet
        AppSession.exec(c, "update Kategori set CustFastFood='', SalesFastFood='' where Cabang=?", cabang);
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama, Aktif) values (?, 'BUDI', 1)", cabang + "/S21");
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Email, IDTTEmail, Telp, Alamat, Posting) values (?, 'RINA', 'rina@mail.test', 'rina@mail.test', '081200000002', 'Jl. Aceh 5', ?)",
                cabang + "/C0201", cabang + "/01");
        String first = cabang + "/DSO/0201", second = cabang + "/DSO/0202";
        dineInDraft(c, first, cabang);
        ActivityRequestOrder hub = openHub();
        ListView list = (ListView) hub.findViewById(R.id.list_request);
        // the dine-in request is accepted from its row, and refused for the missing outlet customer
        int row = waitForRow(list, first);
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_accept_deliver_payment).performClick();
        AppSession.waitFor("the accept question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // not the check's progress dialog, which shows first
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                        && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Do you want to accept");
            }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "You must set customer and waitress first".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the next request the ordering app announces still reaches the list
        dineInDraft(c, second, cabang);
        hub.sendBroadcast(new Intent("omega.orderhub"));
        waitForRow(list, second);
    }

    @Test
    public void aWaiterCallStaysListedThroughTheHubsReload() throws Exception {
        AppSession.start();
        final String cabang = AppSession.branch() + "/01", draft = cabang + "/DSO/0301";
        ActivityRequestOrder hub = openHub();
        final ListView list = (ListView) hub.findViewById(R.id.list_request);
        AppSession.waitFor("the hub's first load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ActivityRequestOrder.status_query && !ActivityRequestOrder.status_query_cek;
            }
        });
        // a guest at table T01 calls the waiter (the message the relay hands the device); the hub
        // stores the call and reloads its list
        Robolectric.buildService(ACPReceiverService.class, new Intent().putExtra("acp",
                "#" + cabang + "#ListOutstandingTableOrderFm#CALLWAITRESS#guest@mail.test#RINA#T01#" + draft)).create().startCommand(0, 1);
        AppSession.waitFor("the waiter call in the hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; !ActivityRequestOrder.status_query && i < list.getAdapter().getCount(); i++) {
                    ItemRequestOrder r = (ItemRequestOrder) list.getAdapter().getItem(i);
                    if (draft.equals(r.getKodenota()) && "CALL WAITRESS".equals(r.getJenis()))
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * The order hub, opened as the administrator from the home menu through the FB menu; the bell it
     * rings for a new request is a one-second sound.
     */
    private static ActivityRequestOrder openHub() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        MenuOmega menu = AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        menu.findViewById(R.id.rl_fb).performClick();
        MenuOmegaFB fb = Robolectric.buildActivity(MenuOmegaFB.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        fb.findViewById(R.id.rl_request).performClick();
        return Robolectric.buildActivity(ActivityRequestOrder.class, AppSession.started(fb, ActivityRequestOrder.class)).setup().get();
    }

    private static void dineInDraft(Connection c, String draft, String cabang) throws Exception {
        AppSession.exec(c, "insert into MasterDraftSO (kodenota, Tgl, TglEntry, CreateDate, Cust, Sales, SOvia, Keterangan1, NoRentObject, batal, closed, makemyorder,"
                + " IsFeedbackSent, IsBooking, AlamatKirim, kota, KodePOS, notelpik, Keterangan, Total, TotalBayar)"
                + " values (?, getdate(), getdate(), getdate(), ?, ?, 'rina@mail.test', 'Rina', 'DN001', 0, 0, 1, 0, 0, '', '', '', '081200000002', '', 20000, 20000)",
                draft, cabang + "/C0201", cabang + "/S21");
        AppSession.exec(c, "insert into DetailDraftSO (KodeNota, Brg, Gudang, Jml, HrgSatuan, NoItem, Keterangan, WaktuPesan) values (?, ?, ?, 1, 20000, 1, '', getdate())",
                draft, AppSession.branch() + "/TEH", cabang);
    }

    /** The hub's row of the draft, once listed. */
    private static int waitForRow(final ListView list, final String draft) throws Exception {
        final int[] row = {-1};
        AppSession.waitFor("the request " + draft + " in the hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; !ActivityRequestOrder.status_query && i < list.getAdapter().getCount(); i++)
                    if (draft.equals(((ItemRequestOrder) list.getAdapter().getItem(i)).getKodenota()))
                        row[0] = i;
                return row[0] >= 0;
            }
        });
        return row[0];
    }

    /** Taps the hub's row of the draft (once listed with that status) and returns the detail screen it opens, its lines loaded. */
    private static ActivityDetailDelivery open(ActivityRequestOrder hub, final ListView list, final String draft, final int status) throws Exception {
        final int[] row = {-1};
        AppSession.waitFor("the request " + draft + " in the hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; !ActivityRequestOrder.status_query && i < list.getAdapter().getCount(); i++) {
                    ItemRequestOrder r = (ItemRequestOrder) list.getAdapter().getItem(i);
                    if (draft.equals(r.getKodenota()) && r.getbutton_status() == status)
                        row[0] = i;
                }
                return row[0] >= 0;
            }
        });
        ActivityDetailDelivery.itempesanan = null;
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], 0);
        ActivityDetailDelivery detail = Robolectric.buildActivity(ActivityDetailDelivery.class, AppSession.started(hub, ActivityDetailDelivery.class)).setup().get();
        AppSession.waitFor("the request's items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ActivityDetailDelivery.itempesanan != null && ActivityDetailDelivery.itempesanan.size() == 1;
            }
        });
        return detail;
    }

    /** Waits for the detail screen to close and hands its answer to the hub. */
    private static void answer(ActivityRequestOrder hub, final ActivityDetailDelivery detail) throws Exception {
        AppSession.waitFor("the detail screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        shadowOf(hub).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }
}
