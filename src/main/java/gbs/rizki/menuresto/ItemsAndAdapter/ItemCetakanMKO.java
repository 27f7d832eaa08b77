/*
 * Keeps the body, QR-code and Bawah strings for one print. The constructor fills all three, and
 * each has its own getter and setter, so any one can be replaced later without touching the
 * others.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanMKO {
    private String isi, isiPesanStrukMKOQRCode, isiPesanStrukMKOBawah;

    public ItemCetakanMKO(String isi, String isiPesanStrukMKOQRCode, String isiPesanStrukMKOBawah) {
        this.isi = isi;
        this.isiPesanStrukMKOQRCode = isiPesanStrukMKOQRCode;
        this.isiPesanStrukMKOBawah = isiPesanStrukMKOBawah;
    }

    public String getIsi() {
        return isi;
    }

    /**
     * Replaces only the body text. The QR-code and Bawah strings stay as they were.
     */
    public void setIsi(String isi) {
        this.isi = isi;
    }

    public String getIsiPesanStrukMKOQRCode() {
        return isiPesanStrukMKOQRCode;
    }

    public void setIsiPesanStrukMKOQRCode(String isiPesanStrukMKOQRCode) {
        this.isiPesanStrukMKOQRCode = isiPesanStrukMKOQRCode;
    }

    public String getIsiPesanStrukMKOBawah() {
        return isiPesanStrukMKOBawah;
    }

    public void setIsiPesanStrukMKOBawah(String isiPesanStrukMKOBawah) {
        this.isiPesanStrukMKOBawah = isiPesanStrukMKOBawah;
    }
}
