// Stand-in for Google Maps' marker drag listener: a(marker) while the marker is dragged,
// b(marker) when the drag ends.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface r {
    void a(Marker marker);

    void b(Marker marker);
}
