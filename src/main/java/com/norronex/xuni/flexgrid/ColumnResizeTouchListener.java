/*
 * Resizes a grid column by dragging a border in the column header. onDown picks the column whose
 * right edge lies under the touch and records the drag limits. onMove moves a guide line that draw
 * paints down the grid height. onUp turns the drag distance into a new width and raises the
 * resized-column event. A non-null gridColumn marks a drag in progress, and invalidate clears it.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.chartcore.CanvasRenderEngine;

class ColumnResizeTouchListener implements ITouchListener {

  private static final float STROKE_WIDTH = CanvasRenderEngine.getDimensionSize(1);
  private static final float LEFT_RIGHT_THRESHOLD_PADDING = CanvasRenderEngine.getDimensionSize(15);
  /**
   * Reciprocal of one dimension unit, used to turn rendered pixel sizes back into the units
   * setWidth takes.
   */
  final static float SCALE_DOWN_FACTOR = 1 / CanvasRenderEngine.getDimensionSize(1);

  private int startX = -1;
  private int currentXPosition = -1;
  private int flexGridHeight = -1;
  private int minX = -1;
  private int maxX = -1;
  private GridColumn gridColumn = null;
  private final FlexGrid flexGrid;

  ColumnResizeTouchListener(FlexGrid flexGrid) {
    this.flexGrid = flexGrid;
  }

  @Override
  public void onDown(HitTestInfo info) {

    if (info.gridPanel == null) return;

    if (GridCellType.COLUMN_HEADER == info.gridPanel.getCellType() && flexGrid.allowResizing == GridAllowResizing.COLUMNS) {
      flexGrid.renderEngine.considerPanXOffset = true;
      int leftEdgeOfRight = info.getColumn().position + info.gridPanel.originX;
      int rightEdgeOfCurrent = leftEdgeOfRight + info.getColumn().getRenderSize();

      // Column positions here are unpanned while the touch point is on screen, so panX is removed
      // before comparing.
      int tappedXPanWise = info.point.x - flexGrid.renderEngine.panX;
      // A touch within the padding left of the current column's right edge grabs that column; for
      // example, a right edge at 200 with padding 15 accepts 185 to 200. A touch just right of the
      // left edge grabs the previous column instead, which column 0 does not have.
      if (tappedXPanWise <= rightEdgeOfCurrent && tappedXPanWise >= (rightEdgeOfCurrent - LEFT_RIGHT_THRESHOLD_PADDING)) {
        gridColumn = info.getColumn();
      } else {
        if (info.column > 0 && tappedXPanWise >= leftEdgeOfRight && tappedXPanWise <= (leftEdgeOfRight + LEFT_RIGHT_THRESHOLD_PADDING)) {
          gridColumn = info.gridPanel.getColumns().get(info.column - 1);
        }
      }

      // Columns that refuse touch resizing are dropped, so later move, up and draw calls do
      // nothing.
      if (gridColumn == null || !gridColumn.canResizeByTouch()) {
        gridColumn = null;
        return;
      }

      flexGridHeight = flexGrid.getActualGridHeight();
      currentXPosition = info.point.x;
      startX = currentXPosition;
      // minX is the screen position of the column's left edge plus its minimum width, and maxX is
      // the header panel width; onMove ignores x values outside that open range.
      minX = gridColumn.position + info.gridPanel.originX + flexGrid.renderEngine.panX + gridColumn.getMinWidth();
      maxX = info.gridPanel.getWidth();
    }
  }

  @Override
  public void onSingleTap(HitTestInfo info) {
  }

  @Override
  public void onDoubleTap(HitTestInfo info) {
  }

  @Override
  public void onLongPress(HitTestInfo info) {

  }

  @Override
  public void onMove(int x, int y) {
    if (gridColumn != null) {
      if (x > minX & x < maxX) {
        currentXPosition = x;
        flexGrid.invalidate();
      }
    } else {
      invalidate();
    }
  }

  @Override
  public void onUp(int x, int y) {
    if (gridColumn != null) {
      // The new width is the render size minus (startX - x); for example, size 120 with a drag
      // from 300 to 260 gives 80. At or below the minimum, the width becomes the minimum. At or
      // above a nonzero maximum, the width is left unchanged.
      if (gridColumn.getMinWidth() < gridColumn.getRenderSize() - (startX - x)) {
        if (gridColumn.getMaxWidth() == 0 || gridColumn.getMaxWidth() > gridColumn.getRenderSize() - (startX - x))
          gridColumn.setWidth(Math.round(SCALE_DOWN_FACTOR * (gridColumn.getRenderSize() - (startX - x))));
      } else {
        gridColumn.setWidth(Math.round(SCALE_DOWN_FACTOR * gridColumn.getMinWidth()));
      }
      // The resized event is raised even when a width above the maximum left the column unchanged.
      GridCellRangeEventArgs args = new GridCellRangeEventArgs(flexGrid.columnHeaders,
              new GridCellRange(-1, gridColumn.index));
      flexGrid.onResizedColumn(args);
      invalidate();
    }
  }

  @Override
  public void draw() {
    if (gridColumn != null) {
      flexGrid.renderEngine.setStrokeColor(flexGrid.resizeColumnHeaderLineColor);
      flexGrid.renderEngine.setStrokeWidth(STROKE_WIDTH);
      flexGrid.renderEngine.drawLine(currentXPosition, 0, currentXPosition, flexGridHeight);
    }
  }

  /**
   * Resets the drag so draw paints nothing until the next onDown; startX and flexGridHeight are
   * left as they are.
   */
  private void invalidate() {
    currentXPosition = -1;
    gridColumn = null;
    minX = -1;
    maxX = -1;
  }
}
