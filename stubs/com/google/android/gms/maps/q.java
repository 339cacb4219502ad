// Stand-in for Google Maps' my-location button click listener: true means the listener
// handled the tap, false lets the map move the camera to the user's location.
package com.google.android.gms.maps;

public interface q {
    boolean a();
}
