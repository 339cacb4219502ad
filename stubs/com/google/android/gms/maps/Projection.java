// Stand-in for Google Maps' Projection: getVisibleRegion() the region the map view showed when
// the projection was taken.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion region;

    Projection(VisibleRegion region) {
        this.region = region;
    }

    public final VisibleRegion getVisibleRegion() {
        return region;
    }
}
