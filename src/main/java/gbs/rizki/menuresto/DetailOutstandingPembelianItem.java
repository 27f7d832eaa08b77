/*
 * Holds one purchase detail line with its nota, item, warehouse, unit and item codes, an integer
 * quantity and price, and six integer discount values. Every field is set once in the constructor
 * and has no setter, so an instance does not change after it is built.
 */
package gbs.rizki.menuresto;

public class DetailOutstandingPembelianItem {

    private String kodeBrg;
    private String namaBrg;
    private int jml;
    private int hrg;
    private int disc1;
    private int disc2;
    private int disc3;
    private int disc4;
    private int discPre;
    private int discPost;
    private String kodeNota;
    private String gudang;
    private String satuan;
    private String noItem;

    /**
     * The arguments are ordered differently from the fields: nota, item code, item name,
     * warehouse, quantity, price, unit, item number, then disc1 to disc4, discPre and discPost.
     * Callers must follow this order because many of the neighbouring parameters share a type and
     * would compile if swapped.
     */
    public DetailOutstandingPembelianItem(String kode_nota, String kode_brg, String nama_brg, String kode_gudang, int qty, int hrg, String satuan, String no_item, int disc1, int disc2, int disc3, int disc4, int discPre, int discPost) {
        this.kodeNota = kode_nota;
        this.kodeBrg = kode_brg;
        this.gudang = kode_gudang;
        this.namaBrg = nama_brg;
        this.satuan = satuan;
        this.noItem = no_item;
        this.jml = qty;
        this.hrg = hrg;
        this.discPre = discPre;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.disc4 = disc4;
        this.discPost = discPost;
    }

    public String getNota() {
        return kodeNota;
    }

    public String getBrg() {
        return kodeBrg;
    }

    public String getGudang() {
        return gudang;
    }

    public String getNamaBrg() {
        return namaBrg;
    }

    public String getSatuan() {
        return satuan;
    }

    public String getNoItem() {
        return noItem;
    }

    public int getJml() {
        return jml;
    }

    public int getHrg() {
        return hrg;
    }

    public int getDisc1() {return disc1;}

    public int getDisc2() {return disc2;}

    public int getDisc3() {return disc3;}

    public int getDisc4() {return disc4;}

    public int getDiscPre() {return discPre;}

    public int getDiscPost() {return discPost;}
}
