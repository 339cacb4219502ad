// Stand-in for Google Maps' LocationSource: the map activates it with activate(listener), to which
// the source then hands its fixes, and deactivates it with deactivate().
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** The map's own receiver of fixes, handed to the location source on activation. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
