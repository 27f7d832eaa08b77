/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor), written from the
 * app's callers: a marker icon, as a drawable resource or a default marker hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    @Override
    public String toString() {
        return resourceId != 0 ? "resource " + resourceId : "hue " + hue;
    }
}
