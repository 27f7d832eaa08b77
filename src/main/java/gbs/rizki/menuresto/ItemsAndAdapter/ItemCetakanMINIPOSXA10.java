/*
 * Keeps the body, QR-code and Bawah strings for one print. The constructor sets them and they are
 * only read afterwards, because the fields are private and have no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanMINIPOSXA10
{
    private String isi, isiPesanStrukMiniPOSXA10QRCode, isiPesanStrukMiniPOSXA10Bawah;

    /**
     * Arguments are stored unchanged, with no null or empty check.
     */
    public ItemCetakanMINIPOSXA10(String isi, String isiPesanStrukMiniPOSXA10QRCode, String isiPesanStrukMiniPOSXA10Bawah) {
        this.isi = isi;
        this.isiPesanStrukMiniPOSXA10QRCode = isiPesanStrukMiniPOSXA10QRCode;
        this.isiPesanStrukMiniPOSXA10Bawah = isiPesanStrukMiniPOSXA10Bawah;
    }

    public String getIsi() {
        return isi;
    }

    public String getIsiPesanStrukMiniPOSXA10QRCode() {
        return isiPesanStrukMiniPOSXA10QRCode;
    }

    public String getIsiPesanStrukMiniPOSXA10Bawah() {
        return isiPesanStrukMiniPOSXA10Bawah;
    }
}
