package gbs.rizki.fungsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.net.ServerSocket;
import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.Setting_variabel_OC;
import standin.AppSession;

/**
 * SETTING's DOWNLOAD CONFIGURATION OF ELSA CONNECTIONS on the home menu: the account's ELSA
 * connection is read from the accounts database and the app offers a restart to use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ElsaConnectionDownloadTest {
    private MenuOmega menu;

    @Before
    public void login() throws Exception {
        menu = AppSession.loginAdmin();
    }

    @After
    public void noElsaUser() throws Exception {
        try (Connection accounts = AppSession.connect(Setting_variabel_OC.nama_db)) {
            AppSession.exec(accounts, "update MasterPengguna set ElsaUser=null, ELSADatabase=null, ELSAInstance=null, deviceIDOC=null, ISELSADOWNLOADOC=null where Email=?", AppSession.ADMIN_EMAIL);
        }
    }

    /** The server cannot be reached: the download is reported failed, not offered as a restart. */
    @Test
    public void downloadWhileTheServerIsDownIsReportedFailed() throws Exception {
        try (Connection accounts = AppSession.connect(Setting_variabel_OC.nama_db)) {
            AppSession.exec(accounts, "update MasterPengguna set ElsaUser='ELSA_KOPI', ELSADatabase='ElsaKopi', ELSAInstance='' where Email=?", AppSession.ADMIN_EMAIL);
        }
        // the server goes away: its connection is gone and its port answers no more
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Setting_variabel_OC.port = closedPort;
        Login_Activity.conn_tt.close();
        AlertDialog shown = download(120);
        String message = String.valueOf(shadowOf(shown).getMessage());
        assertFalse(message, message.contains("Restart now?"));
        assertEquals("Failed to download the ELSA connection settings. Check the connection to the server and try again.", message);
    }

    /** Presses the menu entry and returns the dialog shown once its progress dialog has closed (waited for at most the given seconds). */
    private AlertDialog download(int seconds) throws Exception {
        AppSession.menuEntry(menu, R.id.rl_tombol_setting, "DOWNLOAD CONFIGURATION OF ELSA CONNECTIONS");
        Dialog progress = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != progress && d instanceof AlertDialog && d.isShowing() && !progress.isShowing())
                return (AlertDialog) d;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the download did not end");
            Thread.sleep(100);
        }
    }
}
