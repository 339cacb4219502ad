// Stand-in for Google Maps' BitmapDescriptor (made by BitmapDescriptorFactory): a marker icon,
// kept as the drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
