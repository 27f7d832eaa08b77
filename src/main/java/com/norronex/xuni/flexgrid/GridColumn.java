package com.norronex.xuni.flexgrid;

import android.text.InputType;

import com.norronex.xuni.core.Aggregate;
import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.Calendar;
import java.util.Map;

/**
 * Describes a column in a List.
 */
public class GridColumn extends GridRowCol {

    /**
     * PIXEL is a fixed size. STAR is a share of the free width. STAR_OVERRIDE is a star column
     * held at its minimum because its share fell below it.
     */
    final static int WIDTH_TYPE_PIXEL = 0;
    final static int WIDTH_TYPE_STAR = 1;
    final static int WIDTH_TYPE_STAR_OVERRIDE = 2;
    /**
     * Splits before a capital that follows a lower-case letter, or before the last capital of an
     * acronym: "firstName" gives "first" and "Name", and "XMLParser" gives "XML" and "Parser".
     */
    private static final String CAMEL_CASE_REGEX = "(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])";
    private static final String EMPTY_STRING = "";

    private String binding;
    private String name;
    private Aggregate aggregate = Aggregate.NONE;
    private String format;
    private GridDataMap dataMap;
    private DataType dataType = DataType.STRING;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private boolean showDropDown = false;
    private boolean allowResizing = true;
    private SortDirection sortDirection = SortDirection.NONE;
    private ItemFormatter itemFormatter = null;
    int columnWidthType = WIDTH_TYPE_PIXEL;
    float starWidth = -1;
    Object value = null;
    boolean wordWrap = false;
    boolean topLeftHeader = false;

    /**
     * Instantiate a GridColumn.
     *
     * @param flexGrid FlexGrid which this belongs to.
     */
    public GridColumn(FlexGrid flexGrid) {
        super(flexGrid);

        // default column flags
        rowColFlags = 23;
        // Each column starts with the grid's fixed minimum width, and the star layout compares
        // shares against it.
        minSize = flexGrid.FIXED_MIN_WIDTH;
    }

    /**
     * Create a new column with the specified name and binding properties.
     *
     * @param grid    FlexGrid that contains the column.
     * @param name    Name of the column.
     * @param binding Name of property to bind to.
     */
    public GridColumn(FlexGrid grid, String name, String binding) {
        this(grid);
        this.name = name;
        this.binding = binding;
    }

    /**
     * Turns a camel-case name into title-case words, so "orderID" becomes "Order ID". A null or
     * blank name is left unchanged.
     */
    void styleName() {
        if (name != null && !name.trim().isEmpty()) {
            String[] words = name.split(CAMEL_CASE_REGEX);

            StringBuffer sb = new StringBuffer();

            for (String w : words) {
                char[] chars = w.trim().toCharArray();
                chars[0] = Character.toUpperCase(chars[0]);
                sb.append(new String(chars));
                sb.append(" ");
            }

            name = sb.toString().trim();
        }
    }

    /**
     * Sets the value of the cell at the intersection of this column and the given row, row header, or column header.
     *
     * @param row   A GridRow object contains the cell.
     * @param value Value of the cell.
     */
    public void setValue(GridRow row, Object value) {

        // Top-left header cells keep their value on the row, keyed by column index, not in the
        // data item.
        if (topLeftHeader) {
            row.columnHeaderValues.put(index, value);
        } else {
            // Map items are keyed by column index, which matches getValue. Other items are written
            // through the setter named by binding.
            if (row.getDataItem() instanceof Map) {
                ((Map) row.getDataItem()).put(index, value);
            } else {
                ReflectionUtil.invokeSetterMethod(row.getDataItem(), binding, value);
            }
        }

        flexGrid.invalidate();
    }

    public String getDisplayValue(Object item) {

        // Group rows show the group's aggregate for this binding only when an aggregate is set and
        // groups are shown. Otherwise the item's own value is used, translated by the data map if
        // there is one.
        if (Aggregate.NONE != aggregate && flexGrid.isShowGroups() && item instanceof CollectionViewGroup) {
            CollectionViewGroup group = (CollectionViewGroup) item;
            value = group.getAggregate(aggregate, binding);
        } else {
            value = getValue(item);

            if (value != null && dataMap != null) {
                value = dataMap.getDisplayValue(value);
            }
        }

        // A non-empty format takes priority and receives the value even when it is null.
        if (format != null && !format.isEmpty()) {
            return flexGrid.getValueFormatter().format(value, format);
        }

        if (value != null) {
            if (value instanceof Calendar) {
                return ((Calendar) value).getTime().toString();
            }
            return value.toString();
        }

        return EMPTY_STRING;
    }

    /**
     * Value of the cell at the intersection of this column and given row.
     *
     * @param dataItem Data item object.
     * @return Value of the cell.
     */
    public Object getValue(Object dataItem) {

        if (dataItem instanceof Map) {
            return ((Map) dataItem).get(index);
        } else {
            return ReflectionUtil.invokeGetterMethod(dataItem, binding);
        }
    }

    /**
     * Gets or sets the width of the column.
     *
     * @return Width of the column.
     */
    public int getWidth() {
        return size;
    }

    /**
     * A string sets a star width: "2*" gives weight 2 and "*" gives 1. Blank strings are ignored,
     * and other non-numeric text throws NumberFormatException. Numbers are pixel widths scaled by
     * display density and rounded.
     */
    public void setWidth(Object width) {
        if (width != null) {
            if (width instanceof String) {
                String str = (String) width;
                if (!str.trim().isEmpty()) {
                    columnWidthType = WIDTH_TYPE_STAR;
                    String tmpStr = str.replace("*", "");
                    starWidth = tmpStr.equals("") ? 1 : Float.parseFloat(tmpStr);
                    onWidthChanged();
                    onPropertyChanged();
                }

            } else if (width instanceof Number) {
                columnWidthType = WIDTH_TYPE_PIXEL;
                int scaledSize = Math.round(CanvasRenderEngine.getDimensionSize(((Number) width).intValue()));
                if (size != scaledSize) {
                    size = scaledSize;
                    onWidthChanged();
                    onPropertyChanged();
                }
            }
        }
    }

    /**
     * Stores the width unscaled. For a star column it replaces the star weight instead of the
     * size.
     */
    public void setWidthNoDPScale(int width) {
        if (columnWidthType == WIDTH_TYPE_PIXEL) {
            if (size != width) {
                size = width;
                onWidthChanged();
                onPropertyChanged();
            }
        } else {
            if (starWidth != width) {
                starWidth = (float) width;
                onWidthChanged();
                onPropertyChanged();
            }
        }
    }

    /**
     * Shares the canvas width left after row headers, pixel columns and overridden minimums among
     * star columns. For example, canvas 1000, headers 50 and one 150 pixel column leave 800.
     * Weights 1 and 3 then give a unit of 200 and widths 200 and 600.
     */
    public void onWidthChanged() {
        if (list != null) {
            GridColumnCollection collection = (GridColumnCollection) list;
            float starWidthTotal = 0;
            int minStarWidthTotal = 0;
            boolean isOverlayChanged = false;

            for (GridColumn col : collection) {
                if (col.isVisible()) {
                    if (WIDTH_TYPE_PIXEL == col.columnWidthType) {
                        minStarWidthTotal += col.getRenderSize();
                    } else if (WIDTH_TYPE_STAR_OVERRIDE == col.columnWidthType) {
                        minStarWidthTotal += col.getMinWidth();
                    } else if (WIDTH_TYPE_STAR == col.columnWidthType) {
                        starWidthTotal += col.starWidth;
                    }
                }
            }

            if (starWidthTotal > 0) {
                int remainingStarWidth = flexGrid.renderEngine.canvasWidth - (GridHeadersVisibility.areRowHeadersVisible(flexGrid.getHeadersVisibility()) ? flexGrid.getRowHeaders().getWidth() : 0) - minStarWidthTotal;
                // When no space is left, star columns keep their previous sizes.
                if (remainingStarWidth > 0) {
                    // The unit is rounded, so shares can miss the free space by a few pixels: 800
                    // over weight 3 gives 267 per star.
                    int starUnit = Math.round(remainingStarWidth / starWidthTotal);
                    int width = 0;
                    for (GridColumn column : collection) {
                        if (column.isVisible()) {
                            if (WIDTH_TYPE_STAR == column.columnWidthType || WIDTH_TYPE_STAR_OVERRIDE == column.columnWidthType) {
                                width = Math.round(column.starWidth * starUnit);
                                if (column.minSize != null && width < column.minSize) {

                                    // A share below the minimum turns the column into an override
                                    // and restarts the layout, now counting the minimum as fixed.
                                    // In the example, a weight-1 column with minimum 250 gets 250,
                                    // and the weight-3 column gets 3 times 183, which is 549.
                                    if (WIDTH_TYPE_STAR_OVERRIDE != column.columnWidthType) {
                                        column.columnWidthType = WIDTH_TYPE_STAR_OVERRIDE;
                                        isOverlayChanged = true;
                                        break;
                                    }
                                    width = column.minSize;

                                } else if (WIDTH_TYPE_STAR_OVERRIDE == column.columnWidthType) {
                                    column.columnWidthType = WIDTH_TYPE_STAR;
                                    isOverlayChanged = true;
                                    break;
                                }

                                ReflectionUtil.invokeSetterMethod(column, "size", width);
                            }
                        }
                    }
                    // Each pass changes at most one column's type before restarting.
                    if (isOverlayChanged) {
                        onWidthChanged();
                    }
                }
            }
        }
    }

    boolean canResizeByTouch() {
        // Both this column's flag and a grid setting of exactly COLUMNS are required.
        return allowResizing && (flexGrid.getAllowResizing() == GridAllowResizing.COLUMNS);
    }

    /**
     * Returns 0 when no minimum is set; getMaxWidth does the same for the maximum.
     */
    public int getMinWidth() {
        return (minSize != null ? minSize : 0);
    }

    public void setMinWidth(Integer minWidth) {
        super.setMinSize(minWidth);
    }

    public int getMaxWidth() {
        return (maxSize != null ? maxSize : 0);
    }

    public void setMaxWidth(int maxWidth) {
        super.setMaxSize(maxWidth);
    }

    /**
     * Gets or sets the name of the column.
     *
     * @return Name of the column.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets or sets the aggregate to show as a summary in the group footer.
     * The default value for this property is {@link Aggregate#NONE}.
     *
     * @return Aggregate to show as a summary in the group footer.
     */
    public Aggregate getAggregate() {
        return aggregate;
    }

    public void setAggregate(Aggregate aggregate) {
        this.aggregate = aggregate;
    }

    /**
     * Gets or sets a {GridDataMap} to display items from another column.
     *
     * @return {GridDataMap} to display items from another column.
     */
    public GridDataMap getDataMap() {
        return dataMap;
    }

    /**
     * Returns -1 when the cell value is not among the keys; a data map must be set.
     */
    int getDataMapKeyPosition(Object dataItem) {
        return dataMap.keys.indexOf(getValue(dataItem));
    }

    public void setDataMap(GridDataMap map) {

        // Invalidates only when a map that is not equal to the current one is set.
        if (dataMap == null || !dataMap.equals(map)) {
            dataMap = map;
            flexGrid.invalidate();
        }
    }

    /**
     * Gets or sets the string used to format the column content.
     *
     * @return String used to format the column content.
     */
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {

        // Redraws unless the same non-null format is set again.
        if (this.format == null || !this.format.equals(format)) {
            this.format = format;
            flexGrid.invalidate();
        }
    }

    /**
     * Gets or sets the name of the property that column is bound to.
     *
     * @return String value of the name of the property that column is bound to.
     */
    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {

        if (this.binding == null || !this.binding.equals(binding)) {
            this.binding = binding;
            ICollectionView view = flexGrid.getCollectionView();

            if (view != null && view.getSourceCollection() != null && view.getSourceCollection().size() > 0) {
                Object item = flexGrid.getCollectionView().getSourceCollection().get(0);
            }
        }
    }

    /**
     * Gets or sets the type of value stored in the column.
     *
     * @return DataType of value stored in the column.
     */
    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        if (this.dataType != dataType) {
            this.dataType = dataType;
        }
    }

    /**
     * Gets or sets a value that determines whether to show a drop-down button on the
     * column header.
     * The default value for this property is <b>False</b>.
     */
    public boolean isShowDropDown() {
        return showDropDown;
    }

    public void setShowDropDown(boolean showDropDown) {
        this.showDropDown = showDropDown;
    }

    /**
     * Gets or sets the sort direction of the column.
     *
     * @return Sort direction of the column.
     */
    public SortDirection getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * Gets or sets the ItemFormatter of the column.
     */
    public ItemFormatter getItemFormatter() {
        return itemFormatter;
    }

    public void setItemFormatter(ItemFormatter itemFormatter) {
        this.itemFormatter = itemFormatter;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        if (this.inputType != inputType) {
            this.inputType = inputType;
        }
    }

    public boolean isAllowResizing() {
        return allowResizing;
    }

    public void setAllowResizing(boolean allowResizing) {
        this.allowResizing = allowResizing;
    }

    public boolean isWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // Star widths are recomputed, since hidden columns drop out of the totals.
        onWidthChanged();
    }
}
