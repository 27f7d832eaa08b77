package gbs.rizki.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmegaReport;
import gbs.rizki.elsa.Setting_variabel_OC;
import standin.AppSession;

/**
 * The report menu against the SQL Server stand-in holding two of today's sales of a company of its
 * own: the cashier report's totals, and a stored report of the report list run to its table.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportMenuTest {
    static final String EMAIL = "kasir@laporan.test", PASSWORD = "Laporan1";
    public static String outlet, staff, today;

    @Before
    public void seed() throws Exception {
        seedSales();
    }

    /** Once per run: a company of its own with two of today's sales (also used by the dashboard test). */
    public static void seedSales() throws Exception {
        AppSession.start();
        if (outlet != null)
            return;
        String branch = AppSession.registerCompany(EMAIL, PASSWORD, "Warung Laporan");
        outlet = branch + "/01";
        staff = outlet + "/01";
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String year = today.substring(0, 4);
        // Two sales of its item as the POS leaves them: the sale (10% tax; its totals and its lines' taxed prices kept by the server), its line and its payment.
        exec(AppSession.sql(), "insert into Barang (Kode, Keterangan, Kategori) values (?, 'NASI RAMES', ?)", outlet + "/0001", branch + "/001");
        sale(outlet + "/V/" + year + "/000001", 50000, outlet + "/VT/" + year + "/000001", "TUNAI", 55000);
        sale(outlet + "/V/" + year + "/000002", 30000, outlet + "/VD/" + year + "/000002", "TRANSFER", 33000);
        // A stored report the administrator may run, as the back office keeps them.
        exec(AppSession.sql(), "insert into ReportList (ID, Title, Dept, query1) values (9101, 'Sales per note', 'SALES',"
                + " 'select m.KodeNota, m.Total from MasterJual m, #kategori k where m.KodeNota like k.Cabang+''%'' order by m.KodeNota')");
        exec(AppSession.sql(), "insert into MenuGrup (ObjectName, Jabatan) values ('R9101', 'ADMINISTRATOR')");
    }

    static void sale(String nota, double total, String payment, String status, double paid) throws Exception {
        sale(nota, today, "", total);
        pay(nota, payment, status, "BCA", paid);
    }

    /** A sale of the item on the given day; a cancelled one carries <BATAL> in its remark. */
    static void sale(String nota, String day, String remark, double total) throws Exception {
        Connection c = AppSession.sql();
        exec(c, "insert into MasterJual (KodeNota, Tgl, Cust, MataUang, Kurs, Keterangan, PPNPersenManual, SisaBayar, Jml, Operator, TglEntry, CreateBy, CreateDate)"
                + " values (?, ?, 'UMUM', 'IDR', 1, ?, 10, 0, 1, ?, getdate(), ?, getdate())", nota, day, remark, staff, staff);
        exec(c, "insert into DetailJual (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, Disc, NoItem, LastJml)"
                + " values (?, ?, ?, 1, 1, ?, 0, 1, 1)", nota, outlet + "/0001", outlet, total);
    }

    /** A payment of the sale as the payment screen writes it. */
    static void pay(String nota, String payment, String status, String bank, double paid) throws Exception {
        exec(AppSession.sql(), "insert into MasterPiutang (KodeNota, Tgl, Cust, MataUang, Keterangan, Total, Deposit, Status, Bank, Operator, TglEntry, CreateBy, CreateDate)"
                + " values (?, ?, 'UMUM', 'IDR', ?, ?, 0, ?, ?, ?, getdate(), ?, getdate())", payment, today, nota, paid, status, bank, staff, staff);
    }

    static void exec(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
        }
    }

    /** The report menu as MenuOmega's REPORT button opens it. */
    static MenuOmegaReport openReportMenu() throws Exception {
        session();
        return Robolectric.buildActivity(MenuOmegaReport.class, new Intent(RuntimeEnvironment.getApplication(), MenuOmegaReport.class)).setup().get();
    }

    /** The session a login of the company's administrator leaves. */
    public static void session() {
        Login_Activity.kode_staff = staff;
        Login_Activity.nama_staff = EMAIL;
        Login_Activity.jabatan_staff = "ADMINISTRATOR";
        Login_Activity.branch = outlet.substring(0, 5);
        Login_Activity.kodeKat = outlet;
        Login_Activity.nama_cabang = "Warung Laporan";
        Setting_variabel_OC.statusTrial = "4";
        Login_Activity.pakai_elsa = false;
        Login_Activity.s_alamatip = Login_Activity.ip_langsung = "127.0.0.1";
        Login_Activity.s_port = Login_Activity.s_port_langsung = String.valueOf(AppSession.port());
        Login_Activity.s_nama = AppSession.DB;
        Login_Activity.s_instance = Login_Activity.s_instance_beda = "";
        Login_Activity.s_username = AppSession.DB_USER;
        Login_Activity.s_password = AppSession.DB_PASSWORD;
        Login_Activity.conn = Login_Activity.conn_pembayaran = null;
    }

    public static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && !cls.getName().equals(i.getComponent().getClassName()))
            i = shadowOf(from).getNextStartedActivity();
        assertTrue(cls.getSimpleName() + " not started", i != null);
        return i;
    }

    /** The cashier report as the report menu's CASHIER REPORT opens it. */
    static ActivityCashierReport openCashierReport() throws Exception {
        MenuOmegaReport reports = openReportMenu();
        reports.findViewById(R.id.rl_cashier_report).performClick();
        ActivityCashierReport cashier = Robolectric.buildActivity(ActivityCashierReport.class,
                started(reports, ActivityCashierReport.class)).setup().visible().get();
        AppSession.idle();
        return cashier;
    }

    /** Presses the report's next (run and save) action and waits until its task has finished. */
    static void runClosing(ActivityCashierReport cashier) throws Exception {
        assertTrue(AppSession.pressMenuItem(cashier, R.id.act_next));
        final Dialog wait = ShadowDialog.getLatestDialog();
        waitFor("the cashier totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !wait.isShowing();
            }
        });
    }

    @Test
    public void cashierReportShowsTodaysTotals() throws Exception {
        Setting_variabel_OC.DetailCetakKasir = true; // the outlet's closing lists each card issuer (Kategori, read at login)
        ActivityCashierReport cashier = openCashierReport();
        assertFalse("Print shown before a closing", AppSession.shownMenuItems(cashier).contains("act_print"));
        runClosing(cashier);
        assertEquals("80,000", text(cashier, R.id.txt_penjualan));
        assertEquals("8,000", text(cashier, R.id.txt_ppn));
        assertEquals("88,000", text(cashier, R.id.txt_total_penjualan));
        assertEquals("55,000", text(cashier, R.id.txt_tunai));
        assertEquals("33,000", text(cashier, R.id.txt_debit));
        assertEquals("88,000", text(cashier, R.id.txt_total_pembayaran));
        assertEquals("2", text(cashier, R.id.txt_jml_nota_jual));
        // The closing record (BK) is saved with the day's cash.
        String bk = text(cashier, R.id.txt_no_bk);
        try (ResultSet rs = AppSession.sql().createStatement().executeQuery(
                "select Staff, TotalTunai from BeritaAcaraKasir where KodeNota='" + bk + "'")) {
            assertTrue("no closing record " + bk, rs.next());
            assertEquals(staff, rs.getString(1));
            assertEquals(55000, rs.getDouble(2), 0.001);
        }
        // Print shows once the closing has run (no printer is set up here).
        AppSession.pressMenuItem(cashier, R.id.act_print);
        assertEquals("You must set printer first in setting menu", ShadowToast.getTextOfLatestToast());
        // The debit card's row is under the debit total; the next closing shows it once and keeps the report's rows.
        TableLayout isi = cashier.findViewById(R.id.tl_isi);
        int rows = isi.getChildCount();
        assertDebitCardRow(cashier);
        runClosing(cashier);
        assertDebitCardRow(cashier);
        assertEquals(rows, isi.getChildCount());
        // A credit-card payment on the first sale gets its row under the credit total, shown once on the closing after too.
        String year = today.substring(0, 4);
        pay(outlet + "/V/" + year + "/000001", outlet + "/VK/" + year + "/000001", "KARTU KREDIT", "VISA", 10000);
        for (int run = 1; run <= 2; run++) {
            runClosing(cashier);
            assertDebitCardRow(cashier);
            assertEquals("     Credit VISA|10,000|", texts(isi.getChildAt(32)));
            assertEquals(rows + 1, isi.getChildCount());
        }
    }

    @Test
    public void cashierReportOfADayWithoutSalesShowsNoTotals() throws Exception {
        ActivityCashierReport cashier = openCashierReport();
        runClosing(cashier);
        assertEquals("80,000", text(cashier, R.id.txt_penjualan));
        // the administrator picks yesterday, a day without sales, and runs the closing again
        cashier.findViewById(R.id.btn_tgl).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        runClosing(cashier);
        assertEquals("0", text(cashier, R.id.txt_penjualan));
        assertEquals("0", text(cashier, R.id.txt_total_pembayaran));
        assertEquals("0", text(cashier, R.id.txt_jml_nota_jual));
    }

    /** The debit total is the report's row 28, the card's row under it, then the blank row before the credit total. */
    static void assertDebitCardRow(ActivityCashierReport cashier) {
        TableLayout isi = cashier.findViewById(R.id.tl_isi);
        assertEquals(28, isi.indexOfChild((View) cashier.findViewById(R.id.txt_debit).getParent()));
        assertEquals("     Debit BCA|33,000|", texts(isi.getChildAt(29)));
        assertEquals("|", texts(isi.getChildAt(30)));
    }

    @Test
    public void salesSummaryShowsTodaysSales() throws Exception {
        MenuOmegaReport reports = openReportMenu();
        reports.findViewById(R.id.rl_summary_sales_report).performClick();
        ActivitySummarySalesReport summary = Robolectric.buildActivity(ActivitySummarySalesReport.class,
                started(reports, ActivitySummarySalesReport.class)).setup().visible().get();
        final ListView list = summary.findViewById(R.id.list_summary);
        waitFor("today's summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Gross, net (the tax base), the number of sales, the average and the grand total, from the totals the server keeps.
        assertEquals("|Rp. 80,000|Rp. 80,000|2|Rp. 44,000|Rp. 88,000|", "|" + texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void reportListRunsAStoredReport() throws Exception {
        MenuOmegaReport reports = openReportMenu();
        reports.findViewById(R.id.rl_reportlist).performClick();
        reportlist_MainActivity departments = Robolectric.buildActivity(reportlist_MainActivity.class,
                started(reports, reportlist_MainActivity.class)).setup().visible().get();
        ListView list = departments.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SALES", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        reportlist_ListJudul titles = Robolectric.buildActivity(reportlist_ListJudul.class,
                started(departments, reportlist_ListJudul.class)).setup().visible().get();
        assertEquals(1, titles.getListAdapter().getCount());
        shadowOf(titles.getListView()).performItemClick(0);
        reportlist_Activity_Parsing parsing = Robolectric.buildActivity(reportlist_Activity_Parsing.class,
                started(titles, reportlist_Activity_Parsing.class)).setup().get();
        reportlist_ActivityReport report = openReport(parsing);
        RecyclerView rows = report.findViewById(R.id.recycler_view);
        assertEquals("Sales per note", text(report, R.id.TextView_judulreport));
        // Both sales are rows; the footer sums the numeric column.
        assertEquals(2, rows.getAdapter().getItemCount());
        String footer = "|" + texts(report.findViewById(R.id.ll_footer_recyclerview));
        assertTrue(footer, footer.contains("|80,000|"));
    }

    @Test
    public void reportListShowsItsRowsAgainAfterGroupingIsUndone() throws Exception {
        openReportMenu();
        reportlist_Activity_Parsing parsing = Robolectric.buildActivity(reportlist_Activity_Parsing.class, new Intent(RuntimeEnvironment.getApplication(),
                reportlist_Activity_Parsing.class).putExtra("ID", "9101").putExtra("JUDUL", "Sales per note")).setup().get();
        reportlist_ActivityReport report = openReport(parsing);
        final RecyclerView rows = report.findViewById(R.id.recycler_view);
        final Spinner group = report.findViewById(R.id.spin_group_tabel);
        // the rows show before the load's progress dialog closes; the administrator waits for it
        waitFor("the report's load to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // the administrator groups the rows by the first column, then picks No Group
        group.setSelection(2);
        waitFor("the grouped rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing() && rows.getAdapter().getItemCount() > 2;
            }
        });
        group.setSelection(1);
        AppSession.idle();
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void omzetReportShowsTheTaxedTotal() throws Exception {
        MenuOmegaReport reports = openReportMenu();
        reports.findViewById(R.id.rl_total_omzet_report).performClick();
        final ActivityTotalOmzetReport omzet = Robolectric.buildActivity(ActivityTotalOmzetReport.class,
                started(reports, ActivityTotalOmzetReport.class)).setup().visible().get();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dates.findViewById(R.id.edt_tglawal)).setText(today);
        ((android.widget.EditText) dates.findViewById(R.id.edt_tglakhir)).setText(today);
        dates.findViewById(R.id.dlg_btn_ok).performClick();
        // the item's row: both sales, 80,000 before their 10% tax and 88,000 with it (TotalPPN)
        final RecyclerView rows = omzet.findViewById(R.id.recycler_view);
        waitFor("the item's omzet", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && ActivityTotalOmzetReport.pb_registerpos_report.getVisibility() == View.GONE;
            }
        });
        String shown = firstRow(rows);
        assertTrue(shown, shown.contains("|NASI RAMES|2|80000|0|80000|88000|"));
    }

    @Test
    public void reportListRunsAReportWithATimeOfDay() throws Exception {
        openReportMenu();
        exec(AppSession.sql(), "insert into ReportList (ID, Title, Dept, query1) values (9102, 'Sales since opening', 'SALES',"
                + " 'select m.KodeNota, m.Total from MasterJual m, #kategori k where m.KodeNota like k.Cabang+''%'' and m.TglEntry >= ''2000-01-01 07:00:00'' order by m.KodeNota')");
        reportlist_Activity_Parsing parsing = Robolectric.buildActivity(reportlist_Activity_Parsing.class, new Intent(RuntimeEnvironment.getApplication(),
                reportlist_Activity_Parsing.class).putExtra("ID", "9102").putExtra("JUDUL", "Sales since opening")).setup().get();
        RecyclerView rows = openReport(parsing).findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void reportParametersAreShownOnceAfterTheScreenIsRecreated() throws Exception {
        openReportMenu();
        ActivityController<reportlist_Activity_Parsing> screen = Robolectric.buildActivity(reportlist_Activity_Parsing.class,
                new Intent(RuntimeEnvironment.getApplication(), reportlist_Activity_Parsing.class).putExtra("ID", "0").putExtra("JUDUL", "Sales from a total")
                        .putExtra("QUERYMENTAH", "select m.KodeNota from MasterJual m where m.Total >= :Minimum=NUMERIC:")).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // the total's field and the confirm buttons, each once and the field with its title
        ViewGroup parameters = screen.get().findViewById(12345);
        assertEquals(2, parameters.getChildCount());
        assertEquals("Minimum", ((TextView) parameters.getChildAt(0).findViewById(R.id.txt_var)).getText().toString());
    }

    @Test
    public void reportWithAChoiceThatHasNoRowsRunsWithAnEmptyValue() throws Exception {
        openReportMenu();
        final reportlist_Activity_Parsing parsing = Robolectric.buildActivity(reportlist_Activity_Parsing.class,
                new Intent(RuntimeEnvironment.getApplication(), reportlist_Activity_Parsing.class).putExtra("ID", "0").putExtra("JUDUL", "Sales of a note")
                        .putExtra("QUERYMENTAH", "select m.KodeNota from MasterJual m where m.KodeNota = :Nota=CHOICE(select KodeNota from MasterJual where 1=0):")).setup().visible().get();
        waitFor("the note choice to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // the choice has nothing to pick; the administrator presses OK
        parsing.findViewById(R.id.btn_ok).performClick();
        String query = started(parsing, reportlist_ActivityReport.class).getStringExtra("query");
        assertTrue(query, query.endsWith("where m.KodeNota = ''"));
    }

    @Test
    public void omzetReportLeavesOutACancelledSale() throws Exception {
        String nota = outlet + "/V/2020/00000";
        try {
            sale(nota + "1", "2020-01-15", "", 50000);
            sale(nota + "2", "2020-01-15", "<BATAL> BY " + staff, 30000);
            ActivityTotalOmzetReport omzet = openOmzet("2020-01-15");
            RecyclerView rows = omzet.findViewById(R.id.recycler_view);
            assertEquals(1, rows.getAdapter().getItemCount());
            String shown = firstRow(rows);
            assertTrue(shown, shown.contains("|NASI RAMES|1|50000|0|50000|55000|"));
        } finally {
            exec(AppSession.sql(), "delete from DetailJual where KodeNota like ?", nota + "%");
            exec(AppSession.sql(), "delete from MasterJual where KodeNota like ?", nota + "%");
        }
    }

    @Test
    public void omzetReportColumnsAfterASecondRange() throws Exception {
        ActivityTotalOmzetReport omzet = openOmzet(today);
        shadowOf(omzet).clickMenuItem(R.id.act_date);
        runOmzet(today);
        // the group list: its two entries, then each of the report's nine columns once
        assertEquals(11, ((Spinner) omzet.findViewById(R.id.spin_group)).getAdapter().getCount());
        omzet.findViewById(R.id.btn_setting_column).performClick();
        LinearLayout boxes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lin_main);
        assertEquals(9, boxes.getChildCount());
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
    }

    /** The register of invoices shows a note's claim, paid with a claim note of the kind its total leaves out. */
    @Test
    public void registerInvoiceReportShowsTheClaimOfANote() throws Exception {
        String nota = outlet + "/N/2020/000001", customer = outlet + "/C01", sales = outlet + "/S01";
        try {
            exec(AppSession.sql(), "insert into Pelanggan (Kode, Perusahaan, IsSales) values (?, 'PT PELANGGAN', 0)", customer);
            exec(AppSession.sql(), "insert into SalesPerson (Kode, Nama) values (?, 'SALES SATU')", sales);
            sale(nota, "2020-02-10", "", 50000);
            exec(AppSession.sql(), "update MasterJual set ShipTo = ?, Sales = ? where KodeNota = ?", customer, sales, nota);
            pay(nota, outlet + "/NL/2020/000001", "KLAIM", "", 7123);
            MenuOmegaReport reports = openReportMenu();
            reports.findViewById(R.id.rl_registerposinvoice).performClick();
            ActivityRegisterPOSInvoiceReport register = Robolectric.buildActivity(ActivityRegisterPOSInvoiceReport.class,
                    started(reports, ActivityRegisterPOSInvoiceReport.class)).setup().visible().get();
            runDates("2020-02-10", "the register of invoices", ActivityRegisterPOSInvoiceReport.pb_registerpos_report);
            RecyclerView rows = register.findViewById(R.id.recycler_view);
            assertEquals(1, rows.getAdapter().getItemCount());
            String shown = firstRow(rows);
            assertTrue(shown, shown.contains("|7123"));
        } finally {
            exec(AppSession.sql(), "delete from MasterPiutang where Keterangan = ?", nota);
            exec(AppSession.sql(), "delete from DetailJual where KodeNota = ?", nota);
            exec(AppSession.sql(), "delete from MasterJual where KodeNota = ?", nota);
            exec(AppSession.sql(), "delete from SalesPerson where Kode = ?", sales);
            exec(AppSession.sql(), "delete from Pelanggan where Kode = ?", customer);
        }
    }

    /** The register of invoices, when the server cannot be reached, says that it failed. */
    @Test
    public void registerInvoiceReportSaysSoWhenTheServerCannotBeReached() throws Exception {
        MenuOmegaReport reports = openReportMenu();
        reports.findViewById(R.id.rl_registerposinvoice).performClick();
        Robolectric.buildActivity(ActivityRegisterPOSInvoiceReport.class, started(reports, ActivityRegisterPOSInvoiceReport.class)).setup().visible();
        // the connection is gone and nothing listens on the server's port
        Login_Activity.conn_pembayaran = null;
        Login_Activity.s_port = Login_Activity.s_port_langsung = "1";
        runDates(today, "the register of invoices", ActivityRegisterPOSInvoiceReport.pb_registerpos_report);
        assertEquals("Failed to load report data", ShadowToast.getTextOfLatestToast());
    }

    /** The usage detail report, as MenuOmega's USAGE DETAIL opens it, after a day has loaded a second day fails with a message. */
    @Test
    public void usageDetailReportSaysSoWhenASecondDayFails() throws Exception {
        openReportMenu();
        ActivityUsageDetailReport usage = Robolectric.buildActivity(ActivityUsageDetailReport.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityUsageDetailReport.class)).setup().visible().get();
        runUsageDetail(today);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // the administrator picks Date again and mistypes the day
        shadowOf(usage).clickMenuItem(R.id.act_date);
        runUsageDetail(today.substring(0, 5) + "02-31");
        assertEquals("Failed to load report data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, usage.findViewById(R.id.tx_tidakada).getVisibility());
    }

    /** Fills the usage detail report's date dialog shown with the day, presses OK and waits until the report has loaded. */
    static void runUsageDetail(String day) throws Exception {
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) date.findViewById(R.id.edt_tglawal)).setText(day);
        date.findViewById(R.id.dlg_btn_ok).performClick();
        waitFor("the usage detail report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ActivityUsageDetailReport.pb_registerpos_report.getVisibility() == View.GONE;
            }
        });
    }

    /** The report menu's raw material report asks for its outlet and dates and runs to its columns. */
    @Test
    public void rawMaterialReportRunsToItsColumns() throws Exception {
        MenuOmegaReport reports = openReportMenu();
        reports.findViewById(R.id.rl_raw_material).performClick();
        final reportlist_Activity_Parsing parsing = Robolectric.buildActivity(reportlist_Activity_Parsing.class,
                started(reports, reportlist_Activity_Parsing.class)).setup().visible().get();
        waitFor("the outlet choice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner outlets = parsing.findViewById(R.id.spin_choiceX);
                return outlets != null && outlets.getCount() > 0;
            }
        });
        assertEquals("All|Cabang|", texts(parsing.findViewById(12345)).substring(0, "All|Cabang|".length()));
        parsing.findViewById(R.id.btn_ok).performClick();
        AppSession.idle();
        final reportlist_ActivityReport report = Robolectric.buildActivity(reportlist_ActivityReport.class,
                started(parsing, reportlist_ActivityReport.class)).setup().visible().get();
        waitFor("the report's columns or its failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null || texts(report.getWindow().getDecorView()).contains("|BrgBahanBaku|");
            }
        });
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        String shown = texts(report.getWindow().getDecorView()).replaceAll("\\|A+\\|", "|");
        assertTrue(shown, shown.contains("|BrgBahanBaku|NamaBarangBahanBaku|RecipeQty|TotalQtyUsed|"));
    }

    /** The report screen that the parameter screen opens, once its rows have loaded. */
    static reportlist_ActivityReport openReport(reportlist_Activity_Parsing parsing) throws Exception {
        reportlist_ActivityReport report = Robolectric.buildActivity(reportlist_ActivityReport.class,
                started(parsing, reportlist_ActivityReport.class)).setup().visible().get();
        final RecyclerView rows = report.findViewById(R.id.recycler_view);
        waitFor("the report rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
            }
        });
        return report;
    }

    /** The texts of the table's first row, each cell's width text aside. */
    static String firstRow(RecyclerView rows) {
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        return texts(row.itemView).replaceAll("\\|A+\\|", "|");
    }

    /** The omzet report as the report menu opens it, run for the one day. */
    static ActivityTotalOmzetReport openOmzet(String day) throws Exception {
        MenuOmegaReport reports = openReportMenu();
        reports.findViewById(R.id.rl_total_omzet_report).performClick();
        ActivityTotalOmzetReport omzet = Robolectric.buildActivity(ActivityTotalOmzetReport.class,
                started(reports, ActivityTotalOmzetReport.class)).setup().visible().get();
        runOmzet(day);
        return omzet;
    }

    /** Fills the date dialog shown with the day, presses OK and waits until the omzet report has loaded. */
    static void runOmzet(String day) throws Exception {
        runDates(day, "the omzet report", ActivityTotalOmzetReport.pb_registerpos_report);
    }

    /** Fills the date dialog shown with the day as first and last, presses OK and waits until the report's progress is gone. */
    static void runDates(String day, String report, final View progress) throws Exception {
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dates.findViewById(R.id.edt_tglawal)).setText(day);
        ((android.widget.EditText) dates.findViewById(R.id.edt_tglakhir)).setText(day);
        dates.findViewById(R.id.dlg_btn_ok).performClick();
        waitFor(report, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getVisibility() == View.GONE;
            }
        });
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Waits as AppSession does; a timeout names the message of the last dialog the app showed. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        try {
            AppSession.waitFor(what, condition);
        } catch (AssertionError e) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            throw new AssertionError(e.getMessage() + (d == null ? "" : "; last dialog: " + shadowOf(d).getMessage()));
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
