/*
 * Stand-in for the TableView library (com.evrencoskun.tableview.sort.SortState), written from the
 * app's callers: how a column or the row headers are sorted.
 */
package com.evrencoskun.tableview.sort;

public enum SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED
}
