/*
 * Stand-in for Google Maps (com.google.android.gms.maps.UiSettings), written from the app's
 * callers: the map's on-screen controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
