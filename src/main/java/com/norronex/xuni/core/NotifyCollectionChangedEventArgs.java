package com.norronex.xuni.core;

import java.util.List;

/**
 * Describes a change of a collection: the action, the items added (newItems at newStartingIndex)
 * and the items removed or replaced (oldItems at oldStartingIndex). -1 means no index.
 */
public class NotifyCollectionChangedEventArgs extends EventArgs {

    /**
     * A RESET with no items: the whole collection changed.
     */
    public static final NotifyCollectionChangedEventArgs reset =
            new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET, null, -1, null, -1);

    public NotifyCollectionChangedAction action;
    public List<?> newItems;
    public int newStartingIndex = -1;
    public List<?> oldItems;
    public int oldStartingIndex = -1;

    public NotifyCollectionChangedEventArgs() {
    }

    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, List<?> newItems, int newStartingIndex,
                                            List<?> oldItems, int oldStartingIndex) {
        this.action = action;
        this.newItems = newItems;
        this.newStartingIndex = newStartingIndex;
        this.oldItems = oldItems;
        this.oldStartingIndex = oldStartingIndex;
    }
}
