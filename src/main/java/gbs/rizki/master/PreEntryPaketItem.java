/*
 * Immutable holder for one package row: code, description, start and end dates kept as plain
 * strings, an integer price and an image file name, all set once by the constructor and read
 * through getters.
 */
package gbs.rizki.master;

public class PreEntryPaketItem {

    private String kodePaket;
    private String keterangan;
    private String tglMulai;
    private String tglAkhir;
    private int hrg;
    private String gambar;

    public PreEntryPaketItem(String kodePaket, String keterangan, String tglMulai, String tglAkhir, int hrg , String gambar) {
        this.kodePaket = kodePaket;
        this.keterangan = keterangan;
        this.tglMulai = tglMulai;
        this.tglAkhir = tglAkhir;
        this.hrg= hrg;
        this.gambar = gambar;
    }

    public String getKode() {
        return kodePaket;
    }

    public String getKet() {
        return keterangan;
    }

    public String getTglMulai() {return tglMulai;}

    public String getTglAkhir() {return tglAkhir;}

    /**
     * Price in whole units; PreEntryPaketAdapter formats it with US grouping.
     */
    public int getHrg()  {return hrg;}

    public String getGambar() {return gambar;}
}
