/*
 * Holds one stock transfer line: the item code and name, the requested and fulfilled quantities,
 * the source and destination warehouse codes and names, a price kept as a String, an item number,
 * and the isi and rasio values. Only jumlah and isi can change after construction, through setJml
 * and setIsi.
 */
package gbs.rizki.menuresto;

public class DetailTransferStokItem {

    String kodeBrg;
    String gudangSrc;
    String kodeGudSrc;
    String gudangDest;
    String kodeGudDest;
    String brg;
    String harga;
    String noItem;
    double jumlah;
    double terpenuhi;
    double isi;
    double rasio;

    /**
     * The warehouse arguments alternate between code and name, first the source and then the
     * destination, so swapping any of these four Strings still compiles but mixes up the data.
     */
    public DetailTransferStokItem(String kodeBrg, String brg, double jumlah, double terpenuhi, String kodeGudSrc,String gudangSrc, String kodeGudDest,String gudDest, String harga, String noItem, double isi, double rasio) {
        this.kodeBrg=kodeBrg;
        this.brg=brg;
        this.jumlah=jumlah;
        this.terpenuhi=terpenuhi;
        this.kodeGudSrc=kodeGudSrc;
        this.gudangSrc=gudangSrc;
        this.kodeGudDest=kodeGudDest;
        this.gudangDest=gudDest;
        this.harga=harga;
        this.noItem=noItem;
        this.isi=isi;
        this.rasio=rasio;
    }

    public String getKodeBrg() {
        return kodeBrg;
    }

    public String getBrg() {
        return brg;
    }

    public double getJumlah() {
        return jumlah;
    }

    public double getTerpenuhi() {
        return terpenuhi;
    }

    public String getKodeGudS() {
        return kodeGudSrc;
    }

    public String getKodeGudD() {
        return kodeGudDest;
    }

    public String getGudS() {
        return gudangSrc;
    }

    public String getGudD() {
        return gudangDest;
    }

    /**
     * The price is returned exactly as it was stored, with no numeric conversion.
     */
    public String getHrg() {
        return harga;
    }

    public String getNoItem() {
        return noItem;
    }

    public double getIsi() {
        return isi;
    }
    public void setIsi(double isi) {
         this.isi=isi;
    }

    public double getRasio() {
        return rasio;
    }

    /**
     * This replaces the requested quantity, which is the value the transfer adapter subtracts the
     * fulfilled amount from.
     */
    public void setJml(double jumlah) {
        this.jumlah=jumlah;
    }
}
