/*
 * Row object whose single constructor fills all eighteen fields at once. It also exposes a getter
 * and setter per field, so any value can be replaced later. It performs no checks or calculations.
 * The quantities jml and stokfisik and the prices hrgSatuan and hargaPokokBarang are stored as
 * given, so any difference or valuation between them is left to the reading code.
 */
package gbs.rizki.model;

public class ItemCetakanOpname {
    /**
     * Fields are package-private, so classes in gbs.rizki.model can access them directly. tgl is
     * kept as a String, so its format is whatever the caller supplies.
     */
    String kodenota, tgl, gudang, keterangan,keterangan1, kode, keterangan2, printedBy,
            cetak, spesifikasi, alamatgudang, namaPrintedby, deskripsi;
    /**
     * statusCetak is an int flag, separate from the String field cetak. The two are set
     * independently and nothing keeps them consistent.
     */
    int statusCetak;
    double jml, stokfisik, hrgSatuan, hargaPokokBarang;

    /**
     * The parameter order does not follow field declaration order. statusCetak comes fifth,
     * between keterangan and keterangan1, and the doubles are split between positions 9–10 and
     * 16–17. Many neighbouring parameters share a type, so swapping two Strings or two doubles
     * still compiles and silently fills the wrong fields. For example, passing stokfisik before
     * jml stores each in the other's field. Match arguments to this signature by position
     * carefully.
     */
    public ItemCetakanOpname(String kodenota, String tgl, String gudang, String keterangan, int statusCetak, String keterangan1, String kode, String keterangan2,
                             double jml, double stokfisik, String printedBy, String cetak, String spesifikasi, String alamatgudang, String namaPrintedby, double hrgSatuan,
                             double hargaPokokBarang, String deskripsi) {
        // Each parameter is copied straight to its field with no null or range check. Null Strings
        // and negative amounts are kept as they are.
        this.kodenota = kodenota;
        this.tgl = tgl;
        this.gudang = gudang;
        this.keterangan = keterangan;
        this.keterangan1 = keterangan1;
        this.kode = kode;
        this.keterangan2 = keterangan2;
        this.printedBy = printedBy;
        this.cetak = cetak;
        this.spesifikasi = spesifikasi;
        this.alamatgudang = alamatgudang;
        this.namaPrintedby = namaPrintedby;
        this.deskripsi = deskripsi;
        this.statusCetak = statusCetak;
        this.jml = jml;
        this.stokfisik = stokfisik;
        this.hrgSatuan = hrgSatuan;
        this.hargaPokokBarang = hargaPokokBarang;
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

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getGudang() {
        return gudang;
    }

    public void setGudang(String gudang) {
        this.gudang = gudang;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getKeterangan1() {
        return keterangan1;
    }

    public void setKeterangan1(String keterangan1) {
        this.keterangan1 = keterangan1;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getKeterangan2() {
        return keterangan2;
    }

    public void setKeterangan2(String keterangan2) {
        this.keterangan2 = keterangan2;
    }

    public String getPrintedBy() {
        return printedBy;
    }

    public void setPrintedBy(String printedBy) {
        this.printedBy = printedBy;
    }

    public String getCetak() {
        return cetak;
    }

    public void setCetak(String cetak) {
        this.cetak = cetak;
    }

    public String getSpesifikasi() {
        return spesifikasi;
    }

    public void setSpesifikasi(String spesifikasi) {
        this.spesifikasi = spesifikasi;
    }

    public String getAlamatgudang() {
        return alamatgudang;
    }

    public void setAlamatgudang(String alamatgudang) {
        this.alamatgudang = alamatgudang;
    }

    public String getNamaPrintedby() {
        return namaPrintedby;
    }

    public void setNamaPrintedby(String namaPrintedby) {
        this.namaPrintedby = namaPrintedby;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public int getStatusCetak() {
        return statusCetak;
    }

    public void setStatusCetak(int statusCetak) {
        this.statusCetak = statusCetak;
    }

    public double getJml() {
        return jml;
    }

    public void setJml(double jml) {
        this.jml = jml;
    }

    public double getStokfisik() {
        return stokfisik;
    }

    public void setStokfisik(double stokfisik) {
        this.stokfisik = stokfisik;
    }

    public double getHrgSatuan() {
        return hrgSatuan;
    }

    public void setHrgSatuan(double hrgSatuan) {
        this.hrgSatuan = hrgSatuan;
    }

    public double getHargaPokokBarang() {
        return hargaPokokBarang;
    }

    public void setHargaPokokBarang(double hargaPokokBarang) {
        this.hargaPokokBarang = hargaPokokBarang;
    }
}
