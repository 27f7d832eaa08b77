/*
 * Base list for rows or columns that lays them out end to end: update gives each item its pixel
 * position, index and owning list, and sums the total and frozen sizes. Changes mark the list
 * dirty, and layout is redone lazily by update, which runs from getTotalSize, change notifications
 * and beginUpdate, but not during a batch update. After relayout, the subclass sets the pan limit
 * and the grid refreshes header visibility and its view range. getItemAt maps a pixel offset back
 * to an index.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.chartcore.CanvasRenderEngine;

import java.util.Collections;

public abstract class GridRowColCollection<T extends GridRowCol> extends ObservableList<T>
{
    //#region field
    private static final long serialVersionUID = 1L;

    // mark collection as dirty (needs updating before usage)
    protected boolean isDirty = false;
    
    protected Integer maxSize;
    
    protected Integer minSize;
    
    // total scrollable size for all rows or columns
    protected int totalSize;
    
    /**
     * Sum of render sizes of the items isFrozen accepts, filled by update.
     */
    int totalFrozenSize;
    
    // default row or column size for this collection
    protected int defaultSize;
    
    /**
     * Probe row whose position is set to the searched offset in getItemAt; items compare by
     * position only.
     */
    private GridRowCol dummyForCompare;
    
    protected final FlexGrid flexGrid;
    //#endregion field

    //#region ctor
    
    protected GridRowColCollection(FlexGrid grid, int defaultSize)
    {
        super();
        
        flexGrid = grid;
        this.defaultSize = defaultSize;
        
        dummyForCompare = new GridRow(grid);
        
        collectionChanged.addHandler(new IEventHandler(){
                @Override
                public void call(Object sender, Object args)
                {
                    
                }}, this);
        
    }
    
    public int getTotalSize()
    {
        // update our internal state
        update();

        return totalSize;
    }

    //#endregion ctor

    //#region overrides

    @Override
    public void onCollectionChanged(NotifyCollectionChangedEventArgs args)
    {
        // Dirty is set even during a batch, so the next update outside a batch relays out; the
        // notification is also held back then. Null args are sent as a reset.
        this.isDirty = true;
        if (!isUpdating)
        {
            update();
            super.onCollectionChanged(args == null ? NotifyCollectionChangedEventArgs.reset : args);
        }
    }
    
    public void beginUpdate(){
        // Lays out pending changes before batching starts, since update does nothing while
        // isUpdating is set.
        update();
        super.beginUpdate();
    }

    //#endregion overrides

    //#region methods

    public boolean update()
    {
        boolean changed = false;

        if (this.isDirty && !isUpdating)
        {
            // Cleared first, so any update call reached during this pass returns at once.
            this.isDirty = false;
            
            int count = super.size();

            // update position of rows
            int pos = 0;
            this.totalFrozenSize = 0;
            
            // Each item gets its list before getRenderSize runs, because the render size falls
            // back to the list's default size and limits.
            for (int i = 0; i < count; i++)
            {
                // get current row or column
            	GridRowCol gridRowCol = (GridRowCol) super.get(i);
            	
                // update position
            	gridRowCol.position = pos;

                // update index in collection
            	gridRowCol.index = i;

                // update collection reference
            	gridRowCol.list = this;

                // update position
                int h = gridRowCol.getRenderSize();
                
                // Example: rows sized 20, 30 and 25 with two frozen rows give totalFrozenSize 50
                // and totalSize 75.
                if (isFrozen(i))
                    this.totalFrozenSize += h;
                
                // Hidden items have render size 0, so they take no space and share their position
                // with the next item.
                pos += h;
            }

            // update total size
            this.totalSize = pos;

            // The subclass sets the gesture pan limit from the new totalSize.
            updateMaxPan();
            
            this.flexGrid.headersVisibilityChanged();
            
            this.flexGrid.calculateViewRange();

            changed = true;
        }
        return changed;
    }

    abstract boolean isFrozen(int index);

    protected abstract void updateMaxPan();

    // index of the row or column at the given position
    public int getItemAt(int uOffset)
    {
        // Binary search over items ordered by position through compareTo. An exact hit returns
        // that index; otherwise ~i - 1 is the item starting before the offset. Example: positions
        // 0, 20 and 50 with offset 35 give i = -3, so n = 1. An offset before the first item gives
        // -1.
        dummyForCompare.position = uOffset;

        int i = Collections.binarySearch(this, dummyForCompare);

        int n = i < 0 ? ~i - 1 : i;
        return n;
    }

    @Override
    public boolean add(T item)
    {
        super.add(item);

        // Setting list lets the item mark this collection dirty on property changes and use its
        // default size before the next update.
        item.list = this;

        return true;
    }

    //#endregion methods

    //#region properties
    public int getDefaultSize()
    {
        return defaultSize;
    }
    
    public Integer getMinSize()
    {
        return minSize;
    }

    public void setMinSize(Integer value)
    {
        minSize = value;
    }

    public Integer getMaxSize()
    {
        return maxSize;
    }

    public void setMaxSize(Integer value)
    {
        maxSize = value;
    }

    public void setDirty(boolean value)
    {
        isDirty = value;
    }
    
    public void setDefaultSize(int value) {
        // Stored after getDimensionTextSize conversion; dirty makes the next update relay out with
        // the new default.
        this.defaultSize = Math.round(CanvasRenderEngine.getDimensionTextSize((value)));

        setDirty(true);
        
        this.flexGrid.invalidate();
    }
    //#endregion properties
}
