package com.norronex.xuni.core;

/**
 * A filter: returns true for the items to keep.
 */
public interface IPredicate<T> {

    boolean execute(T item);
}
