/*
 * Holds fourteen string fields about one record, with two constructors: a full one, and a short
 * one that fills only five fields. Every field except namaUnit has both a getter and a setter.
 * namaUnit has only a getter, so it cannot be changed after construction.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemNoRangka {
    /**
     * Some names start with an upper-case letter, so assignments such as Cust = cust need no this.
     * prefix. Java is case-sensitive, so the lower-case parameter does not shadow the field.
     */
    private String nopol,noRangka,Cust,namaCust,namaUnit,Unit,NoMesin,Warna,LastNoPol,TglSTNK,ThnProduksi,Penghubung,TelpPenghubung,gambar;

    /**
     * Takes noRangka first and nopol second, the reverse of the short constructor. Both are
     * strings, so mixing up the two forms compiles and silently swaps the two values.
     */
    public ItemNoRangka(String noRangka, String nopol, String cust, String unit, String noMesin, String warna, String lastNoPol, String tglSTNK, String thnProduksi, String penghubung, String telpPenghubung, String gambar,String namaCust,String namaUnit) {
        this.noRangka = noRangka;
        this.nopol = nopol;
        Cust = cust;
        Unit = unit;
        NoMesin = noMesin;
        Warna = warna;
        LastNoPol = lastNoPol;
        TglSTNK = tglSTNK;
        ThnProduksi = thnProduksi;
        Penghubung = penghubung;
        TelpPenghubung = telpPenghubung;
        this.gambar = gambar;
        this.namaCust=namaCust;
        this.namaUnit=namaUnit;
    }

    /**
     * Fills only nopol, noRangka, Cust, namaCust and namaUnit. Every other field, gambar included,
     * stays null, so getters such as getWarna or getNoMesin return null for objects made this way.
     */
    public ItemNoRangka(String nopol,  String noRangka,String cust, String namaCust, String namaUnit) {

        this.nopol = nopol;
        this.noRangka = noRangka;
        Cust = cust;
        this.namaCust = namaCust;
        this.namaUnit = namaUnit;
    }

    public String getGambar() {
        return gambar;
    }

    public void setGambar(String gambar) {
        this.gambar = gambar;
    }

    public String getNoMesin() {
        return NoMesin;
    }

    public String getNoRangka() {
        return noRangka;
    }

    public String getNopol() {
        return nopol;
    }

    public void setNoRangka(String noRangka) {
        this.noRangka = noRangka;
    }

    public void setNopol(String nopol) {
        this.nopol = nopol;
    }

    public void setCust(String cust) {
        Cust = cust;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setNoMesin(String noMesin) {
        NoMesin = noMesin;
    }

    public void setWarna(String warna) {
        Warna = warna;
    }

    public void setLastNoPol(String lastNoPol) {
        LastNoPol = lastNoPol;
    }

    public void setTglSTNK(String tglSTNK) {
        TglSTNK = tglSTNK;
    }

    public void setThnProduksi(String thnProduksi) {
        ThnProduksi = thnProduksi;
    }

    public void setPenghubung(String penghubung) {
        Penghubung = penghubung;
    }

    public void setTelpPenghubung(String telpPenghubung) {
        TelpPenghubung = telpPenghubung;
    }

    public void setNamaCust(String namaCust) {
        this.namaCust = namaCust;
    }

    public String getCust() {
        return Cust;
    }

    public String getUnit() {
        return Unit;
    }

    public String getWarna() {
        return Warna;
    }

    public String getLastNoPol() {
        return LastNoPol;
    }

    public String getTglSTNK() {
        return TglSTNK;
    }

    public String getThnProduksi() {
        return ThnProduksi;
    }

    public String getPenghubung() {
        return Penghubung;
    }

    public String getTelpPenghubung() {
        return TelpPenghubung;
    }

    public String getNamaCust() {
        return namaCust;
    }

    public String getNamaUnit() {
        return namaUnit;
    }
}
