/*
 * Robolectric tests in native graphics mode that bind FlexPie to lists of Share objects. They
 * inspect the result by probing the plot rectangle every 4 px with hitTest. Each test lays the pie
 * out at 500 by 500 and idles the main looper for three simulated seconds before reading, so
 * posted work has run. One test checks slice names, percentages, palette colours and covered area.
 * The other replaces an item in an ObservableList and checks that the percentages follow.
 */
package com.norronex.xuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;

import com.norronex.xuni.chartcore.Palettes;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.flexpie.FlexPie;
import com.norronex.xuni.flexpie.FlexPieHitTestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexPieTest {

    public static class Share {
        public String name;
        public double value;

        public Share(String name, double value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Returns true only when (x, y) hits a data point and that point is slice index. A miss, or a
     * hit without a data point, gives false.
     */
    private static boolean sameSlice(FlexPie pie, int index, float x, float y) {
        FlexPieHitTestInfo hit = pie.hitTest(x, y);
        return hit != null && hit.dataPoint != null && hit.dataPoint.pointIndex == index;
    }

    @Test
    public void pieBoundToListDrawsOneSlicePerItemSizedByItsShare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Share> data = new ArrayList<>();
        data.add(new Share("Food", 10));
        data.add(new Share("Drink", 30));
        data.add(new Share("Snack", 60));

        FlexPie pie = new FlexPie(activity);
        // The name field labels each slice and the value field sizes it. Here the sum is 10 + 30 +
        // 60 = 100.
        pie.setBindingName("name");
        pie.setBinding("value");
        pie.setItemsSource(data);
        FlexChartTest.layOut(activity, pie, 500, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Bitmap image = pie.getImage();

        // probe the pie on a grid: each slice is hit, and covers about its share of the pie
        RectF plot = pie.getPlotRect();
        int[] hits = new int[data.size()];
        int total = 0;
        // hits[i] counts the probes landing on slice i, and total counts the probes landing on any
        // slice.
        for (float x = plot.left; x < plot.right; x += 4) {
            for (float y = plot.top; y < plot.bottom; y += 4) {
                FlexPieHitTestInfo hit = pie.hitTest(x, y);
                if (hit == null || hit.dataPoint == null)
                    continue;
                int i = hit.dataPoint.pointIndex;
                hits[i]++;
                total++;
                assertEquals(data.get(i).name, hit.dataPoint.name);
                // percentage is a fraction, not a percent: Drink's 30 of 100 is 0.3. The colour
                // check that follows compares hex strings, so a mismatch prints readable colours.
                assertEquals(data.get(i).value / 100.0, hit.dataPoint.percentage, 1e-6);
                // inside the slice (not on its edge) it is painted in its palette colour
                if (sameSlice(pie, i, x - 3, y - 3) && sameSlice(pie, i, x + 3, y + 3)
                        && sameSlice(pie, i, x - 3, y + 3) && sameSlice(pie, i, x + 3, y - 3))
                    assertEquals(Integer.toHexString(Palettes.STANDARD[i]),
                            Integer.toHexString(image.getPixel((int) x, (int) y)));
            }
        }
        assertTrue("the pie was hit", total > 100);
        for (int i = 0; i < data.size(); i++) {
            // Each slice's share of the probe hits must be within 0.03 of its value fraction. For
            // example, Snack taking 610 of 1000 hits gives 0.61, within 0.03 of 0.6.
            double share = hits[i] / (double) total;
            assertEquals("share of " + data.get(i).name, data.get(i).value / 100.0, share, 0.03);
        }
    }

    /**
     * For each point index, keeps the percentage reported by the last probe that hit it. A slice
     * that is never hit stays 0.
     */
    private static float[] percentages(FlexPie pie, int count) {
        float[] result = new float[count];
        RectF plot = pie.getPlotRect();
        for (float x = plot.left; x < plot.right; x += 4) {
            for (float y = plot.top; y < plot.bottom; y += 4) {
                FlexPieHitTestInfo hit = pie.hitTest(x, y);
                if (hit != null && hit.dataPoint != null)
                    result[hit.dataPoint.pointIndex] = hit.dataPoint.percentage;
            }
        }
        return result;
    }

    @Test
    public void replacingAnItemOfTheBoundListResizesTheSlices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An ObservableList, so the set() below reaches the pie without the list being bound
        // again.
        ObservableList<Share> data = new ObservableList<>();
        data.add(new Share("Food", 10));
        data.add(new Share("Drink", 30));
        data.add(new Share("Snack", 60));

        FlexPie pie = new FlexPie(activity);
        pie.setBindingName("name");
        pie.setBinding("value");
        pie.setItemsSource(data);
        FlexChartTest.layOut(activity, pie, 500, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Food goes from 10 to 60, making the total 150: Food 60/150 = 0.4, Drink 30/150 = 0.2,
        // Snack 60/150 = 0.4.
        data.set(0, new Share("Food", 60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        float[] shares = percentages(pie, 3);
        assertEquals(0.4, shares[0], 1e-6);
        assertEquals(0.2, shares[1], 1e-6);
        assertEquals(0.4, shares[2], 1e-6);
    }
}
