package gbs.rizki.model;

/**
 * A message waiting in the local MessageFirebase table to be sent to the notification relay.
 */
public class ItemMessageFirebase {
    private String kode;
    private String topik;
    private String judul;
    private String isiPesan;

    public ItemMessageFirebase(String kode, String topik, String judul, String isiPesan) {
        this.kode = kode;
        this.topik = topik;
        this.judul = judul;
        this.isiPesan = isiPesan;
    }

    public String getKode() {
        return kode;
    }

    public String getTopik() {
        return topik;
    }

    public String getJudul() {
        return judul;
    }

    public String getIsiPesan() {
        return isiPesan;
    }
}
