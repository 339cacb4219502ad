// Stand-in for Google Play services' "services not available" exception, which
// maps.y.a(Context) declares. The stand-in map needs no services, so nothing throws it.
package com.google.android.gms.common;

public class e extends Exception {
    private static final long serialVersionUID = 1L;
}
