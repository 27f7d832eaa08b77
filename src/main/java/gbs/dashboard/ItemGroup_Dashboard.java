/*
 * Pairs a group title with its rows; the row list starts empty and callers fill it after
 * construction.
 */
package gbs.dashboard;

import java.util.ArrayList;

/**
 * A titled group of dashboard rows.
 */
public class ItemGroup_Dashboard {
    public final String judul;
    public final ArrayList<ItemList_Dashboard> isi = new ArrayList<ItemList_Dashboard>();

    public ItemGroup_Dashboard(String judul) {
        this.judul = judul;
    }
}
