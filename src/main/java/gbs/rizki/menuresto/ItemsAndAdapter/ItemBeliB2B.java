/*
 * Holds one business-to-business purchase note as text: note code, date, description, delivery
 * note, sender details, recipient and received status. The constructor sets the values once and
 * getters read them, with no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemBeliB2B {

    /**
     * Every value, isReceived included, is kept as a String exactly as passed. Nothing here parses
     * or checks it.
     */
    String kodenota,tgl,keterangan,notaKirim,sender,senderAlamat,sendTo,senderKode,isReceived;

    public ItemBeliB2B(String kodenota,String tgl, String keterangan, String notaKirim, String sender,String senderAlamat, String sendTo, String senderKode, String isReceived)
    {
        this.kodenota = kodenota;
        this.tgl = tgl;
        this.keterangan = keterangan;
        this.notaKirim = notaKirim;
        this.sender = sender;
        this.senderAlamat = senderAlamat;
        this.sendTo = sendTo;
        this.senderKode = senderKode;
        this.isReceived = isReceived;
    }

    /**
     * The getter name spells KodeNota, but it returns the field kodenota.
     */
    public String getKodeNota() {
        return kodenota;
    }

    public String getTgl() {
        return tgl;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getNotaKirim() {
        return notaKirim;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderAlamat() {
        return senderAlamat;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getSenderKode() {
        return senderKode;
    }

    public String getIsReceived() {
        return isReceived;
    }
}
