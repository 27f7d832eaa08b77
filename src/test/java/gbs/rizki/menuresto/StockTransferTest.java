package gbs.rizki.menuresto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmegaLogistik;
import standin.AppSession;

/**
 * Stock transfers from the logistics menu against the SQL Server stand-in, after the
 * administrator's login: two transfer requests from GUDANG UTAMA to GUDANG BAR saved and approved,
 * the first sent by direct transfer, the second sent in transit and received; and TRANSFER STOCK of
 * the home menu's LOGISTIC.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTransferTest {
    /**
     * outlet is branch plus "/01", and the warehouse codes in the SQL checks are built from it.
     * Transfers picked from GUDANG UTAMA to GUDANG BAR are expected as outlet + "/01" > outlet +
     * "/02", so branch "C" gives warehouses "C/01/01" and "C/01/02".
     */
    private String branch, outlet;
    /**
     * A fresh logistics menu is built before every test; its tiles start the request, direct
     * transfer, send and receive screens.
     */
    private MenuOmegaLogistik menu;
    /**
     * Kept from the login so the TRANSFER STOCK tests can open that screen through the home menu's
     * LOGISTIC entry.
     */
    private gbs.rizki.elsa.MenuOmega home;

    @Before
    public void loggedIn() throws Exception {
        // Login comes first, because the branch code and the seeding below depend on the logged-in
        // session.
        home = AppSession.loginAdmin();
        branch = AppSession.branch();
        outlet = branch + "/01";
        AppSession.seedLogistics();
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById is used.
        menu = Robolectric.buildActivity(MenuOmegaLogistik.class).setup().get();
    }

    @Test
    public void transferRequestsApprovedSentDirectlyAndInTransitThenReceived() throws Exception {
        // Robolectric records a started activity but does not launch it, so each screen is built
        // by hand from the intent taken with getNextStartedActivity.
        menu.findViewById(R.id.rl_transferrequest).performClick();
        Intent toList = shadowOf(menu).getNextStartedActivity();
        final ActivityPreEntryTransReq list = Robolectric.buildActivity(ActivityPreEntryTransReq.class, toList).setup().get();
        settle();
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        // The expected codes assume these are the first two requests of the current year, numbered
        // with five digits. For outlet "C/01" and year Y, they are "C/01/TR/Y/00001" and
        // "C/01/TR/Y/00002".
        final String tr1 = outlet + "/TR/" + year + "/00001", tr2 = outlet + "/TR/" + year + "/00002";
        // Requests are numbered in creation order, so GULA with quantity 2 becomes tr1 and KOPI
        // with quantity 3 becomes tr2.
        request(list, "GULA", "2");
        request(list, "KOPI", "3");
        // rows joins the result rows with no separator, so each row ends its own text with ';'.
        // GULA's item code is branch + "/900101", and 2 units go from GUDANG UTAMA to GUDANG BAR.
        assertEquals(branch + "/900101 2 " + outlet + "/01>" + outlet + "/02;", AppSession.rows("select Brg + ' ' + cast(cast(Jml as int) as varchar) + ' '"
                + " + AsalGudang + '>' + TujuanGudang + ';' from DetailTransferRequest where KodeNota = '" + tr1 + "'"));
        // The wait checks that the reloaded list holds both requests and that this row is still
        // unapproved (App "0") before its approve button is clicked. Without it, the click could
        // land on a stale view.
        for (int i = 0; i < 2; i++) {
            final int row = i;
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return list.itemTR.size() == 2 && list.itemTR.get(row).getApp().equals("0"); }
            });
            ListView lv = (ListView) list.findViewById(R.id.list_barang);
            // getView with a null convertView inflates a fresh row view bound to the adapter's
            // listener, which is why its rl_approved can be clicked outside the visible list.
            lv.getAdapter().getView(row, null, lv).findViewById(R.id.rl_approved).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
        }
        // Approve is ordered by KodeNota and joined by rows, so two approved requests read "1" +
        // "1" = "11".
        assertEquals("11", AppSession.rows("select cast(Approve as varchar) from MasterTransferRequest order by KodeNota"));

        // the first by direct transfer
        menu.findViewById(R.id.rl_directtransfer).performClick();
        // The direct transfer screen takes tr1 typed into the note field; browse shows the
        // matching notes, and the first is picked.
        final ActivityDirectTransferStok direct = Robolectric.buildActivity(ActivityDirectTransferStok.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) direct.findViewById(R.id.edt_kodenota)).setText(tr1);
        direct.findViewById(R.id.btn_browseNota).performClick();
        AppSession.pick(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return direct.itemTR.size() == 1; }
        });
        // act_next saves the transfer, and waiting for isFinishing makes sure the save has run
        // before the tables are queried.
        AppSession.pressMenuItem(direct, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return direct.isFinishing(); }
        });
        // Direct transfer notes use "/T/" and six digits, so the first is outlet + "/T/" + year +
        // "/000001", linked to the request by NoTR.
        assertEquals(outlet + "/T/" + year + "/000001 " + branch + "/900101 2;", AppSession.rows("select m.KodeNota + ' ' + d.Brg + ' ' + cast(cast(d.Jml as int) as varchar) + ';'"
                + " from MasterTransfer m join DetailTransfer d on d.KodeNota = m.KodeNota where m.NoTR = '" + tr1 + "'"));
        // Terpenuhi records the quantity already fulfilled; 2 means the whole GULA request was
        // covered by the direct transfer.
        assertEquals("2", AppSession.rows("select cast(cast(Terpenuhi as int) as varchar) from DetailTransferRequest where KodeNota = '" + tr1 + "'"));

        // the second in transit, then received at GUDANG BAR
        menu.findViewById(R.id.rl_sendstockviaintransit).performClick();
        // The in-transit send follows the same steps for tr2, but its note is coded with "/A/".
        final ActivityPengirimanIntransit send = Robolectric.buildActivity(ActivityPengirimanIntransit.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.edt_kodenota)).setText(tr2);
        send.findViewById(R.id.btn_browseNota).performClick();
        AppSession.pick(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return send.itemTR.size() == 1; }
        });
        AppSession.pressMenuItem(send, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return send.isFinishing(); }
        });
        final String sent = outlet + "/A/" + year + "/000001";
        assertEquals(sent, AppSession.rows("select KodeNota from MasterTransfer where NoTR = '" + tr2 + "'"));

        // The receive list is filled asynchronously, so the test waits until its adapter exists
        // and holds the single sent note.
        menu.findViewById(R.id.rl_receivestockviaintransit).performClick();
        final ActivityPrePenerimaanIntransit incoming = Robolectric.buildActivity(ActivityPrePenerimaanIntransit.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        final ListView lv = (ListView) incoming.findViewById(R.id.list_barang);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return lv.getAdapter() != null && lv.getAdapter().getCount() == 1; }
        });
        // The click passes a null view with position 0; AppSession.started returns the intent the
        // list started for the receipt screen.
        lv.performItemClick(null, 0, 0);
        final ActivityPenerimaanIntransit receive = Robolectric.buildActivity(ActivityPenerimaanIntransit.class, AppSession.started(incoming, ActivityPenerimaanIntransit.class)).setup().get();
        settle();
        AppSession.pressMenuItem(receive, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return receive.isFinishing(); }
        });
        // The receipt is coded with "/B/" and refers back to the sent note by NoRef. It carries
        // KOPI (branch + "/900102"), 3 units, into GUDANG BAR (outlet + "/02").
        assertEquals(outlet + "/B/" + year + "/000001 " + branch + "/900102 3 " + outlet + "/02;", AppSession.rows("select m.KodeNota + ' ' + d.Brg + ' '"
                + " + cast(cast(d.Jml as int) as varchar) + ' ' + d.TujuanGudang + ';' from MasterTransfer m join DetailTransfer d on d.KodeNota = m.KodeNota"
                + " where m.NoRef = '" + sent + "'"));
    }

    /**
     * TRANSFER STOCK (the home menu's LOGISTIC): twice one of each item from GUDANG UTAMA to GUDANG BAR saved, the stock
     * moved; the list shows both, and a tapped one's reprint prints its slip with its two lines.
     */
    @Test
    public void transferStockSavesTwoLinesAndMovesTheirStock() throws Exception {
        // A printer record is stored through DatabaseHelper before any screen opens; the reprint's
        // slip is later looked for in the app's printer-posin.log.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateInsertDataPrinter("MINIPOSXA10", "POS", "", "", "", "", "", "");
        // The current period is year × 100 + month, and isnull turns a warehouse with no stock
        // rows into 0 instead of null.
        String stock = "select cast(isnull(sum(StokAkhir),0) as int) from PeriodeBrg where Periode = year(getdate()) * 100 + month(getdate()) and Gudang = ?";
        int main = Integer.parseInt(AppSession.one(stock, outlet + "/01")), bar = Integer.parseInt(AppSession.one(stock, outlet + "/02"));
        AppSession.menuEntry(home, R.id.lin6, "TRANSFER STOCK");
        final ActivityTransferStock list = Robolectric.buildActivity(ActivityTransferStock.class, AppSession.started(home, ActivityTransferStock.class)).setup().get();
        settle();
        // Each call saves one note of one GULA PASIR and one KOPI BUBUK, and the array keeps both
        // codes in creation order.
        String[] saved = {saveTransfer(list), saveTransfer(list)};
        // The newest "/T/" note is found by the greatest code, and its two lines are ordered by
        // item code, each 1 unit from outlet/01 to outlet/02.
        assertEquals(branch + "/900101 1 " + outlet + "/01>" + outlet + "/02;" + branch + "/900102 1 " + outlet + "/01>" + outlet + "/02;",
                AppSession.rows("select Brg + ' ' + cast(cast(Jml as int) as varchar) + ' ' + AsalGudang + '>' + TujuanGudang + ';' from DetailTransfer"
                        + " where KodeNota = (select max(KodeNota) from MasterTransfer where KodeNota like '" + outlet + "/T/%') order by Brg"));
        // Two notes of two 1-unit lines move 4 units. Stock of 100 in GUDANG UTAMA and 10 in
        // GUDANG BAR must become "96 14".
        assertEquals((main - 4) + " " + (bar + 4), AppSession.one(stock, outlet + "/01") + " " + AppSession.one(stock, outlet + "/02"));

        // the list (by code) ends with both, with their date and warehouses; the last one's reprint prints its slip
        ListView notes = (ListView) list.findViewById(R.id.list_MasterTransfer);
        // The first 10 characters of the shown date must match today in yyyy-MM-dd form.
        String shown = "", today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (int row = 0; row < notes.getCount(); row++) {
            View v = notes.getAdapter().getView(row, null, notes);
            shown += text(v, R.id.txt_KodeNota) + " " + text(v, R.id.txt_tgl).substring(0, 10) + " " + text(v, R.id.txt_gudangAsal) + ">" + text(v, R.id.txt_gudangTujuan) + ";";
        }
        // Only the end of the list is checked because other notes may come before these. The list
        // is ordered by code, so the two new notes come last, and the assertion message shows the
        // whole text on failure.
        assertTrue(shown, shown.endsWith(saved[0] + " " + today + " GUDANG UTAMA>GUDANG BAR;" + saved[1] + " " + today + " GUDANG UTAMA>GUDANG BAR;"));
        // The last row is saved[1]; the positive button confirms its reprint.
        notes.performItemClick(null, notes.getCount() - 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-posin.log");
        // DOTALL lets .*? run across line breaks, and Pattern.quote keeps the note code literal.
        // The slip must name saved[1], source GUDANG UTAMA, destination GUDANG BAR, then both
        // items at 1 PCS.
        final Pattern slip = Pattern.compile("TRANSFER STOCK\\s+" + Pattern.quote(saved[1]) + "\\s.*?Source : GUDANG UTAMA\\s+Dest\\. : GUDANG BAR\\s"
                + ".*?GULA PASIR\\s+1 PCS\\s+KOPI BUBUK\\s+1 PCS\\s", Pattern.DOTALL);
        // The log file is re-read on every poll, because printing may finish after the click
        // returns.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return log.exists() && slip.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)).find(); }
        });
    }

    /**
     * NEW on TRANSFER STOCK: GULA PASIR in PCS and KOPI BUBUK in BOX (2 PCS) added, then GULA PASIR's quantity changed to
     * 2 in its row: it stays in PCS, so the note saves 2 GULA PASIR at ratio 1.
     */
    @Test
    public void transferStockLineKeepsItsUnitWhenEdited() throws Exception {
        // Adds an active BOX unit at ratio 2 for KOPI BUBUK (branch + "/900102"), so one BOX
        // stands for 2 PCS.
        AppSession.exec(AppSession.sql(), "insert into Satuan (Brg, Rasio, Satuan, SatuanAktif) values (?, 2, 'BOX', 1)", branch + "/900102");
        AppSession.menuEntry(home, R.id.lin6, "TRANSFER STOCK");
        final ActivityTransferStock list = Robolectric.buildActivity(ActivityTransferStock.class, AppSession.started(home, ActivityTransferStock.class)).setup().get();
        settle();
        list.findViewById(R.id.btnNew).performClick();
        final ActivityEntryTransferStock entry = Robolectric.buildActivity(ActivityEntryTransferStock.class, AppSession.started(list, ActivityEntryTransferStock.class)).setup().get();
        settle();
        entry.findViewById(R.id.btn_browseGudS).performClick();
        AppSession.pick("GUDANG UTAMA");
        entry.findViewById(R.id.btn_browseGudD).performClick();
        AppSession.pick("GUDANG BAR");
        for (String[] item : new String[][]{{"GULA", "PCS"}, {"KOPI", "BOX"}}) {
            entry.findViewById(R.id.btn_addProduk).performClick();
            AppSession.idle();
            Dialog line = ShadowDialog.getLatestDialog();
            ((EditText) line.findViewById(R.id.edt_prod)).setText(item[0]);
            line.findViewById(R.id.btn_browseProd).performClick();
            AppSession.pick(0);
            line.findViewById(R.id.btn_browseSatuan).performClick();
            AppSession.pick(item[1]);
            line.findViewById(R.id.btn_addProduk).performClick();
            settle();
        }
        ((ListView) entry.findViewById(R.id.list_item)).performItemClick(null, 0, 0);
        AppSession.idle();
        Dialog line = ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText("2");
        line.findViewById(R.id.btn_addProduk).performClick();
        AppSession.idle();
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Are you sure you want to print"); }
        });
        // The greedy ".* " strips everything up to the last space, and "\?" removes the question
        // mark. "Are you sure you want to print C/01/T/Y/000003?" becomes "C/01/T/Y/000003".
        String code = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).replaceAll(".* |\\?", "");
        // The negative button declines printing; the note is expected to be saved already.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Expected lines: GULA PASIR 2 at ratio 1, and KOPI BUBUK 1 at ratio 2.
        assertEquals(branch + "/900101 2 1;" + branch + "/900102 1 2;", AppSession.rows("select Brg + ' ' + cast(cast(Jml as int) as varchar) + ' '"
                + " + cast(cast(Rasio as int) as varchar) + ';' from DetailTransfer where KodeNota = '" + code + "' order by Brg"));
    }

    /**
     * RECEIVE STOCK VIA INTRANSIT: a sent note received, that receipt cancelled (<BATAL>), the note received again from
     * the same list; a further tap on it says it is already received and opens no receipt.
     */
    @Test
    public void transitNoteNotReceivedTwiceAfterCancel() throws Exception {
        menu.findViewById(R.id.rl_transferrequest).performClick();
        final ActivityPreEntryTransReq requests = Robolectric.buildActivity(ActivityPreEntryTransReq.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        settle();
        request(requests, "GULA", "1");
        // The greatest request code is taken as the one just saved.
        final String tr = AppSession.rows("select max(KodeNota) from MasterTransferRequest");
        // The list reloads asynchronously, so the test waits until the new request appears before
        // looking for its row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (PreEntryTransReqItem i : requests.itemTR)
                    if (i.getKodeNota().equals(tr)) return true;
                return false;
            }
        });
        ListView rl = (ListView) requests.findViewById(R.id.list_barang);
        // Only the row holding tr gets its approve button clicked; the positive button then
        // confirms that approval.
        for (int row = 0; row < requests.itemTR.size(); row++)
            if (requests.itemTR.get(row).getKodeNota().equals(tr))
                rl.getAdapter().getView(row, null, rl).findViewById(R.id.rl_approved).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        menu.findViewById(R.id.rl_sendstockviaintransit).performClick();
        final ActivityPengirimanIntransit send = Robolectric.buildActivity(ActivityPengirimanIntransit.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.edt_kodenota)).setText(tr);
        send.findViewById(R.id.btn_browseNota).performClick();
        AppSession.pick(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return send.itemTR.size() == 1; }
        });
        AppSession.pressMenuItem(send, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return send.isFinishing(); }
        });
        // The sent note is found through its link to the request.
        final String sent = AppSession.rows("select KodeNota from MasterTransfer where NoTR = '" + tr + "'");

        menu.findViewById(R.id.rl_receivestockviaintransit).performClick();
        final ActivityPrePenerimaanIntransit incoming = Robolectric.buildActivity(ActivityPrePenerimaanIntransit.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ((ListView) incoming.findViewById(R.id.list_barang)).getAdapter() != null && incoming.itemTR.size() > 0; }
        });
        // If the sent note appears more than once, the last matching row is used.
        int row = -1;
        for (int i = 0; i < incoming.itemTR.size(); i++)
            if (incoming.itemTR.get(i).getNota().equals(sent)) row = i;
        ListView lv = (ListView) incoming.findViewById(R.id.list_barang);
        // The first receipt is then cancelled by appending " <BATAL>" to Keterangan of every note
        // whose NoRef is the sent note; isnull keeps a null Keterangan from nulling the
        // concatenation. The second pass receives the same note again from the same list.
        for (int receipt = 0; receipt < 2; receipt++) {
            lv.performItemClick(null, row, 0);
            final ActivityPenerimaanIntransit receive = Robolectric.buildActivity(ActivityPenerimaanIntransit.class, AppSession.started(incoming, ActivityPenerimaanIntransit.class)).setup().get();
            settle();
            AppSession.pressMenuItem(receive, R.id.act_next);
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return receive.isFinishing(); }
            });
            if (receipt == 0)
                AppSession.exec(AppSession.sql(), "update MasterTransfer set Keterangan = isnull(Keterangan, '') + ' <BATAL>' where NoRef = ?", sent);
        }
        // A third tap must be refused.
        lv.performItemClick(null, row, 0);
        // The second receipt's toast may still be "Transaction received", so the wait ends when a
        // newer toast has replaced it or when an activity has been started.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !"Transaction received".equals(ShadowToast.getTextOfLatestToast()) || shadowOf(incoming).peekNextStartedActivity() != null; }
        });
        assertNull(shadowOf(incoming).peekNextStartedActivity());
        assertEquals("Already received.", ShadowToast.getTextOfLatestToast());
    }

    /** NEW on TRANSFER STOCK: one GULA PASIR and one KOPI BUBUK from GUDANG UTAMA to GUDANG BAR saved, no print; the list reloaded. */
    private static String saveTransfer(ActivityTransferStock list) throws Exception {
        list.findViewById(R.id.btnNew).performClick();
        // The start intent is kept so the result can be delivered back to the list at the end.
        Intent toEntry = AppSession.started(list, ActivityEntryTransferStock.class);
        final ActivityEntryTransferStock entry = Robolectric.buildActivity(ActivityEntryTransferStock.class, toEntry).setup().get();
        settle();
        entry.findViewById(R.id.btn_browseGudS).performClick();
        AppSession.pick("GUDANG UTAMA");
        entry.findViewById(R.id.btn_browseGudD).performClick();
        AppSession.pick("GUDANG BAR");
        for (String item : new String[]{"GULA", "KOPI"}) {
            entry.findViewById(R.id.btn_addProduk).performClick();
            AppSession.idle();
            Dialog line = ShadowDialog.getLatestDialog();
            ((EditText) line.findViewById(R.id.edt_prod)).setText(item);
            line.findViewById(R.id.btn_browseProd).performClick();
            AppSession.pick(0);
            line.findViewById(R.id.btn_browseSatuan).performClick();
            AppSession.pick("PCS");
            line.findViewById(R.id.btn_addProduk).performClick();
            settle();
        }
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Are you sure you want to print"); }
        });
        // The new note's code is cut from the print question the same way as in the unit test.
        String code = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).replaceAll(".* |\\?", "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Delivering RESULT_OK for the entry's intent makes the list reload, as it would after a
        // real return from the entry screen.
        shadowOf(list).receiveResult(toEntry, android.app.Activity.RESULT_OK, null);
        settle();
        return code;
    }

    private static String text(View row, int id) {
        // Returns the text shown in one row view's TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** NEW on the request list: source, destination, one item and its quantity, saved; the list reloaded. */
    private void request(ActivityPreEntryTransReq list, String item, String qty) throws Exception {
        // Builds the request entry screen from the intent the list started, keeping it for the
        // result delivered at the end.
        list.findViewById(R.id.btnNew).performClick();
        Intent toEntry = shadowOf(list).getNextStartedActivity();
        final ActivityEntryTransReq entry = Robolectric.buildActivity(ActivityEntryTransReq.class, toEntry).setup().get();
        settle();
        entry.findViewById(R.id.btn_browseGudS).performClick();
        AppSession.pick("GUDANG UTAMA");
        entry.findViewById(R.id.btn_browseGudD).performClick();
        AppSession.pick("GUDANG BAR");
        entry.findViewById(R.id.btn_addProduk).performClick();
        AppSession.idle();
        Dialog line = ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.edt_prod)).setText(item);
        line.findViewById(R.id.btn_browseProd).performClick();
        AppSession.pick(0);
        ((EditText) line.findViewById(R.id.edt_jumlah)).setText(qty);
        line.findViewById(R.id.btn_addProduk).performClick();
        AppSession.idle();
        // Saving finishes the entry screen, and the wait makes sure the save has run before the
        // list is told to reload.
        AppSession.pressMenuItem(entry, R.id.act_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return entry.isFinishing(); }
        });
        shadowOf(list).receiveResult(toEntry, android.app.Activity.RESULT_OK, null);
        settle();
    }

    /** Waits for the progress dialog of the latest task to close. */
    private static void settle() throws Exception {
        // The wait ends when the latest dialog of any kind is gone or hidden, not only a progress
        // dialog.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(); }
        });
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is handed to AppSession.waitFor under the label "the screen".
        AppSession.waitFor("the screen", condition);
    }
}
