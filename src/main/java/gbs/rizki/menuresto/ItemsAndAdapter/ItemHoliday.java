/*
 * Holds one holiday row as three mutable strings with no checks. The date stays text exactly as
 * given and is never parsed here, and the setters allow a row to be changed in place after it is
 * read.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

/**
 * One row of the Holiday master: date (yyyy-MM-dd), description and branch code.
 */
public class ItemHoliday {
    private String tgl;
    private String keterangan;
    private String cabang;

    public ItemHoliday(String tgl, String keterangan, String cabang) {
        this.tgl = tgl;
        this.keterangan = keterangan;
        this.cabang = cabang;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getCabang() {
        return cabang;
    }

    public void setCabang(String cabang) {
        this.cabang = cabang;
    }
}
