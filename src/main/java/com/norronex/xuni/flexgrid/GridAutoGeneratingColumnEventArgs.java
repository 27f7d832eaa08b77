package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.CancelEventArgs;
import com.norronex.xuni.core.DataType;

/**
 * Raised for each column the grid generates from the items' properties. A handler may cancel the
 * column or put another one in {@link #column}.
 */
public class GridAutoGeneratingColumnEventArgs extends CancelEventArgs {

    public final DataType dataType;
    public final String propertyName;
    public GridColumn column;

    public GridAutoGeneratingColumnEventArgs(DataType dataType, String propertyName, GridColumn column) {
        this.dataType = dataType;
        this.propertyName = propertyName;
        this.column = column;
    }
}
