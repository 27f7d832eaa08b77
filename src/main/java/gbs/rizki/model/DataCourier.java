/*
 * Mutable bean holding four String codes and four double amounts, each read and written through
 * its own getter and setter. No method computes one field from another. totalOngkir and
 * totalOngkir2 are stored exactly as given, and nothing derives them from jarak or harga. Until
 * set, Strings are null and doubles are 0.0.
 */
package gbs.rizki.model;

public class DataCourier {
    /**
     * These fields are package-private, so classes in gbs.rizki.model can read or change them
     * directly and skip the setters. KodeBranchCourier and JenisPekerjaan start with a capital
     * letter, but their accessors still follow normal bean names.
     */
    String kodeJenisPekerjaan, kodeCabang, KodeBranchCourier, JenisPekerjaan;
    /**
     * All four amounts are primitive doubles, so an unset value reads as 0.0 rather than null.
     * That makes "never set" look the same as a real zero.
     */
    double jarak, harga, totalOngkir, totalOngkir2;

    public String getKodeJenisPekerjaan() {
        return kodeJenisPekerjaan;
    }

    public void setKodeJenisPekerjaan(String kodeJenisPekerjaan) {
        this.kodeJenisPekerjaan = kodeJenisPekerjaan;
    }

    public String getKodeBranchCourier() {
        return KodeBranchCourier;
    }

    public void setKodeBranchCourier(String kodeBranchCourier) {
        KodeBranchCourier = kodeBranchCourier;
    }

    public String getJenisPekerjaan() {
        return JenisPekerjaan;
    }

    public void setJenisPekerjaan(String jenisPekerjaan) {
        JenisPekerjaan = jenisPekerjaan;
    }

    public double getJarak() {
        return jarak;
    }

    public void setJarak(double jarak) {
        this.jarak = jarak;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
    }

    public double getTotalOngkir() {
        return totalOngkir;
    }

    public void setTotalOngkir(double totalOngkir) {
        this.totalOngkir = totalOngkir;
    }

    public String getKodeCabang() {
        return kodeCabang;
    }

    public void setKodeCabang(String kodeCabang) {
        this.kodeCabang = kodeCabang;
    }

    public double getTotalOngkir2() {
        return totalOngkir2;
    }

    public void setTotalOngkir2(double totalOngkir2) {
        this.totalOngkir2 = totalOngkir2;
    }
}
