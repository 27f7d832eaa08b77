/*
 * Carries seven strings set once in the constructor and read through getters; nothing can change
 * them afterwards.
 */
package gbs.rizki.menuresto;

public class SearchOutstandingPembelianItem {

    private String kodeNota;
    private String tgl;
    private String sender;
    private String alamatsender;
    private String sendTo;
    private String keterangan;
    private String notaKirim;


    /**
     * Dari object item-item tersebut diakses dan diisi ke private
     */
    public SearchOutstandingPembelianItem(String kodeNota, String tgl, String sender, String alamatsender, String sendTo, String keterangan, String notaKirim) {
        // The arguments are positional Strings in the order kodeNota, tgl, sender, alamatsender,
        // sendTo, keterangan, notaKirim, so swapping two of them compiles without error.
        this.kodeNota = kodeNota;
        this.tgl = tgl;
        this.sender = sender;
        this.alamatsender = alamatsender;
        this.sendTo = sendTo;
        this.keterangan = keterangan;
        this.notaKirim = notaKirim;
    }

    public String getKodeNota() {

        return kodeNota;
    }

    public String getTgl() {
        return tgl;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Returns alamatsender, the address tied to the sender, which
     * SearchOutstandingPembelianAdapter puts in txt_address.
     */
    public String getAlamat() {
        return alamatsender;
    }

    public String getSend() {
        return sendTo;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getNotaKirim() {
        return notaKirim;
    }

}
