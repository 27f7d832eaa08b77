/*
 * Holds eight Strings for one record. The constructor rewrites the incoming timestamp into a
 * date-only string before storing it, and every other value is stored as given. The getters and
 * setters then read or overwrite single fields with no conversion.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import gbs.rizki.fungsi.FungsiUmum;

public class ItemJualB2B
{
    /**
     * statusCetak is text, not a number or boolean, so callers compare it as a String.
     */
    String kodenota, tgl, gudang, namaGudang, keterangan, statusCetak, kodeCust, namaCust;

    public ItemJualB2B(String kodenota, String tglSimpan, String gudang, String namaGudang, String keterangan,
                       String statusCetak, String kodeCust, String namaCust)
    {
        this.kodenota = kodenota;
        // gantiFormatTanggal reads tglSimpan with the pattern yyyy-MM-dd HH:mm:ss and writes it
        // back as yyyy-MM-dd, dropping the time. What comes back for input that does not match
        // that pattern depends on that method.
        this.tgl = FungsiUmum.gantiFormatTanggal(tglSimpan, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        this.gudang = gudang;
        this.namaGudang = namaGudang;
        this.keterangan = keterangan;
        this.statusCetak = statusCetak;
        this.kodeCust = kodeCust;
        this.namaCust = namaCust;
    }

    public String getKodenota()
    {
        return kodenota;
    }

    public void setKodenota(String kodenota)
    {
        this.kodenota = kodenota;
    }

    public String getTgl()
    {
        return tgl;
    }

    /**
     * Unlike the constructor, this stores the value with no reformatting, so passing a full
     * timestamp here leaves tgl in a different form from constructed objects.
     */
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

    public String getNamaGudang()
    {
        return namaGudang;
    }

    public void setNamaGudang(String namaGudang)
    {
        this.namaGudang = namaGudang;
    }

    public String getKeterangan()
    {
        return keterangan;
    }

    public void setKeterangan(String keterangan)
    {
        this.keterangan = keterangan;
    }

    public String getStatusCetak()
    {
        return statusCetak;
    }

    public void setStatusCetak(String statusCetak)
    {
        this.statusCetak = statusCetak;
    }

    public String getKodeCust()
    {
        return kodeCust;
    }

    public void setKodeCust(String kodeCust)
    {
        this.kodeCust = kodeCust;
    }

    public String getNamaCust()
    {
        return namaCust;
    }

    public void setNamaCust(String namaCust)
    {
        this.namaCust = namaCust;
    }
}
