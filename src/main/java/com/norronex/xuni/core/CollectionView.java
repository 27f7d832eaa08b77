/*
 * Keeps a filtered, sorted and optionally grouped copy of a source list in view, along with a
 * current position and add and edit transactions. refresh rebuilds view from src in three steps:
 * it applies the filter, sorts with a reflection-based comparator built from the sort
 * descriptions, and then runs createGroups, which reorders view into group order. Changes to the
 * sort or group descriptions, and events from a notifying source, all lead back to refresh. The
 * updating counter from beginUpdate/endUpdate suppresses refreshes and change events until the
 * outermost endUpdate, and a pending new or edited item also blocks refresh until it is committed.
 * The list operations write to src and raise collectionChanged themselves only when the source
 * does not raise its own events.
 */
package com.norronex.xuni.core;

import android.util.Log;

import com.norronex.xuni.core.util.ReflectionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 --------------------------------------------------------------------------
 Basic CollectionView implementation.
 ---------------------------------------------------------------------------
 */
public class CollectionView<T> implements IEditableCollectionView<T> {

    // ** fields

    private ArrayList<CollectionViewGroup<T>> groups = null;
    /**
     * Raised in four cases: with a reset after each refresh(true), with ADD/REPLACE/REMOVE args
     * from the list operations, with REPLACE from commitEdit, and with the source's own args from
     * sourceChanged. It is never raised while updating.
     */
    private Event collectionChanged = new Event();
    /**
     * Raised only after moveCurrentToPosition has actually changed idx.
     */
    private Event currentChanged = new Event();
    /**
     * Raised before idx changes; a handler can veto the move by setting cancel on the
     * CancelEventArgs.
     */
    private Event currentChanging = new Event();
    /**
     * The underlying list; the list operations, addNew and commitEdit write here, and view is
     * always rebuilt from it.
     */
    protected List<T> src = null;
    /**
     * The source seen as INotifyCollectionChanged, kept so the sourceChanged handler can be
     * detached when the source is replaced.
     */
    private INotifyCollectionChanged ncc = null;
    /**
     * Items in display order (filtered, sorted, grouped); idx indexes this list, not src, and
     * refresh replaces it with a new list each time.
     */
    private ArrayList<T> view = null;

    /**
     * Current position in view; -1 means no current item.
     */
    private int idx = -1;
    private IPredicate<T> filter = null;
    /**
     * Sort and group descriptions; the constructor hooks their change events to refresh, so
     * editing either list rebuilds the view.
     */
    private ObservableList<SortDescription> srtDesc = new ObservableList<SortDescription>();
    private ObservableList<GroupDescription> grpDesc = new ObservableList<GroupDescription>();

    /**
     * Item added by addNew and not yet committed; while it is set, refresh does nothing.
     */
    private T newItem = null;
    /**
     * Item under edit; while it is set, refresh does nothing, like newItem.
     */
    private T edtItem = null;
    /**
     * Position of the edited item in src, recorded at editItem or editNew and used by commitEdit
     * to write the item back.
     */
    private int editItemIndex = -1;
    /**
     * Serialized snapshot of the edited item taken by copy, used by cancelEdit to restore the old
     * state.
     */
    private byte[] edtClone = null;
    /**
     * Nesting depth of beginUpdate calls; refresh and change events are skipped while it is above
     * zero.
     */
    private int updating = 0;
    /**
     * Factory called with no arguments by addNew() to produce the item to add.
     */
    private IFunction itemCreator = null;

    @SuppressWarnings("rawtypes")
    private IFunction sortConverter = null;

    // ** ctor

    @SuppressWarnings("unchecked")
    public CollectionView(List<T> dataSource) {
        final CollectionView<T> self = this;
        // Each change to the sort descriptions triggers a full refresh, so adding two descriptions
        // in a row refreshes twice unless the calls are wrapped in beginUpdate/endUpdate.
        this.srtDesc.getCollectionChanged().addHandler(new IEventHandler() {

            @Override
            public void call(Object sender, Object args) {
                self.refresh();
            }

        }, this);
        this.grpDesc.getCollectionChanged().addHandler(new IEventHandler() {

            @Override
            public void call(Object sender, Object args) {
                self.refresh();
            }

        }, this);

        // A null source becomes an empty ObservableList, so the view always has a source list.
        if (dataSource != null) {
            this.setSourceCollection(dataSource);
        } else {
            this.setSourceCollection(new ObservableList<T>());
        }
    }

    // ** public Object model

    public boolean implementsInterface(String interfaceName) {
        // Matches the name by string equality against four fixed names; any other name, including
        // null, gives false.
        if ("ICollectionView".equals(interfaceName) ||
                "IEditableCollectionView".equals(interfaceName) ||
                "IPagedCollectionView".equals(interfaceName) ||
                "INotifyCollectionChanged".equals(interfaceName))
            return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    public void onCollectionChanged() {
        this.onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
    }

    @SuppressWarnings("unchecked")
    public void onCollectionChanged(NotifyCollectionChangedEventArgs args) {
        // While updating, notifications are dropped rather than queued; the refresh in endUpdate
        // then raises a single reset instead.
        if (!this.isUpdating()) {
            this.collectionChanged.raise(this, args);
        }
    }

    /**
     * Used for RESET, which carries no items and -1 for both indices.
     */
    private void raiseCollectionChanged(NotifyCollectionChangedAction action) {
        raiseCollectionChanged(action, /* item */null, -1, /* oldItem */null, -1);
    }

    private void raiseCollectionChanged(NotifyCollectionChangedAction action, List<T> item, int index) {
        raiseCollectionChanged(action, item, index, /* oldItem */null, -1);
    }

    /**
     * All raise overloads funnel into onCollectionChanged, so the updating check applies to them
     * too.
     */
    private void raiseCollectionChanged(NotifyCollectionChangedAction action, List<T> item, int index, List<T> oldItem,
                                        int oldIndex) {
        this.onCollectionChanged(new NotifyCollectionChangedEventArgs(action, item, index, oldItem, oldIndex));
    }

    @SuppressWarnings("unchecked")
    public void onCurrentChanged() {
        this.currentChanged.raise(this, EventArgs.empty);
    }

    @SuppressWarnings("unchecked")
    public boolean onCurrentChanging(CancelEventArgs args) {
        this.currentChanging.raise(this, args);
        // True unless some handler set cancel during the raise.
        return !args.isCancel();
    }

    @SuppressWarnings("unchecked")
    public T getCurrentItem() {
        // Returns null when nothing is current (idx -1) or when idx lies outside view.
        if (this.view != null && this.idx > -1 && this.idx < this.view.size())
            return this.view.get(this.idx);
        return null;
    }

    public int getCurrentPosition() {
        return this.idx;
    }

    public boolean isEmpty() {
        // Looks at the filtered view, not src; for example, a filter that rejects every item makes
        // this true while src still holds items.
        return this.view.size() == 0;
    }

    public ObservableList<SortDescription> getSortDescriptions() {
        return this.srtDesc;
    }

    public List<T> getSourceCollection() {
        return this.src;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSourceCollection(List<T> source) {
        // Only the same list instance counts as the current source and is ignored.
        if (source != this.src) {

            // Pending edits and additions are committed against the old source first, since
            // commitEdit writes back into src by editItemIndex.
            this.commitEdit();
            this.commitNew();

            // detach from the previous source
            if (this.ncc != null)
                this.ncc.getCollectionChanged().removeHandler(this.sourceChanged, this);
            this.src = source;

            // listen to the new source if it notifies changes
            if (source instanceof INotifyCollectionChanged) {
                // Tells the list operations that the source raises its own change events, so they
                // must not raise a second one.
                this.srcIsINotiftyCollectionChanged = true;
                this.ncc = (INotifyCollectionChanged) source;
                if (this.ncc != null)
                    this.ncc.getCollectionChanged().addHandler(this.sourceChanged, this);
            } else {
                this.srcIsINotiftyCollectionChanged = false;
            }

            this.refresh();
            // On an empty view, position 0 fails the range check and idx stays -1 as set by
            // refresh.
            this.moveCurrentToFirst();
        }
    }

    @SuppressWarnings("unchecked")
    public boolean contains(Object item) {

        // Searches view, so an item that is in src but filtered out gives false.
        return this.view.indexOf(item) > -1;
    }

    public boolean moveCurrentTo(Object item) {
        // An item not in view gives -1, which moveCurrentToPosition accepts, so the current item
        // is cleared rather than left unchanged.
        int idx = this.view.indexOf(item);
        return this.moveCurrentToPosition(idx);
    }

    public boolean moveCurrentToFirst() {
        return this.moveCurrentToPosition(0);
    }

    public boolean moveCurrentToLast() {
        // On an empty view this asks for -1 and clears the current item.
        return this.moveCurrentToPosition(this.view.size() - 1);
    }

    public boolean moveCurrentToNext() {
        // Moving past the last item fails the range check and returns false, leaving the current
        // item unchanged.
        return this.moveCurrentToPosition(this.idx + 1);
    }

    public boolean moveCurrentToPosition(int idx) {
        // Valid positions run from -1 (no current item) to size-1; anything else is ignored.
        if (idx >= -1 && idx < this.view.size()) {
            CancelEventArgs args = new CancelEventArgs();
            // No events fire when the position is unchanged; a veto from a currentChanging handler
            // leaves idx as it was.
            if (this.idx != idx && this.onCurrentChanging(args)) {
                this.idx = idx;
                this.onCurrentChanged();
            }
        }
        // Compares the actual position with the requested one. Asking for the current position
        // returns true, and a rejected or vetoed move returns false; for example, idx 2 in a view
        // of size 3, moving to 3, gives false.
        return this.idx == idx;
    }

    public boolean moveCurrentToPrevious() {
        // From position 0 this asks for -1, which is accepted and clears the current item.
        return this.moveCurrentToPosition(this.idx - 1);
    }

    public void refresh() {
        this.refresh(true);
    }

    @SuppressWarnings("unchecked")
    private void refresh(boolean raiseEvent) {
        if (this.updating > 0)
            return;
        // With an add or edit pending, view is left as is, so the new or edited item keeps the
        // place addNew or editItem gave it until commit.
        if (this.newItem != null || this.edtItem != null)
            return;

        // The current item is remembered so that the position follows the item through
        // re-filtering and re-sorting.
        T oldCur = this.getCurrentItem();

        if (this.src == null) {
            this.view = new ArrayList<T>();
        } else if (this.filter == null) {
            this.view = new ArrayList<T>();
            // With no filter, view is a full copy of src in source order.
            this.view.addAll(this.src);
        } else {
            this.view = new ArrayList<T>();
            for (int i = 0; i < this.src.size(); i++) {
                T t = this.src.get(i);
                if (this.filter.execute(t)) {
                    this.view.add(t);
                }
            }
        }

        // sort
        if (this.srtDesc.size() > 0) {
            // Collections.sort is stable, so items equal under every description keep their source
            // order.
            Collections.sort(this.view, compareItems());
        }

        // createGroups may replace view with the grouped order; it returns null when there are no
        // group descriptions.
        this.groups = this.createGroups();

        int sel = this.view.indexOf(oldCur);

        // If the current item left the view, the old index is kept but clamped to the last item.
        // For example, idx 5 with a view shrunk to 3 gives 2, and an empty view gives -1. No
        // currentChanging or currentChanged event is raised here.
        if (sel < 0)
            this.idx = Math.min(this.idx, this.view.size() - 1);
        else
            this.idx = sel;
        // commitEdit and sourceChanged pass false because they raise their own, more specific
        // event.
        if (raiseEvent) {
            this.onCollectionChanged();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Comparator<T> compareItems() {

        // The descriptions and converter are captured when the comparator is built and used for
        // one sort.
        final ObservableList<SortDescription> descriptions = this.srtDesc;
        final IFunction converter = this.sortConverter;

        return new Comparator<T>() {

            @Override
            public int compare(T item1, T item2) {
                for (int i = 0; i < descriptions.size(); i++) {
                    SortDescription sortDesc = descriptions.get(i);

                    // Values are read by calling the getter named by the description's property on
                    // each item through ReflectionUtil.
                    Object v1 = ReflectionUtil.invokeGetterMethod(item1, sortDesc.getProperty());
                    Object v2 = ReflectionUtil.invokeGetterMethod(item2, sortDesc.getProperty());

                    if (converter != null) {
                        // The converter receives the description, the item and the raw value, and
                        // its result is compared in place of the raw value.
                        v1 = converter.execute(sortDesc, item1, v1);
                        v2 = converter.execute(sortDesc, item2, v2);
                    }

                    try {
                        int rc = 0;
                        // Only a Comparable first value is compared; a null or non-Comparable
                        // first value leaves rc at 0, so the next description decides. For a
                        // descending sort the operands are swapped.
                        if (v1 instanceof Comparable) {
                            if (sortDesc.isAscending())
                                rc = ((Comparable) v1).compareTo(v2);
                            else
                                rc = ((Comparable) v2).compareTo(v1);
                        }

                        // The first description that tells the items apart decides; for example,
                        // with last name then first name, the first name matters only when last
                        // names are equal. An exception during a comparison leaves that
                        // description out of the decision.
                        if (rc != 0)
                            return rc;
                    } catch (Exception e) {
                    }
                }

                return 0;
            }

        };
    }

    public ArrayList<T> getItems() {
        // Returns the live view list; a caller holding it keeps the old list after the next
        // refresh replaces it.
        return this.view;
    }

    public void beginUpdate() {
        ++this.updating;
    }

    public void endUpdate() {
        --this.updating;
        // Refreshes once the count drops to zero or below. For example, two beginUpdate calls
        // followed by one endUpdate leave the count at 1 with no refresh, and the second endUpdate
        // refreshes.
        if (this.updating <= 0)
            this.refresh();
    }

    public boolean isUpdating() {
        return this.updating > 0;
    }

    public void deferUpdate(IFunction action) {
        try {
            this.beginUpdate();
            // The finally block runs endUpdate even if the action throws, so the counter does not
            // stay raised.
            action.execute();
        } finally {
            this.endUpdate();
        }
    }

    public T currentAddItem() {
        return this.newItem;
    }

    public T currentEditItem() {
        return this.edtItem;
    }

    public boolean isAddingNew() {
        return this.newItem != null;
    }

    public boolean isEditingItem() {
        return this.edtItem != null;
    }

    public T addNew(T newItem) {
        // Any pending edit or addition is committed before the new item is added.
        this.commitEdit();
        this.commitNew();

        if (newItem != null) {
            this.newItem = newItem;

            // Raising updating around the add makes sourceChanged ignore a notifying source's
            // event; the view is then patched by hand below instead of being rebuilt.
            ++this.updating;
            this.src.add(newItem);
            --this.updating;

            // The new item is appended to the end of view and to the last top-level group, without
            // filtering or sorting.
            this.view.add(newItem);
            if (this.groups != null && this.groups.size() > 0) {
                CollectionViewGroup<T> g = this.groups.get(this.groups.size() - 1);
                g.getItems().add(newItem);
            }
            List<T> a = new ArrayList<T>();
            a.add(newItem);
            // The reported index is the item's position in src, not in view.
            this.raiseCollectionChanged(NotifyCollectionChangedAction.ADD, a, this.src.size() - 1);

            this.moveCurrentTo(newItem);
        }

        this.commitEdit();
        // Commits right away: newItem is cleared and refresh filters and sorts the item into
        // place, so isAddingNew is false by the time this method returns.
        this.commitNew();

        return newItem;
    }

    @SuppressWarnings("unchecked")
    public T addNew() {
        T newItem = null;
        if (this.itemCreator != null)
            newItem = (T) this.itemCreator.execute();
        // With no creator this passes null, which adds nothing and returns null after committing
        // pending work.
        return this.addNew(newItem);
    }

    @SuppressWarnings("unchecked")
    public void cancelEdit() {
        if (this.edtItem != null) {
            T item = this.edtItem;
            this.edtItem = null;
            // If the item is no longer in src, the method returns without restoring anything.
            int i = this.src.indexOf(item);
            if (i < 0) {
                return; // item was deleted
            }
            // Restores by deserializing the snapshot into a new object placed at the item's src
            // index; the edited instance itself is not reverted. If reading fails, src is left
            // unchanged.
            if (item instanceof Serializable && this.edtClone != null) {
                // from byte[]
                ByteArrayInputStream bis = new ByteArrayInputStream(this.edtClone);
                T edtItemClone = null;
                try {
                    ObjectInputStream in = new ObjectInputStream(bis);
                    edtItemClone = (T) in.readObject();
                } catch (ClassNotFoundException e) {
                } catch (IOException e) {
                }

                if (edtItemClone != null) {
                    this.src.set(i, edtItemClone);
                    // A notifying source refreshes through sourceChanged; any other source needs
                    // an explicit refresh here.
                    if (!this.srcIsINotiftyCollectionChanged)
                        this.refresh();
                }
            }
            this.edtClone = null;
        }
    }

    public void cancelNew() {
        if (this.newItem != null) {
            T item = this.newItem;
            this.newItem = null;
            // Goes through remove, so a non-notifying source with handlers gets a REMOVE event.
            this.remove(item);
        }
    }

    public void commitNew() {
        if (this.newItem != null) {
            // newItem must be cleared before refresh, because refresh skips its work while an
            // addition is pending.
            this.newItem = null;
            this.refresh();
        }
    }

    public void editItem(T item) {
        // Proceeds only when the item is not already under edit and moveCurrentTo succeeds, which
        // includes the case of an item not in view (idx becomes -1).
        if (item != this.edtItem && this.moveCurrentTo(item)) {
            // Any previous edit is committed before this one starts.
            this.commitEdit();
            this.editItemIndex = this.src.indexOf(item);
            this.edtItem = item;
            // Takes the snapshot that cancelEdit restores from.
            this.copy(item);
        }
    }

    @SuppressWarnings("unchecked")
    public void commitEdit() {
        if (this.edtItem != null) {

            T item = this.edtItem;
            // The edit state is cleared first so the refresh at the end is not blocked by edtItem.
            this.edtItem = null;
            this.edtClone = null;

            if (this.editItemIndex > -1) {

                // Writes the item at the index recorded by editItem or editNew, not at a fresh
                // lookup.
                this.src.set(this.editItemIndex, item);

                List<T> a = new ArrayList<T>();
                a.add(item);

                // The REPLACE event carries the src index and passes through the updating check in
                // onCollectionChanged.
                this.raiseCollectionChanged(NotifyCollectionChangedAction.REPLACE, a, this.editItemIndex);

                this.editItemIndex = -1;
            }

            // Refreshes without a reset, since the REPLACE event has already notified listeners.
            this.refresh(false);
        }
    }

    public void editNew() {
        // Requires a non-empty view. It marks the last item in view as the edit item without
        // taking a snapshot, so cancelEdit has nothing to restore for it.
        this.edtItem = this.getItems().get(this.getItems().size() - 1);
        this.editItemIndex = this.src.indexOf(this.edtItem);
    }

    @SuppressWarnings("unchecked")
    private void copy(Object data) {

        // Snapshots through Java serialization into a byte array; for a non-Serializable item only
        // a warning is logged and no snapshot is taken.
        if (data instanceof Serializable) {
            // to byte[]
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream out = new ObjectOutputStream(bos);
                out.writeObject(data);
                out.flush();
                out.close();
                bos.close();
            } catch (IOException e) {
            }

            this.edtClone = bos.toByteArray();
        } else {
            Log.w(getClass().getName(), data.getClass().getName()
                    + " does not implement Serializable, unable to perform deep copy.");
        }

    }

    @SuppressWarnings("unchecked")
    private ArrayList<CollectionViewGroup<T>> createGroups() {

        // Returns null when there are no group descriptions; groups then stays null after refresh.
        if (this.grpDesc == null || this.grpDesc.size() == 0)
            return null;

        // top-level groups
        ArrayList<CollectionViewGroup<T>> groups = new ArrayList<CollectionViewGroup<T>>();

        // Each item walks down one level per description. At each level, the name from
        // groupNameFromItem selects or creates a child group, and only bottom-level groups receive
        // the item directly. Groups appear in the order of their first item in the sorted view.
        for (int itemIndex = 0; itemIndex < this.view.size(); itemIndex++) {

            T item = this.view.get(itemIndex);

            // each item starts at the top level
            ArrayList<CollectionViewGroup<T>> parent = groups;
            int groupCount = this.grpDesc.size();

            for (int level = 0; level < groupCount; level++) {
                GroupDescription group = this.grpDesc.get(level);
                String gname = group.groupNameFromItem(item, level);
                boolean bottomLevel = level == groupCount - 1;
                CollectionViewGroup<T> gi = this.getGroup(group, parent, gname, level, bottomLevel);
                if (bottomLevel) {
                    gi.getItems().add(item);
                }
                parent = gi.getGroups();
            }
        }

        // Flattens the tree back into view so that each group's items are contiguous; for example,
        // view [A1, B1, A2] grouped by letter becomes [A1, A2, B1].
        this.view = this.mergeGroupItems(groups);
        return groups;
    }

    /**
     * Recursively copies the descendants' items into each upper-level group, so every group's
     * items list holds all the items beneath it, and returns the concatenation in group order.
     */
    private ArrayList<T> mergeGroupItems(List<CollectionViewGroup<T>> groups) {

        ArrayList<T> items = new ArrayList<T>();

        for (int i = 0; i < groups.size(); i++) {
            CollectionViewGroup<T> group = groups.get(i);
            if (!group.isBottomLevel()) {
                ArrayList<T> children = this.mergeGroupItems(group.getGroups());
                group.getItems().addAll(children);
            }

            items.addAll(group.getItems());
        }
        return items;
    }

    /**
     * Linear search using the description's namesMatch; when no group matches, a new one is
     * created and appended to the list passed in.
     */
    private CollectionViewGroup<T> getGroup(GroupDescription gd, List<CollectionViewGroup<T>> groups, String gname, int level, boolean bottomLevel) {

        for (int i = 0; i < groups.size(); i++) {
            if (gd.namesMatch(groups.get(i).getName(), gname)) {
                return groups.get(i);
            }
        }

        CollectionViewGroup<T> g = new CollectionViewGroup<T>(gd, gname, level, bottomLevel);
        groups.add(g);
        return g;
    }

    // ** public customized Object model
    public IFunction getNewItemCreator() {
        return itemCreator;
    }

    public void setNewItemCreator(IFunction value) {
        this.itemCreator = value;
    }

    public IPredicate<T> getFilter() {
        return filter;
    }

    public void setFilter(IPredicate<T> filter) {
        // Compares by identity, so setting the same predicate object again does not refresh; call
        // refresh after changing how a predicate behaves.
        if (this.filter != filter) {
            this.filter = filter;
            this.refresh();
        }
    }

    public ObservableList<GroupDescription> getGroupDescriptions() {
        return grpDesc;
    }

    public ArrayList<CollectionViewGroup<T>> getGroups() {
        return groups;
    }

    // ** events

    public Event getCollectionChanged() {
        return this.collectionChanged;
    }

    public Event getCurrentChanged() {
        return this.currentChanged;
    }

    public Event getCurrentChanging() {
        return this.currentChanging;
    }

    // ** list operations on the source collection

    /**
     * true when src is INotifyCollcetionChanged
     */
    private boolean srcIsINotiftyCollectionChanged = false;

    /**
     * A notifying source reports the change itself through sourceChanged. Otherwise, an ADD event
     * is raised only if there are handlers. The view is not rebuilt by this method.
     */
    public boolean add(T item) {
        this.src.add(item);
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers()) {
            List<T> a = new ArrayList<T>();
            a.add(item);
            this.raiseCollectionChanged(
                    NotifyCollectionChangedAction.ADD, a, this.src.size() - 1);
        }
        return true;
    }

    public void add(int index, T item) {
        this.src.add(index, item);
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers()) {
            List<T> a = new ArrayList<T>();
            a.add(item);
            this.raiseCollectionChanged(
                    NotifyCollectionChangedAction.ADD, a, index);
        }
    }

    public boolean addAll(Collection<? extends T> collection) {
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers()) {
            // The event index is the src size before the add; for example, adding 3 items to a
            // list of 4 reports index 4.
            int idx = this.src.size();
            if (this.src.addAll(collection)) {
                List<T> a = new ArrayList<T>();
                a.addAll(collection);
                this.raiseCollectionChanged(
                        NotifyCollectionChangedAction.ADD, a, idx);
                return true;
            }
            return false;
        } else {
            return this.src.addAll(collection);
        }
    }

    public boolean addAll(int index, Collection<? extends T> collection) {
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers()) {
            if (this.src.addAll(index, collection)) {
                List<T> a = new ArrayList<T>();
                a.addAll(collection);
                this.raiseCollectionChanged(
                        NotifyCollectionChangedAction.ADD, a, index);
                return true;
            }
            return false;
        } else {
            return this.src.addAll(index, collection);
        }
    }

    public void clear() {
        this.src.clear();
        // Reported as RESET with no items.
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers())
            this.raiseCollectionChanged(NotifyCollectionChangedAction.RESET);
    }

    /**
     * Replaces the element at the specified position in this list with the
     * specified element.
     *
     * @param index   index of the element to replace
     * @param element element to be stored at the specified position
     * @return the element previously at the specified position
     */
    public T set(int index, T element) {
        T oldItem = this.src.set(index, element);
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers()) {
            List<T> a = new ArrayList<T>();
            a.add(oldItem);
            List<T> n = new ArrayList<T>();
            n.add(element);
            // REPLACE carries the new and old element at the same index.
            this.raiseCollectionChanged(NotifyCollectionChangedAction.REPLACE,
                    n, index, a, index);
        }
        return oldItem;
    }

    /**
     * Removes the first occurrence of the specified element from this list,
     * if it is present
     *
     * @param item element to be removed from this list, if present
     * @return <tt>true</tt> if an element was removed as a result of this call
     */
    public boolean remove(T item) {
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers()) {
            // The index is looked up before removal so the event can report where the item was; a
            // missing item returns false and changes nothing.
            int idx = this.src.indexOf(item);
            if (idx == -1)
                return false;
            if (this.src.remove(item)) {
                List<T> a = new ArrayList<T>();
                a.add(item);
                this.raiseCollectionChanged(NotifyCollectionChangedAction.REMOVE, null, -1, a, idx);
                return true;
            }
            return false;
        } else
            return this.src.remove(item);
    }

    /**
     * Removes the element at the specified position in this list.
     *
     * @param index the index of the element to be removed
     * @return the element previously at the specified position
     */
    public T removeAt(int index) {
        // The removed element is taken from src first, so the REMOVE event can carry it with its
        // former index.
        T item = this.src.remove(index);
        if (!this.srcIsINotiftyCollectionChanged && this.getCollectionChanged().hasHandlers()) {
            List<T> a = new ArrayList<T>();
            a.add(item);
            this.raiseCollectionChanged(
                    NotifyCollectionChangedAction.REMOVE, /* item */null, -1, a, index);
        }
        return item;
    }

    public IFunction getSortConverter() {
        return sortConverter;
    }

    public void setSortConverter(IFunction sortConverter) {
        // Does not refresh; the converter takes effect at the next refresh.
        this.sortConverter = sortConverter;
    }

    // ** capabilities

    public boolean canAddNew() {
        // Every capability check returns true unconditionally.
        return true;
    }

    public boolean canCancelEdit() {
        return true;
    }

    public boolean canFilter() {
        return true;
    }

    public boolean canGroup() {
        return true;
    }

    public boolean canRemove() {
        return true;
    }

    public boolean canSort() {
        return true;
    }

    // ** source collection change handler

    private IEventHandler sourceChanged = new IEventHandler() {

        @SuppressWarnings("unchecked")
        public void call(Object sender, Object eventArgs) {
            // Source events are ignored while updating, which also covers the src.add inside
            // addNew.
            if (updating > 0)
                return;
            // For collection-change args, the view is rebuilt without a reset and the source's
            // args are forwarded with the source as sender; any other args get a full refresh with
            // a reset.
            if (eventArgs instanceof NotifyCollectionChangedEventArgs) {
                refresh(false);
                if (!CollectionView.this.isUpdating())
                    CollectionView.this.collectionChanged.raise(sender, eventArgs);
            } else {
                refresh();
            }
        }
    };
}
