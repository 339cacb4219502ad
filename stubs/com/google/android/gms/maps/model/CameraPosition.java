// Stand-in for Google Maps' CameraPosition: the camera's target and zoom, the two the stand-in
// map keeps (it has no tilt or bearing). fromLatLngZoom(target, zoom) makes one.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
