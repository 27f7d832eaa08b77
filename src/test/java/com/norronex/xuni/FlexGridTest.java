/*
 * Robolectric tests that drive FlexGrid through its public calls and through touch events sent
 * straight to the view. Native graphics mode lets the rendered bitmaps be read pixel by pixel.
 * Most tests build a fresh Activity, bind a small list, size the grid with FlexChartTest.layOut,
 * and then check rows, columns, cell values, hit tests, sort state or scroll offset. The tap
 * helper and the drag test idle the main looper after their events, so any work the grid posts has
 * run before the asserts read its state.
 */
package com.norronex.xuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.GroupDescription;
import com.norronex.xuni.flexgrid.FlexGrid;
import com.norronex.xuni.flexgrid.GridGroupRow;
import com.norronex.xuni.flexgrid.GridCellType;
import com.norronex.xuni.flexgrid.GridColumn;
import com.norronex.xuni.flexgrid.GridHeadersVisibility;
import com.norronex.xuni.flexgrid.HitTestInfo;
import com.norronex.xuni.flexgrid.SortDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexGridTest {

    /**
     * Bound row type. The first test expects exactly two columns, one per public field, so adding
     * a field here changes that count.
     */
    public static class Item implements Serializable {
        public String name;
        public int qty;

        public Item(String name, int qty) {
            this.name = name;
            this.qty = qty;
        }
    }

    /**
     * Builds a new list on every call, so an edit or sort in one test cannot reach another. With
     * Tea 3, Coffee 1 and Juice 2, sorting by qty ascending gives Coffee, Juice, Tea, which the
     * sort test relies on.
     */
    private static List<Item> items() {
        List<Item> data = new ArrayList<>();
        data.add(new Item("Tea", 3));
        data.add(new Item("Coffee", 1));
        data.add(new Item("Juice", 2));
        return data;
    }

    /**
     * Binds the list and then lays the grid out at 600 by 400, so the header sizes, render sizes
     * and positions read later come from a measured view.
     */
    private static FlexGrid grid(Activity activity, List<Item> data) {
        FlexGrid grid = new FlexGrid(activity);
        grid.setItemsSource(data);
        FlexChartTest.layOut(activity, grid, 600, 400);
        return grid;
    }

    /**
     * Both events share the down time t and the same point, with the up 50 ms later, so the grid
     * sees a press with no movement. idle() then runs whatever the grid posted to the main looper.
     */
    private static void tap(FlexGrid grid, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        grid.dispatchTouchEvent(down);
        grid.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridBoundToListShowsOneRowPerItemAndAColumnPerProperty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> data = items();
        FlexGrid grid = grid(activity, data);

        // Three items give three rows. Columns are fetched by field name and addressed through
        // their index.
        assertEquals(3, grid.getRows().size());
        assertEquals(2, grid.getColumns().size());
        GridColumn name = grid.getColumns().getColumn("name");
        GridColumn qty = grid.getColumns().getColumn("qty");
        for (int r = 0; r < data.size(); r++) {
            // Compares row by row against the source list, so an unsorted grid keeps the list's
            // order.
            assertEquals(data.get(r).name, grid.getValue(r, name.index));
            assertEquals(data.get(r).qty, grid.getValue(r, qty.index));
        }

        // the cells are drawn: the area of the first data row holds text pixels of the font colour
        Bitmap image = grid.getImage();
        // The pixel 2 px in from the bottom-right corner is taken as the background colour, on the
        // assumption that it lies past the last row and column.
        int background = image.getPixel(image.getWidth() - 2, image.getHeight() - 2);
        // Data rows start right under the column-header band, so that band's height is the first
        // row's top edge.
        int rowTop = grid.getColumnHeaders().getHeight();
        int rowBottom = rowTop + grid.getRows().get(0).getRenderSize();
        int inked = 0;
        // Scans row 0 of the name column, one pixel inside each edge to stay off grid lines. It
        // counts pixels that differ both from the background and from the same column's pixel on
        // the row's first scanned line, i.e. the cell's fill. More than 10 such pixels means text
        // was drawn.
        for (int y = rowTop + 1; y < rowBottom - 1; y++)
            for (int x = grid.getRowHeaders().getWidth() + 1; x < grid.getRowHeaders().getWidth() + name.getRenderSize() - 1; x++)
                if (image.getPixel(x, y) != background && image.getPixel(x, y) != image.getPixel(x, rowTop + 1))
                    inked++;
        assertTrue("row text drawn", inked > 10);

        // a point on the second row of the name column hits that cell
        int x = grid.getRowHeaders().getWidth() + name.getRenderSize() / 2;
        // Middle of row 1 is rowTop plus row 0's height plus half of row 1's height. For example,
        // a 30 px header with 40 px rows gives 30 + 40 + 20 = 90.
        int y = rowTop + grid.getRows().get(0).getRenderSize() + grid.getRows().get(1).getRenderSize() / 2;
        // hitTest takes view coordinates that include the headers, which is why the row-header
        // width and the header height are both added above.
        HitTestInfo hit = grid.hitTest(new Point(x, y));
        assertEquals(GridCellType.CELL, hit.cellType);
        assertEquals(1, hit.row);
        assertEquals(name.index, hit.column);
    }

    @Test
    public void tappingAColumnHeaderSortsTheRowsAndTappingAgainReverses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlexGrid grid = grid(activity, items());
        GridColumn qty = grid.getColumns().getColumn("qty");
        // The column's position is measured from the first data column, so the row-header width is
        // added. Half the column-header height puts the tap mid-header.
        float headerX = grid.getRowHeaders().getWidth() + qty.position + qty.getRenderSize() / 2f;
        float headerY = grid.getColumnHeaders().getHeight() / 2f;

        // The first tap sorts ascending by qty (1, 2, 3), so row 0 shows Coffee and row 2 shows
        // Tea.
        tap(grid, headerX, headerY);
        assertEquals(SortDirection.ASCENDING, qty.getSortDirection());
        assertEquals("Coffee", grid.getValue(0, grid.getColumns().getColumn("name").index));
        assertEquals("Tea", grid.getValue(2, grid.getColumns().getColumn("name").index));

        // A second tap on the same header flips to descending: Tea (3) comes first and Coffee (1)
        // last. The qty column object is the same instance across both taps, so its sort state is
        // read from it directly.
        tap(grid, headerX, headerY);
        assertEquals(SortDirection.DESCENDING, qty.getSortDirection());
        assertEquals("Tea", grid.getValue(0, grid.getColumns().getColumn("name").index));
        assertEquals("Coffee", grid.getValue(2, grid.getColumns().getColumn("name").index));
    }

    @Test
    public void editingACellWritesTheTypedValueIntoTheItemAndCancelPutsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> data = items();
        FlexGrid grid = grid(activity, data);
        int qty = grid.getColumns().getColumn("qty").index;

        // startEditing must run before getActiveEditor. For the int column the editor is cast to
        // EditText, and the typed "7" has to be parsed into the int field.
        grid.startEditing(1, qty);
        ((EditText) grid.getActiveEditor()).setText("7");
        // false commits the edit. Both the source item and the grid then read 7, so the grid
        // writes into the bound object itself.
        grid.finishEditing(false);
        assertEquals(7, data.get(1).qty);
        assertEquals(7, grid.getValue(1, qty));

        // cancelling puts the item as it was before the edit back into the list
        grid.startEditing(0, qty);
        ((EditText) grid.getActiveEditor()).setText("9");
        // true cancels the edit. Both qty (3) and name (Tea) are checked, i.e. the whole item
        // matches its state before startEditing.
        grid.finishEditing(true);
        assertEquals(3, data.get(0).qty);
        assertEquals("Tea", data.get(0).name);
    }

    /**
     * paid is a boxed Boolean so that a row can hold null, which the checkbox test uses as an
     * empty cell.
     */
    public static class Order implements Serializable {
        public String name;
        public Boolean paid;

        public Order(String name, Boolean paid) {
            this.name = name;
            this.paid = paid;
        }
    }

    @Test
    public void editingAnEmptyCheckboxCellTicksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Order> data = new ArrayList<>();
        data.add(new Order("Table 1", true));
        data.add(new Order("Table 2", null));
        FlexGrid grid = new FlexGrid(activity);
        grid.setItemsSource(data);
        FlexChartTest.layOut(activity, grid, 600, 400);

        // Starts and finishes an edit on row 1 (Table 2, paid null) without touching any editor.
        // The commit alone must store TRUE.
        grid.startEditing(1, grid.getColumns().getColumn("paid").index);
        grid.finishEditing(false);
        assertEquals(Boolean.TRUE, data.get(1).paid);
    }

    @Test
    public void groupedViewPutsAGroupRowAboveTheItemsOfEachGroupAndAColumnFormatShapesItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> data = items();
        data.add(new Item("Tempeh", 4));
        CollectionView<Item> view = new CollectionView<>(data);
        // Names starting with "T" go to group "T" and all others to "other". level is ignored
        // because there is only one grouping.
        view.getGroupDescriptions().add(new GroupDescription() {
            @Override
            public String groupNameFromItem(Object item, int level) {
                return ((Item) item).name.startsWith("T") ? "T" : "other";
            }
        });
        FlexGrid grid = new FlexGrid(activity);
        grid.setShowGroups(true);
        grid.setCollectionView(view);
        FlexChartTest.layOut(activity, grid, 600, 400);

        // T: Tea, Tempeh; other: Coffee, Juice
        assertEquals(6, grid.getRows().size());
        // Rows 0 and 3 are group rows, so the items sit at grid rows 1, 2, 4 and 5. getValue takes
        // those grid row indexes, not indexes into data.
        assertTrue(grid.getRows().get(0) instanceof GridGroupRow);
        assertTrue(grid.getRows().get(3) instanceof GridGroupRow);
        int name = grid.getColumns().getColumn("name").index;
        assertEquals("Tea", grid.getValue(1, name));
        assertEquals("Tempeh", grid.getValue(2, name));
        assertEquals("Juice", grid.getValue(5, name));

        GridColumn qty = grid.getColumns().getColumn("qty");
        // "0.00" gives two decimal places. data.get(3) is Tempeh with qty 4, shown as "4.00".
        // getDisplayValue takes the item, not a row.
        qty.setFormat("0.00");
        assertEquals("4.00", qty.getDisplayValue(data.get(3)));
    }

    /**
     * Copies a width-by-height block at (left, top) into a row-major array with stride width, so
     * two blocks of equal size can be compared with Arrays.equals.
     */
    private static int[] strip(Bitmap image, int left, int top, int width, int height) {
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, left, top, width, height);
        return pixels;
    }

    @Test
    public void scrollingMovesTheCellTextWithTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> data = new ArrayList<>();
        // Thirty items with distinct names, so the grid can scroll by one row and adjacent rows
        // render differently.
        for (int i = 0; i < 30; i++)
            data.add(new Item("Item " + i, i));
        FlexGrid grid = grid(activity, data);
        GridColumn name = grid.getColumns().getColumn("name");
        int rowHeight = grid.getRows().get(0).getRenderSize();
        // The probe block is the name cell of the first visible row, inset 2 px on each side to
        // keep grid lines out.
        int left = grid.getRowHeaders().getWidth() + 2;
        int width = name.getRenderSize() - 4;
        int top = grid.getColumnHeaders().getHeight() + 2;
        int height = rowHeight - 4;

        Bitmap before = grid.getImage();
        // Scrolls by exactly one row height. The idle lets the grid redraw before the second image
        // is taken.
        grid.setScrollPosition(new Point(0, rowHeight));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap after = grid.getImage();

        // The first visible row is now row 1.
        assertEquals(1, grid.getViewRange().row);
        // what was the second row is now drawn in the place of the first
        assertTrue(java.util.Arrays.equals(strip(before, left, top + rowHeight, width, height),
                strip(after, left, top, width, height)));
        // The top block must also change, so the first check cannot pass just because two rows
        // happen to look alike.
        assertTrue(!java.util.Arrays.equals(strip(before, left, top, width, height),
                strip(after, left, top, width, height)));
    }

    @Test
    public void withOnlyColumnHeadersADragFromTheEndStillStartsAtTheEndAfterSorting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> data = new ArrayList<>();
        // qty runs from 30 at i = 0 down to 1 at i = 29, so an ascending sort by qty reverses the
        // row order.
        for (int i = 0; i < 30; i++)
            data.add(new Item("Item " + i, 30 - i));
        FlexGrid grid = new FlexGrid(activity);
        // With only column headers there is no row-header band, so the header tap below uses
        // qty.position plus half its width with no offset.
        grid.setHeadersVisibility(GridHeadersVisibility.COLUMN);
        grid.setItemsSource(data);
        FlexChartTest.layOut(activity, grid, 600, 400);

        // scrolled to the end, then sorted by tapping the qty header
        grid.setScrollPosition(new Point(0, 100000));
        shadowOf(Looper.getMainLooper()).idle();
        // 100000 is asked for, but end is the y position the grid actually settled at, not the
        // requested value.
        int end = grid.getScrollPosition().y;
        GridColumn qty = grid.getColumns().getColumn("qty");
        tap(grid, qty.position + qty.getRenderSize() / 2f, grid.getColumnHeaders().getHeight() / 2f);
        assertEquals(SortDirection.ASCENDING, qty.getSortDirection());

        // a slow drag that pulls the content down by 40 px scrolls 40 px back from the end
        long t = SystemClock.uptimeMillis();
        // One 40 px move down at 500 ms, then the up at the same point 500 ms later, keeps the
        // gesture slow.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 300, 240, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300, 240, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Pulling the content down lowers y by the drag distance. Measuring from end checks that
        // the drag starts from the position reached before sorting.
        assertEquals(end - 40, grid.getScrollPosition().y);
    }
}
