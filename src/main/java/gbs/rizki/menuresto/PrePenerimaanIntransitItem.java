/*
 * Holds seven strings fixed at construction and exposes them only through getters; there are no
 * setters.
 */
package gbs.rizki.menuresto;

public class PrePenerimaanIntransitItem {

    String kodenota;
    String tgl;
    String keterangan;
    String noTR;
    String noRef;
    String calonGud;
    String ketCalon;

    /**
     * All seven arguments are Strings taken by position, so swapping two of them still compiles.
     */
    public PrePenerimaanIntransitItem(String kodenota, String tgl, String supplier, String noTR, String noRef, String calonGud, String ketCalon) {
        this.kodenota = kodenota;
        this.tgl = tgl;
        // The supplier parameter is stored as keterangan and comes back from getKet, which
        // PrePenerimaanIntransitAdapter shows in txt_keterangan.
        this.keterangan = supplier;
        this.noTR = noTR;
        this.noRef = noRef;
        this.calonGud = calonGud;
        this.ketCalon = ketCalon;
    }

    public String getNota() {
        return kodenota;
    }

    public String getTgl() {
        return tgl;
    }

    public String getKet() {
        return keterangan;
    }

    public String getNoTR() {
        return noTR;
    }

    public String getNoRef() {
        return noRef;
    }

    public String getCalonGud() {
        return calonGud;
    }

    public String getKetCalon() {
        return ketCalon;
    }

}
