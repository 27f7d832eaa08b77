/*
 * Holds one turnover row of category and item codes and names with a quantity and a total, exposed
 * as public fields with no accessors.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemTotalOmzet {
    public String kodekategori, namakategori, kodebarang, namabarang;
    public double qty, total;

    public ItemTotalOmzet(String kodekategori, String namakategori,String kodebarang, String namabarang, double qty, double total) {
        this.kodekategori = kodekategori;
        this.namakategori = namakategori;
        this.kodebarang = kodebarang;
        this.namabarang = namabarang;
        this.qty = qty;
        this.total = total;
    }

    /**
     * Leaves both item strings null and qty and total at 0.0, so a row built here carries only the
     * category.
     */
    public ItemTotalOmzet(String kodekategori, String namakategori) {
        this.kodekategori = kodekategori;
        this.namakategori = namakategori;
    }
}
