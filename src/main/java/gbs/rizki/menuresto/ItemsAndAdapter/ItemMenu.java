/*
 * Describes one node of a tree. A node holds a tag, a name and an int image id, plus either a
 * Class reference or a text, an enabled flag, a list of child nodes and one extra node,
 * itemTombolPojok. Which of these fields are filled depends on the constructor used.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import java.util.ArrayList;

public class ItemMenu {
    private ItemMenu itemTombolPojok = null;
    private String tag;
    private String nama;
    private int idImage;
    private Class isiClass;
    private String keterangan;
    private boolean enable;
    private ArrayList<ItemMenu> subMenu;
    /**
     * Sets isiClass alongside the common three fields. keterangan, subMenu and itemTombolPojok
     * stay null and enable stays false, so code reading children must expect null.
     */
    public ItemMenu(String tag, String nama, int idImage, Class isiClass){
        this.tag = tag;
        this.nama = nama;
        this.idImage = idImage;
        this.isiClass = isiClass;
    }
    /**
     * isiClass stays null here. subMenu keeps the very list object passed in, so later changes to
     * that list show through getSubMenu.
     */
    public ItemMenu(String tag, String nama, int idImage, String keterangan, boolean enable, ArrayList<ItemMenu> subMenu){
        this.tag = tag;
        this.nama = nama;
        this.idImage = idImage;
        this.keterangan = keterangan;
        this.enable = enable;
        this.subMenu = subMenu;
    }

    public ItemMenu(String tag, String nama, int idImage, String keterangan, boolean enable, ArrayList<ItemMenu> subMenu, ItemMenu itemTombolPojok){
        this.tag = tag;
        this.nama = nama;
        this.idImage = idImage;
        this.keterangan = keterangan;
        this.enable = enable;
        this.subMenu = subMenu;
        this.itemTombolPojok = itemTombolPojok;
    }

    public ItemMenu getItemTombolPojok() {
        return itemTombolPojok;
    }

    public ArrayList<ItemMenu> getSubMenu() {
        return subMenu;
    }

    public Class getIsiClass() {
        return isiClass;
    }

    public int getIdImage() {
        return idImage;
    }
    public void setNama(String nama){
        this.nama = nama;
    }
    public String getNama(){
        return nama;
    }

    public String getTag() {
        return tag;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public boolean isEnable() {
        return enable;
    }
}
