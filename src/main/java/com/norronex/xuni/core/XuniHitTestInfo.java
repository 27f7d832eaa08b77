package com.norronex.xuni.core;

import android.graphics.PointF;

/**
 * What lies at a point of a view; subclasses add the chart or grid details.
 */
public class XuniHitTestInfo {

    /**
     * The point tested, in view coordinates.
     */
    public PointF point;

    public XuniHitTestInfo(PointF point) {
        this.point = point;
    }
}
