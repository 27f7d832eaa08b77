/*
 * A grid row that holds the row it was created for and a frame layout that callers set later.
 */
package com.norronex.xuni.flexgrid;

import android.widget.FrameLayout;

/**
 * Represents a detail row in the {@link FlexGrid}.
 */
public class GridDetailRow extends GridRow {

    GridRow parentRow;
    FrameLayout parentFrame;

    public GridDetailRow(GridRow parentRow, FlexGrid flexGrid) {
        super(flexGrid);
        this.parentRow = parentRow;
        // Sets flag 512, the same flag that group rows set.
        super.setFlag(512, true, false);
    }

    public FrameLayout getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(FrameLayout parentDetailsLayout) {
        this.parentFrame = parentDetailsLayout;
    }
}
