/*
 * Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate), written from the app's
 * callers: a camera move, to a point at a zoom or to fit a box.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The camera after this update, from the one before it. */
    CameraPosition apply(CameraPosition from) {
        if (bounds != null) {
            // Zoom that fits the box's larger side (about 360 degrees at zoom 0, halving per step).
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float fit = span <= 0 ? 21f : (float) Math.max(0, Math.min(21, Math.log(360.0 / span) / Math.log(2)));
            return new CameraPosition(bounds.getCenter(), fit);
        }
        return new CameraPosition(target, zoom);
    }
}
