// Stand-in for Google Maps' MapsInitializer: the stand-in map needs no initializing, so
// initialize(Context) does nothing and never throws.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
