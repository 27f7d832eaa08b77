package gbs.xunigrid;

import com.norronex.xuni.flexgrid.FlexGrid;
import com.norronex.xuni.flexgrid.GridCellFactory;

/**
 * Cell factory of the data rows of a report FlexGrid; it draws the cells as the grid's own
 * factory does.
 */
public class FilterCellFactory extends GridCellFactory {

    public FilterCellFactory(FlexGrid flexGrid) {
        super(flexGrid);
    }
}
