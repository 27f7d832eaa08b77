package com.norronex.xuni.core;

/**
 * The kind of change a collection reports.
 */
public enum NotifyCollectionChangedAction {
    ADD,
    REMOVE,
    REPLACE,
    MOVE,
    RESET
}
