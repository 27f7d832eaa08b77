/*
 * Stores one order line whose identity, price and discount values are fixed at construction, plus
 * a few mutable quantities. It performs no arithmetic, so totalharga is whatever the caller passes
 * or later sets, not a product of hargasatuan and jml. Only totalharga, jml, jmlRealisasi and
 * keterangan can change afterwards; jmlRealisasi always starts at 0 and keterangan starts empty.
 */
package gbs.rizki.menuresto;

public class ItemPesananNotaSO {
    private String kodeMenu;
    private String menu;
    private int noItem;
    private double hargasatuan;
    /**
     * disc and disc1 to disc4 are kept as separate values; nothing in this class combines them.
     */
    private double disc;
    private double disc1;
    private double disc2;
    private double disc3;
    private double disc4;
    private double discvaluepost;
    private double totalharga;
    private int jenis;
    private double jml;
    /**
     * Not a constructor argument; it starts at 0 and changes only through setJmlRealisasi,
     * independently of jml.
     */
    private double jmlRealisasi;
    /**
     * Unlike ItemPesanan there is no 1.0 default here; it is always the constructor argument.
     */
    private double rasio;
    private String noPerkiraan;
    private String Satuan;
    /**
     * Not taken by the constructor, so only setKeterangan replaces the empty start value.
     */
    private String keterangan  = "";

    public ItemPesananNotaSO(String s_KodeMenu
                            ,String s_Menu
                            ,int i_NoItem
                            ,double d_HargaSatuan
                            ,double d_Disc
                            ,double d_Disc1
                            ,double d_Disc2
                            ,double d_Disc3
                            ,double d_Disc4
                            ,double d_DiscValuePost
                            ,double d_TotalHarga
                            ,int i_Jenis
                            ,double d_Jumlah
                            ,double d_Rasio
                            ,String s_NoPerkiraan
                            ,String s_Satuan) {

        kodeMenu = s_KodeMenu;
        menu = s_Menu;
        noItem = i_NoItem;
        hargasatuan = d_HargaSatuan;
        disc = d_Disc;
        disc1 = d_Disc1;
        disc2 = d_Disc2;
        disc3 = d_Disc3;
        disc4 = d_Disc4;
        discvaluepost = d_DiscValuePost;
        totalharga = d_TotalHarga;
        jenis = i_Jenis;
        jml = d_Jumlah;
        jmlRealisasi = 0;
        rasio = d_Rasio;
        noPerkiraan = s_NoPerkiraan;
        Satuan = s_Satuan;
    }

    public String getKodeMenu() {
        return kodeMenu;
    }

    public String getMenu() {
        return menu;
    }

    public int getNoItem() {
        return noItem;
    }

    public double getHargasatuan() {
        return hargasatuan;
    }

    public double getDisc() {
        return disc;
    }

    public double getDisc1() {
        return disc1;
    }

    public double getDisc2() {
        return disc2;
    }

    public double getDisc3() {
        return disc3;
    }

    public double getDisc4() {
        return disc4;
    }

    public double getDiscvaluepost() {
        return discvaluepost;
    }

    public double getTotalharga() {
        return totalharga;
    }

    /**
     * Stores the given total as is, without consulting jml, hargasatuan or the discounts.
     */
    public void setTotalharga(double totalharga) {
        this.totalharga = totalharga;
    }

    public int getJenis() {
        return jenis;
    }

    public double getJml() {
        return jml;
    }

    /**
     * Changes jml only; totalharga and jmlRealisasi keep their values.
     */
    public void setJml(double jml) {
        this.jml = jml;
    }

    public double getJmlRealisasi() {
        return jmlRealisasi;
    }

    public void setJmlRealisasi(double jmlRealisasi) {
        this.jmlRealisasi = jmlRealisasi;
    }

    public double getRasio() {
        return rasio;
    }

    public String getNoPerkiraan() {
        return noPerkiraan;
    }

    public String getSatuan() {
        return Satuan;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }
}
