/*
 * Extends CollectionView with page-by-page loading. loadMoreItemsAsync starts an AsyncTask that
 * calls the subclass's getPageAsync with the cursor on a background thread, then appends the
 * returned page through addAll on the main thread. hasMoreItems always reports true.
 */
package com.norronex.xuni.core;

import android.os.AsyncTask;

import java.util.List;

/*
 --------------------------------------------------------------------------
 A CollectionView that loads its items page by page.
 ---------------------------------------------------------------------------
 */
public abstract class CursorCollectionView<T> extends CollectionView<T> implements ISupportIncrementalLoading {

    // ** ctor
    public CursorCollectionView(List<T> dataSource) {
        super(dataSource);
    }

    /**
     * Runs on the background thread and must return a non-null list, because its size is read
     * right after the call.
     */
    public abstract List<T> getPageAsync(Integer cursor);

    // ** Object model

    public void loadMoreItemsAsync(Integer cursor) {
        @SuppressWarnings("unchecked")
        FetchPageAsyncTask task = new FetchPageAsyncTask(this);
        // Each call starts a separate task.
        task.execute(cursor);
    }

    @Override
    public boolean hasMoreItems() {
        return true;
    }

    // **

    private class FetchPageAsyncTask extends AsyncTask<Integer, Void, Integer> {

        CollectionView<T> collectionView = null;
        List<T> r = null;

        public FetchPageAsyncTask(CollectionView<T> impl) {
            this.collectionView = impl;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Integer cursor = null;
            // A null cursor is passed on to getPageAsync as null.
            if (params != null && params[0] != null)
                cursor = params[0];
            this.r = getPageAsync(cursor);
            return this.r.size();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread; addAll applies CollectionView's usual notification rules to
            // the new page.
            this.collectionView.addAll(r);
        }

    }

}
