/*
 * An EditText for cell editing that, once rows or columns are frozen, clips its drawing so the
 * part lying over the frozen area stays hidden.
 */
package com.norronex.xuni.flexgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.EditText;

class GridEditText extends EditText {
    private final FlexGrid flexGrid;
    private Rect clipBounds = null;

    public GridEditText(FlexGrid flexGrid, Context context) {
        super(context);
        this.flexGrid = flexGrid;
    }

    void setCellRect(Rect rect, boolean isFrozenCol, boolean isFrozenRow) {

        if (flexGrid.frozenRows <= 0 && flexGrid.frozenColumns <= 0) {
            clipBounds = null;
        } else {
            int left = 0;
            int top = 0;

            if (!isFrozenCol && flexGrid.frozenColumns > 0) {
                GridColumn column = flexGrid.columns.get(flexGrid.frozenColumns - 1);

                // This is the right edge of the last frozen column, measured from the editor's
                // left; for example, origin 0, position 100, size 50 and rect.left 120 give 30.
                left = flexGrid.cells.originX + column.position + column.getRenderSize() - rect.left;
            }

            if (!isFrozenRow && flexGrid.frozenRows > 0) {
                GridRow row = flexGrid.rows.get(flexGrid.frozenRows - 1);

                top = flexGrid.cells.originY + row.position + row.getRenderSize() - rect.top;
            }

            // The bounds are in the view's own coordinates, so the cell width and height serve as
            // right and bottom.
            clipBounds = new Rect(left, top, rect.width(), rect.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (clipBounds != null) {
            canvas.clipRect(clipBounds);
        }
        super.onDraw(canvas);
    }
}
