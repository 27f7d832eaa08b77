/*
 * Holds one goods-or-service record as plain data: code, kind, price, points, image link, name,
 * category, warehouse, modifier-group settings, order limit and display flags. A constructor fills
 * the record once and getters read it back. The short constructor sets only four values. The long
 * one fills every field and converts the auto-fill-modifier value from text to int.
 * individualOrder is the only field with a setter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemBarangJasa
{
    /**
     * These fields are package-private, so other classes in this package can read or overwrite
     * them without the getters. Strings that no constructor sets stay null.
     */
    String kode,satuan,gudang,noPerkiraan,groupmodifier, nama, tglUpdate, kodeKategori, linkImage,info, isgroupmodifier;
    double harga,point,maksimumOrder;
    int jenis,recommended,outOfOrder,brgPPN,pictColor,individualOrder;
    /**
     * Stays false unless the long constructor passes true.
     */
    private boolean bonus = false;
    int autoKonversi = 0;
    String video = "";
    int excludeRecalculateDisc = 0;
    /**
     * PrintJmlKitchen has no initial value, so it is null after the short constructor, while video
     * and Hint start as empty strings.
     */
    String PrintJmlKitchen;
    int autoFillModifier = 0;
    String Hint = "";

    /**
     * Fills only kode, jenis, harga and point. Every other field keeps its declared default: null
     * text, zero numbers, false bonus, and empty video and Hint.
     */
    public ItemBarangJasa(String kode, int jenis, double harga, double point)
    {
        this.kode = kode;
        this.jenis = jenis;
        this.harga = harga;
        this.point = point;
    }

    /**
     * The parameters come in a different order from the field declarations, so callers must match
     * this signature position by position. autoFillModifier arrives as text, while the other flags
     * arrive as ints.
     */
    public ItemBarangJasa(String kode, double harga, double point, String linkImage, String tglUpdate, String nama, String kodeKategori, int pictColor, int recommended, int outOfOrder, String info, int brgPPN,String gudang, String noPerkiraan, String groupmodifier, double maksimumOrder, int jenis, String satuan, String isgroupmodifier, boolean bonus, int autoKonversi, int individualOrder, String video, int excludeRecalculateDisc, String PrintJmlKitchen, String autoFillModifier, String Hint)
    {
        this.kode = kode;
        this.harga = harga;
        this.point = point;
        this.linkImage = linkImage;
        this.tglUpdate = tglUpdate;
        this.nama = nama;
        this.kodeKategori = kodeKategori;
        this.pictColor = pictColor;
        this.recommended = recommended;
        this.outOfOrder = outOfOrder;
        this.info = info;
        this.brgPPN = brgPPN;
        this.gudang = gudang;
        this.noPerkiraan = noPerkiraan;
        this.groupmodifier = groupmodifier;
        this.maksimumOrder = maksimumOrder;
        this.jenis = jenis;
        this.satuan = satuan;
        this.isgroupmodifier = isgroupmodifier;
        this.autoKonversi = autoKonversi;
        this.bonus = bonus;
        this.individualOrder = individualOrder;
        this.video = video;
        this.excludeRecalculateDisc = excludeRecalculateDisc;
        this.PrintJmlKitchen = PrintJmlKitchen;
        // Integer.parseInt accepts only a decimal integer string. "1" gives 1, but null, "" or
        // "1.0" throws NumberFormatException, and then the constructor creates no object.
        this.autoFillModifier = Integer.parseInt(autoFillModifier);
        this.Hint = Hint;
    }

    public int getExcludeRecalculateDisc()
    {
        return excludeRecalculateDisc;
    }

    public String getPrintJmlKitchen()
    {
        return PrintJmlKitchen;
    }

    public int getAutoFillModifier() {
        return autoFillModifier;
    }

    public String getHint() {
        return Hint;
    }

    public String getVideo() {
        return video;
    }

    public int getIndividualOrder() {
        return individualOrder;
    }

    /**
     * individualOrder is the only value this class lets callers change through a method after
     * construction.
     */
    public void setIndividualOrder(int individualOrder) {
        this.individualOrder = individualOrder;
    }

    public boolean isBonus() {
        return bonus;
    }

    public String getIsgroupmodifier() {
        return isgroupmodifier;
    }

    public String getKode() {
        return kode;
    }

    public int getJenis() {
        return jenis;
    }

    public double getHarga() {
        return harga;
    }

    public double getPoint()
    {
        return point;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public String getTglUpdate() {
        return tglUpdate;
    }

    public String getNama() {
        return nama;
    }

    public String getKodeKategori() {
        return kodeKategori;
    }

    public int getPictColor() {
        return pictColor;
    }

    public int getRecommended() {
        return recommended;
    }

    public int getOutOfOrder() {
        return outOfOrder;
    }

    public String getInfo() {
        return info;
    }

    public int getBrgPPN() {
        return brgPPN;
    }

    public String getGudang() {
        return gudang;
    }

    public String getNoPerkiraan() {
        return noPerkiraan;
    }

    public String getGroupmodifier() {
        return groupmodifier;
    }

    public double getMaksimumOrder() {
        return maksimumOrder;
    }

    public String getSatuan() {
        return satuan;
    }

    public int getAutoKonversi()
    {
        return autoKonversi;
    }
}
