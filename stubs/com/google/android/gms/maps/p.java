// Stand-in for Google Maps' map click listener: called with the point the user tapped.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface p {
    void a(LatLng point);
}
