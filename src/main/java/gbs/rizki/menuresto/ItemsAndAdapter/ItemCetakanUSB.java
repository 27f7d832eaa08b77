/*
 * Keeps the body, QR-code and Bawah strings for one USB print. The constructor sets them once, and
 * they have no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemCetakanUSB
{

    private String isi, isiPesanStrukUSBQRCode, isiPesanStrukUSBBawah;

    /**
     * Arguments are stored unchanged, with no null or empty check.
     */
    public ItemCetakanUSB(String isi, String isiPesanStrukUSBQRCode, String isiPesanStrukUSBBawah) {
        this.isi = isi;
        this.isiPesanStrukUSBQRCode = isiPesanStrukUSBQRCode;
        this.isiPesanStrukUSBBawah = isiPesanStrukUSBBawah;
    }

    public String getIsi() {
        return isi;
    }

    public String getIsiPesanStrukUSBQRCode() {
        return isiPesanStrukUSBQRCode;
    }

    public String getIsiPesanStrukUSBBawah() {
        return isiPesanStrukUSBBawah;
    }

}
