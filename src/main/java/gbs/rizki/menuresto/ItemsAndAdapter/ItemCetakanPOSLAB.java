/*
 * Keeps the body, QR-code and Bawah strings for one print. All three are set by the constructor
 * and are read-only afterwards, as the private fields have no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanPOSLAB {

    private String isi, isiPesanStrukPOSLABQRCode, isiPesanStrukPOSLABBawah;

    /**
     * Values are stored exactly as passed, so null stays null.
     */
    public ItemCetakanPOSLAB(String isi, String isiPesanStrukPOSLABQRCode, String isiPesanStrukPOSLABBawah) {
        this.isi = isi;
        this.isiPesanStrukPOSLABQRCode = isiPesanStrukPOSLABQRCode;
        this.isiPesanStrukPOSLABBawah = isiPesanStrukPOSLABBawah;
    }

    public String getIsi() {
        return isi;
    }

    public String getIsiPesanStrukPOSLABQRCode() {
        return isiPesanStrukPOSLABQRCode;
    }

    public String getIsiPesanStrukPOSLABBawah() {
        return isiPesanStrukPOSLABBawah;
    }

}
