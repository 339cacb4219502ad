/*
 * Records the time the my-location button was pressed, leaving the camera move to the map.
 */
package com.renvovia.quench;

final class LauncherMyLocationClickListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
  final LauncherActivity activity;

  LauncherMyLocationClickListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  @Override
  public final boolean onMyLocationButtonClick() {
    activity.lastSearchTime = System.currentTimeMillis();
    // Returning false keeps the map's default action of moving to the user's location.
    return false;
  }
}
