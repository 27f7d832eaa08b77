package gbs.rizki.report.model;

/**
 * Create the model object of the column header from a value object.
 */
public class ColumnHeader extends Cell {

    /**
     * Data is a String here, unlike RowHeader, which takes any Object.
     */
    public ColumnHeader(String id, String data) {
        super(id, data);
    }
}
