/*
 * Robolectric tests that open DashBoard with a plain intent after ReportMenuTest's seedSales and
 * session helpers have run. Before asserting, each polls with ReportMenuTest.waitFor until the
 * activity holds its data. One test checks the bar and line charts and the net-sales text. The
 * other writes targetomzetbulan into Kategori for ReportMenuTest.outlet, reads it back through the
 * activity's data_Q004 list, and clears it again in a finally block.
 */
package gbs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.sql.PreparedStatement;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gbs.omegabiz.cloud.R;
import gbs.rizki.report.ReportMenuTest;
import standin.AppSession;

/** The dashboard draws today's two sales (80,000 in all) in its sales charts. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    @Test
    public void drawsTodaysSalesCharts() throws Exception {
        ReportMenuTest.seedSales();
        ReportMenuTest.session();
        // Opened as MenuOmega's DASHBOARD button opens it (a plain intent).
        final DashBoard dashboard = Robolectric.buildActivity(DashBoard.class,
                new Intent(RuntimeEnvironment.getApplication(), DashBoard.class)).setup().visible().get();
        // The two charts are looked up by id in the activity's layout.
        final BarChart days = dashboard.findViewById(R.id.chart_day_of_week);
        final LineChart hours = dashboard.findViewById(R.id.chart_hourly);
        // The chart data can arrive after setup returns, so this polls until both charts have data
        // instead of asserting at once.
        ReportMenuTest.waitFor("the sales charts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return days.getData() != null && hours.getData() != null;
            }
        });
        // 7 entries for the bar chart and 24 for the line chart: both data sets are full length,
        // whatever slots hold no sales.
        assertEquals(7, days.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(24, hours.getData().getDataSetByIndex(0).getEntryCount());
        // All of today's sales fall on one weekday and in one hour.
        assertOneEntryOf(80000f, days.getData().getDataSetByIndex(0));
        assertOneEntryOf(80000f, hours.getData().getDataSetByIndex(0));
        // The shown total uses comma grouping and the "Rp. " prefix.
        assertEquals("Rp. 80,000", ((TextView) dashboard.findViewById(R.id.text_net_sales)).getText().toString());
    }

    @Test
    public void showsTheStoredSalesGoal() throws Exception {
        ReportMenuTest.seedSales();
        ReportMenuTest.session();
        // The goal the goal dialog saved for the outlet.
        try (PreparedStatement ps = AppSession.sql().prepareStatement("update Kategori set targetomzetbulan = 2000000 where Cabang = ?")) {
            // The update is keyed on the test outlet's Cabang, so only its rows change.
            // try-with-resources closes the statement.
            ps.setString(1, ReportMenuTest.outlet);
            ps.executeUpdate();
        }
        // The finally block undoes the update even when waiting or asserting fails.
        try {
            final DashBoard dashboard = Robolectric.buildActivity(DashBoard.class,
                    new Intent(RuntimeEnvironment.getApplication(), DashBoard.class)).setup().visible().get();
            ReportMenuTest.waitFor("the sales goal", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits until both the static isGetting_data is 0 and data_Q004 holds a row,
                    // so the list is not read while it is still loading.
                    return DashBoard.isGetting_data == 0 && dashboard.data_Q004.size() > 0;
                }
            });
            assertEquals("SALES GOALS", dashboard.data_Q004.get(0).getKeterangan());
            // A delta of 0 means the stored 2000000 must come back exactly.
            assertEquals(2000000.0, dashboard.data_Q004.get(0).getValue1(), 0);
        } finally {
            // Back to no goal, as the registration left it.
            try (PreparedStatement ps = AppSession.sql().prepareStatement("update Kategori set targetomzetbulan = null where Cabang = ?")) {
                ps.setString(1, ReportMenuTest.outlet);
                ps.executeUpdate();
            }
        }
    }

    /**
     * Every entry must be 0 or exactly value, and exactly one must equal value. For example, [0,
     * 0, 80000, 0, 0, 0, 0] passes, while two entries of 40000 fail. The comparison uses exact
     * float equality.
     */
    static void assertOneEntryOf(float value, IDataSet<?> set) {
        int found = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float y = set.getEntryForIndex(i).getY();
            assertTrue("entry " + i + " = " + y, y == 0f || y == value);
            if (y == value)
                found++;
        }
        assertEquals(1, found);
    }
}
