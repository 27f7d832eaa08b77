package gbs.rizki.menuresto.ItemsAndAdapter;

/**
 * Texts are fixed at construction.
 */
public class ItemCetakanPOSLAB {

    private String isi, isiPesanStrukPOSLABQRCode, isiPesanStrukPOSLABBawah;

    public ItemCetakanPOSLAB(String isi, String isiPesanStrukPOSLABQRCode, String isiPesanStrukPOSLABBawah) {
        this.isi = isi;
        this.isiPesanStrukPOSLABQRCode = isiPesanStrukPOSLABQRCode;
        this.isiPesanStrukPOSLABBawah = isiPesanStrukPOSLABBawah;
    }

    public String getIsi() {
        return isi;
    }

    /**
     * This getter, spelled with a 0, returns isiPesanStrukPOSLABQRCode; callers must use this
     * exact name.
     */
    public String getIsiPesanStrukPOSLAB0QRCode() {
        return isiPesanStrukPOSLABQRCode;
    }

    public String getIsiPesanStrukPOSLABBawah() {
        return isiPesanStrukPOSLABBawah;
    }

}
