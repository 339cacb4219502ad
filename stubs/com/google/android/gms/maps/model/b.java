// Stand-in for Google Maps' BitmapDescriptor (and its factory a(resId)): a marker icon, kept as
// the drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class b {
    final int resId;

    private b(int resId) {
        this.resId = resId;
    }

    public static b a(int resId) {
        return new b(resId);
    }
}
