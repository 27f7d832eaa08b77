/*
 * Holds one printable line of a business-to-business sales document: header values (note code,
 * date, source and destination warehouse, remarks, print status, printer name) plus one item's
 * name, description, quantity, unit, price and subtotal. Values come from the constructor and can
 * each be replaced through a setter. No method derives or validates anything.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanJualB2B {
    /**
     * These fields are package-private, so classes in the same package can change them without the
     * setters.
     */
    String kodeNota, tgl, gudangAsal, gudangTujuan, keterangan;
    int statusCetak;
    String namaPrintedBy, namaBarang, deskripsi;
    double jml, harga,subTotal;
    String satuan;

    /**
     * The argument order is jml, satuan, harga, subTotal. harga and subTotal are adjacent doubles,
     * so passing them in the wrong order still compiles.
     */
    public ItemCetakanJualB2B(String kodeNota, String tgl, String gudangAsal, String gudangTujuan, String keterangan, int statusCetak,String namaPrintedBy,String namaBarang, String deskripsi, double jml,String satuan, double harga, double subTotal)
    {
        this.kodeNota = kodeNota;
        this.tgl = tgl;
        this.gudangAsal = gudangAsal;
        this.gudangTujuan = gudangTujuan;
        this.keterangan = keterangan;
        this.statusCetak = statusCetak;
        this.namaPrintedBy = namaPrintedBy;
        this.namaBarang = namaBarang;
        this.deskripsi = deskripsi;
        this.jml = jml;
        this.satuan = satuan;
        this.harga = harga;
        this.subTotal = subTotal;
    }

    public String getKodeNota() {
        return kodeNota;
    }

    public void setKodeNota(String kodeNota) {
        this.kodeNota = kodeNota;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getGudangAsal() {
        return gudangAsal;
    }

    public void setGudangAsal(String gudangAsal) {
        this.gudangAsal = gudangAsal;
    }

    public String getGudangTujuan() {
        return gudangTujuan;
    }

    public void setGudangTujuan(String gudangTujuan) {
        this.gudangTujuan = gudangTujuan;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public int getStatusCetak() {
        return statusCetak;
    }

    public void setStatusCetak(int statusCetak) {
        this.statusCetak = statusCetak;
    }

    public String getNamaPrintedBy() {
        return namaPrintedBy;
    }

    public void setNamaPrintedBy(String namaPrintedBy) {
        this.namaPrintedBy = namaPrintedBy;
    }

    public String getNamaBarang() {
        return namaBarang;
    }

    public void setNamaBarang(String namaBarang) {
        this.namaBarang = namaBarang;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public double getJml() {
        return jml;
    }

    /**
     * Only jml changes. harga and subTotal keep their old values.
     */
    public void setJml(double jml) {
        this.jml = jml;
    }

    public String getSatuan() {
        return satuan;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
    }

    public double getSubTotal() {
        return subTotal;
    }

    /**
     * Sets subTotal alone. With jml 2 and harga 5000, setSubTotal(7500) leaves a line whose
     * quantity times price no longer matches its subtotal.
     */
    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }
}
