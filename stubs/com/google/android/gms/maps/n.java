// Stand-in for Google Maps' camera change listener: called after every camera move.
package com.google.android.gms.maps;

public interface n {
    void a();
}
