/*
 * Extends ArrayList so that each mutating call first changes the list, then reports the change
 * through onCollectionChanged, which raises collectionChanged unless an update is open.
 * Single-item calls report exact items and indexes; bulk removals and clear report only a reset.
 * beginUpdate and endUpdate share updateCount as a nesting depth, and isUpdating mutes every
 * report until the depth returns to zero.
 */
package com.norronex.xuni.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * A list that raises its collectionChanged event on every change. Between beginUpdate and
 * endUpdate nothing is raised; the outermost endUpdate raises one reset.
 */
public class ObservableList<T> extends ArrayList<T> implements INotifyCollectionChanged {

    private static final long serialVersionUID = 1L;

    /**
     * Being transient, the handlers are left out when the list is serialized.
     */
    protected transient Event collectionChanged = new Event();

    /**
     * True between beginUpdate and the matching endUpdate.
     */
    protected boolean isUpdating = false;

    private int updateCount = 0;

    public ObservableList() {
        super();
    }

    /**
     * Copies the items without raising anything, since no handler can be attached yet.
     */
    public ObservableList(Collection<? extends T> items) {
        super(items);
    }

    public Event getCollectionChanged() {
        return collectionChanged;
    }

    public void beginUpdate() {
        updateCount++;
        isUpdating = true;
    }

    /**
     * Nested use: begin, begin, end leaves the depth at 1 and raises nothing, and the second end
     * raises the single reset. An end with no begin keeps the depth at 0 and still raises a reset.
     */
    public void endUpdate() {
        if (updateCount > 0)
            updateCount--;
        if (updateCount == 0) {
            isUpdating = false;
            onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
        }
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void onCollectionChanged(NotifyCollectionChangedEventArgs args) {
        // Changes made during an update are not queued; the reset at the end stands for all of
        // them.
        if (!isUpdating)
            collectionChanged.raise(this, args);
    }

    private void raise(NotifyCollectionChangedAction action, List<?> newItems, int newIndex, List<?> oldItems, int oldIndex) {
        onCollectionChanged(new NotifyCollectionChangedEventArgs(action, newItems, newIndex, oldItems, oldIndex));
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        // For [a, b], add(c) reports newItems [c] at index 2.
        raise(NotifyCollectionChangedAction.ADD, Collections.singletonList(item), size() - 1, null, -1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        raise(NotifyCollectionChangedAction.ADD, Collections.singletonList(item), index, null, -1);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        // The index is taken before adding, which is where the new items start. An empty
        // collection adds nothing, returns false and raises nothing.
        int index = size();
        if (!super.addAll(items))
            return false;
        // The copy keeps the event's list fixed even if the caller later changes its collection.
        raise(NotifyCollectionChangedAction.ADD, new ArrayList<T>(items), index, null, -1);
        return true;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        if (!super.addAll(index, items))
            return false;
        raise(NotifyCollectionChangedAction.ADD, new ArrayList<T>(items), index, null, -1);
        return true;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        // Reports the new item and the replaced one at the same index; e.g. set(0, x) on [a, b]
        // gives new [x] and old [a].
        raise(NotifyCollectionChangedAction.REPLACE, Collections.singletonList(item), index,
                Collections.singletonList(old), index);
        return old;
    }

    @Override
    public T remove(int index) {
        T old = super.remove(index);
        raise(NotifyCollectionChangedAction.REMOVE, null, -1, Collections.singletonList(old), index);
        return old;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0)
            return false;
        // Goes through remove(int), so exactly one REMOVE is raised; a missing item raises
        // nothing.
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        if (!super.removeAll(items))
            return false;
        onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
        return true;
    }

    @Override
    public boolean retainAll(Collection<?> items) {
        if (!super.retainAll(items))
            return false;
        onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
        return true;
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        if (!super.removeIf(filter))
            return false;
        onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
        return true;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        // An empty range removes nothing and raises nothing.
        if (fromIndex < toIndex)
            onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
    }
}
