/*
 * On the my-location button, records the time and arms ignoreNextCameraChange. The camera change
 * listeners then skip the fetch for the move the button causes.
 */
package com.renvovia.quench;

final class LauncherMyLocationTouchListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
  final LauncherActivity activity;

  LauncherMyLocationTouchListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final boolean onMyLocationButtonClick() {
    activity.lastSearchTime = System.currentTimeMillis();
    activity.ignoreNextCameraChange = true;
    // False lets the map still move to the user's location, which triggers the camera change that
    // is skipped.
    return false;
  }
}
