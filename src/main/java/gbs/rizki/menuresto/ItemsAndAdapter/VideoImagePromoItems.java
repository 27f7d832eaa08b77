/*
 * Holds one promo media entry. ID, namaFile, judul, urutan, jenis, url and aktif are set at
 * construction. The view count jmlView starts at 0 and is the only value with a setter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class VideoImagePromoItems {

    String ID;
    String namaFile;
    String judul;
    int urutan;
    int jenis;
    String url;
    /**
     * Not a constructor argument, so every new object starts at 0 until setJmlView is called.
     */
    int jmlView = 0;
    boolean aktif;

    public VideoImagePromoItems(String id, String namaFile, String judul, int urutan, int jenis, String url, boolean aktif) {
        ID = id;
        this.namaFile = namaFile;
        this.judul = judul;
        this.urutan = urutan;
        this.jenis = jenis;
        this.url = url;
        this.aktif = aktif;
    }

    public boolean isAktif() {
        return aktif;
    }

    public String getID() {
        return ID;
    }

    public String getNamaFile() {
        return namaFile;
    }

    public String getJudul() {
        return judul;
    }

    public int getUrutan() {
        return urutan;
    }

    public int getJenis() {
        return jenis;
    }

    public String getUrl() {
        return url;
    }

    public int getJmlView() {
        return jmlView;
    }

    public void setJmlView(int jmlView) {
        this.jmlView = jmlView;
    }
}
