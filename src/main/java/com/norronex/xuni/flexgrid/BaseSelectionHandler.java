/*
 * Lets a touch drag the selection handles of a FlexGrid to grow or shrink its selection. On a down
 * event with a valid selection in CELL_RANGE or ROW_RANGE mode, it builds a hit box around each
 * handle in turn. The first box that contains the finger is recorded in selectedBubbleHandleType.
 * Move events then hit-test the finger and rebuild the selection from that handle's side. Up or
 * cancel ends the drag. The rect, column, row, size and bubble fields are scratch values shared by
 * these hit tests.
 */
package com.norronex.xuni.flexgrid;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

//This class is base on current FlexGrid to handle cells selection on touch events
class BaseSelectionHandler {

    /**
     * Values of selectedBubbleHandleType: TOP and BOTTOM are the row-range handles, TOP_LEFT and
     * BOTTOM_RIGHT the cell-range corners, and NONE means no handle drag is under way.
     */
    protected static final int NONE = 0;
    protected static final int TOP = 1;
    protected static final int BOTTOM = 2;
    protected static final int TOP_LEFT = 3;
    protected static final int BOTTOM_RIGHT = 4;

    /**
     * Hit-box paddings: corner handles use LARGE on every side, while row handles use SMALL on the
     * side that reaches into the selected rows.
     */
    protected static final float BUBBLE_PADDING_SMALL = FlexGridCanvasRenderEngine.getDimensionSize(5);
    protected static final float BUBBLE_PADDING_LARGE = FlexGridCanvasRenderEngine.getDimensionSize(15);

    protected final FlexGrid flexGrid;

    //Store the type of bubble selected
    int selectedBubbleHandleType = NONE;

    /**
     * When true, a down event takes the row-handle branch even in CELL_RANGE mode.
     */
    boolean rowHeaderSelected = false;

    /**
     * Overwritten by each handle tested on a down event, so after a call they describe only the
     * last box built.
     */
    RectF rect = new RectF();
    GridColumn column;
    GridRow row;
    int renderSize;
    float bubbleX1;
    float bubbleX2;
    float bubbleY1;
    float bubbleY2;
    int width;

    protected BaseSelectionHandler(FlexGrid flexGrid) {
        this.flexGrid = flexGrid;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Masking with ACTION_MASK drops the pointer index bits, so multi-touch variants still
        // match the plain action constants.
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Handles are tested only for a valid selection in a range mode; any other down
                // event returns handled as false.
                if (flexGrid.selection.isValid() && (GridSelectionMode.CELL_RANGE == flexGrid.selectionMode || GridSelectionMode.ROW_RANGE == flexGrid.selectionMode)) {
                    if (!rowHeaderSelected && GridSelectionMode.ROW_RANGE != flexGrid.selectionMode) {
                        if (!rowHeaderSelected && GridSelectionMode.CELL_RANGE == flexGrid.selectionMode) {
                            column = flexGrid.columns.get(flexGrid.selection.col);
                            row = flexGrid.rows.get(flexGrid.selection.row);
                            // The top-left box is centred on the selected column's left edge plus
                            // the header origin; with originX 40, position 100 and a padding of 15
                            // it spans 125 to 155.
                            bubbleX1 = flexGrid.columnHeaders.originX + column.position - BUBBLE_PADDING_LARGE;
                            bubbleX2 = flexGrid.columnHeaders.originX + column.position + BUBBLE_PADDING_LARGE;
                            // Only columns at or beyond frozenColumns scroll, so only they get
                            // panX; with 2 frozen columns, column 1 stays fixed and column 2 is
                            // shifted.
                            if (flexGrid.selection.col + 1 > flexGrid.frozenColumns) {
                                bubbleX1 += flexGrid.renderEngine.panX;
                                bubbleX2 += flexGrid.renderEngine.panX;
                            }

                            bubbleY1 = flexGrid.rowHeaders.originY + row.position - BUBBLE_PADDING_LARGE;
                            bubbleY2 = flexGrid.rowHeaders.originY + row.position + BUBBLE_PADDING_LARGE;
                            if (flexGrid.selection.row + 1 > flexGrid.frozenRows) {
                                bubbleY1 += flexGrid.renderEngine.panY;
                                bubbleY2 += flexGrid.renderEngine.panY;
                            }

                            rect.left = bubbleX1;
                            rect.top = bubbleY1;
                            rect.right = bubbleX2;
                            rect.bottom = bubbleY2;
                            // Breaking here leaves the switch, so the bottom-right handle is not
                            // tested; where the boxes overlap, the top-left handle wins.
                            if (rect.contains(x, y)) {
                                selectedBubbleHandleType = TOP_LEFT;
                                handled = true;
                                break;
                            }

                            // The bottom-right box sits on the far corner of the last selected
                            // cell, so the render sizes of col2 and row2 are added to their
                            // positions.
                            column = flexGrid.columns.get(flexGrid.selection.col2);
                            row = flexGrid.rows.get(flexGrid.selection.row2);
                            renderSize = column.getRenderSize();
                            bubbleX1 = flexGrid.columnHeaders.originX + column.position + renderSize - BUBBLE_PADDING_LARGE;
                            bubbleX2 = flexGrid.columnHeaders.originX + column.position + renderSize + BUBBLE_PADDING_LARGE;
                            if (flexGrid.selection.col2 + 1 > flexGrid.frozenColumns) {
                                bubbleX1 += flexGrid.renderEngine.panX;
                                bubbleX2 += flexGrid.renderEngine.panX;
                            }

                            renderSize = row.getRenderSize();
                            bubbleY1 = flexGrid.rowHeaders.originY + row.position + renderSize - BUBBLE_PADDING_LARGE;
                            bubbleY2 = flexGrid.rowHeaders.originY + row.position + renderSize + BUBBLE_PADDING_LARGE;
                            if (flexGrid.selection.row2 + 1 > flexGrid.frozenRows) {
                                bubbleY1 += flexGrid.renderEngine.panY;
                                bubbleY2 += flexGrid.renderEngine.panY;
                            }

                            rect.left = bubbleX1;
                            rect.top = bubbleY1;
                            rect.right = bubbleX2;
                            rect.bottom = bubbleY2;
                            if (rect.contains(x, y)) {
                                selectedBubbleHandleType = BOTTOM_RIGHT;
                                handled = true;
                                break;
                            }

                        }
                        // In cell mode, a touch near neither corner ends here with handled still
                        // false.
                        break;
                    } else {
                        row = flexGrid.rows.get(flexGrid.selection.row);
                        //top bubble at top
                        width = flexGrid.getActualGridWidth();

                        // Row handles are centred across the grid: width 800 at scale 2 gives 800
                        // / 2 / 2 = 200. The first division is on ints, so an odd width loses its
                        // half before scaling.
                        float xOffSet = width / 2 / flexGrid.renderEngine.scale;

                        bubbleX1 = Math.round(xOffSet) - BUBBLE_PADDING_LARGE;
                        bubbleX2 = Math.round(xOffSet) + BUBBLE_PADDING_LARGE;
                        bubbleY1 = flexGrid.rowHeaders.originY + row.position - BUBBLE_PADDING_LARGE;
                        bubbleY2 = flexGrid.rowHeaders.originY + row.position + BUBBLE_PADDING_SMALL;
                        // The same frozen rule as for columns: only rows at or beyond frozenRows
                        // get panY.
                        if (flexGrid.selection.row + 1 > flexGrid.frozenRows) {
                            bubbleY1 += flexGrid.renderEngine.panY;
                            bubbleY2 += flexGrid.renderEngine.panY;
                        }

                        rect.left = bubbleX1;
                        rect.top = bubbleY1;
                        rect.right = bubbleX2;
                        rect.bottom = bubbleY2;

                        if (rect.contains(x, y)) {
                            selectedBubbleHandleType = TOP;
                            handled = true;
                            break;
                        }

                        // The bottom handle reuses bubbleX1 and bubbleX2 from the top handle, so
                        // both row handles share one horizontal span.
                        row = flexGrid.rows.get(flexGrid.selection.row2);
                        //bottom bubble at bottom
                        renderSize = row.getRenderSize();
                        bubbleY1 = flexGrid.rowHeaders.originY + row.position + renderSize - BUBBLE_PADDING_SMALL;
                        bubbleY2 = flexGrid.rowHeaders.originY + row.position + renderSize + BUBBLE_PADDING_LARGE;
                        if (flexGrid.selection.row2 + 1 > flexGrid.frozenRows) {
                            bubbleY1 += flexGrid.renderEngine.panY;
                            bubbleY2 += flexGrid.renderEngine.panY;
                        }

                        rect.left = bubbleX1;
                        rect.top = bubbleY1;
                        rect.right = bubbleX2;
                        rect.bottom = bubbleY2;

                        if (rect.contains(x, y)) {
                            selectedBubbleHandleType = BOTTOM;
                            handled = true;
                            break;
                        }

                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // For a corner drag, the selection changes only if the hit cell differs from the
                // dragged corner and stays on its side of the opposite corner. For example, rows 2
                // to 5 and columns 1 to 3, dragged top-left to row 4, column 0, become rows 4 to 5
                // and columns 0 to 3. A drag to row 6 is ignored because it passes row2.
                if (selectedBubbleHandleType == TOP_LEFT || selectedBubbleHandleType == BOTTOM_RIGHT) {
                    HitTestInfo info = flexGrid.hitTest(new Point(Math.round(x), Math.round(y)));

                    if (selectedBubbleHandleType == TOP_LEFT) {
                        if ((flexGrid.selection.col != info.column || flexGrid.selection.row != info.row) && info.column <= flexGrid.selection.col2 && info.row <= flexGrid.selection.row2) {
                            flexGrid.setSelection(new GridCellRange(info.row, flexGrid.selection.row2, info.column, flexGrid.selection.col2));
                        }
                    } else if (selectedBubbleHandleType == BOTTOM_RIGHT) {
                        if ((flexGrid.selection.col2 != info.column || flexGrid.selection.row2 != info.row) && info.column >= flexGrid.selection.col && info.row >= flexGrid.selection.row) {
                            flexGrid.setSelection(new GridCellRange(flexGrid.selection.row, info.row, flexGrid.selection.col, info.column));
                        }
                    }

                    handled = true;
                } else if (selectedBubbleHandleType == TOP || selectedBubbleHandleType == BOTTOM) {
                    // Row handles change only rows and keep the current columns. With no equality
                    // check, setSelection runs on every move event that stays within the bound.
                    HitTestInfo info = flexGrid.hitTest(new Point(Math.round(x), Math.round(y)));

                    if (selectedBubbleHandleType == TOP) {
                        if (info.row <= flexGrid.selection.row2) {
                            flexGrid.setSelection(new GridCellRange(info.row, flexGrid.selection.row2, flexGrid.selection.col, flexGrid.selection.col2));
                        }
                    } else if (selectedBubbleHandleType == BOTTOM) {
                        if (info.row >= flexGrid.selection.row) {
                            flexGrid.setSelection(new GridCellRange(flexGrid.selection.row, info.row, flexGrid.selection.col, flexGrid.selection.col2));
                        }
                    }

                    handled = true;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel counts as handled only if a handle drag was in progress, and it
                // always ends that drag.
                handled = selectedBubbleHandleType != NONE;
                selectedBubbleHandleType = NONE;
                break;
        }
        return handled;
    }
}
