/*
 * Robolectric tests with native graphics for FlexChart bound to lists of Sale. They check plotted
 * point values and positions, hit testing, pixel colours read from getImage, live updates from an
 * ObservableList, clearing the series, the licence dialog, one-finger pans on zoomed axes,
 * relayout after a resize, and data-label redraws. boundChart builds a chart, layOut sizes it
 * exactly and drains the main looper, salesChart combines the two at 600x400, and labelledChart
 * adds top data labels in an activity of its own. Most tests idle the main looper for five seconds
 * after a change, so work the chart posts there runs before points or pixels are read.
 */
package com.norronex.xuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.Palettes;
import com.norronex.xuni.core.LicenseManager;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.view.UnauthorizedAccessException;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartLabelPosition;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexChartTest {

    /**
     * Bound by the names "name" (x values) and "sales" (the series' y values, and the x values in
     * the last test).
     */
    public static class Sale {
        public String name;
        public double sales;

        public Sale(String name, double sales) {
            this.name = name;
            this.sales = sales;
        }
    }

    /**
     * Measures and lays out explicitly with EXACTLY specs, so the chart has the requested size
     * straight away. It then idles the main looper once, so work posted during layout has run
     * before the caller reads points.
     */
    static void layOut(Activity activity, View view, int width, int height) {
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A chart of the given type with one "Sales" series bound to the items, laid out at 600x400. */
    private static FlexChart salesChart(Activity activity, ChartType type, List<Sale> data) {
        FlexChart chart = boundChart(activity, type, data);
        layOut(activity, chart, 600, 400);
        return chart;
    }

    /** The sales series bound to the data, not laid out yet. */
    private static FlexChart boundChart(Activity activity, ChartType type, List<Sale> data) {
        // The chart type, x binding and series are set before setItemsSource, so the items are
        // bound to an already configured chart.
        FlexChart chart = new FlexChart(activity);
        chart.setChartType(type);
        chart.setBindingX("name");
        chart.getSeries().add(new ChartSeries(chart, "Sales", "sales"));
        chart.setItemsSource(data);
        return chart;
    }

    @Test
    public void columnChartBoundToListDrawsOneColumnPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Jan", 10));
        data.add(new Sale("Feb", 30));
        data.add(new Sale("Mar", 20));

        FlexChart chart = salesChart(activity, ChartType.COLUMN, data);

        // The image is rendered before any points are read, and its pixels are sampled at the end
        // of the test.
        Bitmap image = chart.getImage();
        float previousX = -1;
        for (int i = 0; i < data.size(); i++) {
            ChartDataPoint dp = chart.getDataPoint(0, i);
            assertNotNull("point " + i + " plotted", dp);
            // Index 0 is the only series, "Sales". Each point's y value must equal the item's
            // sales exactly (delta 0).
            assertEquals(data.get(i).sales, ((Number) dp.yValue).doubleValue(), 0);
            // columns run left to right in item order
            assertTrue(dp.x.floatValue() > previousX);
            previousX = dp.x.floatValue();

            // Hitting the point's own pixel coordinates must report a series point with the same
            // point index, which ties hit testing to the plotted positions.
            FlexChartHitTestInfo hit = chart.hitTest(dp.x.intValue(), dp.y.intValue());
            assertEquals(ChartElement.SeriesPoint, hit.chartElement);
            assertEquals(i, hit.dataPoint.pointIndex);
        }
        // the taller value reaches higher: Feb (30) above Mar (20) above Jan (10)
        assertTrue(chart.getDataPoint(0, 1).y.floatValue() < chart.getDataPoint(0, 2).y.floatValue());
        assertTrue(chart.getDataPoint(0, 2).y.floatValue() < chart.getDataPoint(0, 0).y.floatValue());
        // the column of Feb is painted in the first palette colour, seen from the chart itself
        ChartDataPoint feb = chart.getDataPoint(0, 1);
        // Data point coordinates are relative to the chart's first child, while the image covers
        // the whole chart. The child's left and top offsets are added to map one onto the other.
        int plotOffsetX = chart.getChildAt(0).getLeft();
        int plotOffsetY = chart.getChildAt(0).getTop();
        // The pixel is sampled 5 px below Feb's column top, which the test treats as inside the
        // column body.
        int px = image.getPixel(feb.x.intValue() + plotOffsetX, (int) (feb.y.floatValue() + 5) + plotOffsetY);
        // Colours are compared as hex strings, so a failure prints readable ARGB values.
        assertEquals(Integer.toHexString(Palettes.STANDARD[0]), Integer.toHexString(px));
    }

    @Test
    public void addingAnItemToTheBoundListPlotsANewPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObservableList<Sale> data = new ObservableList<>();
        data.add(new Sale("Jan", 10));
        data.add(new Sale("Feb", 30));

        FlexChart chart = salesChart(activity, ChartType.LINE, data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // This add goes straight to the bound ObservableList, and the chart is not told about it.
        // The new point must come from the list's change notification once the looper has idled.
        data.add(new Sale("Mar", 40));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ChartDataPoint mar = chart.getDataPoint(0, 2);
        assertNotNull(mar);
        assertEquals(40.0, ((Number) mar.yValue).doubleValue(), 0);
        // the new highest value is drawn highest and to the right of the others
        assertTrue(mar.y.floatValue() < chart.getDataPoint(0, 1).y.floatValue());
        assertTrue(mar.x.floatValue() > chart.getDataPoint(0, 1).x.floatValue());
    }

    @Test
    public void removingEverySeriesAfterRenderingLeavesAnEmptyChart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Jan", 10));
        data.add(new Sale("Feb", 30));

        FlexChart chart = salesChart(activity, ChartType.COLUMN, data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(chart.getDataPoint(0, 1));

        // The series are cleared only after a first render and a point lookup. The idle that
        // follows must redraw without them and without throwing.
        chart.getSeries().clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, chart.getSeries().size());
    }

    @Test
    public void everyLicenceKeyIsRefusedAndTheDialogShowsAfterRendering() {
        // The key is set before the activity and chart are built. The test expects this key to be
        // refused, with the dialog appearing only after layout and idling.
        LicenseManager.KEY = "YOUR_XUNI_LICENSE_KEY";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlexChart chart = new FlexChart(activity);
        chart.getSeries().add(new ChartSeries(chart, "Sales", "sales"));
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Jan", 10));
        chart.setBindingX("name");
        chart.setItemsSource(data);
        layOut(activity, chart, 600, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("licence dialog shown", dialog);
        assertTrue(dialog.isShowing());
        // Only the start of the dialog message is checked, so text after it may change.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("The Xuni license key is invalid or missing."));
        try {
            // Clicking the neutral button, or running what it posts, must throw
            // UnauthorizedAccessException. If it does not, fail ends the test, and the empty catch
            // counts the throw as success.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("OK on an invalid licence must throw");
        } catch (UnauthorizedAccessException expected) {
        }
    }

    @Test
    public void aOneFingerPanOnAZoomedChartScrollsBothYAxes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Jan", 10));
        data.add(new Sale("Feb", 30));
        data.add(new Sale("Mar", 20));
        data.add(new Sale("Apr", 40));
        FlexChart chart = new FlexChart(activity);
        chart.setChartType(ChartType.LINE);
        chart.setBindingX("name");
        // A second y axis named "right". The second series binds the same "sales" values and
        // attaches to it through setAxisY("right"), so both y axes span the same data.
        ChartAxis right = new ChartAxis(chart, ChartPositionType.RIGHT);
        right.setName("right");
        chart.getAxes().add(right);
        chart.getSeries().add(new ChartSeries(chart, "Sales", "sales"));
        ChartSeries second = new ChartSeries(chart, "Sales again", "sales");
        second.setAxisY("right");
        chart.getSeries().add(second);
        chart.setItemsSource(data);
        layOut(activity, chart, 600, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ChartAxis left = chart.getAxisY();
        // A scale of 0.5 zooms both y axes so they have room to scroll. The chart idles again
        // before the scroll positions are read.
        left.setScale(0.5f);
        right.setScale(0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        float leftBefore = left.getScrollPosition();
        float rightBefore = right.getScrollPosition();

        // a slow drag of 60 px down the middle of the plot area
        float x = chart.getInnerPlotRect().centerX();
        float y = chart.getInnerPlotRect().centerY() - 30;
        long t = SystemClock.uptimeMillis();
        // Down at 30 px above the centre, a move 60 px down after 500 ms, then up 1000 ms after
        // down, all at the same x.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + 60, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(left.getScrollPosition() != leftBefore);
        // Both axes must move by the same amount, to within 1e-4, showing that one drag scrolls
        // the two zoomed y axes together.
        assertEquals(left.getScrollPosition() - leftBefore, right.getScrollPosition() - rightBefore, 1e-4);
    }

    @Test
    public void afterTheChartGrowsADataLabelIsStillDrawnAboveItsColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Jan", 10));
        data.add(new Sale("Feb", 30));
        data.add(new Sale("Mar", 20));
        FlexChart chart = boundChart(activity, ChartType.COLUMN, data);
        // The bright green label background works as a marker colour for the pixel check below.
        chart.getDataLabel().setPosition(ChartLabelPosition.TOP);
        chart.getDataLabel().setDataLabelBackgroundColor(0xFF00FF00);
        // The labels are first laid out and drawn at 300x200. The chart then grows to 600x400 and
        // is drawn again.
        layOut(activity, chart, 300, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        chart.getImage(); // labels drawn at the first size

        layOut(activity, chart, 600, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Bitmap image = chart.getImage();

        // the label of Mar sits just above the top of its column
        ChartDataPoint mar = chart.getDataPoint(0, 2);
        // The pixel is sampled 3 px above the top of Mar's column, in the chart's coordinates, and
        // must show the green label background.
        int px = image.getPixel(mar.x.intValue() + chart.getChildAt(0).getLeft(), mar.y.intValue() - 3 + chart.getChildAt(0).getTop());
        assertEquals(Integer.toHexString(0xFF00FF00), Integer.toHexString(px));
    }

    @Test
    public void afterTheChartGrowsAPanInTheNewPartOfThePlotAreaScrollsTheZoomedAxis() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Jan", 10));
        data.add(new Sale("Feb", 30));
        data.add(new Sale("Mar", 20));
        data.add(new Sale("Apr", 40));
        FlexChart chart = salesChart(activity, ChartType.LINE, data);
        // salesChart has already laid the chart out at 600x400, so this shrinks it to 300x200. A
        // quick tap at (100, 100) with no move follows before the chart grows again.
        layOut(activity, chart, 300, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        layOut(activity, chart, 600, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ChartAxis axisX = chart.getAxisX();
        // Halving the x axis scale zooms it, so a horizontal drag can scroll it.
        axisX.setScale(0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        float before = axisX.getScrollPosition();

        // a slow drag of 60 px to the left, starting right of where the plot area used to end
        t = SystemClock.uptimeMillis();
        // The drag starts at x 450, beyond the 300 px width of the earlier layout, and moves 60 px
        // left over 500 ms. A pan to the left must raise the x axis scroll position.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 250, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 390, 250, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 390, 250, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(axisX.getScrollPosition() > before);
    }

    /**
     * A column chart of the items with its data labels on top, and the given content unless null,
     * laid out at 600x400 in an activity of its own.
     */
    private static FlexChart labelledChart(List<Sale> data, String content) {
        // A fresh activity keeps the reference chart separate from the chart under test, even when
        // they share the same data list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlexChart chart = boundChart(activity, ChartType.COLUMN, data);
        chart.getDataLabel().setPosition(ChartLabelPosition.TOP);
        if (content != null)
            chart.getDataLabel().setContent(content);
        layOut(activity, chart, 600, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return chart;
    }

    @Test
    public void afterTheItemsChangeTheDataLabelsShowTheNewValues() {
        List<Sale> first = new ArrayList<>();
        first.add(new Sale("Jan", 10));
        first.add(new Sale("Feb", 30));
        List<Sale> second = new ArrayList<>();
        second.add(new Sale("Jan", 20));
        second.add(new Sale("Feb", 40));
        FlexChart chart = labelledChart(first, null);
        chart.getImage(); // labels drawn with the first values
        // The chart has already drawn labels for the first items, so swapping the items source
        // must refresh those labels, not reuse them.
        chart.setItemsSource(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Bitmap changed = chart.getImage();

        // A chart built directly with the new items is the reference. sameAs compares the two
        // images' sizes, configs and pixels.
        Bitmap expected = labelledChart(second, null).getImage();
        // the chart whose items changed looks the same as one built with the new items
        assertTrue(changed.sameAs(expected));
    }

    @Test
    public void afterTheLabelContentChangesTheDataLabelsShowTheNewContent() {
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Jan", 10));
        data.add(new Sale("Feb", 30));
        FlexChart chart = labelledChart(data, null);
        chart.getImage(); // labels drawn with the default content
        // The content is changed after one render, with the default content already drawn, so the
        // new template must reach the next getImage.
        chart.getDataLabel().setContent("{x}: {value}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Bitmap changed = chart.getImage();

        Bitmap expected = labelledChart(data, "{x}: {value}").getImage();
        // the chart whose label content changed looks the same as one built with the new content
        assertTrue(changed.sameAs(expected));
    }

    @Test
    public void lineChartBoundToANumericXPlacesItsPointsByTheirValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Sale> data = new ArrayList<>();
        data.add(new Sale("Mon", 1));
        data.add(new Sale("Tue", 2));
        data.add(new Sale("Thu", 4));
        FlexChart chart = boundChart(activity, ChartType.LINE, data);
        // This replaces the "name" binding from boundChart. The x values become the sales values
        // 1, 2 and 4, giving gaps of 1 and 2.
        chart.setBindingX("sales");
        layOut(activity, chart, 600, 400);

        // from 2 to 4 is twice as far to the right as from 1 to 2
        float first = chart.getDataPoint(0, 1).x.floatValue() - chart.getDataPoint(0, 0).x.floatValue();
        float second = chart.getDataPoint(0, 2).x.floatValue() - chart.getDataPoint(0, 1).x.floatValue();
        // The second gap must be twice the first, to within 1 px.
        assertEquals(2 * first, second, 1);
    }
}
