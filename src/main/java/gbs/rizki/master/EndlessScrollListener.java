package gbs.rizki.master;

import android.widget.AbsListView;

/**
 * Calls onLoadMore once each time the list has grown and the user scrolls within visibleThreshold
 * items of the end.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;

    // The current page index of data you have loaded
    private int currentPage;
    private int startPage;

    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;

    // Sets the starting page index
    public EndlessScrollListener(int startPage) {
        this.startPage = startPage;
        this.currentPage = startPage;
    }
    // Sets the threshold and the starting page index
    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startPage = startPage;
        this.currentPage = startPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // the dataset shrank, so the list was reloaded
        if (previousTotalItemCount > totalItemCount) {
            // reset to startPage
            currentPage = startPage;
        }

        // Example: threshold 5, first item 10, 6 visible, total 20 gives 21 > 20, so a load is
        // requested. An empty list (total 0) never loads, because it equals the initial previous
        // count of 0.
        if (firstVisibleItem + visibleItemCount + visibleThreshold > totalItemCount ) {
            // nothing new was loaded since the last request, so don't ask again
            if (previousTotalItemCount == totalItemCount) {
                return;
            } else {
                previousTotalItemCount = totalItemCount;
            }

            // The current page is passed before incrementing, so with startPage 1 the first load
            // gets page 1.
            onLoadMore(currentPage++);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }


    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page);
}
