/*
 * Keeps three strings fixed by the constructor. toString returns only the description, so an
 * adapter that displays toString shows the description, while the code and group are read through
 * the getters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

/**
 * A CostCenter row: code, description and group.
 */
public class ItemsCost {
    private String kode;
    private String keterangan;
    private String grup;

    public ItemsCost(String kode, String keterangan, String grup) {
        this.kode = kode;
        this.keterangan = keterangan;
        this.grup = grup;
    }

    public String getKode() {
        return kode;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getGrup() {
        return grup;
    }

    @Override
    public String toString() {
        return keterangan;
    }
}
