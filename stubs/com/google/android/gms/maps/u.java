// Stand-in for Google Maps' location source: the map activates it with a(listener), to which
// the source then hands its fixes, and deactivates it with a().
package com.google.android.gms.maps;

public interface u {
    void a(v listener);

    void a();
}
