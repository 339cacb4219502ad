// Stand-in for Google Maps' Marker: getId(), getPosition(), getTitle(), getSnippet();
// setPosition(LatLng) and setTitle(String) set position and title. getIconResId() and
// isDraggable() are for tests.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private LatLng position;
    private String title;
    private final BitmapDescriptor icon;
    private final boolean draggable;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.draggable = options.draggable;
    }

    public final String getId() {
        return id;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final String getTitle() {
        return title;
    }

    /** No caller sets a snippet, so there is none. */
    public final String getSnippet() {
        return null;
    }

    public final void setPosition(LatLng position) {
        this.position = position;
    }

    public final void setTitle(String title) {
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
