/*
 * Represents an order status with a code, a description and a colour, and turns that colour into a
 * StateListDrawable for row backgrounds. The constructor copies Login_Activity.contextstatic into
 * a static context that both instances and the static helpers use to read colour resources. The
 * static setSelectorStateFromList looks up a colour by code in Login_Activity.itemsStatusPrePOS
 * and builds a fresh drawable from it. Because ctx is only assigned in the constructor, that
 * static lookup needs at least one instance to have been built first.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;

public class ItemsStatusOrder {
    private String kode, keterangan, warna;
    /**
     * Shared by every instance and both static helpers; each constructor call overwrites it.
     */
    private static Context ctx;
    private StateListDrawable selector;

    public ItemsStatusOrder(String kode, String keterangan, String warna) {
        this.kode = kode;
        this.keterangan = keterangan;
        this.ctx = Login_Activity.contextstatic;
        this.warna = warna;

        // The selector is built once from the colour given here; no setter changes the colour
        // afterwards.
        setSelector(warna);
    }

    public String getWarna() {
        return this.warna;
    }

    public String getKode() {
        return this.kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getKeterangan() {
        return this.keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String toString() {
        return this.keterangan;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemsStatusOrder) {
            ItemsStatusOrder itemsStatusOrder = (ItemsStatusOrder) o;

            // The other object's description goes through String.equals and must not be null,
            // while the codes go through TextUtils.equals, which treats two nulls as equal.
            if (itemsStatusOrder.getKeterangan().equals(this.keterangan) && TextUtils.equals(itemsStatusOrder.getKode(), this.kode)) {
                return true;
            }
        }
        return false;
    }

    public StateListDrawable getSelector(){
        return this.selector;
    }
    private void setSelector(String warna){
        // An empty colour yields no selector; a null colour throws NullPointerException here.
        this.selector = warna.equals("") ? null : setSelectorState(warna);
    }
    public static StateListDrawable setSelectorStateFromList(String kode){
        // falls back to the first status when the code is not found
        int index = 0;
        // Linear search in which the first matching code wins; with an empty list, the get(0)
        // below throws.
        for (int i = 0; i < Login_Activity.itemsStatusPrePOS.size(); i++){
            if (kode.equals(Login_Activity.itemsStatusPrePOS.get(i).getKode())){
                index = i;
                break;
            }
        }
        return setSelectorState(Login_Activity.itemsStatusPrePOS.get(index).getWarna());
    }
    /**
     * StateListDrawable uses the first entry whose states match, so the empty state set that holds
     * the status colour must be added after the pressed and focused light grey entries.
     */
    private static StateListDrawable setSelectorState(String warna){
        if (warna.equals("")) return null;
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(ctx.getResources().getColor(R.color.light_grey)));
        sld.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(ctx.getResources().getColor(R.color.light_grey)));
        // a numeric colour value is turned into a "#RRGGBB" string; anything else is used as is
        try {
            // For example "16711680" becomes "#FF0000", and a negative ARGB int such as "-65536"
            // is masked to its low 24 bits and also becomes "#FF0000".
            warna = String.format("#%06X", (0xFFFFFF & Integer.parseInt(warna)));
        } catch (Exception e){

        }
        // Color.parseColor throws IllegalArgumentException if the string is in neither of its
        // accepted forms, such as "#RRGGBB".
        sld.addState(new int[] { }, new ColorDrawable(Color.parseColor(warna)));
        return sld;
    }
}
