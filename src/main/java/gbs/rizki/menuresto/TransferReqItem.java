package gbs.rizki.menuresto;

/**
 * One line of a transfer request: item code and name, quantity (as typed), line number, whether
 * the line was entered in this session (only those may be deleted), and the pending UPDATE for a
 * changed existing line.
 */
public class TransferReqItem {
    private String kodeBrg;
    private String nama;
    private String jumlah;
    private String noItem;
    private boolean itemBaru;
    private String query;

    public TransferReqItem(String kodeBrg, String nama, String jumlah, String noItem, boolean itemBaru, String query) {
        this.kodeBrg = kodeBrg;
        this.nama = nama;
        this.jumlah = jumlah;
        this.noItem = noItem;
        this.itemBaru = itemBaru;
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

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
