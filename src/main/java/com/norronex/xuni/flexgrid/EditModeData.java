package com.norronex.xuni.flexgrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample rows shown by a FlexGrid in a layout editor, so the grid has something to draw.
 */
class EditModeData {

    public static class Item {
        public int id;
        public String name;
        public double amount;

        Item(int id, String name, double amount) {
            this.id = id;
            this.name = name;
            this.amount = amount;
        }
    }

    static void setupGrid(FlexGrid grid) {
        List<Item> items = new ArrayList<Item>();
        for (int i = 1; i <= 10; i++) {
            items.add(new Item(i, "Item " + i, i * 10.5));
        }
        grid.setItemsSource(items);
    }
}
