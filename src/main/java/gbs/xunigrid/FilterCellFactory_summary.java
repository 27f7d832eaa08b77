package gbs.xunigrid;

import com.norronex.xuni.flexgrid.FlexGrid;

/**
 * Cell factory of the summary (footer) grid of a report, drawn like the data rows.
 */
public class FilterCellFactory_summary extends FilterCellFactory {

    public FilterCellFactory_summary(FlexGrid flexGrid) {
        super(flexGrid);
    }
}
