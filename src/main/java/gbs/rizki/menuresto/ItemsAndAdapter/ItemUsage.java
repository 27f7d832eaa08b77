/*
 * Holds one stock usage record: note code, date, warehouse code and name, reference source and
 * number, descriptions, print status and a stock-update flag. The constructor converts the
 * incoming date string once through FungsiUmum before storing it. Every other field is stored as
 * given, and each field has a getter and a setter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import gbs.rizki.fungsi.FungsiUmum;

public class ItemUsage {
    String kodenota;
    String tgl;
    String gudang;
    String refSource;
    String refNo;
    String keterangan;
    String statusCetak;
    String namaGudang;
    String keteranganAll;
    /**
     * updateStok is an int with no range check here; what its values mean is left to callers.
     */
    int updateStok;

    /**
     * The argument order differs from the field order: updateStok comes fourth, and keteranganAll
     * is passed before namaGudang. Swapping those two Strings compiles but swaps the stored
     * values.
     */
    public ItemUsage(String kodenota,String tanggal,String gudang,int updateStok,String refSource,String refNo,String keterangan,String statusCetak,String keteranganAll,String namaGudang) {
        this.kodenota = kodenota;
        // Hands the raw tanggal to FungsiUmum.gantiFormatTanggal with a date-time pattern and a
        // date-only pattern, so tgl holds that helper's result rather than the raw argument.
        this.tgl = FungsiUmum.gantiFormatTanggal(tanggal,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
        this.gudang = gudang;
        this.refSource = refSource;
        this.refNo = refNo;
        this.keterangan = keterangan;
        this.statusCetak = statusCetak;
        this.namaGudang = namaGudang;
        this.keteranganAll = keteranganAll;
        this.updateStok = updateStok;
    }

    public String getKodenota() {
        return kodenota;
    }

    public void setKodenota(String kodenota) {
        this.kodenota = kodenota;
    }

    public String getTgl() {
        return tgl;
    }

    /**
     * Stores the value as given, without the format conversion the constructor applies.
     */
    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getGudang() {
        return gudang;
    }

    public void setGudang(String gudang) {
        this.gudang = gudang;
    }

    public String getRefSource() {
        return refSource;
    }

    public void setRefSource(String refSource) {
        this.refSource = refSource;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getStatusCetak() {
        return statusCetak;
    }

    public void setStatusCetak(String statusCetak) {
        this.statusCetak = statusCetak;
    }

    public String getNamaGudang() {
        return namaGudang;
    }

    public void setNamaGudang(String namaGudang) {
        this.namaGudang = namaGudang;
    }

    public String getKeteranganAll() {
        return keteranganAll;
    }

    public void setKeteranganAll(String keteranganAll) {
        this.keteranganAll = keteranganAll;
    }

    public int getUpdateStok() {
        return updateStok;
    }

    public void setUpdateStok(int updateStok) {
        this.updateStok = updateStok;
    }
}
