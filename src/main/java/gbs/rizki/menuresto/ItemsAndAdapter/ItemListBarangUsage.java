/*
 * Holds fifteen Strings describing one list entry. Every value, including counts such as pakai,
 * tambah, stokAkhir, stokAkhirAsli and selisih, and the flag-like showImage, is kept as text. The
 * single constructor stores each argument unchanged, and the getters and setters read or overwrite
 * single fields. Because nothing is recomputed, keeping stokAkhir, stokAkhirAsli and selisih in
 * step is left to the callers that set them.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemListBarangUsage
{
    /**
     * Fields have no access modifier, so classes in the same package may read or write them
     * directly.
     */
    String kodeBarang, namaBarang, dispBarang, keterangan, kodeCost, namaCost, dispCost, pakai, tambah, imgThumb,
            stokAkhir, selisih, stokAkhirAsli, satuan, showImage;

    /**
     * All fifteen parameters are Strings taken in a fixed order, so a swapped pair, such as pakai
     * and tambah or stokAkhir and stokAkhirAsli, still compiles and is stored in the wrong fields.
     */
    public ItemListBarangUsage(String kodeBarang, String namaBarang, String dispBarang, String keterangan,
                               String kodeCost, String namaCost, String dispCost, String pakai, String tambah,
                               String imgThumb, String stokAkhir, String selisih, String stokAkhirAsli, String satuan,
                               String showImage)
    {
        this.kodeBarang = kodeBarang;
        this.namaBarang = namaBarang;
        this.dispBarang = dispBarang;
        this.keterangan = keterangan;
        this.kodeCost = kodeCost;
        this.namaCost = namaCost;
        this.dispCost = dispCost;
        // pakai and tambah are stored as text with no numeric check; parsing them is up to the
        // reader.
        this.pakai = pakai;
        this.tambah = tambah;
        this.imgThumb = imgThumb;
        this.stokAkhir = stokAkhir;
        // selisih is stored as passed rather than computed from stokAkhir and stokAkhirAsli, so
        // the three may disagree if a caller supplies inconsistent values.
        this.selisih = selisih;
        this.stokAkhirAsli = stokAkhirAsli;
        this.satuan = satuan;
        this.showImage = showImage;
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

    public String getKodeCost()
    {
        return kodeCost;
    }

    public void setKodeCost(String kodeCost)
    {
        this.kodeCost = kodeCost;
    }

    public String getNamaCost()
    {
        return namaCost;
    }

    public void setNamaCost(String namaCost)
    {
        this.namaCost = namaCost;
    }

    public String getDispCost()
    {
        return dispCost;
    }

    public void setDispCost(String dispCost)
    {
        this.dispCost = dispCost;
    }

    public String getPakai()
    {
        return pakai;
    }

    public void setPakai(String pakai)
    {
        this.pakai = pakai;
    }

    public String getTambah()
    {
        return tambah;
    }

    public void setTambah(String tambah)
    {
        this.tambah = tambah;
    }

    public String getImgThumb()
    {
        return imgThumb;
    }

    public void setImgThumb(String imgThumb)
    {
        this.imgThumb = imgThumb;
    }

    public String getStokAkhir()
    {
        return stokAkhir;
    }

    /**
     * Updating stokAkhir here leaves selisih and stokAkhirAsli unchanged, so a caller that relies
     * on their relation must update them too.
     */
    public void setStokAkhir(String stokAkhir)
    {
        this.stokAkhir = stokAkhir;
    }

    public String getSelisih()
    {
        return selisih;
    }

    public void setSelisih(String selisih)
    {
        this.selisih = selisih;
    }

    public String getStokAkhirAsli()
    {
        return stokAkhirAsli;
    }

    public void setStokAkhirAsli(String stokAkhirAsli)
    {
        this.stokAkhirAsli = stokAkhirAsli;
    }

    public String getSatuan()
    {
        return satuan;
    }

    public void setSatuan(String satuan)
    {
        this.satuan = satuan;
    }

    public String getShowImage()
    {
        return showImage;
    }

    /**
     * showImage is a String rather than a boolean, so callers decide by comparing its text.
     */
    public void setShowImage(String showImage)
    {
        this.showImage = showImage;
    }
}
