/*
 * Holds a code and a description, both fixed by the constructor. Without a toString override, an
 * adapter that calls toString shows Object's default text.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

/**
 * One row of MasterUnitExclusion: code and description.
 */
public class ItemMasterUnitExclusion {
    private String kode;
    private String keterangan;

    public ItemMasterUnitExclusion(String kode, String keterangan) {
        this.kode = kode;
        this.keterangan = keterangan;
    }

    public String getKode() {
        return kode;
    }

    public String getKeterangan() {
        return keterangan;
    }
}
