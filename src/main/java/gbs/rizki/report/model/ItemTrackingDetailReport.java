/*
 * Holds one detail row of the item tracking report as four strings and two doubles. All six values
 * are set once through the constructor and read back through getters; there are no setters, so a
 * row cannot change after it is built and can be passed around freely.
 */
package gbs.rizki.report.model;

public class ItemTrackingDetailReport
{
    private String nama;
    private String keterangan;
    private String satuan;
    private double jml;
    private double total;
    private String jenis;

    public ItemTrackingDetailReport(String nama, String keterangan, String satuan, double jml, double total, String jenis) {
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
