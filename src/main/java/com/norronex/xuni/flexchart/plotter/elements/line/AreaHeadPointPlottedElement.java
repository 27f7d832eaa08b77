/*
 * Turns a series' line coordinates into a closed area outline and builds the element's path from
 * it. The constructor lets the parent store the raw arrays without building a path, runs
 * convertToArea, then builds the path from the result. convertToArea first trims leading and
 * trailing null points and drops to the baseline on both sides of each gap. innerConvertToArea
 * then adds one closing point at each end. On an inverted chart the baseline value is placed in x
 * instead of y.
 */
package com.norronex.xuni.flexchart.plotter.elements.line;

import android.graphics.RectF;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartStackingType;

import java.util.ArrayList;
import java.util.List;

public class AreaHeadPointPlottedElement extends HeadPointPlottedElement {

    public AreaHeadPointPlottedElement(ChartSeries series,
                                       int seriesIndex,
                                       int seriesElementIndex,
                                       int index,
                                       Object xValue,
                                       Object yValue,
                                       Float[] xCoordinates,
                                       Float[] yCoordinates,
                                       boolean hasSymbols,
                                       boolean isInverted,
                                       RectF clipRect,
                                       Float clipRectTargetAxisValue) {

        // Passing false stops the parent from building a path from the raw line coordinates, which
        // are replaced just below.
        super(series, seriesIndex, seriesElementIndex, index, xValue, yValue, xCoordinates, yCoordinates, hasSymbols, isInverted, false);

        // A stacking type other than NONE selects stacked closing, where the end points reuse the
        // first coordinate instead of the baseline value. clipRectTargetAxisValue is unboxed here,
        // so a null value throws.
        Float[][] convertedCoordinates = convertToArea(xCoordinates, yCoordinates, isInverted, clipRect,
                clipRectTargetAxisValue, series.getChart().getStackingType() != ChartStackingType.NONE);
        this.xCoordinates = convertedCoordinates[0];
        this.yCoordinates = convertedCoordinates[1];

        // Must come after both coordinate fields are replaced; otherwise the path would trace the
        // open line.
        super.updatePath();

    }

    /**
     * Unstacked form: both closing points sit on the baseline value.
     */
    public static Float[][] convertToArea(Float[] xCoordinates,
                                          Float[] yCoordinates,
                                          boolean isInverted,
                                          RectF clipRect,
                                          float clipRectTargetAxisValue) {
        return convertToArea(xCoordinates, yCoordinates, isInverted, clipRect, clipRectTargetAxisValue, false);
    }

    public static Float[][] convertToArea(Float[] xCoordinates,
                                          Float[] yCoordinates,
                                          boolean isInverted,
                                          RectF clipRect,
                                          float clipRectTargetAxisValue,
                                          boolean isStacked) {

        // yCoordinates must be at least as long as xCoordinates, since both are indexed up to size
        // - 1. A point counts as missing when either of its coordinates is null.
        int size = xCoordinates.length;
        boolean isMissing = false;
        for (int i = 0; i < size; ++i) {
            if (xCoordinates[i] == null || yCoordinates[i] == null) {
                isMissing = true;
                break;
            }
        }

        // Gap handling runs only when a missing point exists; complete input goes straight to
        // closing.
        if (isMissing) {
            List<Float> newXCoordinates = new ArrayList<>(size + 2);
            List<Float> newYCoordinates = new ArrayList<>(size + 2);

            // Stays at size when every point is missing, so the loop below does nothing.
            int firstNonNullIndex = size;
            for (int i = 0; i < size; ++i) {
                if (xCoordinates[i] != null && yCoordinates[i] != null) {
                    firstNonNullIndex = i;
                    break;
                }
            }

            // When no point is complete this ends at 0, leaving an empty range because
            // firstNonNullIndex is size.
            int lastNonNullIndex = size - 1;
            for (int i = size - 1; i >= 0; --i) {
                lastNonNullIndex = i;
                if (xCoordinates[i] != null && yCoordinates[i] != null)
                    break;
            }
            boolean wasMissing = false;
            // Leading and trailing missing points fall outside this range and are dropped. i - 1
            // is never below the range start, because the first index in the range is complete.
            for (int i = firstNonNullIndex; i <= lastNonNullIndex; ++i) {
                if (xCoordinates[i] == null || yCoordinates[i] == null) {
                    // At the start of a gap, a baseline point under the previous point is added,
                    // then the missing entry itself. Example, not inverted, baseline 100: x [10,
                    // 20, null, 40] and y [5, 6, null, 8] become x [10, 20, 20, null, 40, 40] and
                    // y [5, 6, 100, null, 100, 8].
                    if (isInverted) {
                        newXCoordinates.add(clipRectTargetAxisValue);
                        newYCoordinates.add(yCoordinates[i - 1]);
                    } else {
                        newXCoordinates.add(xCoordinates[i - 1]);
                        newYCoordinates.add(clipRectTargetAxisValue);
                    }
                    newXCoordinates.add(xCoordinates[i]);
                    newYCoordinates.add(yCoordinates[i]);

                    wasMissing = true;
                } else {
                    // The first complete point after a gap is preceded by a baseline point at the
                    // same position, so the area rises from the baseline again.
                    if (wasMissing) {
                        if (isInverted) {
                            newXCoordinates.add(clipRectTargetAxisValue);
                            newYCoordinates.add(yCoordinates[i]);
                        } else {
                            newXCoordinates.add(xCoordinates[i]);
                            newYCoordinates.add(clipRectTargetAxisValue);
                        }
                    }

                    newXCoordinates.add(xCoordinates[i]);
                    newYCoordinates.add(yCoordinates[i]);
                    wasMissing = false;
                }
            }

            // If every point was missing the list stays empty and the original arrays are passed
            // on unchanged.
            if (!newXCoordinates.isEmpty()) {
                xCoordinates = new Float[newXCoordinates.size()];
                yCoordinates = new Float[newYCoordinates.size()];
                for (int i = 0, max = xCoordinates.length; i < max; ++i) {
                    xCoordinates[i] = newXCoordinates.get(i);
                    yCoordinates[i] = newYCoordinates.get(i);
                }
            }
        }

        // The rebuilt arrays, or the untouched ones when nothing was missing, are closed into an
        // area.
        return innerConvertToArea(xCoordinates, yCoordinates, isInverted, clipRect, clipRectTargetAxisValue, isStacked);

    }

    /**
     * Returns {x, y}, each two entries longer than the input: one closing point in front and one
     * at the end, with the input copied between them. At least one point is needed, since index 0
     * is read.
     */
    private static Float[][] innerConvertToArea(Float[] xCoordinates,
                                                Float[] yCoordinates,
                                                boolean isInverted,
                                                RectF clipRect,
                                                float clipRectTargetAxisValue,
                                                boolean isStacked) {

        Float[][] newCoordinates = new Float[2][];
        int xLen = xCoordinates.length;
        // Example, not inverted and unstacked, baseline 100: x [10, 20] and y [5, 6] become x [10,
        // 10, 20, 20] and y [100, 5, 6, 100].
        Float[] x = new Float[xLen + 2];
        Float[] y = new Float[xLen + 2];

        if (isInverted) {
            // Inverted: the closing points take the baseline (or the first x when stacked) as x,
            // and keep the y of the first and last points.
            x[0] = isStacked ? xCoordinates[0] : clipRectTargetAxisValue;
            y[0] = yCoordinates[0];
            copyArray(xCoordinates, yCoordinates, true, xLen, x, y);
            x[x.length - 1] = isStacked ? xCoordinates[0] : clipRectTargetAxisValue;
            y[x.length - 1] = yCoordinates[xLen - 1];

        } else {
            // Not inverted: the closing points keep the x of the first and last points, and take
            // the baseline as y, or the first y when stacked.
            x[0] = xCoordinates[0];
            y[0] = isStacked ? yCoordinates[0] : clipRectTargetAxisValue;
            copyArray(xCoordinates, yCoordinates, false, xLen, x, y);
            x[x.length - 1] = xCoordinates[xLen - 1];
            y[x.length - 1] = isStacked ? yCoordinates[0] : clipRectTargetAxisValue;
        }

        newCoordinates[0] = x;
        newCoordinates[1] = y;

        return newCoordinates;
    }

    /**
     * Copies every input point into slots 1 to length, leaving slot 0 and the last slot for the
     * closing points.
     */
    private static void copyArray(Float[] xCoordinates, Float[] yCoordinates, boolean isInverted, int length, Float[] x, Float[] y) {
        int index = 1;
        for (int i = 0; i < length; ++i) {
            x[index] = xCoordinates[i];
            y[index] = yCoordinates[i];
            ++index;
        }
    }
}
