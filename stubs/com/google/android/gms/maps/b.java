// Stand-in for Google Maps' camera update factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b {
    private b() {
    }

    /** Centre on target at the given zoom. */
    public static a_2 a(LatLng target, float zoom) {
        return new a_2(target, zoom, 0f, 0f);
    }

    /** Centre on target, keeping the zoom. */
    public static a_2 a(LatLng target) {
        return new a_2(target, Float.NaN, 0f, 0f);
    }

    /** Scroll the view by dx, dy screen pixels (positive is right and down). */
    public static a_2 a(float dx, float dy) {
        return new a_2(null, Float.NaN, dx, dy);
    }
}
