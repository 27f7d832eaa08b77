/*
 * Holds one kitchen line: quantity, menu name and status. The fields are set only in the
 * constructor and have no setters, so an instance never changes.
 */
package gbs.rizki.menuresto.pos;

public class KitchenViewItem {
    private int jumlah;
    private String menu;
    private String status;

    public KitchenViewItem(int jumlah, String menu, String status) {
        this.jumlah = jumlah;
        this.menu = menu;
        this.status = status;
    }

    public int getJumlah() {
        return jumlah;
    }

    public String getMenu() {
        return menu;
    }

    public String getStatus() {
        return status;
    }
}
