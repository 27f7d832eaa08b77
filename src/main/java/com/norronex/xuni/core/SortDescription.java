package com.norronex.xuni.core;

/**
 * Sorts a CollectionView by the value of one property, ascending or descending.
 */
public class SortDescription {

    private String property;
    private boolean ascending;

    public SortDescription(String property, boolean ascending) {
        this.property = property;
        this.ascending = ascending;
    }

    public String getProperty() {
        return property;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
