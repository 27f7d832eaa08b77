package com.norronex.xuni.flexgrid;

import com.norronex.xuni.chartcore.CanvasRenderEngine;

import java.util.Comparator;

/**
 * Base for rows and columns. It orders items by position, which the binary search in getItemAt
 * relies on, and holds flag bits and sizing rules.
 */
public abstract class GridRowCol implements Comparable<GridRowCol>, Comparator<GridRowCol>
{
        @Override
        public int compareTo(GridRowCol o)
        {
            return new Integer(this.position).compareTo(o.position);
        }

        @Override
        public int compare(GridRowCol x, GridRowCol y)
        {
            return (x.position < y.position) ? -1 : ((x.position == y.position) ? 0 : 1);
        }

    // collection of rows / columns containing this row
    public GridRowColCollection<? extends GridRowCol> list = null;

    // calculated position, shared by both panels
    public int position = -1;

    // current index in child list
    public int index = -1;

    protected final FlexGrid flexGrid;

    protected GridRowCol(FlexGrid grid)
    {
        this.flexGrid = grid;
    }

    /**
     * Marks the owning collection dirty so positions and totals are rebuilt on its next update,
     * then repaints the grid.
     */
    protected void onPropertyChanged()
    {
        if (this.list != null)
            this.list.setDirty(true);
        
        flexGrid.invalidate();
    }

    protected int size = -1;

    public int getRowColFlags()
    {
        return rowColFlags;
    }

    public void setRowColFlags(int flags)
    {
        rowColFlags = flags;
    }

    // The actual size allowed in the internal values.
    public int getSize()
    {
        return size;
    }

    protected int rowColFlags;

    public boolean isReadOnly()
    {
        return hasFlag(512); // read-only flag
    }

    public void setReadOnly(boolean value)
    {
        setFlag(512, value);
    }



    public boolean hasFlag(int value)
    {
        return (value & rowColFlags) != 0;
    }

    /**
     * Returns true only when the bit actually changed. invalidate decides whether that change
     * marks the collection dirty and repaints.
     */
    protected boolean setFlag(int value, boolean newVal, boolean invalidate)
    {
        boolean result = hasFlag(value);
        if (newVal != result)
        {
            rowColFlags = newVal ? (rowColFlags | value) : (rowColFlags & ~value);

            if(invalidate)
                this.onPropertyChanged();

            return true;
        }
        return false;
    }

    protected boolean setFlag(int value, boolean newVal)
    {
        return setFlag(value, newVal, true);
    }

    protected boolean setFlagNonPropertyChanged(int value, boolean newVal)
    {
        return setFlag(value, newVal, false);
    }

    public boolean getVisible()
    {
        return hasFlag(1); // visible flag
    }

    public void setVisible(boolean value)
    {
        setFlag(1, value);
    }

    /**
     * Bit 128 hides the item even when bit 1 is set. getVisible reports bit 1 alone.
     */
    public boolean isVisible()
    {
        // visible and not hidden by the user
        return hasFlag(1) && !hasFlag(128);
    }

    // Custom sizing for collections. The user probably wants to set them in units, but we have to store only in pixels.
    protected Integer minSize;

    protected void setMinSize(Integer value)
    {
        if (minSize == null && value != null || minSize != null && (value == null
                || minSize != Math.round(CanvasRenderEngine.getDimensionSize((int) value))))
        {
            minSize = value == null ? null : Math.round(CanvasRenderEngine.getDimensionSize((int) value));
            onPropertyChanged();
        }
    }


    protected Integer maxSize;

    protected void setMaxSize(Integer value)
    {
        if (maxSize == null && value != null || maxSize != null && (value == null
                || maxSize != Math.round(CanvasRenderEngine.getDimensionSize((int) value))))
        {
            maxSize = value == null ? null : Math.round(CanvasRenderEngine.getDimensionSize((int) value));
            onPropertyChanged();
        }
    }

    /**
     * Hidden items take no space. A negative size means unset (initially -1) and returns the
     * container default directly, skipping all min and max limits. Otherwise collection limits
     * apply first and the item's own limits last, so its own limits win. Example: size 10,
     * collection min 20, own max 15 gives 20, then 15.
     */
    public int getRenderSize()
    {
        if (!isVisible())
            return 0;

        int sz = size;

        // no explicit size: use the container's default
        if (sz < 0 && list != null)
        {
            // Group rows use the group default, which is Integer.MIN_VALUE until
            // setDefaultGroupSize is called.
            return this instanceof GridGroupRow ? ((GridRowCollection)list).getDefaultGroupSize() : list.getDefaultSize();
        }
        else
        {
            // check size limits in our container (if any)
            if (list != null)
            {
                if (list.getMinSize() != null && sz < (int) list.getMinSize())
                    sz = (int) list.getMinSize();
                if (list.getMaxSize() != null && sz > (int) list.getMaxSize())
                    sz = (int) list.getMaxSize();
            }
        }
        
        // check size limits in ourself (if any)
        if (this.minSize != null && sz < this.minSize)
            sz = this.minSize;
        if (this.maxSize != null && sz > this.maxSize)
            sz = this.maxSize;

        // return the render size
        return sz;
    }
    // allow merging per row/col.
    public boolean isAllowMerging()
    {
        return hasFlag(8); // allow-merging flag
    }

    public void setAllowMerging(boolean value)
    {
        setFlag(8, value);
    }

}
