/*
 * Holds one row of data as twenty text fields, one int and four doubles, all filled in a single
 * constructor and read or replaced through plain getters and setters. No value is computed,
 * checked or converted here. The text fields jmlSatuanBesar and stokFisikSatuanBesar sit beside
 * the doubles jmlBesar and stokFisikBesar, but nothing in the class ties them together. Fields
 * have no access modifier, so other classes in this package can read or write them directly and
 * skip the accessors.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanUsage
{
    /**
     * keterangan, keterangan_1, keterangan1 and keterangan_2 are four separate fields.
     * getKeterangan_1 and getKeterangan1 return different values, so a caller must pick the exact
     * accessor.
     */
    String kodeNota, tgl, gudang, keterangan, keteranganNota1, keteranganNota2, keterangan_1, kode, keterangan_2,
            printedBy, cetak, spesifikasi, alamatGudang, namaPrintedBy, deskripsi, noCostCenter, satuan, keterangan1,
            jmlSatuanBesar, stokFisikSatuanBesar;
    /**
     * statuscetak is an int and is independent of the String field cetak; setting one never
     * changes the other.
     */
    int     statuscetak;
    /**
     * These amounts are doubles, while the matching jmlSatuanBesar and stokFisikSatuanBesar are
     * Strings that the constructor takes as separate arguments.
     */
    double jml, stokfisik, jmlBesar, stokFisikBesar;

    /**
     * The constructor takes all 25 values by position, in an order that differs from the field
     * declarations. statuscetak comes seventh, and jml and stokfisik fall between keterangan_2 and
     * printedBy. Most neighbours are Strings, so swapping two of them still compiles and silently
     * stores each value in the wrong field.
     */
    public ItemCetakanUsage(String kodeNota, String tgl, String gudang, String keterangan, String keteranganNota1,
                                  String keteranganNota2, int statuscetak, String keterangan_1, String kode,
                                  String keterangan_2, double jml, double stokfisik, String printedBy,
                                  String cetak, String spesifikasi, String alamatGudang, String namaPrintedBy,
                                  String deskripsi, String noCostCenter,String satuan, String keterangan1,
                                  String jmlSatuanBesar, String stokFisikSatuanBesar, double jmlBesar,
                                  double stokFisikBesar)
    {
        // Each argument is stored as given, with no null or range check, so a null passed in comes
        // back from its getter.
        this.kodeNota = kodeNota;
        this.tgl = tgl;
        this.gudang = gudang;
        this.keterangan = keterangan;
        this.keteranganNota1 = keteranganNota1;
        this.keteranganNota2 = keteranganNota2;
        this.keterangan_1 = keterangan_1;
        this.kode = kode;
        this.keterangan_2 = keterangan_2;
        this.printedBy = printedBy;
        this.cetak = cetak;
        this.spesifikasi = spesifikasi;
        this.alamatGudang = alamatGudang;
        this.namaPrintedBy = namaPrintedBy;
        this.deskripsi = deskripsi;
        this.noCostCenter = noCostCenter;
        this.satuan = satuan;
        this.keterangan1 = keterangan1;
        this.jmlSatuanBesar = jmlSatuanBesar;
        this.stokFisikSatuanBesar = stokFisikSatuanBesar;
        this.statuscetak = statuscetak;
        this.jml = jml;
        this.stokfisik = stokfisik;
        this.jmlBesar = jmlBesar;
        this.stokFisikBesar = stokFisikBesar;
    }

    public String getKodeNota()
    {
        return kodeNota;
    }

    /**
     * Like every setter in the class, this one overwrites the single field it names and touches no
     * other.
     */
    public void setKodeNota(String kodeNota)
    {
        this.kodeNota = kodeNota;
    }

    public String getTgl()
    {
        return tgl;
    }

    public void setTgl(String tgl)
    {
        this.tgl = tgl;
    }

    public String getGudang()
    {
        return gudang;
    }

    public void setGudang(String gudang)
    {
        this.gudang = gudang;
    }

    public String getKeterangan()
    {
        return keterangan;
    }

    public void setKeterangan(String keterangan)
    {
        this.keterangan = keterangan;
    }

    public String getKeteranganNota1()
    {
        return keteranganNota1;
    }

    public void setKeteranganNota1(String keteranganNota1)
    {
        this.keteranganNota1 = keteranganNota1;
    }

    public String getKeteranganNota2()
    {
        return keteranganNota2;
    }

    public void setKeteranganNota2(String keteranganNota2)
    {
        this.keteranganNota2 = keteranganNota2;
    }

    public String getKeterangan_1()
    {
        return keterangan_1;
    }

    public void setKeterangan_1(String keterangan_1)
    {
        this.keterangan_1 = keterangan_1;
    }

    public String getKode()
    {
        return kode;
    }

    public void setKode(String kode)
    {
        this.kode = kode;
    }

    public String getKeterangan_2()
    {
        return keterangan_2;
    }

    public void setKeterangan_2(String keterangan_2)
    {
        this.keterangan_2 = keterangan_2;
    }

    public String getPrintedBy()
    {
        return printedBy;
    }

    public void setPrintedBy(String printedBy)
    {
        this.printedBy = printedBy;
    }

    public String getCetak()
    {
        return cetak;
    }

    public void setCetak(String cetak)
    {
        this.cetak = cetak;
    }

    public String getSpesifikasi()
    {
        return spesifikasi;
    }

    public void setSpesifikasi(String spesifikasi)
    {
        this.spesifikasi = spesifikasi;
    }

    public String getAlamatGudang()
    {
        return alamatGudang;
    }

    public void setAlamatGudang(String alamatGudang)
    {
        this.alamatGudang = alamatGudang;
    }

    public String getNamaPrintedBy()
    {
        return namaPrintedBy;
    }

    public void setNamaPrintedBy(String namaPrintedBy)
    {
        this.namaPrintedBy = namaPrintedBy;
    }

    public String getDeskripsi()
    {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi)
    {
        this.deskripsi = deskripsi;
    }

    public String getNoCostCenter()
    {
        return noCostCenter;
    }

    public void setNoCostCenter(String noCostCenter)
    {
        this.noCostCenter = noCostCenter;
    }

    public String getSatuan()
    {
        return satuan;
    }

    public void setSatuan(String satuan)
    {
        this.satuan = satuan;
    }

    public String getKeterangan1()
    {
        return keterangan1;
    }

    public void setKeterangan1(String keterangan1)
    {
        this.keterangan1 = keterangan1;
    }

    public String getJmlSatuanBesar()
    {
        return jmlSatuanBesar;
    }

    /**
     * Changing the text form here does not update jmlBesar, and setJmlBesar does not update this
     * field, so a caller that changes one must change the other itself.
     */
    public void setJmlSatuanBesar(String jmlSatuanBesar)
    {
        this.jmlSatuanBesar = jmlSatuanBesar;
    }

    public String getStokFisikSatuanBesar()
    {
        return stokFisikSatuanBesar;
    }

    public void setStokFisikSatuanBesar(String stokFisikSatuanBesar)
    {
        this.stokFisikSatuanBesar = stokFisikSatuanBesar;
    }

    public int getStatuscetak()
    {
        return statuscetak;
    }

    public void setStatuscetak(int statuscetak)
    {
        this.statuscetak = statuscetak;
    }

    public double getJml()
    {
        return jml;
    }

    public void setJml(double jml)
    {
        this.jml = jml;
    }

    public double getStokfisik()
    {
        return stokfisik;
    }

    public void setStokfisik(double stokfisik)
    {
        this.stokfisik = stokfisik;
    }

    public double getJmlBesar()
    {
        return jmlBesar;
    }

    /**
     * The double quantity is stored unchanged; no rounding or unit conversion happens here.
     */
    public void setJmlBesar(double jmlBesar)
    {
        this.jmlBesar = jmlBesar;
    }

    public double getStokFisikBesar()
    {
        return stokFisikBesar;
    }

    public void setStokFisikBesar(double stokFisikBesar)
    {
        this.stokFisikBesar = stokFisikBesar;
    }
}
