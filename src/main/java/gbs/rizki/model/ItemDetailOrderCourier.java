/*
 * Immutable row whose six private fields are set only by the constructor and exposed only through
 * getters. Once built, nothing can change them, and total is stored as passed rather than computed
 * from jml.
 */
package gbs.rizki.model;

public class ItemDetailOrderCourier {
    private String nama, keterangan, satuan, jenis;
    private double jml, total;

    /**
     * Argument order is nama, keterangan, satuan, then the two doubles jml and total, with jenis
     * last.
     */
    public ItemDetailOrderCourier(String nama, String keterangan, String satuan, double jml, double total, String jenis) {
        this.nama = nama;
        this.keterangan = keterangan;
        this.satuan = satuan;
        this.jml = jml;
        this.total = total;
        this.jenis = jenis;
    }

    public String getNama() {
        return nama;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getSatuan() {
        return satuan;
    }

    public double getJml() {
        return jml;
    }

    public double getTotal() {
        return total;
    }

    public String getJenis() {
        return jenis;
    }
}
