/*
 * Holds capacity data in three shapes chosen by constructor. The first sets kode, hari, cabang and
 * kapasitas. The second also adds namaKategori and namaHari. The third sets only kode, kapasitas
 * and sisa. Any field a constructor skips stays null or 0.0.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemJasaKategoriKapasitas
{
    String kode, hari, cabang, namaKategori, namaHari;
    double kapasitas, sisa;

    public ItemJasaKategoriKapasitas(String kode, String hari, String cabang, double kapasitas)
    {
        this.kode = kode;
        this.hari = hari;
        this.cabang = cabang;
        this.kapasitas = kapasitas;
    }

    /**
     * This is the only constructor that fills namaKategori and namaHari; they have no setters, so
     * objects from the other constructors always return null for them.
     */
    public ItemJasaKategoriKapasitas(String kode, String hari, String cabang, double kapasitas,
                                     String namaKategori, String namaHari)
    {
        this.kode = kode;
        this.hari = hari;
        this.cabang = cabang;
        this.kapasitas = kapasitas;
        this.namaKategori = namaKategori;
        this.namaHari = namaHari;
    }

    /**
     * This is the only constructor that sets sisa. hari and cabang stay null here unless setHari
     * or setCabang are called afterwards.
     */
    public ItemJasaKategoriKapasitas(String kode, double kapasitas, double sisa)
    {
        this.kode = kode;
        this.kapasitas = kapasitas;
        this.sisa = sisa;
    }

    /**
     * Returns 0.0 for objects from the first two constructors. sisa has no setter, so it is fixed
     * at construction.
     */
    public double getSisa()
    {
        return sisa;
    }

    public String getKode()
    {
        return kode;
    }

    public void setKode(String kode)
    {
        this.kode = kode;
    }

    public String getHari()
    {
        return hari;
    }

    public void setHari(String hari)
    {
        this.hari = hari;
    }

    public String getCabang()
    {
        return cabang;
    }

    public void setCabang(String cabang)
    {
        this.cabang = cabang;
    }

    public double getKapasitas()
    {
        return kapasitas;
    }

    public void setKapasitas(double kapasitas)
    {
        this.kapasitas = kapasitas;
    }

    public String getNamaKategori()
    {
        return namaKategori;
    }

    public String getNamaHari()
    {
        return namaHari;
    }
}
