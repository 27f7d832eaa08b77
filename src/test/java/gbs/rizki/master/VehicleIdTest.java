/*
 * Runs one vehicle entry end to end under Robolectric. It seeds a customer and a unit for the
 * session's branch, logs in, and opens the master menu, the vehicle list and the entry screen in
 * turn, each built from the intent the previous screen started. It checks which fields show before
 * and after Show all, fills the entry through the customer and unit search dialogs, and saves with
 * Next. It then confirms the stored row, hands the entry's result back to the list and reads the
 * list's first row, waiting through AppSession wherever the screens finish their work later.
 */
package gbs.rizki.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmegaMaster;
import standin.AppSession;

/**
 * A car wash's VEHICLE ID (master menu): a new vehicle shows the plate, customer and unit, which a
 * save needs, and Show all; the other fields show once Show all is pressed. A plate, a customer
 * picked by the customer search and a unit picked from the company's units are saved with Next
 * and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleIdTest {

    @Test
    public void newVehicleShowsItsOtherFieldsOnShowAllAndIsSaved() throws Exception {
        AppSession.start();
        // Both codes start with the session's branch, so with a branch of X the customer is
        // X/01/000001 and the unit X/000001; the database assertion after the save rebuilds these
        // same strings.
        String branch = AppSession.branch(), cust = branch + "/01/000001", unit = branch + "/000001";
        AppSession.exec(AppSession.sql(), "update Kategori set JenisUsaha = 'CAR WASH' where Branch = ?", branch);
        // The company name ANDI WIJAYA is what the search for ANDI has to match and what the wait
        // on edt_cust compares against.
        AppSession.exec(AppSession.sql(), "insert into Pelanggan (Kode, Perusahaan, Posting, BlackList) values (?, 'ANDI WIJAYA', ?, 0)", cust, branch + "/01/01");
        // The active unit AVANZA is what the search for AVA has to match and what the unit field
        // is checked against.
        AppSession.exec(AppSession.sql(), "insert into Unit (kode, Keterangan, Aktif) values (?, 'AVANZA', 1)", unit);
        AppSession.login(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        MenuOmegaMaster menu = Robolectric.buildActivity(MenuOmegaMaster.class).setup().get();
        LogisticsJobsTest.click(menu, R.id.rl_norangka);
        final ActivityPreEntryNomorRangka list = Robolectric.buildActivity(ActivityPreEntryNomorRangka.class,
                AppSession.started(menu, ActivityPreEntryNomorRangka.class)).setup().get();
        // Lets the list's startup work run out before New is clicked.
        AppSession.idle();
        LogisticsJobsTest.click(list, R.id.btn_new);
        // The intent is kept because it is passed back as the request when the entry's result is
        // delivered to the list.
        Intent toEntry = AppSession.started(list, ActivityEntryNomorRangka.class);
        final ActivityEntryNomorRangka entry = Robolectric.buildActivity(ActivityEntryNomorRangka.class, toEntry).setup().get();
        // The visibility checks only mean something after the screen's latest dialog has closed.
        AppSession.waitFor("the vehicle screen", new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
        // The needed views show from the start, and the others stay hidden until Show all is
        // pressed.
        int[] needed = {R.id.edt_nopol, R.id.rl_edt_cust, R.id.rl_edt_unit};
        int[] others = {R.id.edt_nomesin, R.id.edt_warna, R.id.rl_edt_tgl_stnk, R.id.edt_thn_produksi, R.id.edt_penghubung, R.id.edt_telp_penghubung};
        for (int id : needed)
            assertTrue(entry.findViewById(id).isShown());
        for (int id : others)
            assertEquals(false, entry.findViewById(id).isShown());
        LogisticsJobsTest.click(entry, R.id.btn_showAll);
        for (int id : needed)
            assertTrue(entry.findViewById(id).isShown());
        for (int id : others)
            assertTrue(entry.findViewById(id).isShown());
        // Once pressed, Show all hides its own button.
        assertEquals(false, entry.findViewById(R.id.btn_showAll).isShown());

        ((EditText) entry.findViewById(R.id.edt_nopol)).setText("D 1234 ABC");
        LogisticsJobsTest.click(entry, R.id.rl_edt_cust);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_search_customer)).setText("ANDI");
        search.findViewById(R.id.btn_ok).performClick();
        // The picked customer reaches edt_cust later, so the test waits for it; the unit below is
        // asserted straight after its dialog closes.
        AppSession.waitFor("the customer", new Callable<Boolean>() {
            public Boolean call() { return ((EditText) entry.findViewById(R.id.edt_cust)).getText().toString().equals("ANDI WIJAYA"); }
        });
        LogisticsJobsTest.click(entry, R.id.rl_edt_unit);
        Dialog units = ShadowDialog.getLatestDialog();
        ((EditText) units.findViewById(R.id.edt_search)).setText("AVA");
        units.findViewById(R.id.btn_ok).performClick();
        assertEquals("AVANZA", ((EditText) entry.findViewById(R.id.edt_unit)).getText().toString());
        AppSession.pressMenuItem(entry, R.id.act_next);
        // The entry finishing is the sign that the save is done.
        AppSession.waitFor("the vehicle saved", new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
        // Joins the stored customer and unit codes with a bar, for example X/01/000001|X/000001.
        assertEquals(cust + "|" + unit, AppSession.one("select cust + '|' + Unit from NomorRangka where nopol = ?", "D 1234 ABC"));

        // Robolectric does not deliver the result on its own, so the entry's result intent is fed
        // to the list as RESULT_OK, which starts the list's reload.
        shadowOf(list).receiveResult(toEntry, Activity.RESULT_OK, shadowOf(entry).getResultIntent());
        AppSession.waitFor("the list reloaded", new Callable<Boolean>() {
            public Boolean call() { return !list.prosesLoadData; }
        });
        ListView rows = list.findViewById(R.id.list_item);
        // Builds the first row straight from the adapter, so the new vehicle must be the list's
        // first entry.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("D 1234 ABC|ANDI WIJAYA|AVANZA", ((TextView) row.findViewById(R.id.txt_nopol)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txt_cust)).getText() + "|" + ((TextView) row.findViewById(R.id.txt_unit)).getText());
    }
}
