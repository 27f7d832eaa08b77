/*
 * Carries one supplier record for PreEntrySupplierAdapter; the constructor's kode argument is
 * stored as kodeSup and read back through getKode, and getComp returns perusahaan. All fields are
 * public, so code holding an item can also change them directly.
 */
package gbs.rizki.master;

public class PreEntrySupplierItem {
    public String kodeSup, perusahaan, badan, alamat, kota;

    public PreEntrySupplierItem(String kode, String perusahaan, String badan, String alamat, String kota) {
        this.kodeSup = kode;
        this.perusahaan = perusahaan;
        this.badan = badan;
        this.alamat = alamat;
        this.kota = kota;
    }

    public String getKode() {
        return kodeSup;
    }

    public String getComp() {
        return perusahaan;
    }

    public String getBadan() {
        return badan;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getKota() {
        return kota;
    }
}
