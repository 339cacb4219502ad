// Stand-in for Google Maps' MarkerOptions: what a new marker starts with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    b icon;
    String title;
    boolean draggable;

    public final MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public final MarkerOptions a(b icon) {
        this.icon = icon;
        return this;
    }

    public final MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    /** Makes the marker draggable. */
    public final MarkerOptions c() {
        this.draggable = true;
        return this;
    }
}
