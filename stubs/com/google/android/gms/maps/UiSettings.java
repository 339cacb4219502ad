// Stand-in for Google Maps' UiSettings: switches for the on-map controls and gestures that a
// real map draws and handles. The stand-in draws no controls, so they change nothing.
// a(), b() and c() keep their obfuscated names: the real setters take a boolean, and the calls
// show neither which switch each one is nor the value it sets.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public final void a() {
    }

    public final void b() {
    }

    public final void c() {
    }
}
