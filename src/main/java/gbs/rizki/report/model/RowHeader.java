package gbs.rizki.report.model;

/**
 * Create the model object of the row header cell from a value object.
 */
public class RowHeader extends Cell {

    /**
     * Accepts any Object as data, unlike ColumnHeader, which takes a String.
     */
    public RowHeader(String id, Object data) {
        super(id, data);
    }
}
