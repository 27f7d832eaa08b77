package com.norronex.xuni.core;

/**
 * A collection that raises its collectionChanged event with {@link NotifyCollectionChangedEventArgs}.
 */
public interface INotifyCollectionChanged {

    Event getCollectionChanged();
}
