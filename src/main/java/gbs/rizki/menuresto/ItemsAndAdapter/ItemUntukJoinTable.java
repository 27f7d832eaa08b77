/*
 * Carries a menu code with item numbers before and after a change, a parent item number and parent
 * stock, plus a query string that can be attached later through setQuery.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemUntukJoinTable {
    private String kodeMenu;
    private int noItemSebelum;
    private int noItemSetelah;
    private int parentNoItem;
    private int parentStok;
    /**
     * query starts as an empty string, so getQuery returns "" rather than null when setQuery was
     * never called.
     */
    private String query="";

    /**
     * parentStok comes before parentNoItem in this parameter list, the reverse of the field order;
     * passing them the other way round still compiles because both are int.
     */
    public ItemUntukJoinTable(String kodeMenu, int noItemSebelum, int noItemSetelah,int parentStok, int parentNoItem) {
        this.kodeMenu = kodeMenu;
        this.noItemSebelum = noItemSebelum;
        this.noItemSetelah = noItemSetelah;
        this.parentNoItem = parentNoItem;
        this.parentStok = parentStok;
    }

    public int getParentNoItem() {
        return parentNoItem;
    }

    public void setParentNoItem(int parentNoItem) {
        this.parentNoItem = parentNoItem;
    }

    public String getKodeMenu() {
        return kodeMenu;
    }

    public int getNoItemSebelum() {
        return noItemSebelum;
    }

    public int getNoItemSetelah() {
        return noItemSetelah;
    }

    public int getParentStok() {
        return parentStok;
    }

    public void setQuery(String query){
        this.query=query;
    }

    public String getQuery(){
        return query;
    }
}
