/*
 * Robolectric JUnit tests for CollectionView over an ObservableList of Product. They cover
 * sorting, filtering, grouping with aggregates, source changes passing through a filter, batching
 * between beginUpdate and endUpdate, current-item tracking with a refusing handler, and the edit,
 * cancel and commit cycle. Each test builds its own list from products(), so the tests share no
 * state. Expected orders are written as comma-joined names produced by names(), and events are
 * captured in order by Recorder.
 */
package com.norronex.xuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norronex.xuni.core.Aggregate;
import com.norronex.xuni.core.CancelEventArgs;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.IPredicate;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.PropertyGroupDescription;
import com.norronex.xuni.core.SortDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionViewTest {

    /**
     * The view's sort, filter and group descriptions read these public fields by their names,
     * "name", "category" and "qty".
     */
    public static class Product implements Serializable {
        public String name;
        public String category;
        public int qty;

        public Product(String name, String category, int qty) {
            this.name = name;
            this.category = category;
            this.qty = qty;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Source order is Tea (Drink, 3), Rice (Food, 5), Coffee (Drink, 1), Noodle (Food, 2). Every
     * expected order in the tests is traced from this.
     */
    private static ObservableList<Product> products() {
        ObservableList<Product> list = new ObservableList<>();
        list.add(new Product("Tea", "Drink", 3));
        list.add(new Product("Rice", "Food", 5));
        list.add(new Product("Coffee", "Drink", 1));
        list.add(new Product("Noodle", "Food", 2));
        return list;
    }

    /**
     * An empty list gives an empty string. No comma is written before the first name.
     */
    private static String names(List<Product> items) {
        StringBuilder sb = new StringBuilder();
        for (Product p : items)
            sb.append(sb.length() == 0 ? "" : ",").append(p.name);
        return sb.toString();
    }

    /**
     * Every event on CollectionChanged is cast to NotifyCollectionChangedEventArgs and kept in
     * arrival order, so tests can assert on each event's index.
     */
    private static final class Recorder implements IEventHandler {
        final List<NotifyCollectionChangedEventArgs> events = new ArrayList<>();

        @Override
        public void call(Object sender, Object args) {
            events.add((NotifyCollectionChangedEventArgs) args);
        }
    }

    @Test
    public void viewSortsFiltersAndGroupsItsSource() {
        CollectionView<Product> view = new CollectionView<>(products());
        assertEquals("Tea,Rice,Coffee,Noodle", names(view.getItems()));

        // Ascending by qty: 1, 2, 3, 5 gives Coffee, Noodle, Tea, Rice.
        view.getSortDescriptions().add(new SortDescription("qty", true));
        assertEquals("Coffee,Noodle,Tea,Rice", names(view.getItems()));

        // Only Coffee has qty below 2, so it alone drops out and the sorted order of the rest
        // stays.
        view.setFilter(new IPredicate<Product>() {
            @Override
            public boolean execute(Product item) {
                return item.qty >= 2;
            }
        });
        assertEquals("Noodle,Tea,Rice", names(view.getItems()));

        view.getGroupDescriptions().add(new PropertyGroupDescription("category"));
        List<CollectionViewGroup<Product>> groups = view.getGroups();
        assertEquals(2, groups.size());
        // groups follow the sorted view; the view becomes the groups one after the other
        assertEquals("Food", groups.get(0).getName());
        assertEquals("Noodle,Rice", names(groups.get(0).getItems()));
        assertEquals("Drink", groups.get(1).getName());
        assertEquals("Tea", names(groups.get(1).getItems()));
        assertEquals("Noodle,Rice,Tea", names(view.getItems()));
        // The Food group holds Noodle (2) and Rice (5), so SUM over qty gives 7.
        assertEquals(7, groups.get(0).getAggregate(Aggregate.SUM, "qty").intValue());
    }

    @Test
    public void sortingTwiceByDescendingPutsLargestFirstAndTiesKeepSourceOrder() {
        ObservableList<Product> source = products();
        source.add(new Product("Milk", "Drink", 3));
        CollectionView<Product> view = new CollectionView<>(source);
        // Descending by qty: Rice 5, then Tea and Milk at 3, then Noodle 2, then Coffee 1.
        view.getSortDescriptions().add(new SortDescription("qty", false));
        // Tea and Milk both have 3 and keep their source order
        assertEquals("Rice,Tea,Milk,Noodle,Coffee", names(view.getItems()));
    }

    @Test
    public void changesOfANotifyingSourceReachTheViewThroughItsFilter() {
        ObservableList<Product> source = products();
        CollectionView<Product> view = new CollectionView<>(source);
        view.setFilter(new IPredicate<Product>() {
            @Override
            public boolean execute(Product item) {
                return "Food".equals(item.category);
            }
        });
        Recorder recorder = new Recorder();
        view.getCollectionChanged().addHandler(recorder, this);

        // Bread passes the Food filter and Soda does not, yet two events are recorded after these
        // two adds. The first event's index is 4, Bread's position in the four-item source, not
        // its position 2 in the filtered view.
        source.add(new Product("Bread", "Food", 4));
        source.add(new Product("Soda", "Drink", 4));
        assertEquals("Rice,Noodle,Bread", names(view.getItems()));
        assertEquals(2, recorder.events.size());
        assertEquals(NotifyCollectionChangedAction.ADD, recorder.events.get(0).action);
        assertEquals(4, recorder.events.get(0).newStartingIndex);

        // Removing Tea at source position 0 adds the third event, a REMOVE. Its old index is 0
        // even though Tea was never in the filtered view.
        source.remove(0);
        assertEquals(NotifyCollectionChangedAction.REMOVE, recorder.events.get(2).action);
        assertEquals(0, recorder.events.get(2).oldStartingIndex);
    }

    @Test
    public void changesInsideBeginAndEndUpdateRaiseOneReset() {
        ObservableList<Product> source = products();
        CollectionView<Product> view = new CollectionView<>(source);
        Recorder recorder = new Recorder();
        view.getCollectionChanged().addHandler(recorder, this);

        // Between beginUpdate and endUpdate, neither the new sort nor the added Bread shows in the
        // view. endUpdate rebuilds once, sorted by name with Bread included, and raises one RESET
        // instead of separate events.
        view.beginUpdate();
        view.getSortDescriptions().add(new SortDescription("name", true));
        source.add(new Product("Bread", "Food", 4));
        // the view is not rebuilt while updating
        assertEquals(4, view.getItems().size());
        view.endUpdate();

        assertEquals(1, recorder.events.size());
        assertEquals(NotifyCollectionChangedAction.RESET, recorder.events.get(0).action);
        assertEquals("Bread,Coffee,Noodle,Rice,Tea", names(view.getItems()));
    }

    @Test
    public void currentItemFollowsTheItemAcrossSortingAndAHandlerCanRefuseAMove() {
        CollectionView<Product> view = new CollectionView<>(products());
        // In unsorted order, index 2 is Coffee. After the qty sort it moves to position 0 and
        // stays current.
        Product coffee = view.getItems().get(2);
        assertTrue(view.moveCurrentTo(coffee));
        view.getSortDescriptions().add(new SortDescription("qty", true));
        assertSame(coffee, view.getCurrentItem());
        assertEquals(0, view.getCurrentPosition());

        // past the last item the position stays
        assertTrue(view.moveCurrentToLast());
        // On the last item, moveCurrentToNext returns false and leaves the position at 3 of the
        // four items.
        assertFalse(view.moveCurrentToNext());
        assertEquals(3, view.getCurrentPosition());

        // This handler cancels every CurrentChanging event, so moveCurrentToFirst is refused and
        // the position stays at 3.
        view.getCurrentChanging().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                ((CancelEventArgs) args).setCancel(true);
            }
        }, this);
        assertFalse(view.moveCurrentToFirst());
        assertEquals(3, view.getCurrentPosition());
    }

    @Test
    public void cancelEditPutsBackTheItemAsItWasAndCommitAnnouncesAReplace() {
        ObservableList<Product> source = products();
        CollectionView<Product> view = new CollectionView<>(source);
        Product tea = source.get(0);

        // tea.qty is changed on the object itself after editItem. cancelEdit still brings qty back
        // to 3 and leaves the name as it was.
        view.editItem(tea);
        tea.qty = 99;
        view.cancelEdit();
        assertEquals(3, source.get(0).qty);
        assertEquals("Tea", source.get(0).name);

        Recorder recorder = new Recorder();
        view.getCollectionChanged().addHandler(recorder, this);
        Product rice = source.get(1);
        view.editItem(rice);
        rice.qty = 50;
        // Commit keeps the same Rice instance at index 1 with the new qty 50. The last recorded
        // event is a REPLACE, and no edit item remains afterwards.
        view.commitEdit();
        assertSame(rice, source.get(1));
        assertEquals(50, source.get(1).qty);
        assertEquals(NotifyCollectionChangedAction.REPLACE, recorder.events.get(recorder.events.size() - 1).action);
        assertNull(view.currentEditItem());
    }
}
