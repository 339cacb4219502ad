// Stand-in for Google Maps' CameraUpdate, made by CameraUpdateFactory: a new target (null keeps
// the current one), a new zoom (NaN keeps the current one), or a scroll by screen pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float scrollX, scrollY;

    CameraUpdate(LatLng target, float zoom, float scrollX, float scrollY) {
        this.target = target;
        this.zoom = zoom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
