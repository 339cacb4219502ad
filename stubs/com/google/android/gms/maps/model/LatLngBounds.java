// Stand-in for Google Maps' LatLngBounds: b the south-west (bottom-left) corner, c the
// north-east (top-right) corner.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng b;
    public final LatLng c;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.b = southwest;
        this.c = northeast;
    }
}
