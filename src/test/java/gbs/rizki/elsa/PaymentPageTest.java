/*
 * Makes the branch's licence three days overdue, logs in as admin and builds the home menu from
 * the intent the login hands back, then presses "Pay Online" on the expiry warning and follows the
 * VIEW intent it starts. The page's branch parameter must decrypt back to the session branch, and
 * fetching the page must return an UNPAID answer naming that branch. After a pause and resume, the
 * static Login_Activity.expired flag shared with the login must still be set, and the master data
 * entry must show a second warning instead of opening its screen.
 */
package gbs.rizki.elsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.MCrypt;
import standin.AppSession;

/**
 * The online payment of an expired licence: the home menu's expiry warning offers "Pay Online",
 * which opens the payment page (privatelognew, branch and account MCrypt-encoded) in the browser.
 * The page answers that nothing is paid, and back in the app the licence stays expired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PaymentPageTest {

    /** The warning with this message, shown last. */
    private static AlertDialog expiryWarning(String message) {
        // Pending main-thread work runs first, so a dialog posted asynchronously is already in the
        // shown list when it is searched.
        AppSession.idle();
        AlertDialog found = null;
        // The loop keeps the last match, so a warning shown more than once yields the newest;
        // String.valueOf turns a null message into "null", which never matches.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                found = (AlertDialog) d;
        // Fails both when nothing matched and when the match has already been dismissed.
        assertTrue("no warning: " + message, found != null && found.isShowing());
        return found;
    }

    @Test
    public void payOnlineFromTheExpiryWarningLeavesTheLicenceExpired() throws Exception {
        AppSession.start();
        // In SQL Server, subtracting 3 from getdate() moves the due date three days back.
        AppSession.sql().createStatement().executeUpdate("update ElsaID set Status = 1, TanggalJthTempo = getdate() - 3 where Branch = '"
                + AppSession.branch() + "'");
        Login_Activity login = AppSession.launch();
        AppSession.typeLogin(login, AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        // setup() takes the menu through create, start and resume, so the expiry warning is
        // already shown.
        ActivityController<MenuOmega> controller = Robolectric.buildActivity(MenuOmega.class, AppSession.waitForMenu(login)).setup();
        MenuOmega menu = controller.get();
        // The expiry is decided during login, before the menu is built.
        assertTrue(Login_Activity.expired);

        Button pay = expiryWarning("This application has expired").getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pay Online", pay.getText().toString());
        pay.performClick();
        AppSession.idle();
        // Other activities may be started by the click; they are skipped until one carries
        // ACTION_VIEW.
        Intent browser = shadowOf(menu).getNextStartedActivity();
        while (browser != null && !Intent.ACTION_VIEW.equals(browser.getAction()))
            browser = shadowOf(menu).getNextStartedActivity();
        assertTrue("no payment page opened", browser != null);
        Uri page = browser.getData();
        assertEquals("pay.vendor.example", page.getHost());
        assertEquals("/paymentnew/privatelognew", page.getPath());
        // decrypt returns bytes, which are read as UTF-8 before being compared with the branch.
        assertEquals(AppSession.branch(), new String(new MCrypt(1).decrypt(page.getQueryParameter("branch")), StandardCharsets.UTF_8));

        // The browser loads the page (through the stand-in, the JVM's proxy): nothing is paid.
        HttpURLConnection c = (HttpURLConnection) new URL(page.toString()).openConnection();
        // Each timeout is ten seconds, so a server that never answers fails the test instead of
        // hanging it.
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        // Reading the response code sends the request.
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; )
                body.write(buf, 0, n);
        }
        String html = body.toString("UTF-8");
        // The page body is the failure message, so a wrong answer shows what came back.
        assertTrue(html, html.contains("UNPAID") && html.contains(AppSession.branch()));

        // Back in the app the licence is still expired and the master data stays locked.
        controller.pause().resume();
        // The flag must survive the round trip through the browser.
        AppSession.idle();
        assertTrue(Login_Activity.expired);
        menu.findViewById(R.id.rl_master).performClick();
        expiryWarning("You cannot access this feature because this application has expired");
        Intent next;
        // Every intent started since is drained; implicit ones, with no component, pass, and none
        // may open MenuOmegaMaster.
        while ((next = shadowOf(menu).getNextStartedActivity()) != null)
            assertTrue(next.getComponent() == null || !MenuOmegaMaster.class.getName().equals(next.getComponent().getClassName()));
    }
}
