/*
 * Keeps a body string, a QR-code string and a Bawah string for one print. All three are fixed at
 * construction, since the private fields have no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanKassen {

    private String isi, isiPesanStrukKassenQRCode, isiPesanStrukKassenBawah;

    /**
     * Stores the arguments as given. A null argument stays null and is returned by its getter.
     */
    public ItemCetakanKassen(String isi, String isiPesanStrukKassenQRCode, String isiPesanStrukKassenBawah) {
        this.isi = isi;
        this.isiPesanStrukKassenQRCode = isiPesanStrukKassenQRCode;
        this.isiPesanStrukKassenBawah = isiPesanStrukKassenBawah;
    }

    public String getIsi() {
        return isi;
    }

    public String getIsiPesanStrukKassenQRCode() {
        return isiPesanStrukKassenQRCode;
    }

    public String getIsiPesanStrukKassenBawah() {
        return isiPesanStrukKassenBawah;
    }

}
