/*
 * Declares the calls a delivery list implements: resetting the list, its scroll listener,
 * bring-to-top handling, and partial loads by year from a start offset.
 */
package gbs.rizki.menuresto.pos;

public interface InterfaceDelivery {
    void resetList();

    void setListViewOnScrollListener();

    void onActivityBringToTop();

    void runTaskGetPartialData();

    boolean getPartialData(String year, int startLimit);
}
