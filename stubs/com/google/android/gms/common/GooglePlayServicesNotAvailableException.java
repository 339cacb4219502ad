// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, which
// MapsInitializer.initialize(Context) declares. The stand-in map needs no services, so nothing throws it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    private static final long serialVersionUID = 1L;
}
