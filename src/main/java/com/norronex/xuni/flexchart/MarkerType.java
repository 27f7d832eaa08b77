package com.norronex.xuni.flexchart;

/**
 * Shape of the symbols drawn at data points: a dot, or else a box.
 */
public enum MarkerType {
    DOT,
    BOX
}
