/*
 * Holds one service entry for the service adapters: getJenis, getHarga and getGambar feed each
 * row, while getKode and getKodeKat return the codes given at construction. The constructor takes
 * no kat value, so that field is left null by it.
 */
package gbs.rizki.master;

public class PreEntryServiceItem {
    String kode, jenis, gambar, kat, kodeKat;
    int harga;

    public PreEntryServiceItem(String kode, String jenis, String gambar, int harga, String kodeKat) {
        this.kode = kode;
        this.jenis = jenis;
        this.gambar = gambar;
        this.harga = harga;
        this.kodeKat = kodeKat;
    }

    public String getKode() {
        return kode;
    }

    public String getJenis() {
        return jenis;
    }

    public int getHarga() {
        return harga;
    }

    public String getGambar() {
        return gambar;
    }

    public String getKodeKat() {
        return kodeKat;
    }
}
