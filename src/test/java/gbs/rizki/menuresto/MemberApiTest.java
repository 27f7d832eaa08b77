package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import standin.AppSession;
import standin.http.HttpStandin;

/**
 * The member lookup of the merchant-pay top-up (MenuOmega, WORK IN PROCESS, TOP UP MERCHANT PAY):
 * the cashier scans a member's QR code, the app asks the member API (e_memberOC.php, fields
 * MCrypt-encoded) for the member, and a member who is not yet a customer of the branch is saved
 * as one and shown as the top-up's customer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MemberApiTest {

    /** The activity the given one started last, of the given class (waited for). */
    private static Intent started(final Activity from, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        AppSession.waitFor(cls.getSimpleName() + " to be opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = shadowOf(from).getNextStartedActivity()) != null)
                    if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))
                        found[0] = i;
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static String decrypt(String hex) throws Exception {
        return new String(new MCrypt(2).decrypt(hex), StandardCharsets.UTF_8);
    }

    @Test
    public void scannedMemberBecomesTheTopUpCustomer() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        HttpStandin http = AppSession.others().http;
        Map<String, String> member = new HashMap<String, String>();
        member.put("NamaLengkap", "Sari Wulandari");
        member.put("Alamat", "Jl. Braga 5");
        member.put("NoHp", "081234567");
        member.put("Email", "sari@member.test");
        member.put("UserID", "TT0042");
        member.put("Gender", "P");
        member.put("TglLahir", "1990-04-12");
        http.putMember("482913", member);

        // MenuOmega: WORK IN PROCESS, then TOP UP MERCHANT PAY in its sub-menu.
        AppSession.menuEntry(menu, R.id.lin3, "TOP UP MERCHANT PAY");
        Intent topUp = started(menu, ActivityDepositCustomer.class);
        final ActivityDepositCustomer deposit = Robolectric.buildActivity(ActivityDepositCustomer.class, topUp).setup().get();
        AppSession.idle();

        // A code the member API does not know is refused.
        scan(deposit, "budi@member.test<split>TT0077<split>111111");
        waitForMessage("Invalid QR Code").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, customers("budi@member.test"));

        // A member who is not a customer yet: the app offers to add the member as one.
        http.clearReceived();
        scan(deposit, "sari@member.test<split>TT0042<split>482913");
        AlertDialog add = waitForMessage("There is no customer data. Add new customer ?");
        List<HttpStandin.Received> asked = http.received("e_memberOC.php");
        assertEquals(1, asked.size());
        HttpStandin.Received r = asked.get(0);
        assertEquals("member-api.example", r.host);
        assertEquals("OC", r.param("act"));
        assertEquals("482913", decrypt(r.param("PIN")));
        assertEquals(AppSession.branch(), decrypt(r.param("branch")));

        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final EditText customer = (EditText) deposit.findViewById(R.id.edt_cust);
        AppSession.waitFor("the new customer on the top-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return customer.getText().toString().equals("Sari Wulandari")
                        && ((EditText) deposit.findViewById(R.id.edt_sisa_deposit)).getText().toString().equals("0");
            }
        });

        // The customer row holds what the member API answered.
        String kode;
        try (PreparedStatement ps = AppSession.sql().prepareStatement(
                "select Kode, Perusahaan, Alamat, Telp, IDTTNomor, JenisKelamin from Pelanggan where IDTTEmail=?")) {
            ps.setString(1, "sari@member.test");
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue("no customer saved", rs.next());
                kode = rs.getString(1);
                assertTrue(kode, kode.startsWith(AppSession.branch() + "/01/"));
                assertEquals("Sari Wulandari", rs.getString(2));
                assertEquals("Jl. Braga 5", rs.getString(3));
                assertEquals("081234567", rs.getString(4));
                assertEquals("TT0042", rs.getString(5));
                assertEquals("P", rs.getString(6));
            }
        }

        // Scanned again, the member is found as that customer, with its merchant-pay balance;
        // nothing more is added.
        try (PreparedStatement ps = AppSession.sql().prepareStatement("insert into SaldoCust (DepositAktif, Cust, MataUang) values ('75000', ?, 'IDR')")) {
            ps.setString(1, kode);
            ps.executeUpdate();
        }
        customer.setText("");
        scan(deposit, "sari@member.test<split>TT0042<split>482913");
        AppSession.waitFor("the member found as a customer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return customer.getText().toString().equals("Sari Wulandari")
                        && ((EditText) deposit.findViewById(R.id.edt_sisa_deposit)).getText().toString().equals("75,000");
            }
        });
        assertEquals(2, http.received("e_memberOC.php").size());
        assertEquals(1, customers("sari@member.test"));
    }

    /** The scan button asks the barcode scanner, which answers with the given code. */
    private static void scan(Activity a, String code) {
        a.findViewById(R.id.btn_scanQR).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    private static AlertDialog waitForMessage(final String message) throws Exception {
        AppSession.waitFor("the message " + message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int customers(String memberEmail) throws Exception {
        try (PreparedStatement ps = AppSession.sql().prepareStatement("select count(*) from Pelanggan where IDTTEmail=?")) {
            ps.setString(1, memberEmail);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
