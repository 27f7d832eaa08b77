/*
 * Groups a callback that receives the current query string.
 */
package gbs.rizki.fungsi;

public interface RealisasiPesananSearch {
    interface OnSearchListener {
        void onSearch(String currentQuery);
    }
}
