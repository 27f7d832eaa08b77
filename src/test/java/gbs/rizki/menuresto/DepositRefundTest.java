/*
 * Seeds a customer for the session's branch and then runs the merchant-pay screen twice through
 * pay, first as a top-up of 100,000 and then as a refund of 40,000. Each run waits for the
 * customer's balance text and then for a MasterPiutang row with the expected total, so the refund
 * starts only once the top-up is stored. Afterwards the refund screen's beforeDeposit and the
 * SaldoCust row give the balance before and after the refund.
 */
package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import java.sql.Connection;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import standin.AppSession;

/**
 * Merchant pay (MenuOmega, WORK IN PROCESS): a customer's cash top-up, then a refund of part of it,
 * which the refund screen allows up to the balance the server keeps from the top-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DepositRefundTest {

    @Test
    public void partOfATopUpIsRefunded() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        String cabang = AppSession.branch() + "/01", cust = cabang + "/C0001";
        Connection c = AppSession.sql();
        // The customer's Posting points at this cabang + "/DP" code, so that row is inserted
        // before the customer.
        AppSession.exec(c, "insert into settingpostingcust (kode, Branch, tglEntry) values (?, ?, getdate())", cabang + "/DP", AppSession.branch());
        AppSession.exec(c, "insert into Pelanggan (Kode, Perusahaan, Posting, BlackList) values (?, 'RINA WATI', ?, 0)", cust, cabang + "/DP");
        // The period runs from thirty days before today to thirty days after, so today falls
        // inside it.
        AppSession.exec(c, "insert into MstPeriode (Kode, Keterangan, TglMulai, TglAkhir, Status, Tranfer) values (2601, 'PERIODE', getdate()-30, getdate()+30, 'B', 0)");

        pay(menu, "TOP UP MERCHANT PAY", "0", "100000", cust, "100000");
        // The balance now shows formatted as 100,000, and the refund is stored as a negative
        // total.
        ActivityDepositCustomer refund = pay(menu, "REFUND MERCHANT PAY", "100,000", "40000", cust, "-40000");
        assertEquals(100000.0, refund.beforeDeposit, 0.001);
        // 100,000 topped up minus 40,000 refunded leaves 60,000.
        assertEquals(60000.0, Double.parseDouble(AppSession.one("select DepositAktif from SaldoCust where Cust=?", cust)), 0.001);
    }

    /** Opens MenuOmega's merchant-pay sub-menu item, picks the customer RINA (its balance shown), enters the cash and saves; waits for the receipt of that total. */
    public static ActivityDepositCustomer pay(MenuOmega menu, String item, final String balance, String cash, final String cust, final String total) throws Exception {
        AppSession.menuEntry(menu, R.id.lin3, item);
        final ActivityDepositCustomer d = Robolectric.buildActivity(ActivityDepositCustomer.class, AppSession.started(menu, ActivityDepositCustomer.class)).setup().visible().get();
        d.findViewById(R.id.rl_edt_cust).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_search_customer)).setText("RINA");
        search.findViewById(R.id.btn_ok).performClick();
        // The balance text appears only after the customer is picked, so the wait checks both the
        // name and the balance.
        AppSession.waitFor("the customer's balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((EditText) d.findViewById(R.id.edt_cust)).getText().toString().equals("RINA WATI")
                        && ((EditText) d.findViewById(R.id.edt_sisa_deposit)).getText().toString().equals(balance);
            }
        });
        EditText edtCash = d.findViewById(R.id.edt_tunai);
        edtCash.requestFocus();
        edtCash.setText(cash);
        // pressMenuItem must report the Next item as handled.
        assertTrue(AppSession.pressMenuItem(d, R.id.act_next));
        AppSession.waitFor("the receipt of " + total, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The total is written into the SQL as a literal, so for a refund the query
                // compares Total with -40000; any count other than 0 means the receipt exists.
                return !AppSession.one("select count(*) from MasterPiutang where Cust=? and Total=" + total, cust).equals("0");
            }
        });
        // The screen is returned so the caller can read beforeDeposit.
        return d;
    }
}
