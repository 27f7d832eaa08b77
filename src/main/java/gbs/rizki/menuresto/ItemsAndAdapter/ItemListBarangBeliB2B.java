/*
 * Holds nine Strings for one list entry, all set by one constructor and read or replaced through
 * getters and setters. Quantities such as jml, harga, rasio and stokAsli are kept as text, so any
 * parsing, and any failure on non-numeric text, happens in the code that reads them.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemListBarangBeliB2B
{
    /**
     * Fields have no access modifier, so classes in this package can change them without going
     * through the setters.
     */
    String kodeBarang, namaBarang, dispBarang, keterangan, jml, harga, rasio, satuan, stokAsli;

    /**
     * All nine parameters are Strings taken by position, so two swapped arguments, such as jml and
     * harga, compile without error and land in each other's fields.
     */
    public ItemListBarangBeliB2B(String kodeBarang, String namaBarang, String dispBarang, String keterangan, String jml,
                                 String harga, String rasio, String satuan, String stokAsli)
    {
        this.kodeBarang = kodeBarang;
        this.namaBarang = namaBarang;
        this.dispBarang = dispBarang;
        this.keterangan = keterangan;
        this.jml = jml;
        this.harga = harga;
        this.rasio = rasio;
        this.satuan = satuan;
        this.stokAsli = stokAsli;
    }

    public String getKodeBarang()
    {
        return kodeBarang;
    }

    public void setKodeBarang(String kodeBarang)
    {
        this.kodeBarang = kodeBarang;
    }

    public String getNamaBarang()
    {
        return namaBarang;
    }

    public void setNamaBarang(String namaBarang)
    {
        this.namaBarang = namaBarang;
    }

    public String getDispBarang()
    {
        return dispBarang;
    }

    public void setDispBarang(String dispBarang)
    {
        this.dispBarang = dispBarang;
    }

    public String getKeterangan()
    {
        return keterangan;
    }

    public void setKeterangan(String keterangan)
    {
        this.keterangan = keterangan;
    }

    public String getJml()
    {
        return jml;
    }

    /**
     * The value is stored as text with no numeric check, so an empty or non-numeric string is
     * accepted here.
     */
    public void setJml(String jml)
    {
        this.jml = jml;
    }

    public String getHarga()
    {
        return harga;
    }

    public void setHarga(String harga)
    {
        this.harga = harga;
    }

    public String getRasio()
    {
        return rasio;
    }

    public void setRasio(String rasio)
    {
        this.rasio = rasio;
    }

    public String getSatuan()
    {
        return satuan;
    }

    public void setSatuan(String satuan)
    {
        this.satuan = satuan;
    }

    /**
     * stokAsli is stored independently of jml; nothing here subtracts one from the other.
     */
    public String getStokAsli()
    {
        return stokAsli;
    }

    public void setStokAsli(String stokAsli)
    {
        this.stokAsli = stokAsli;
    }
}
