/*
 * Stand-in for the TableView library (com.evrencoskun.tableview.sort.ISortableModel): a table
 * item that names the content it sorts by. Items that are not one sort by themselves.
 */
package com.evrencoskun.tableview.sort;

public interface ISortableModel {
    String getId();

    Object getContent();
}
