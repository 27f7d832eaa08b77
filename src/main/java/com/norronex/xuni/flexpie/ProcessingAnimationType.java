package com.norronex.xuni.flexpie;

/**
 * The animation a FlexPie is running: loading, updating after a data change, selecting a slice,
 * or none.
 */
enum ProcessingAnimationType {
    NONE,
    LOADING,
    UPDATE,
    SELECTION
}
