/*
 * Holds one printable line of a business-to-business purchase document. It combines header values
 * (note code, date, source and destination warehouse, remarks, print status, printer name) with
 * one item's name, description, quantity, unit, price and subtotal. The constructor sets every
 * field, and each can be replaced alone through its setter. No method computes or cross-checks any
 * value.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanBeliB2B {
    String kodeNota, tgl, gudangAsal, gudangTujuan, keterangan;
    /**
     * statusCetak is a plain int, and this class gives its values no meaning.
     */
    int statusCetak;
    String namaPrintedBy, namaBarang, deskripsi;
    /**
     * subTotal is stored on its own. Nothing here keeps it equal to jml times harga.
     */
    double jml, harga,subTotal;
    String satuan;

    /**
     * satuan sits between jml and harga in this parameter list, unlike the field order. A String
     * in the wrong slot fails to compile, but swapping harga and subTotal compiles silently.
     */
    public ItemCetakanBeliB2B(String kodeNota, String tgl, String gudangAsal, String gudangTujuan, String keterangan, int statusCetak,String namaPrintedBy,String namaBarang, String deskripsi, double jml,String satuan, double harga, double subTotal)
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
     * Changing jml leaves subTotal as it was. With jml 2, harga 5000 and subTotal 10000, setJml(3)
     * still leaves subTotal at 10000 until setSubTotal is called.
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

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }
}
