package gbs.rizki.menuresto.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.sql.Connection;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import standin.AppSession;
import standin.http.HttpStandin;

/**
 * E-wallet payment of a POS bill: the branch's QR e-wallet (an AkunEDC row as the e-wallet master
 * screen activates it) is loaded at login; the cashier orders at a table, presses pay, picks the
 * e-wallet on the payment screen and pays with it. The gateway opens a transaction for the bill's
 * amount, shows its QR code and, asked for the status, answers it is still unpaid: the QR dialog
 * keeps waiting and the bill stays open on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EWalletPaymentTest {

    @Test
    public void payByQrEWalletLeavesTheBillOpenWhileTheGatewaySaysUnpaid() throws Exception {
        AppSession.start();
        final String branch = AppSession.branch(), cabang = branch + "/01";
        Connection c = AppSession.sql();
        AppSession.exec(c, "update Kategori set PajakPOSResto=10, PajakPOSRetail=10, isPPN=1, JasaPelayanan=0, ServiceChargePPn=0, PriceListIncPPn=0,"
                + " FastFood=0, BarangPerCabang=0, JenisPekerjaanPerCabang=0, RentObjectJenisPekerjaan=0, MataUangUtama='IDR', PrintRestoBrgKatCount=1 where Cabang=?", cabang);
        AppSession.seedMenuCategoryAndTable();
        AppSession.seedMenuItem("/NASI", "NASI GORENG", "PORSI", 25000);
        // The branch's QR e-wallet on its posting account, as ActivityPreEntryEWallet activates it, and the branch's gateway UID.
        AppSession.exec(c, "insert into MasterPerkiraan (Nomor, Keterangan, IsDetail, Cabang) values (?, 'E-WALLET', 1, ?)", branch + ".1105", cabang);
        AppSession.exec(c, "insert into AkunEDC (NoPerkiraan, Cabang, Prioritas, Surcharge, SettlementDelay, PayType, PayParam, PayName, Operator, TglEntry, CreateBy, CreateDate)"
                + " values (?, ?, 1, 0, 0, '1', 'MERCHANT-77', 'QRIS', 'admin', getdate(), 'admin', getdate())", branch + ".1105", cabang);
        AppSession.exec(c, "insert into BranchUID (UID, Branch) values ('UID-' + ?, ?)", branch, branch);

        AppSession.loginAndWaitForMenuDownload(1);
        // the download after login loaded the e-wallet too
        assertEquals(1, Login_Activity.ewalletItems.size());

        ActivityPOS pos = AppSession.openPos(AppSession.pickTable("POS", ActivityPOS.class), 1);
        ((GridView) pos.findViewById(R.id.gv_menu_pos)).performItemClick(null, 0, 0);
        AppSession.idle();
        pos.findViewById(R.id.btn_bayar_pos).performClick();

        // Pay saves the order and opens the payment screen with the bill: 25,000 and 10% tax.
        final ActivityPembayaranEstimate bayar = Robolectric.buildActivity(ActivityPembayaranEstimate.class,
                AppSession.started(pos, ActivityPembayaranEstimate.class)).setup().get();
        final String kodeNota = ActivityPOS.kodeNota;
        final TextView sisa = (TextView) bayar.findViewById(R.id.txt_isi_kurang_lebih_bayar);
        final Button payEWallet = (Button) bayar.findViewById(R.id.btn_pay_with_e_wallet);
        AppSession.waitFor("the bill and the e-wallet on the payment screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sisa.getText().toString().equals("27,500") && payEWallet.getText().toString().equals("Payment with QRIS");
            }
        });
        assertTrue(payEWallet.isShown());

        final HttpStandin gateway = AppSession.others().http;
        gateway.clearReceived();
        payEWallet.performClick();
        AppSession.waitFor("the QR code of the e-wallet transaction", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && shadowOf(d).getTitle() != null
                        && "Scan to pay".contentEquals(shadowOf(d).getTitle());
            }
        });
        List<HttpStandin.Received> trx = gateway.received("/api/transaction");
        assertEquals(1, trx.size());
        assertEquals("ewallet-gateway.example", trx.get(0).host);
        assertEquals("27500", trx.get(0).param("amount"));
        assertEquals(cabang, trx.get(0).param("cabang"));
        assertEquals("MERCHANT-77", trx.get(0).param("payparam"));
        assertEquals("UID-" + branch, trx.get(0).param("uid"));
        assertEquals("1", trx.get(0).param("barcode"));

        // The QR dialog asks the gateway for the status of the transaction it opened; told it is still
        // unpaid, it keeps the QR code up and asks again.
        final String code = bayar.fungsiKirimAPIEWallet.getTransactionCode();
        assertFalse(code.isEmpty());
        AppSession.waitFor("the status asked twice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                return gateway.received("/api/status").size() >= 2;
            }
        });
        assertEquals(code, gateway.received("/api/status").get(0).param("transaction_code"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(bayar.isFinishing());
        assertEquals("0", AppSession.one("select isnull(Closed, 0) from MasterSO where KodeNota=?", kodeNota));
    }
}
