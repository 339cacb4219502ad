/*
 * Does the same as LauncherCameraChangeListener: on a camera change it fetches water points for
 * the visible bounds, unless ignoreNextCameraChange asks it to skip that one change.
 */
package com.renvovia.quench;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

final class LauncherCameraIdleListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {
  final LauncherActivity activity;

  LauncherCameraIdleListener( final LauncherActivity activity ) {
    this.activity = activity;
  }

  
  @SuppressWarnings( "deprecation" )
  @Override
  public final void onCameraChange( final CameraPosition position ) {
    // The bounds come from the map's current projection rather than the passed position, so they
    // match what is on screen.
    LatLngBounds bounds = activity.mapView.getProjection().getVisibleRegion().latLngBounds;
    LatLng bottomLeftCoord = bounds.southwest, topRightCoord = bounds.northeast;
    if ( activity.ignoreNextCameraChange == false ) {
      activity.fetchWaterPointsInBounds( topRightCoord.latitude, topRightCoord.longitude, bottomLeftCoord.latitude, bottomLeftCoord.longitude );
    }
    else {
      // Clearing the flag here means a second change after the my-location button is handled
      // normally.
      activity.ignoreNextCameraChange = false;

    }
  }
}
