// Stand-in for Google Maps' map options. Splash sets one display flag; the stand-in map draws
// nothing, so it changes nothing.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    public final GoogleMapOptions a(boolean flag) {
        return this;
    }
}
