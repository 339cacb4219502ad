// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centre on target at the given zoom. */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, 0f, 0f);
    }

    /** Centre on target, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN, 0f, 0f);
    }

    /** Scroll the view by dx, dy screen pixels (positive is right and down). */
    public static CameraUpdate scrollBy(float dx, float dy) {
        return new CameraUpdate(null, Float.NaN, dx, dy);
    }
}
