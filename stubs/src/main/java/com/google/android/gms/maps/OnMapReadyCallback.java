/*
 * Stand-in for Google Maps (com.google.android.gms.maps.OnMapReadyCallback), written from the
 * app's callers: told when the map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
