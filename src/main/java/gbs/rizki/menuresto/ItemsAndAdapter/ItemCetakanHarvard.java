/*
 * Stores three strings for one print: the body, a QR-code text and a Bawah text. The constructor
 * sets them once, and afterwards they can only be read, because the fields are private and have no
 * setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanHarvard {

    private String isi, isiPesanStrukHarvardQRCode, isiPesanStrukHarvardBawah;

    /**
     * Each value is stored exactly as passed, with no null or empty check.
     */
    public ItemCetakanHarvard(String isi, String isiPesanStrukHarvardQRCode, String isiPesanStrukHarvardBawah) {
        this.isi = isi;
        this.isiPesanStrukHarvardQRCode = isiPesanStrukHarvardQRCode;
        this.isiPesanStrukHarvardBawah = isiPesanStrukHarvardBawah;
    }

    public String getIsi() {
        return isi;
    }

    public String getIsiPesanStrukHarvardQRCode() {
        return isiPesanStrukHarvardQRCode;
    }

    public String getIsiPesanStrukHarvardBawah() {
        return isiPesanStrukHarvardBawah;
    }

}
