/*
 * Holds one record as eleven string fields, with qty and hrgsatuan kept as text rather than
 * numbers. Every field starts as an empty string, so an instance built with the no-argument
 * constructor and filled by setters returns "" for any field never set. The full constructor
 * stores its arguments exactly as given, null included.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemList_PriceByQty {
    private String brg = "";
    private String tgl = "";
    private String mataUang = "";
    private String segment = "";
    private String kode = "";
    private String qty = "";
    private String hrgsatuan = "";
    private String disc3 = "";
    private String discValuePost = "";
    private String cabang = "";
    private String point = "";

    /**
     * Leaves every field at "". Any code that parses qty or hrgsatuan must handle that case first,
     * since Double.parseDouble("") throws NumberFormatException.
     */
    public ItemList_PriceByQty() {
    }

    /**
     * Arguments follow the field declaration order, brg through point. All of them are strings, so
     * two swapped arguments compile silently and land in the wrong fields.
     */
    public ItemList_PriceByQty(String brg, String tgl, String mataUang, String segment, String kode, String qty, String hrgsatuan, String disc3, String discValuePost, String cabang, String point) {
        this.brg = brg;
        this.tgl = tgl;
        this.mataUang = mataUang;
        this.segment = segment;
        this.kode = kode;
        this.qty = qty;
        this.hrgsatuan = hrgsatuan;
        this.disc3 = disc3;
        this.discValuePost = discValuePost;
        this.cabang = cabang;
        this.point = point;
    }

    public String getBrg() {
        return brg;
    }

    public void setBrg(String brg) {
        this.brg = brg;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getMataUang() {
        return mataUang;
    }

    public void setMataUang(String mataUang) {
        this.mataUang = mataUang;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    /**
     * Returns the stored text unchanged. No setter or constructor validates input, so the value
     * may be empty, null or non-numeric.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getHrgsatuan() {
        return hrgsatuan;
    }

    public void setHrgsatuan(String hrgsatuan) {
        this.hrgsatuan = hrgsatuan;
    }

    public String getDisc3() {
        return disc3;
    }

    public void setDisc3(String disc3) {
        this.disc3 = disc3;
    }

    public String getDiscValuePost() {
        return discValuePost;
    }

    public void setDiscValuePost(String discValuePost) {
        this.discValuePost = discValuePost;
    }

    public String getCabang() {
        return cabang;
    }

    public void setCabang(String cabang) {
        this.cabang = cabang;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
