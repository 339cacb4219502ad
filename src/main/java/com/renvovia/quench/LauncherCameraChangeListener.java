/*
 * Reloads water points for the visible map area after each camera change, unless the activity has
 * flagged that one change to be skipped. LauncherMyLocationTouchListener sets that flag, and this
 * class clears it.
 */
package com.renvovia.quench;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

final class LauncherCameraChangeListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {
  final LauncherActivity activity;

  LauncherCameraChangeListener( final LauncherActivity activity ) {
    this.activity = activity;
  }


  @SuppressWarnings( "deprecation" )
  @Override
  public final void onCameraChange( final CameraPosition position ) {
    LatLngBounds bounds = activity.mapView.getProjection().getVisibleRegion().latLngBounds;
    LatLng bottomLeftCoord = bounds.southwest, topRightCoord = bounds.northeast;
    // A skipped change clears the flag, so only the one change after the flag is set is ignored.
    if( activity.ignoreNextCameraChange == false ) {
      // Arguments go north latitude, east longitude, south latitude, west longitude, taken from
      // the northeast and southwest corners.
      activity.fetchWaterPointsInBounds( topRightCoord.latitude, topRightCoord.longitude, bottomLeftCoord.latitude, bottomLeftCoord.longitude );
    }
    else {
      activity.ignoreNextCameraChange = false;
    }
  }
}
