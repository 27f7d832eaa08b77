/*
 * Runs the delivery step end to end under Robolectric and checks the WhatsApp message and the
 * order's delivery status. Rows are seeded on the SQL connection first, because the request-order
 * hub loads its list from them when it opens. The hub is opened from the home menu through
 * MenuOmegaFB, and the test then polls until its background loads settle. The private helper row
 * reads one value back from SQL, and find locates the courier list inside the picker dialog.
 */
package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.MenuOmegaFB;
import gbs.rizki.fungsi.FungsiGetQuery;
import standin.AppSession;
import standin.http.HttpStandin;

/**
 * The order hub's delivery step: an accepted delivery order from the customer app waits in the
 * request-order screen; the cashier presses DELIVER, picks the courier, and the order is marked as
 * being delivered while the customer gets a WhatsApp message through the SMS/WhatsApp gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WhatsAppGatewayTest {

    @Test
    public void deliveringAnOrderSendsTheCustomerAWhatsAppMessage() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        // The seeded draft, customer, salesperson and sales order codes all build on this
        // branch/01 prefix.
        String cabang = AppSession.branch() + "/01";
        // the sales order the hub made when it accepted the customer's draft, numbered as the app numbers it
        String kodeSO = cabang + "/" + new FungsiGetQuery(menu).getInisialKodeNota("K", "") + "/0001";
        // Seeding has to come before the hub opens, because the hub only reads its orders when it
        // starts.
        seed(cabang, kodeSO);

        menu.findViewById(R.id.rl_fb).performClick();
        // The menu's click only records the intent to start MenuOmegaFB, so the test builds that
        // activity from the recorded intent itself.
        MenuOmegaFB fb = Robolectric.buildActivity(MenuOmegaFB.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        fb.findViewById(R.id.rl_request).performClick();
        Intent hubIntent = shadowOf(fb).getNextStartedActivity();
        assertEquals(ActivityRequestOrder.class.getName(), hubIntent.getComponent().getClassName());
        ActivityRequestOrder hub = Robolectric.buildActivity(ActivityRequestOrder.class, hubIntent).setup().get();
        final ListView list = (ListView) hub.findViewById(R.id.list_request);
        AppSession.waitFor("the delivery order in the hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 1 matches the single seeded sales order, and status_query turning
                // false marks the end of the hub's load; the count alone could pass while that
                // load is still running.
                return list.getAdapter().getCount() == 1 && !ActivityRequestOrder.status_query;
            }
        });

        // The row view is built straight from the adapter, because no layout pass places the
        // list's rows in this test.
        Button deliver = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btn_accept_deliver_payment);
        assertEquals("DELIVER", deliver.getText().toString());
        deliver.performClick();
        AppSession.waitFor("the courier picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog can be showing before its list is inflated, so the wait also needs
                // find to return a ListView.
                return d != null && d.isShowing() && find(d.getWindow().getDecorView()) != null;
            }
        });
        ListView couriers = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 0 picks the first courier; a null view is enough for the list's item listener.
        couriers.performItemClick(null, 0, 0);

        final HttpStandin gateway = AppSession.others().http;
        AppSession.waitFor("the WhatsApp message at the gateway", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !gateway.received("/v1/message/send").isEmpty();
            }
        });
        // the delivery job runs on: the receipt it starts reads the order's line, then the hub reloads
        // and shows the order as being delivered (no printer is set up, so nothing is printed)
        AppSession.waitFor("the receipt step and the hub's reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // These static fields of ActivityRequestOrder show the hub's state after the
                // delivery job: the print type set to POS, and status_query_cek turned false once
                // its check has finished.
                if (!"POS".equals(ActivityRequestOrder.jenis_printstruk) || ActivityRequestOrder.status_query_cek || list.getAdapter().getCount() != 1)
                    return false;
                View row = list.getAdapter().getView(0, null, list);
                // One line in itempesanan_struk matches the single DetailSO row seeded for the
                // order.
                return ActivityRequestOrder.itempesanan_struk.size() == 1
                        && "DELIVERING".equals(((TextView) row.findViewById(R.id.txt_status)).getText().toString());
            }
        });
        List<HttpStandin.Received> sent = gateway.received("/v1/message/send");
        // Exactly one send is expected, so a second message sent during the hub's reload fails the
        // test.
        assertEquals(1, sent.size());
        HttpStandin.Received wa = sent.get(0);
        assertEquals("sms-api.enkripsilintasnusa.com", wa.host);
        assertEquals("POST", wa.method);
        // The customer's seeded 081234567890 reaches the gateway with 62 in place of its leading
        // 0.
        assertEquals("6281234567890", wa.param("phone"));
        assertEquals("wa", wa.param("type"));
        assertEquals("Your order is delivered to its destination.\npowered by Sampleshop.example", wa.param("body"));
        // StatusDelivery goes from the seeded 0 to 1, and DeliverBy holds the picked courier's
        // code, cabang + "/01".
        assertEquals("1|" + cabang + "/01", row("select cast(StatusDelivery as varchar) + '|' + DeliverBy from MasterSO where KodeNota = '" + kodeSO + "'"));
    }

    /** The period the hub checks, the customer and sales person, and the accepted draft with its sales order and line. */
    private static void seed(String cabang, String kodeSO) throws Exception {
        Connection c = AppSession.sql();
        String branch = AppSession.branch(), draft = cabang + "/DSO/0001", cust = cabang + "/C0001", sales = cabang + "/S01";
        // The period runs from 30 days before to 30 days after today, so today falls inside it.
        AppSession.exec(c, "insert into MstPeriode (Kode, Keterangan, TglMulai, TglAkhir, Status, Tranfer) values (1, 'PERIODE 1', getdate()-30, getdate()+30, 'B', 0)");
        AppSession.exec(c, "insert into PeriodeBranch (Periode, Branch, Status) values (1, ?, 'B')", branch);
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Email, IDTTEmail, Telp, Alamat) values (?, 'BUDI', 'budi@mail.test', 'budi@mail.test', '081234567890', 'Jl. Braga 5')", cust);
        AppSession.exec(c, "insert into SalesPerson (Kode, Nama) values (?, 'ANI')", sales);
        AppSession.exec(c, "insert into MasterDraftSO (kodenota, Tgl, TglEntry, CreateDate, Cust, Sales, SOvia, Keterangan1, NoRentObject, batal, closed, makemyorder,"
                + " IsFeedbackSent, IsBooking, AlamatKirim, kota, KodePOS, notelpik, Keterangan, Total, TotalBayar)"
                + " values (?, getdate(), getdate(), getdate(), ?, ?, 'budi@mail.test', 'Budi', 'DLV001', 0, 1, '1', 0, 0, 'Jl. Braga 5', 'Bandung', '40111', '081234567890', '', 25000, 25000)",
                draft, cust, sales);
        AppSession.exec(c, "insert into DetailDraftSO (KodeNota, Brg, Jml, HrgSatuan, NoItem) values (?, ?, 1, 25000, 1)", draft, branch + "/001");
        // NoRefDraftSO ties the sales order to the draft, and StatusDelivery starts at 0, so the
        // final query can show the change.
        AppSession.exec(c, "insert into MasterSO (KodeNota, Tgl, TglEntry, DeliveryDate, Cust, Sales, NoRefDraftSO, NoRentObject, Closed, Batal, StatusDelivery,"
                + " IsBooking, IsCustCome, NoTelpIK, Total, TotalBayar) values (?, getdate(), getdate(), getdate(), ?, ?, ?, 'DLV001', 0, 0, 0, 0, 0, '081234567890', 25000, 25000)",
                kodeSO, cust, sales, draft);
        // the draft's line, copied to the sales order when the hub accepted it
        AppSession.exec(c, "insert into DetailSO (KodeNota, Brg, Jml, HrgSatuan, NoItem, OperatorPesan) values (?, ?, 1, 25000, 1, ?)", kodeSO, branch + "/001", cabang + "/01");
    }

    private static String row(String query) throws Exception {
        // The try block closes the statement and the result set even when the assertion fails.
        try (Statement st = AppSession.sql().createStatement(); ResultSet rs = st.executeQuery(query)) {
            // The assertion message carries the query itself; only the first column of the first
            // row is returned.
            assertTrue("no row for " + query, rs.next());
            return rs.getString(1);
        }
    }

    /**
     * The search is depth first and returns the first ListView in child order. It returns null
     * when the tree has no ListView, which keeps the picker's wait condition false.
     */
    private static ListView find(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView t = find(((ViewGroup) v).getChildAt(i));
                if (t != null)
                    return t;
            }
        return null;
    }
}
