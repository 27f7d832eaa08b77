/*
 * Holds one line of a stock transfer: kodeBrg, nama, a quantity kept as a String, noItem, the
 * itemBaru flag, the selected unit with its ratio, and a query string. The quantity, unit, ratio
 * and query have setters and can change after creation. kodeBrg, nama, noItem and itemBaru have no
 * setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class TransferStockItem {
    String kodeBrg;
    String nama;
    /**
     * Stored as text, so TransferStockAdapter shows it exactly as given, with no number
     * formatting.
     */
    String jumlah;
    String noItem;
    /**
     * Has no setter, so the value given to the constructor stays unless package code writes the
     * field directly.
     */
    boolean itemBaru;
    String satuanSelected;
    double rasioSelected;
    String query;

    public TransferStockItem(String kodeBrg, String nama, String jumlah, String noItem, boolean itemBaru, String satuanSelected, double rasioSelected, String query) {
        this.kodeBrg = kodeBrg;
        this.nama = nama;
        this.jumlah = jumlah;
        this.noItem = noItem;
        this.itemBaru = itemBaru;
        this.satuanSelected = satuanSelected;
        this.rasioSelected = rasioSelected;
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getKodeBrg() {
        return kodeBrg;
    }

    public String getNama() {
        return nama;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public String getNoItem() {
        return noItem;
    }

    public boolean isItemBaru() {
        return itemBaru;
    }

    public void setSatuanSelected(String satuanSelected) {
        this.satuanSelected = satuanSelected;
    }

    public void setRasioSelected(double rasioSelected) {
        this.rasioSelected = rasioSelected;
    }

    public String getSatuanSelected() {
        return satuanSelected;
    }

    public double getRasioSelected() {
        return rasioSelected;
    }
}
