package com.norronex.xuni.core;

/**
 * A collection view that sorts itself when given a sort key.
 */
public interface IXamarinCollectionView {

    void addSortDescription(String property, boolean ascending);
}
