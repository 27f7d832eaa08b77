/*
 * Holds one product row for the visibility list, set once through the constructor and read only
 * through getters. The price is an int, while the show and tampil values are strings that the
 * adapter compares with "1" and "0".
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ProductVisibilityItem {
    private String menu;
    private String barcode;
    private String imgFile;
    private int harga;
    private String kategori;
    private String golongan;
    private String showMenu;
    private String tampilmenu;
    private String recommended;

    /**
     * Arguments are stored in declaration order. The barcode value is what the adapter uses as the
     * item code in its UPDATE's WHERE clause.
     */
    public ProductVisibilityItem(String menu, String barcode, String imgFile, int harga, String kategori, String Golongan, String show, String tampil, String rec) {
        this.menu = menu;
        this.barcode = barcode;
        this.imgFile = imgFile;
        this.harga = harga;
        this.kategori = kategori;
        this.golongan = Golongan;
        this.showMenu =  show;
        this.tampilmenu = tampil;
        this.recommended = rec;
    }

    public String getMenu() {
        return menu;
    }

    public String getBarcode() {
        return barcode;
    }
    public String getImg() {
        return imgFile;
    }

    public int getHrg(){
        return harga;
    }
    public String getKtg(){
        return kategori;
    }
    public String getGol(){
        return golongan;
    }
    public String getShow() { return showMenu; }
    public String getTampil() { return tampilmenu; }
    public String getRec() { return recommended; }

}
