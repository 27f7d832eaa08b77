/*
 * Declares the view contract that CollectionView implements: membership tests, current-position
 * navigation, filter, source, sort and group descriptions, batched updates, and current-change
 * notifications. Collection-change events come through the inherited INotifyCollectionChanged.
 */
package com.norronex.xuni.core;

import java.util.ArrayList;
import java.util.List;

/*
 --------------------------------------------------------------------------
 Basic CollectionView interface.
 ---------------------------------------------------------------------------
 */
public interface ICollectionView<T> extends INotifyCollectionChanged {

    // ** Object model.

    boolean canFilter();

    boolean canGroup();

    boolean canSort();

    boolean contains(T item);

    /**
     * In CollectionView, each beginUpdate must be paired with an endUpdate; deferUpdate does the
     * pairing around a single action.
     */
    void beginUpdate();

    void deferUpdate(IFunction action);

    void endUpdate();

    boolean isEmpty();

    ArrayList<T> getItems();

    void refresh();

    boolean moveCurrentTo(T item);

    boolean moveCurrentToFirst();

    boolean moveCurrentToLast();

    boolean moveCurrentToNext();

    /**
     * In CollectionView, -1 is a valid position meaning no current item.
     */
    boolean moveCurrentToPosition(int index);

    boolean moveCurrentToPrevious();

    // ** Custom operations

    IPredicate<T> getFilter();

    void setFilter(IPredicate<T> value);

    List<T> getSourceCollection();

    void setSourceCollection(List<T> value);

    int getCurrentPosition();

    T getCurrentItem();

    ObservableList<SortDescription> getSortDescriptions();

    ObservableList<GroupDescription> getGroupDescriptions();

    ArrayList<CollectionViewGroup<T>> getGroups();

    // -- ICollectionView events.

    void onCurrentChanged();

    /**
     * Returns false when a handler cancelled the change.
     */
    boolean onCurrentChanging(CancelEventArgs args);

}
