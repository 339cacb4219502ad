// Stand-in for Google Maps' info window click listener: called when the user taps a marker's
// info window.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface o {
    void a(Marker marker);
}
