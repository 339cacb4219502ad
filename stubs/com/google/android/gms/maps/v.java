// Stand-in for Google Maps' location source listener: the map's own receiver of fixes, handed
// to the location source on activation.
package com.google.android.gms.maps;

import android.location.Location;

public interface v {
    void a(Location location);
}
