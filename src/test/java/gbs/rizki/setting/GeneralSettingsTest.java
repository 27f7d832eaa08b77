package gbs.rizki.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.master.ActivityPreEntryPelanggan;
import gbs.rizki.master.MasterJobsTest;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import standin.AppSession;

/**
 * SETTING › GENERAL: on a company just registered, the walk-in customer list offers the
 * customers made on the customer screen; the screen saves one with a waitress (the new branch's
 * batas1hari is NULL, read as the server's date 1900-01-01), and after the restart it asks for the
 * take-away POS shows that customer's name.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    @Test
    public void theWalkInCustomerSetOnANewCompanyShowsInTheTakeAwayPos() throws Exception {
        AppSession.start();
        // The outlet code is the branch plus "/01"; the Kategori lookups below use it, and the
        // saved customer and sales codes are expected to start with it.
        String branch = AppSession.registerCompany("umum@kedai.test", "Rahasia4", "Kedai Umum"), outlet = branch + "/01";
        AppSession.login("umum@kedai.test", "Rahasia4");
        // two customers made on the customer screen
        ActivityPreEntryPelanggan customers = MasterJobsTest.customerList();
        MasterJobsTest.newCustomer(customers, "BUDI SANTOSO", "0812345678", "BANDUNG");
        MasterJobsTest.newCustomer(customers, "SITI AMINAH", "0812345679", "BANDUNG");

        // GENERAL offers both as the walk-in customer and the branch's sales person as the waitress; it saves SITI AMINAH
        ActivityOption general = Robolectric.buildActivity(ActivityOption.class).setup().get();
        final Spinner customer = (Spinner) general.findViewById(R.id.sp_customer);
        // The spinner is filled behind a progress dialog, so the wait needs the dialog gone and
        // more than one entry, meaning the placeholder plus at least one customer.
        AppSession.waitFor("GENERAL's settings", new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing() && customer.getAdapter().getCount() > 1; }
        });
        List<String> offered = new ArrayList<String>();
        for (int i = 0; i < customer.getAdapter().getCount(); i++)
            offered.add(String.valueOf(customer.getAdapter().getItem(i)));
        // Entry 0 is the prompt, and the customers follow in the order they were made.
        assertEquals("[Choose customer, BUDI SANTOSO, SITI AMINAH]", offered.toString());
        // Passing false selects without animation, so the choice is set at once; index 2 is the
        // second customer made.
        customer.setSelection(2, false);
        Spinner waitress = (Spinner) general.findViewById(R.id.sp_waitress);
        assertEquals("Kedai Umum", String.valueOf(waitress.getAdapter().getItem(1)));
        waitress.setSelection(1, false);
        // Idling the main looper delivers the spinners' posted selection callbacks before save is
        // pressed.
        AppSession.idle();
        AppSession.pressMenuItem(general, R.id.act_next);
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; only the alert titled
        // WARNING counts as the restart question.
        AppSession.waitFor("the restart question", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && !(d instanceof ProgressDialog) && "WARNING".equals(String.valueOf(shadowOf(d).getTitle()));
            }
        });
        // Both codes sit in one Kategori row and are joined with a pipe to check them in one
        // query: the customer code ends in 000002 and the sales code in 0001.
        assertEquals(outlet + "/000002|" + outlet + "/0001", AppSession.one("select CustFastFood + '|' + SalesFastFood from Kategori where Cabang = ?", outlet));
        assertEquals("1900-01-01 00:00:00.0", AppSession.one("select batas1hari from Kategori where Cabang = ?", outlet));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming must start Activity_Close_Restart; started drains the queued intents and
        // fails after 30 seconds if none is of that class.
        AppSession.started(general, Activity_Close_Restart.class);

        // the app starts again; the take-away POS's header names the walk-in customer
        AppSession.pointApp();
        AppSession.login("umum@kedai.test", "Rahasia4");
        // The JenisApp extra "POS" opens the table picker in the mode whose take-away button leads
        // to ActivityPOS.
        PilihMejaGuestMenu tables = Robolectric.buildActivity(PilihMejaGuestMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), PilihMejaGuestMenu.class).putExtra("JenisApp", "POS")).setup().get();
        tables.findViewById(R.id.btn_takeaway_pilih_meja).performClick();
        // The POS is built from the intent the picker started, so it gets the same extras it would
        // in the app.
        ActivityPOS pos = Robolectric.buildActivity(ActivityPOS.class, AppSession.started(tables, ActivityPOS.class)).setup().get();
        assertEquals("Take Away - SITI AMINAH", ((TextView) pos.findViewById(R.id.txt_info_meja_pos)).getText().toString());
    }

    @Test
    public void searchingGeneralForABracketKeepsTheScreen() throws Exception {
        AppSession.loginAdmin();
        ActivityOption general = Robolectric.buildActivity(ActivityOption.class).setup().get();
        AppSession.waitFor("GENERAL's settings", new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
        ((EditText) general.findViewById(R.id.simpleSearchView)).setText("(");
        general.findViewById(R.id.btn_search).performClick();
        assertFalse(general.isFinishing());
    }

    @Test
    public void aPrinterWithoutAnAddressIsSelectedOnTheFirstTap() throws Exception {
        AppSession.loginAdmin();
        ActivityPrinterSetting printers = Robolectric.buildActivity(ActivityPrinterSetting.class).setup().get();
        printers.findViewById(R.id.rl_miniposxa10).performClick();
        assertEquals(View.VISIBLE, printers.findViewById(R.id.iv_cek_miniposxa10).getVisibility());
    }

    @Test
    public void decliningBluetoothClosesTheKitchenPrintersConnectingDialog() throws Exception {
        AppSession.loginAdmin();
        ActivityKitchenDivisiSetting kitchen = Robolectric.buildActivity(ActivityKitchenDivisiSetting.class).setup().get();
        // The dialog this shows has a btn_titik that starts an activity for a result; the test
        // answers that request below with RESULT_CANCELED, as a user declining would.
        kitchen.setPrinterBluetooth();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_titik).performClick();
        // receiveResult hands the cancel to the activity with the intent it started, so the static
        // pDialogConnect can be checked immediately after.
        shadowOf(kitchen).receiveResult(shadowOf(kitchen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(ActivityKitchenDivisiSetting.pDialogConnect.isShowing());
    }
}
