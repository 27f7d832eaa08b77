/*
 * Holds one in-progress order line as strings given once to the constructor, plus a mutable check
 * flag that OrderProgressAdapter uses to select rows.
 */
package gbs.rizki.kitchenorder;

public class OrderProgressItem {
    private String kodeNota, gambar, kodeBrg, barang, jumlah, satuan, ro, paket, pilih, modifier, jenis, status;
    private boolean check;

    /**
     * Arguments go by position. check comes after modifier and before jenis and status, which is
     * not the field declaration order.
     */
    public OrderProgressItem(String kodeNota, String gambar, String kodeBrg, String barang, String jumlah, String satuan, String ro, String paket, String pilih, String modifier, boolean check, String jenis, String status){
        this.kodeNota = kodeNota;
        this.gambar = gambar;
        this.kodeBrg = kodeBrg;
        this.barang = barang;
        // jumlah is kept as text. OrderProgressAdapter parses it with Double.parseDouble, so it
        // must be a numeric string by the time it is shown there.
        this.jumlah = jumlah;
        this.satuan = satuan;
        this.ro = ro;
        this.paket = paket;
        this.pilih = pilih;
        this.modifier = modifier;
        this.check = check;
        this.jenis = jenis;
        this.status = status;
    }

    public String getKodeNota() {
        return kodeNota;
    }

    public String getKodeBrg() {
        return kodeBrg;
    }

    public String getGambar() {
        return gambar;
    }

    public String getBrg() {
        return barang;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getSatuan() {
        return satuan;
    }

    public String getRO() {
        return ro;
    }

    public String getPaket() {
        return paket;
    }

    public String getPilih() {
        return pilih;
    }

    public String getMod() {
        return modifier;
    }

    /**
     * Both click handlers in OrderProgressAdapter read and write this flag, flipping it on each
     * tap.
     */
    public boolean getCheck() { return check; }

    public void setCheck(boolean check) { this.check = check; }

    public String getJenis() { return jenis; }

    public String getStatus() { return status; }
}
