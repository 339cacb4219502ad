/*
 * Callback that MapFragment invokes on its parent fragment once the activity is created.
 */
package com.renvovia.quench.map;

public interface MapFragmentListener {
    public abstract void onMapFragmentAttached(MapFragment mapfragment);
}
