// Stand-in for Google Maps' my-location change listener: called with each fix the map's
// location source hands to the map.
package com.google.android.gms.maps;

import android.location.Location;

public interface s {
    void a(Location location);
}
