/*
 * Plain holder of eight string values, each with a getter and a setter. Nothing is parsed or
 * checked, so values that look numeric, such as qty, disc3, point or hargaSatuan, stay as text and
 * any conversion is left to callers.
 */
package gbs.rizki.master;

public class DetailPriceByQtyItem {
    /**
     * Every field stays null until its setter is called, and the setters accept null or empty text
     * without complaint.
     */
    private String kunci;
    private String kode;
    private String qty;
    private String disc3;
    private String discValuePost;
    private String cabang;
    private String point;
    private String hargaSatuan;

    public String getKunci() {
        return kunci;
    }

    public void setKunci(String kunci) {
        this.kunci = kunci;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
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

    public String getHargaSatuan() {
        return hargaSatuan;
    }

    public void setHargaSatuan(String hargaSatuan) {
        this.hargaSatuan = hargaSatuan;
    }
}
