/*
 * Holds one product for ProductItemAdapter, which shows getKeterangan as the spinner text, while
 * getKode returns the code of the same entry. kategori, merek and variant are stored by the
 * constructor but have no getter in this class.
 */
package gbs.rizki.master;

/**
 * クラス名 ProductItem
 * SpinnerにセットするItemのAdapter用Item
 *
 */
public class ProductItem {

    private String kode;
    private String keterangan;
    private String kategori;
    private String merek;
    private String variant;

    // Itemクラスのコンストラクタ
    public ProductItem(String kode, String keterangan, String kategori, String merek, String variant) {

        this.kode = kode;
        this.keterangan = keterangan;
        this.kategori = kategori;
        this.merek = merek;
        this.variant = variant;
    }

    // getter
    public String getKeterangan() {
        return this.keterangan;
    }

    public String getKode() {
        return this.kode;
    }
}
