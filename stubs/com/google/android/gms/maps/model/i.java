// Stand-in for Google Maps' Marker: a() its id, b() position, c() title, d() snippet;
// a(LatLng) and a(String) set position and title. getIconResId() and isDraggable() are for
// tests.
package com.google.android.gms.maps.model;

public final class i {
    private final String id;
    private LatLng position;
    private String title;
    private final b icon;
    private final boolean draggable;

    public i(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.draggable = options.draggable;
    }

    public final String a() {
        return id;
    }

    public final LatLng b() {
        return position;
    }

    public final String c() {
        return title;
    }

    /** No caller sets a snippet, so there is none. */
    public final String d() {
        return null;
    }

    public final void a(LatLng position) {
        this.position = position;
    }

    public final void a(String title) {
        this.title = title;
    }

    /** The drawable resource of the marker's icon, 0 for the default icon. */
    public final int getIconResId() {
        return icon == null ? 0 : icon.resId;
    }

    public final boolean isDraggable() {
        return draggable;
    }
}
