// Stand-in for Google Maps' info window adapter: a(marker) gives the whole window, b(marker)
// its contents; the map asks a first and b when a gives null.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public interface m {
    View a(Marker marker);

    View b(Marker marker);
}
