/*
 * Holds one detail line read by EntryDetailPaketAdapter, and the value of getJenis decides which
 * table its delete targets.
 */
package gbs.rizki.master;

public class EntryDetailPaketItem {

    /**
     * All fields are private with getters only, so an item cannot change after construction.
     */
    private String kodePaket;
    private String kodeItem;
    /**
     * Kept as text and shown as-is by the adapter without number formatting. jmlhbonus is text as
     * well.
     */
    private String jumlah;
    private int harga, disc;
    private String keterangan, namaBrg, satuan;
    private String noItem;
    private int subtotal;
    private int disc1,disc2,disc3,disc4,discPre,discPost;
    private String jenis, jmlhbonus;

    /**
     * Parameter order differs from field order: the six values disc1 through discPost come before
     * disc, and jenis is last, so callers must match this order exactly.
     */
    public EntryDetailPaketItem(String kodePaket, String kodeItem, String noItem, String jumlah, String jmlhbonus, int harga, String keterangan, String satuan,
                                int disc1, int disc2, int disc3, int disc4, int discPre, int discPost,
                                int disc, String namaBrg, int subtotal, String jenis) {
        this.kodePaket = kodePaket;
        this.kodeItem = kodeItem;
        this.noItem = noItem;
        this.jumlah = jumlah;
        this.jmlhbonus = jmlhbonus;
        this.harga = harga;
        this.keterangan = keterangan;
        this.satuan = satuan;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.disc4 = disc4;
        this.discPre = discPre;
        this.discPost = discPost;
        this.namaBrg = namaBrg;
        this.disc = disc;
        this.subtotal = subtotal;
        this.jenis = jenis;
    }

    public String getKodePaket() { return kodePaket; }

    /**
     * Sent as Brg for PRODUCT rows and as JenisPekerjaan for SERVICE rows when the item is
     * deleted.
     */
    public String getKodeItem() { return kodeItem; }

    public String getNoItem() { return noItem; }

    public String getJumlah() { return jumlah; }

    public String getBonus() { return jmlhbonus; }

    public int getHarga() { return harga; }

    public String getKeterangan() { return keterangan; }

    public String getNamaBrg() { return namaBrg; }

    public String getSatuan() { return satuan; }

    public int getDisc() { return disc; }

    public int getDisc1() { return disc1; }

    public int getDisc2() { return disc2; }

    public int getDisc3() { return disc3; }

    public int getDisc4() { return disc4; }

    public int getDiscPre() { return discPre; }

    public int getDiscPost() { return discPost; }

    public int getSubTot() { return subtotal; }

    /**
     * EntryDetailPaketAdapter compares this exactly, case included, against PRODUCT and SERVICE.
     */
    public String getJenis() { return jenis; }



}
