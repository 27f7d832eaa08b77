/*
 * Holds one service line of a detail list for EntryDetailPaketServiceAdapter, with private fields
 * and getters only.
 */
package gbs.rizki.master;

public class EntryDetailPaketServiceItem {

    private String kodePaket;
    private String kodeService;
    /**
     * Stored as text rather than a number, and shown by the adapter exactly as stored.
     */
    private String jumlah;
    private int harga;
    private int disc;
    private String keterangan, namaBrg, satuan;
    private String noItem;

    /**
     * Parameter order differs from field order: satuan precedes harga and namaBrg follows
     * keterangan, so callers must pass them in this order.
     */
    public EntryDetailPaketServiceItem(String kodePaket, String kodeService, String noItem, String jumlah, String satuan, int harga, String keterangan, String namaBrg, int disc) {
        this.kodePaket = kodePaket;
        this.kodeService = kodeService;
        this.noItem = noItem;
        this.jumlah = jumlah;
        this.satuan = satuan;
        this.harga = harga;
        this.keterangan = keterangan;
        this.namaBrg = namaBrg;
        this.disc = disc;
    }

    public String getKodePaket() { return kodePaket; }

    /**
     * Used as the JenisPekerjaan key when the adapter deletes the item.
     */
    public String getKodeService() { return kodeService; }

    public String getNoItem() { return noItem; }

    public String getJumlah() { return jumlah; }

    public String getSatuan() { return satuan; }

    public int getHarga() { return harga; }

    public String getKeterangan() { return keterangan; }

    public String getNamaBrg() { return namaBrg; }

    public int getDisc() { return disc; }

}
