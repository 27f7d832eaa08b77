package gbs.rizki.report.model;

import com.evrencoskun.tableview.sort.ISortableModel;

/**
 * One value of a report table: an id (the row number or the column index) and its data. A report
 * row is first kept as one Cell whose data is the list of that row's values; getCellList splits it
 * into one Cell per column. ColumnHeader and RowHeader are Cells too.
 */
public class Cell implements ISortableModel {
    private final String mId;
    private final Object mData;

    public Cell(String id, Object data) {
        mId = id;
        mData = data;
    }

    @Override
    public String getId() {
        return mId;
    }

    public Object getData() {
        return mData;
    }

    /** The data the table sorts by, which is the data itself. */
    @Override
    public Object getContent() {
        return mData;
    }
}
