package com.norronex.xuni.core;

/**
 * A collection view that loads more items when asked.
 */
public interface ISupportIncrementalLoading {

    boolean hasMoreItems();

    void loadMoreItemsAsync(Integer cursor);
}
