/*
 * Immutable holder for nine string values about one entry: key, barang code and name, cabang code
 * and name, operator, entry date, creator and creation date. All are set in the constructor and
 * only read back through getters; nothing is parsed or checked.
 */
package gbs.rizki.master;

public class EntryBarangItem {
    private String key;
    private String barang;
    private String namaBarang;
    private String cabang;
    private String namaCabang;
    private String operator;
    /**
     * Both dates are kept as plain text, so any parsing, formatting or comparison is left to the
     * caller.
     */
    private String tglEntry;
    private String createBy;
    private String createDate;

    public EntryBarangItem(String key, String barang, String namaBarang, String cabang, String namaCabang, String operator, String tglEntry, String createBy, String createDate) {
        this.key = key;
        this.barang = barang;
        this.namaBarang = namaBarang;
        this.cabang = cabang;
        this.namaCabang = namaCabang;
        this.operator = operator;
        this.tglEntry = tglEntry;
        this.createBy = createBy;
        this.createDate = createDate;
    }

    public String getKey() {
        return key;
    }

    public String getBarang() {
        return barang;
    }

    /**
     * EntryBarangSpinnerAdapter shows this value as the row text.
     */
    public String getNamaBarang() {
        return namaBarang;
    }

    public String getCabang() {
        return cabang;
    }

    public String getNamaCabang() {
        return namaCabang;
    }

    public String getOperator() {
        return operator;
    }

    public String getTglEntry() {
        return tglEntry;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }
}
