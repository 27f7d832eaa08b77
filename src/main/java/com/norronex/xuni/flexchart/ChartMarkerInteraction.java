package com.norronex.xuni.flexchart;

/**
 * How the line marker follows touches: it moves to every touch, or it is dragged.
 */
public enum ChartMarkerInteraction {
    Move,
    Drag
}
