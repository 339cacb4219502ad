// Stand-in for Google Maps' initializer (MapsInitializer): the stand-in map needs no
// initializing, so this does nothing and never throws.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.e;

public final class y {
    private y() {
    }

    public static void a(Context context) throws e {
    }
}
