/*
 * Declares hooks for loading list data in parts through an SQL string and mode, rerunning that
 * load, reacting to bring-to-top, scroll listening and resetting the list.
 */
package gbs.rizki.master;

public interface InterfacePartialLoad {
    boolean getPartialData(String sql, int mode);
    void runTaskGetPartialData();
    void onActivityBringToTop();
    void setListViewOnScrollListener(boolean start);
    void resetList();
}
