// Stand-in for Google Maps' MarkerOptions: what a new marker starts with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    boolean draggable;

    public final MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public final MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public final MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Whether the marker can be dragged. */
    public final MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
