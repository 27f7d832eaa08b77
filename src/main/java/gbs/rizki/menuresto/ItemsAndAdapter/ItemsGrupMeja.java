/*
 * Wraps one group name, which toString returns as display text and equals uses as the only basis
 * for comparison.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemsGrupMeja {
    String grup;
    public ItemsGrupMeja(String grup){
        this.grup = grup;
    }
    public String getGrup(){
        return this.grup;
    }
    public  void setGrup(){
        this.grup = grup;
    }
    public String toString(){
        return this.grup;
    }
    /**
     * Calls getGrup on the other object, so a null name there throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ItemsGrupMeja){
            ItemsGrupMeja itemsGrupMeja = (ItemsGrupMeja) o;
            if(itemsGrupMeja.getGrup().equals(this.grup))
                return true;
        }
        return false;
    }
}
