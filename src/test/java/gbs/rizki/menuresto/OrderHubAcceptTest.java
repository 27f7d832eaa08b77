package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.MenuOmegaFB;
import standin.AppSession;

/**
 * The order hub: a delivery order the customer app left as a draft is opened (its items shown) and
 * accepted: the draft's line becomes a sales order line, the draft is closed, and the kitchen ticket
 * step reads the order's line back.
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

        // the bell the hub rings for a new request: a one-second sound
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
        final ActivityRequestOrder hub = Robolectric.buildActivity(ActivityRequestOrder.class, AppSession.started(fb, ActivityRequestOrder.class)).setup().get();
        final ListView list = (ListView) hub.findViewById(R.id.list_request);
        AppSession.waitFor("the request in the hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1 && !ActivityRequestOrder.status_query;
            }
        });
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = AppSession.started(hub, ActivityDetailDelivery.class);
        final ActivityDetailDelivery detail = Robolectric.buildActivity(ActivityDetailDelivery.class, open).setup().get();
        AppSession.waitFor("the request's items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ActivityDetailDelivery.itempesanan != null && ActivityDetailDelivery.itempesanan.size() == 1;
            }
        });
        assertEquals("PEDAS", ActivityDetailDelivery.itempesanan.get(0).getKet());
        shadowOf(detail).clickMenuItem(R.id.act_accept);
        AppSession.waitFor("the accepted request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        shadowOf(hub).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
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
    }
}
