package gbs.rizki.menuresto.ItemsAndAdapter;

/**
 * Code and description for a spinner; the spinner shows the description.
 */
public class ItemsShift {
    private String kode;
    private String keterangan;

    public ItemsShift(String kode, String keterangan) {
        this.kode = kode;
        this.keterangan = keterangan;
    }

    public String getKode() {
        return kode;
    }

    public String getKeterangan() {
        return keterangan;
    }

    @Override
    public String toString() {
        return keterangan;
    }
}
