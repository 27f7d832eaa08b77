/*
 * Exercises the print options screen through two tests that share one helper. The helper waits for
 * the screen's loading progress dialog to go away before any field is touched. In the first test,
 * the saved width, PDF switch, footer text and footer switch must bring up a WARNING question
 * whose Yes starts Activity_Close_Restart, and the footer must reach the Kategori row. Two static
 * settings are then cleared and the user logs in again, and both the statics and a reopened screen
 * must hold the saved values. The second test empties the page width and expects an ERROR dialog
 * in place of the save.
 */
package gbs.rizki.elsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import java.sql.ResultSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.setting.ActivityOtherPrinterSetting;
import standin.AppSession;

/** Settings: what the print options screen saves comes back after the restart it asks for. */
@RunWith(RobolectricTestRunner.class)
public class SettingsKeptTest {

    @Test
    public void printOptionsComeBackAfterTheRestart() throws Exception {
        AppSession.loginAdmin();
        final ActivityOtherPrinterSetting setting = open();
        ((EditText) setting.findViewById(R.id.edt_pdf_page_width)).setText("400");
        ((Switch) setting.findViewById(R.id.chk_cetak_pdf)).setChecked(true);
        ((EditText) setting.findViewById(R.id.edt_footer)).setText("Terima kasih, datang lagi");
        ((Switch) setting.findViewById(R.id.chk_showfooter)).setChecked(true);
        // Saving goes through the options menu item, as a user would press it.
        AppSession.pressMenuItem(setting, R.id.act_save);
        // A one-element array lets the anonymous Callable hand the found dialog back to the test
        // after waitFor returns.
        final AlertDialog[] restart = new AlertDialog[1];
        AppSession.waitFor("the restart question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // ProgressDialog extends AlertDialog, so it is excluded explicitly; only the
                // dialog titled WARNING counts.
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && "WARNING".equals(String.valueOf(shadowOf(d).getTitle())))
                    restart[0] = (AlertDialog) d;
                // Once found, the dialog stays recorded even if a later dialog becomes the latest.
                return restart[0] != null;
            }
        });
        restart[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.idle();
        Intent next = shadowOf(setting).getNextStartedActivity();
        // The restart is asked for by starting Activity_Close_Restart, which is checked by class
        // name.
        assertEquals(Activity_Close_Restart.class.getName(), next.getComponent().getClassName());

        // The row is picked by the category code the login stored in Login_Activity.kodeKat.
        ResultSet rs = AppSession.sql().createStatement().executeQuery("select FooterResto, CetakFooterPOSResto from Kategori where Cabang = '" + Login_Activity.kodeKat + "'");
        assertTrue(rs.next());
        assertEquals("Terima kasih, datang lagi", rs.getString(1));

        // the app starts again: the launcher reads the local settings into Setting_variabel_OC
        Setting_variabel_OC.pageWidth = 0;
        Setting_variabel_OC.cetakNotaPDF = false;
        // A second login stands in for the restart and reloads the local settings.
        AppSession.loginAdmin();
        assertEquals(400, Setting_variabel_OC.pageWidth);
        assertTrue(Setting_variabel_OC.cetakNotaPDF);

        // A fresh screen must show all four saved values.
        ActivityOtherPrinterSetting again = open();
        assertEquals("400", ((EditText) again.findViewById(R.id.edt_pdf_page_width)).getText().toString());
        assertTrue(((Switch) again.findViewById(R.id.chk_cetak_pdf)).isChecked());
        assertEquals("Terima kasih, datang lagi", ((EditText) again.findViewById(R.id.edt_footer)).getText().toString());
        assertTrue(((Switch) again.findViewById(R.id.chk_showfooter)).isChecked());
    }

    @Test
    public void anEmptyPageWidthIsReportedInsteadOfSaved() throws Exception {
        AppSession.loginAdmin();
        ActivityOtherPrinterSetting setting = open();
        ((EditText) setting.findViewById(R.id.edt_pdf_page_width)).setText("");
        AppSession.pressMenuItem(setting, R.id.act_save);
        final String[] title = new String[1];
        AppSession.waitFor("the answer to saving", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The first showing, non-progress alert is taken as the answer to the save.
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
                    title[0] = String.valueOf(shadowOf(d).getTitle());
                return title[0] != null;
            }
        });
        // An empty width must be refused with an ERROR dialog, not saved.
        assertEquals("ERROR", title[0]);
    }

    /** Opens the print options screen and waits until it has read its settings. */
    private static ActivityOtherPrinterSetting open() throws Exception {
        // setup() takes the screen through create, start and resume, which starts it reading its
        // settings.
        ActivityOtherPrinterSetting a = Robolectric.buildActivity(ActivityOtherPrinterSetting.class).setup().get();
        AppSession.waitFor("the print options", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // True when no progress dialog is the latest one, including when no dialog has
                // been shown at all (null fails instanceof), or when that progress dialog has
                // closed.
                return !(d instanceof ProgressDialog) || !d.isShowing();
            }
        });
        return a;
    }
}
