// Stand-in for Google Maps' GoogleMapOptions. Splash sets one display flag; the stand-in map draws
// nothing, so it changes nothing. a(boolean) keeps its obfuscated name: the call does not show
// which of the real boolean options it is.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    public final GoogleMapOptions a(boolean flag) {
        return this;
    }
}
