/*
 * Holds one promo voucher: Kode, Title, Note, the TglMulai and TglAkhir strings, MataUang, and the
 * four int values Disc, DiscInNominal, MinPurchase and Suspended. The constructor sets all ten
 * fields in one call, and each field has a getter. Every field except Kode also has a setter, so
 * Kode is the only value that cannot be changed through a method after construction.
 */
package gbs.rizki.master;

public class PromoVoucherItem {
    String Kode, Title, Note, TglMulai, TglAkhir, MataUang;
    /**
     * These are plain ints with no range check in any setter or in the constructor, so negative or
     * zero values are stored as given and only whole numbers can be held.
     */
    int Disc, DiscInNominal, MinPurchase, Suspended;

    public PromoVoucherItem(String kode, String title, String note, String tglMulai, String tglAkhir,
                            String mataUang, int disc, int discInNominal, int minPurchase, int suspended) {
        this.Kode = kode;
        this.Title = title;
        this.Note = note;
        this.TglMulai = tglMulai;
        this.TglAkhir = tglAkhir;
        this.MataUang = mataUang;
        this.Disc = disc;
        this.DiscInNominal = discInNominal;
        this.MinPurchase = minPurchase;
        this.Suspended = suspended;
    }

    public String getKode() {
        return Kode;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getTitle() {
        return Title;
    }

    public void setNote(String note) {
        this.Note = note;
    }

    public String getNote() {
        return Note;
    }

    public void setTglMulai(String tglMulai) {
        this.TglMulai = tglMulai;
    }

    public String getTglMulai() {
        return TglMulai;
    }

    public void setTglAkhir(String tglAkhir) {
        this.TglAkhir = tglAkhir;
    }

    public String getTglAkhir() {
        return TglAkhir;
    }

    public void setMataUang(String mataUang) {
        this.MataUang = mataUang;
    }

    public String getMataUang() {
        return MataUang;
    }

    public void setDisc(int disc) {
        this.Disc = disc;
    }

    public int getDisc() {
        return Disc;
    }

    public void setDiscInNominal(int discInNominal) {
        this.DiscInNominal = discInNominal;
    }

    public int getDiscInNominal() {
        return DiscInNominal;
    }

    public void setMinPurchase(int minPurchase) {
        this.MinPurchase = minPurchase;
    }

    public int getMinPurchase() {
        return MinPurchase;
    }

    public void setSuspended(int suspended) {
        this.Suspended = suspended;
    }

    public int getSuspended() {
        return Suspended;
    }
}
